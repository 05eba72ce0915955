// Part of the stand-in for AndEngine: the vertex attribute layout (kept opaque).
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
}
