// Part of the stand-in for AndEngine: the vertex attribute layout, in floats per vertex: where the position
// (x, y) and the packed colour (four bytes in one float) sit in a vertex, -1 for what it doesn't have.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
	private final int mStride;
	private final int mPositionOffset;
	private final int mColorOffset;

	VertexBufferObjectAttributes(final int pStride, final int pPositionOffset, final int pColorOffset) {
		this.mStride = pStride;
		this.mPositionOffset = pPositionOffset;
		this.mColorOffset = pColorOffset;
	}

	public int getStride() {
		return this.mStride;
	}

	public int getPositionOffset() {
		return this.mPositionOffset;
	}

	public int getColorOffset() {
		return this.mColorOffset;
	}
}
