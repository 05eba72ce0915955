// Part of the stand-in for AndEngine: the GL state; every call does nothing (no GL here).
package org.andengine.opengl.util;

public class GLState {
	private final float[] mModelViewProjectionGLMatrix = new float[16];

	public void pushModelViewGLMatrix() {
	}

	public void popModelViewGLMatrix() {
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
	}

	public void rotateModelViewGLMatrixf(final float pAngle, final float pX, final float pY, final float pZ) {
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
