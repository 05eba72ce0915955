/*
 * Plays an eight-frame tube animation while the building runs and leaves a still image of the
 * final frame when paused. pause stops and hides the animated sprite, then attaches a plain Sprite
 * showing 105005_08 at the same (29, 45) coordinates to mNode.mBase. start and stop detach that
 * still sprite again.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105005 extends BaseAnimation {
	
	private BaseAnimationSprite mTubeSprite;
	private ITextureRegion tubeRegion;
	/**
	 * Holds the still sprite from the latest pause so that start or stop can detach it. Each pause
	 * creates a new one.
	 */
	private Sprite tubeSprite;
	
	public Building105005(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TiledTextureRegion tubeRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("105005_01.png").getTexture(), 
				TEXTURE.getTextureRegion("105005_01.png"),
				TEXTURE.getTextureRegion("105005_02.png"),
				TEXTURE.getTextureRegion("105005_03.png"),
				TEXTURE.getTextureRegion("105005_04.png"),
				TEXTURE.getTextureRegion("105005_05.png"),
				TEXTURE.getTextureRegion("105005_06.png"),
				TEXTURE.getTextureRegion("105005_07.png"),
				TEXTURE.getTextureRegion("105005_08.png"));
		mTubeSprite = new BaseAnimationSprite(29, 45, tubeRegions);

		this.attachChild(mTubeSprite);
		
	}

	@Override
	public void start() {
		isRunAnimation = true;		
		mNode.mBase.detachChild(tubeSprite);
		mTubeSprite.setVisible(true);
		// 300 ms per frame, so the eight frames take 2.4 s.
		mTubeSprite.animate(300);
	}
	
	@Override
	public void stop() {
		mNode.mBase.detachChild(tubeSprite);	
	}
	
	@Override
	public void pause() {
		isRunAnimation = false;
		mTubeSprite.stopAnimation();
		mTubeSprite.setVisible(false);
		// 105005_08 is the last animation frame, so the still image matches where the cycle ends.
		tubeRegion = TEXTURE.getTextureRegion("105005_08.png");
		
		tubeSprite = new Sprite(29, 45, tubeRegion);
		tubeSprite.setPosition(29, 45);
		mNode.mBase.attachChild(tubeSprite);
	}
}
