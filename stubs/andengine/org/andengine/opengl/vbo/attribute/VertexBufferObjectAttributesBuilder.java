// Part of the stand-in for AndEngine: builds a vertex attribute layout (nothing is recorded).
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributesBuilder {
	public VertexBufferObjectAttributesBuilder(final int pCount) {
	}

	public VertexBufferObjectAttributesBuilder add(final int pLocation, final String pName, final int pSize, final int pType, final boolean pNormalized) {
		return this;
	}

	public VertexBufferObjectAttributes build() {
		return new VertexBufferObjectAttributes();
	}
}
