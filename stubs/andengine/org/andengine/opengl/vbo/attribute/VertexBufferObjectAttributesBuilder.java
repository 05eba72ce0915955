// Part of the stand-in for AndEngine: builds a vertex attribute layout from the attributes in their order. A
// float attribute takes a float per component; four unsigned bytes take one float (the packed colour).
package org.andengine.opengl.vbo.attribute;

import android.opengl.GLES20;

public class VertexBufferObjectAttributesBuilder {
	private int mStride;
	private int mPositionOffset = -1;
	private int mColorOffset = -1;

	public VertexBufferObjectAttributesBuilder(final int pCount) {
	}

	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		if(pType == GLES20.GL_UNSIGNED_BYTE && pSize == 4) {
			this.mColorOffset = this.mStride;
			this.mStride++;
		} else {
			if(pType == GLES20.GL_FLOAT && pSize == 2 && this.mPositionOffset < 0) {
				this.mPositionOffset = this.mStride;
			}
			this.mStride += pSize;
		}
		return this;
	}

	public VertexBufferObjectAttributes build() {
		return new VertexBufferObjectAttributes(this.mStride, this.mPositionOffset, this.mColorOffset);
	}
}
