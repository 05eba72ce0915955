/*
 * Sprite whose rotation turns it around the vertical Y axis through its rotation center rather
 * than in the screen plane, so a rotation of 180 degrees shows it mirrored left to right.
 */
package com.velvitix.minibay.game.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class BaseSprite extends Sprite
{
	public BaseSprite(float pX, float pY, ITextureRegion pTextureRegion)
	{
		super(pX, pY, pTextureRegion);
	}

	@Override
	protected void applyRotation(final GLState pGLState)
	{
		final float rotation = this.mRotation;

		// A rotation of zero leaves the matrix untouched.
		if(rotation != 0)
		{
			 final float rotationCenterX = this.mRotationCenterX;
			 final float rotationCenterY = this.mRotationCenterY;

			pGLState.translateModelViewGLMatrixf(rotationCenterX, rotationCenterY, 0);
			pGLState.rotateModelViewGLMatrixf(rotation, 0.0f, 1.0f, 0.0f);
			pGLState.translateModelViewGLMatrixf(-rotationCenterX, -rotationCenterY, 0);
		}
	}
}
