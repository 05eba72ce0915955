// Part of the stand-in for AndEngine: the GL state. Its model-view matrix is a Canvas's while a frame is
// painted (push and pop save and restore it), or a Matrix that an entity's transformation is worked out in
// for touches. A turn about the z axis rotates in the plane; a turn about the y axis shrinks x by the
// angle's cosine (a mirror image at 180 degrees). The other calls (blending, scissor) do nothing.
package org.andengine.opengl.util;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class GLState {
	private final float[] mModelViewProjectionGLMatrix = new float[16];
	private final Canvas mCanvas;
	private final Matrix mMatrix;

	public GLState(final Canvas pCanvas) {
		this.mCanvas = pCanvas;
		this.mMatrix = null;
	}

	public GLState(final Matrix pMatrix) {
		this.mCanvas = null;
		this.mMatrix = pMatrix;
	}

	/** The canvas of the frame; null while a transformation is worked out. */
	public Canvas getCanvas() {
		return this.mCanvas;
	}

	/** The transformation worked out; null while a frame is painted. */
	public Matrix getMatrix() {
		return this.mMatrix;
	}

	public void pushModelViewGLMatrix() {
		if(this.mCanvas != null) {
			this.mCanvas.save();
		}
	}

	public void popModelViewGLMatrix() {
		if(this.mCanvas != null) {
			this.mCanvas.restore();
		}
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
		if(this.mCanvas != null) {
			this.mCanvas.translate(pX, pY);
		} else {
			this.mMatrix.preTranslate(pX, pY);
		}
	}

	public void rotateModelViewGLMatrixf(final float pAngle, final float pX, final float pY, final float pZ) {
		if(pX == 0 && pY == 0 && pZ != 0) {
			final float angle = pZ > 0 ? pAngle : -pAngle;
			if(this.mCanvas != null) {
				this.mCanvas.rotate(angle);
			} else {
				this.mMatrix.preRotate(angle);
			}
		} else if(pX == 0 && pY != 0 && pZ == 0) {
			this.scaleModelViewGLMatrixf((float) Math.cos(Math.toRadians(pAngle)), 1, 1);
		}
	}

	public void scaleModelViewGLMatrixf(final float pScaleX, final float pScaleY, final float pScaleZ) {
		if(this.mCanvas != null) {
			this.mCanvas.scale(pScaleX, pScaleY);
		} else {
			this.mMatrix.preScale(pScaleX, pScaleY);
		}
	}

	public float[] getModelViewProjectionGLMatrix() {
		return this.mModelViewProjectionGLMatrix;
	}

	public void enableBlend() {
	}

	public void disableBlend() {
	}

	public void blendFunction(final int pSourceBlendMode, final int pDestinationBlendMode) {
	}

	public void enableScissorTest() {
	}

	public void disableScissorTest() {
	}

	public void setGLScissor(final int pX, final int pY, final int pWidth, final int pHeight) {
	}
}
