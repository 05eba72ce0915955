/*
 * Shows a half-scale, six-frame water splash at a stored point after a delay that grows with an
 * index, then removes the sprite. init runs inside the constructor before the position and timing
 * fields are set, so it only builds and attaches the hidden sprite, and start reads those fields
 * later. The constructor attaches this entity to no layer, so placing it in the scene is left to
 * the caller.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class WaterFlowerEffect extends Entity {

	private BaseAnimationSprite mWaterSprite;
	/**
	 * i acts as a stagger index: each step adds 0.5 s to the wait in start.
	 */
	private int posx,posy,i;
	private float delay;

    public WaterFlowerEffect(int x, int y, int i, float delay) {
        super();
        init();
        this.posx = x;
        this.posy = y;
        this.i = i;
        this.delay = delay;
    }

    public void init() {
        TiledTextureRegion waterRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("water-flower-1.png").getTexture(),
        		TEXTURE.getTextureRegion("water-flower-1.png"),
        		TEXTURE.getTextureRegion("water-flower-2.png"),
        		TEXTURE.getTextureRegion("water-flower-3.png"),
        		TEXTURE.getTextureRegion("water-flower-4.png"),
        		TEXTURE.getTextureRegion("water-flower-5.png"),
        		TEXTURE.getTextureRegion("water-flower-6.png"));
        
        mWaterSprite = new BaseAnimationSprite(0.0f, 0.0f, waterRegions);
        mWaterSprite.setVisible(false);
        mWaterSprite.setScale(0.5f);
        GAME.attachChildrenTo(this, mWaterSprite);

    }
    
    public void start() {
    	// The position is applied here rather than in init, because posx and posy are still zero
    	// while init runs.
    	mWaterSprite.setPosition(posx + 10, posy - 10);
    	// The wait is delay + 0.5·i + 0.3 seconds; for example, delay 0.2 and i 2 give 0.2 + 1.0 +
    	// 0.3 = 1.5 s.
    	mWaterSprite.registerEntityModifier(new DelayModifier((float) (delay + 0.5 * i + 0.3), new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		    	mWaterSprite.setVisible(true);
		    	// Six frames at 100 ms each play once, about 600 ms, before the sprite is hidden
		    	// and detached.
		    	mWaterSprite.animate(100, false, new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						mWaterSprite.setVisible(false);
						GAME.removeChildren(mWaterSprite);
					}
				});
			}
		}));
    	
    	
    }

}
