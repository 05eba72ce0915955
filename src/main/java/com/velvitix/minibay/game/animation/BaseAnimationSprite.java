/*
 * Frame-animated sprite for animations, where a set rotation turns the image about the vertical
 * axis through its rotation center; 180 degrees shows it mirrored.
 */
package com.velvitix.minibay.game.animation;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;

/**
 * Animated sprite whose rotation is applied around the Y axis instead of the Z axis.
 */
public class BaseAnimationSprite extends AnimatedSprite {

	public BaseAnimationSprite(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}
	@Override
	protected void applyRotation(final GLState pGLState) {
		final float rotation = this.mRotation;

		// Zero rotation applies nothing. Otherwise the matrix moves to the center, rotates about
		// (0, 1, 0) and moves back, so the turn pivots on the rotation center.
		if(rotation != 0) {
			final float rotationCenterX = this.mRotationCenterX;
			final float rotationCenterY = this.mRotationCenterY;

			pGLState.translateModelViewGLMatrixf(rotationCenterX, rotationCenterY, 0);
			pGLState.rotateModelViewGLMatrixf(rotation,0, 1, 0);
			pGLState.translateModelViewGLMatrixf(-rotationCenterX, -rotationCenterY, 0);
		}
	}
}
