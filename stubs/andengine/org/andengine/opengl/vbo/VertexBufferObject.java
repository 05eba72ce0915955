// Part of the stand-in for AndEngine: a vertex buffer; it keeps its floats in a FloatBuffer and sends nothing anywhere.
package org.andengine.opengl.vbo;

import java.nio.FloatBuffer;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public abstract class VertexBufferObject {
	protected final FloatBuffer mFloatBuffer;

	public VertexBufferObject(final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mFloatBuffer = FloatBuffer.allocate(pCapacity);
	}

	public FloatBuffer getFloatBuffer() {
		return this.mFloatBuffer;
	}

	public void setDirtyOnHardware() {
	}

	public void bind(final GLState pGLState, final ShaderProgram pShaderProgram) {
	}

	public void draw(final int pPrimitiveType, final int pCount) {
	}

	public void unbind(final GLState pGLState, final ShaderProgram pShaderProgram) {
	}

	public enum DrawType {
		STATIC
	}
}
