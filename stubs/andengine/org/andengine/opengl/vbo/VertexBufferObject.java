// Part of the stand-in for AndEngine: a vertex buffer; it keeps its floats in a FloatBuffer. Bound to the
// GLState of a frame, a triangle strip of vertices with a position (x, y) and a packed colour is painted
// on the frame's canvas, each triangle in its vertices' colour and alpha; other draws paint nothing.
package org.andengine.opengl.vbo;

import java.nio.FloatBuffer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public abstract class VertexBufferObject {
	protected final FloatBuffer mFloatBuffer;
	private final VertexBufferObjectAttributes mVertexBufferObjectAttributes;
	private Canvas mCanvas;

	public VertexBufferObject(final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mFloatBuffer = FloatBuffer.allocate(pCapacity);
		this.mVertexBufferObjectAttributes = pVertexBufferObjectAttributes;
	}

	public FloatBuffer getFloatBuffer() {
		return this.mFloatBuffer;
	}

	public void setDirtyOnHardware() {
	}

	public void bind(final GLState pGLState, final ShaderProgram pShaderProgram) {
		this.mCanvas = pGLState.getCanvas();
	}

	public void draw(final int pPrimitiveType, final int pCount) {
		final VertexBufferObjectAttributes attributes = this.mVertexBufferObjectAttributes;
		if(this.mCanvas == null || pPrimitiveType != GLES20.GL_TRIANGLE_STRIP || attributes == null || attributes.getPositionOffset() < 0 || attributes.getColorOffset() < 0) {
			return;
		}
		final Paint paint = new Paint();
		final Path path = new Path();
		for(int i = 0; i + 2 < pCount; i++) {
			int red = 0, green = 0, blue = 0, alpha = 0;
			path.rewind();
			for(int v = i; v < i + 3; v++) {
				final int vertex = v * attributes.getStride();
				final float x = this.mFloatBuffer.get(vertex + attributes.getPositionOffset());
				final float y = this.mFloatBuffer.get(vertex + attributes.getPositionOffset() + 1);
				if(v == i) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				// The colour's bytes are red, green, blue and alpha from the lowest up.
				final int color = Float.floatToRawIntBits(this.mFloatBuffer.get(vertex + attributes.getColorOffset()));
				red += color & 0xFF;
				green += (color >> 8) & 0xFF;
				blue += (color >> 16) & 0xFF;
				alpha += (color >>> 24) & 0xFF;
			}
			path.close();
			paint.setColor(android.graphics.Color.argb(alpha / 3, red / 3, green / 3, blue / 3));
			this.mCanvas.drawPath(path, paint);
		}
	}

	public void unbind(final GLState pGLState, final ShaderProgram pShaderProgram) {
		this.mCanvas = null;
	}

	public enum DrawType {
		STATIC
	}
}
