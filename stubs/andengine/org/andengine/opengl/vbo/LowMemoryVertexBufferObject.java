// Part of the stand-in for AndEngine: the low-memory vertex buffer (same as its parent here).
package org.andengine.opengl.vbo;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class LowMemoryVertexBufferObject extends VertexBufferObject {
	public LowMemoryVertexBufferObject(final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		super(pCapacity, pDrawType, pAutoDispose, pVertexBufferObjectAttributes);
	}
}
