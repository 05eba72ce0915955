// Part of the stand-in for AndEngine: a shader program; nothing is compiled or linked.
package org.andengine.opengl.shader;

import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShaderProgram {
	protected int mProgramID;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
	}

	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
	}

	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
	}

	public void unbind(final GLState pGLState) {
	}

	/**
	 * Always LOCATION_INVALID here, as no program exists, whereas AndEngine returns the linked
	 * program's location.
	 */
	public int getUniformLocation(final String pUniformName) {
		return ShaderProgramConstants.LOCATION_INVALID;
	}
}
