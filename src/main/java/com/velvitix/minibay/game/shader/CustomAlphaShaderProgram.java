/*
 * Builds an AndEngine shader program that draws a textured sprite and paints the transparent
 * texels around its opaque shape in a single outline color. The vertex stage transforms positions
 * by the model-view-projection matrix and passes texture coordinates through. The fragment stage
 * performs the outline test. Uniform locations are looked up once in link and kept in static
 * fields that bind reads, so the program has to be linked before it is bound.
 */
package com.velvitix.minibay.game.shader;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/**
 * Texture shader that fills fully transparent pixels bordering opaque ones
 * with a replacement color, drawing an outline around the texture.
 */
public class CustomAlphaShaderProgram extends ShaderProgram {

	// ===========================================================
	// Constants
	// ===========================================================
	public static final String VERTEXSHADER = 
  			"uniform mat4 u_modelViewProjectionMatrix;\n"
  			+ "attribute vec4 a_position;\n"
  			+ "attribute vec2 a_textureCoordinates;\n"
  			+ "varying vec2 v_textureCoordinates;\n"
  			+ "void main() {\n"
  			+ "\tv_textureCoordinates = a_textureCoordinates;\n"
  			+ "\tgl_Position = u_modelViewProjectionMatrix * a_position;\n"
  			+ "}";
	/**
	 * A texel with alpha below 0.1 adds the alphas of its four neighbours 0.005 away in texture
	 * space, about one texel on a 200-texel texture. For example, alpha 0 beside a neighbour of
	 * alpha 1 gives a sum of 1, which is above 0.1, so the texel becomes u_replace_color. Alpha
	 * 0.05 with empty neighbours keeps its own color. Texels with alpha of 0.1 or more are drawn
	 * unchanged.
	 */
	public static final String FRAGMENTSHADER =
	  		"precision lowp float;\n" +
			"uniform vec4 u_replace_color;\n" +
	  		"uniform sampler2D u_texture_0;\n" +
	  		"varying mediump vec2 v_textureCoordinates;\n" +
	  		"void main() {\n"+
	  		"   vec4 colour = texture2D(u_texture_0, v_textureCoordinates);\n" +
	  		"   float sum = colour.a;" +
	  		"   if(sum < 0.1){\n" +
	  		"   sum += texture2D(u_texture_0, v_textureCoordinates + vec2(-0.005, 0)).a;\n" +
	  		"   sum += texture2D(u_texture_0, v_textureCoordinates + vec2(0.005, 0)).a;\n" +
	  		"   sum += texture2D(u_texture_0, v_textureCoordinates + vec2(0, -0.005)).a;\n" +
	  		"   sum += texture2D(u_texture_0, v_textureCoordinates + vec2(0, 0.005)).a;\n" +
	  		"   }\n" +
	  		"   if(colour.a < 0.1 && sum > 0.1){\n" +
	  		"       gl_FragColor = u_replace_color;\n" +
	  		"   }\n" +
	  		"   else{\n" +
	  		"       gl_FragColor = colour;\n" +
	  		"   }\n"+
	  		"}";

	// ===========================================================
	// Fields
	// ===========================================================

    private static final String UNIFORM_REPLACE_COLOR = "u_replace_color";
	 /**
	  * These are shared by every instance and hold LOCATION_INVALID until link has run.
	  */
	 public static int sUniformModelViewPositionMatrixLocation = ShaderProgramConstants.LOCATION_INVALID;
	 public static int sUniformTexture0Location = ShaderProgramConstants.LOCATION_INVALID;
	 public static int sUniformReplaceColorLocation = ShaderProgramConstants.LOCATION_INVALID;

	// ===========================================================
	// Constructors
	// ===========================================================
	private static CustomAlphaShaderProgram INSTANCE;
	/**
	 * Creates the program on the first call and returns that same object afterwards.
	 */
	public static CustomAlphaShaderProgram getInstance() {
		if(CustomAlphaShaderProgram.INSTANCE == null) {
			CustomAlphaShaderProgram.INSTANCE = new CustomAlphaShaderProgram();
		}
		return CustomAlphaShaderProgram.INSTANCE;
	}

	private CustomAlphaShaderProgram() {
		super(VERTEXSHADER, FRAGMENTSHADER);
	}

	@Override
	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
		// Attribute bindings only take effect when the program is linked, so they have to be set
		// before super.link.
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION);
		GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);

		super.link(pGLState);
		
	    // Uniform locations exist only once the program is linked, so these lookups come after
	    // super.link.
	    CustomAlphaShaderProgram.sUniformModelViewPositionMatrixLocation = this.getUniformLocation(ShaderProgramConstants.UNIFORM_MODELVIEWPROJECTIONMATRIX);
		CustomAlphaShaderProgram.sUniformTexture0Location = this.getUniformLocation(ShaderProgramConstants.UNIFORM_TEXTURE_0);
		CustomAlphaShaderProgram.sUniformReplaceColorLocation = this.getUniformLocation(CustomAlphaShaderProgram.UNIFORM_REPLACE_COLOR);
	}

	@Override
	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		// The shader declares no color attribute, so the color array is switched off while it is
		// bound and switched back on in unbind for programs that use it.
		GLES20.glDisableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);
		super.bind(pGLState, pVertexBufferObjectAttributes);

		GLES20.glUniformMatrix4fv(sUniformModelViewPositionMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);
		// The sampler reads from texture unit 0.
		GLES20.glUniform1i(sUniformTexture0Location, 0);
	}

	@Override
	public void unbind(final GLState pGLState) {
		GLES20.glEnableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);
		super.unbind(pGLState);
	}
}
