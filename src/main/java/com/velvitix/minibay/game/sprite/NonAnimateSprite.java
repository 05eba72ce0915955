/*
 * A sprite that draws like its parent, but a non-zero rotation turns it about the vertical axis
 * through its rotation center, so it appears to flip rather than spin on screen.
 */
package com.velvitix.minibay.game.sprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class NonAnimateSprite extends Sprite{
    
    public NonAnimateSprite(final float pX, final float pY, final ITextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);

    }
    
    // Rotates around the Y axis instead of the Z axis.
    @Override
    protected void applyRotation(final GLState pGLState) {
        final float rotation = this.mRotation;

        if (rotation != 0) {
            final float rotationCenterX = this.mRotationCenterX;
            final float rotationCenterY = this.mRotationCenterY;
            // Moving to the rotation center, rotating and moving back makes the turn pivot on that
            // center; a zero rotation skips all three steps.
            pGLState.translateModelViewGLMatrixf(rotationCenterX, rotationCenterY, 0);
            pGLState.rotateModelViewGLMatrixf(rotation, 0, 1, 0);
            pGLState.translateModelViewGLMatrixf(-rotationCenterX, -rotationCenterY, 0);
        }
    }
    
}
