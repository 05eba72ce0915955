/*
 * Shows two smoke puffs that rise, grow and fade in a loop, with no other sprites. init only
 * creates the two sprites, each with its own copy of one region, and attaches neither. start
 * attaches them and registers the looping modifiers, pause clears the modifiers and hides them,
 * and stop detaches them.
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

public class Building103004 extends BaseAnimation{
	private NonAnimateSprite mYanWuSprite1;
	private NonAnimateSprite mYanWuSprite2;
	public Building103004(MapNode<?> node) {
		super(node);
	}
	@Override
	public void init() {
		TextureRegion yanwu1 = TEXTURE.getTextureRegion("103004_yanwu.png");
		TextureRegion yanwu2 = yanwu1.deepCopy();
		mYanWuSprite1 = new NonAnimateSprite(0, 0, yanwu1);
		mYanWuSprite2 = new NonAnimateSprite(0, 0, yanwu2);
	}

	@Override
	public void start() {
		isRunAnimation = true; 
		// Each one-second loop moves the puff from (15, 30) to (15, -30) and scales it from 0.1 to
		// 1.2. After a 0.4 s delay it fades from 1 to 0 over the remaining 0.6 s.
		mYanWuSprite1.registerEntityModifier(
				new LoopEntityModifier(
						new ParallelEntityModifier(
								new PathModifier(1, new PathModifier.Path(2).to(15, 30).to(15, -30)),
								new SequenceEntityModifier(new DelayModifier(0.4f),new AlphaModifier(0.6f, 1, 0)),
								new ScaleModifier(1, 0.1f, 1.2f)
								)));
		
		// Same timing with the path 15 units lower, from (15, 45) to (15, -15), so the two puffs
		// are offset.
		mYanWuSprite2.registerEntityModifier(
				new LoopEntityModifier(
						new ParallelEntityModifier(
								new PathModifier(1, new PathModifier.Path(2).to(15, 45).to(15, -15)),
								new SequenceEntityModifier(new DelayModifier(0.4f),new AlphaModifier(0.6f, 1, 0)),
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
		mYanWuSprite1.clearEntityModifiers();
		mYanWuSprite2.clearEntityModifiers();
		mYanWuSprite1.setVisible(false);
		mYanWuSprite2.setVisible(false);
	}

}
