// Part of the stand-in for AndEngine: the position/colour shader program (does nothing).
package org.andengine.opengl.shader;

public class PositionColorShaderProgram extends ShaderProgram {
	private static PositionColorShaderProgram INSTANCE;

	private PositionColorShaderProgram() {
		super(null, null);
	}

	public static PositionColorShaderProgram getInstance() {
		if(PositionColorShaderProgram.INSTANCE == null) {
			PositionColorShaderProgram.INSTANCE = new PositionColorShaderProgram();
		}
		return PositionColorShaderProgram.INSTANCE;
	}
}
