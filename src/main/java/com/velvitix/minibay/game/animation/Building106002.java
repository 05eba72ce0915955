/*
 * Animates three overlays on a building: a fire sprite that pulses in scale, a star sprite whose
 * frame run is triggered every 2 seconds, and a window that blinks in and out. init must come
 * first, because start registers looping modifiers on the sprites it creates. stop clears those
 * loops and also halts the star's frames.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building106002 extends BaseAnimation {

	private BaseAnimationSprite mFireSprite;
	private BaseAnimationSprite mStarSprite;
	private NonAnimateSprite mWindowSprite;
	
	public Building106002(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// Each TiledTextureRegion uses the first region's texture and takes the listed regions as
		// tiles in argument order: two fire frames and four star frames.
		TiledTextureRegion fireRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("106002_huo_1.png").getTexture(), TEXTURE.getTextureRegion("106002_huo_1.png"),TEXTURE.getTextureRegion("106002_huo_2.png"));
		TiledTextureRegion starRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("106002_star_1.png").getTexture(), TEXTURE.getTextureRegion("106002_star_1.png"),TEXTURE.getTextureRegion("106002_star_2.png"),TEXTURE.getTextureRegion("106002_star_3.png"),TEXTURE.getTextureRegion("106002_star_4.png"));
		TextureRegion windowRegion = TEXTURE.getTextureRegion("106002_window.png");
		
		mFireSprite = new BaseAnimationSprite(85, 71, fireRegions);
		mStarSprite = new BaseAnimationSprite(88, -3, starRegions);
		mWindowSprite = new NonAnimateSprite(38, 51, windowRegion);
		
        attachChild(mFireSprite);
        attachChild(mStarSprite);
        attachChild(mWindowSprite);
        
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Scale goes from 0.8 to 1.1 and back, 0.5 s each way, giving a 1 s pulse with no pause
		// between loops.
		mFireSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 0.8f, 1.1f),new ScaleModifier(0.5f, 1.1f, 0.8f))));
		// The delay changes nothing on the sprite. Its start callback calls animate(200, false),
		// so a new star run begins once every 2 seconds.
		mStarSprite.registerEntityModifier(new LoopEntityModifier(new DelayModifier(2.0f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
            	mStarSprite.animate(200,false);
            }

            @Override
            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
            }
        })));
		
		// Fades in over 0.3 s, holds for 0.5 s and fades out over 0.3 s, a 1.1 s blink that
		// restarts at once, so the window is fully hidden only for an instant.
		mWindowSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.3f , 0.0f, 1.0f),new DelayModifier(0.5f), new AlphaModifier(0.3f, 1.0f, 0.0f ))));
	}

	@Override
	public void stop() {
		mFireSprite.clearEntityModifiers();
		// Clearing modifiers only stops new star runs from being started; stopAnimation is what
		// halts a run that may already be playing.
		mStarSprite.stopAnimation();
		mStarSprite.clearEntityModifiers();
		mWindowSprite.clearEntityModifiers();		
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}
	

}
