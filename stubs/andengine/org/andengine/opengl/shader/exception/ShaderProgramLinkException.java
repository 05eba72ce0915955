// Part of the stand-in for AndEngine: a shader link failure (never thrown here).
package org.andengine.opengl.shader.exception;

public class ShaderProgramLinkException extends Exception {
	private static final long serialVersionUID = 1L;
}
