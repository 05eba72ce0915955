/*
 * Draws a building whose wall cycles through three frames, with a house, a chimney and two smoke
 * puffs that rise, grow and fade in a loop. init builds every sprite and attaches the wall, house
 * and chimney, but not the smoke. start attaches the smoke and gives it looping modifiers. pause
 * stops the wall, drops the smoke modifiers and hides the smoke. stop detaches the smoke.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building103003 extends BaseAnimation{
	private BaseAnimationSprite mWallSprite;
	private NonAnimateSprite mHouseSprite;
	private NonAnimateSprite mYanTongSprite;
	private NonAnimateSprite mYanWuSprite1;
	private NonAnimateSprite mYanWuSprite2;
	public Building103003(MapNode<?> node) {
		super(node);
	}
	@Override
	public void init() {
		// The tiled region takes its texture from the first frame's region, so all three wall
		// frames must sit on that same texture.
		TiledTextureRegion wallRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("103003_wall_1.png").getTexture(),
																TEXTURE.getTextureRegion("103003_wall_1.png"),
																TEXTURE.getTextureRegion("103003_wall_2.png"),
																TEXTURE.getTextureRegion("103003_wall_3.png"));
		mWallSprite = new BaseAnimationSprite(28, 0, wallRegions);
		
		TextureRegion yanTongRegion = TEXTURE.getTextureRegion("103003_yantong.png");
		mYanTongSprite = new NonAnimateSprite(19, 26, yanTongRegion);	
		
		TextureRegion yanwu1 = TEXTURE.getTextureRegion("103003_yanwu.png");
		// Each smoke sprite gets its own region object, copied from the one loaded region.
		TextureRegion yanwu2 = yanwu1.deepCopy();
		mYanWuSprite1 = new NonAnimateSprite(19, 0, yanwu1);
		mYanWuSprite2 = new NonAnimateSprite(19, 0, yanwu2);
		
		TextureRegion house = TEXTURE.getTextureRegion("103003_refinery_1.png");
		mHouseSprite = new NonAnimateSprite(0, 0, house);
		
		attachChild(mWallSprite);
		attachChild(mHouseSprite);
		attachChild(mYanTongSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true; 
		mWallSprite.animate(200);
		// One loop lasts one second. The puff moves from (20, 40) up to (20, -10) and scales from
		// 0.1 to 1.2 over the whole second. The alpha sequence waits 0.7 s and then fades from 1
		// to 0 in the last 0.3 s, so the puff is gone as the loop restarts.
		mYanWuSprite1.registerEntityModifier(
				new LoopEntityModifier(
						new ParallelEntityModifier(
								new PathModifier(1, new PathModifier.Path(2).to(20, 40).to(20, -10)),
								new SequenceEntityModifier(new DelayModifier(0.7f),new AlphaModifier(0.3f, 1, 0)),
								new ScaleModifier(1, 0.1f, 1.2f)
								)));
		
		// Same timing as the first puff, but the path runs from (20, 55) to (20, 5), 15 units
		// lower, so the two puffs are offset vertically.
		mYanWuSprite2.registerEntityModifier(
				new LoopEntityModifier(
						new ParallelEntityModifier(
								new PathModifier(1, new PathModifier.Path(2).to(20, 55).to(20, 5)),
								new SequenceEntityModifier(new DelayModifier(0.7f),new AlphaModifier(0.3f, 1, 0)),
								new ScaleModifier(1, 0.1f, 1.2f)
								)));
		
		attachChild(mYanWuSprite1);
		attachChild(mYanWuSprite2);
		mYanWuSprite1.setVisible(true);
		mYanWuSprite2.setVisible(true);
	}

	@Override
	public void stop() {
		detachChild(mYanWuSprite1);
		detachChild(mYanWuSprite2);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mWallSprite.stopAnimation();
		// Modifiers are cleared, not paused, so start must register new ones; the smoke stays
		// attached but hidden.
		mYanWuSprite1.clearEntityModifiers();
		mYanWuSprite2.clearEntityModifiers();
		mYanWuSprite1.setVisible(false);
		mYanWuSprite2.setVisible(false);
	}

}
