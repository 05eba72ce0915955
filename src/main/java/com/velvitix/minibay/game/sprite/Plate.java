/*
 * Draws a two-colour diamond under a map object: an outer ring of DX/DY thickness and a
 * half-transparent inner fill sized to the node's footprint. The shape is one 14-vertex triangle
 * strip in a low-memory buffer; each vertex is x, y and a packed colour, 42 floats in all.
 * onUpdateVertices writes the positions from the node's width, height and side and the tile size.
 * onUpdateColor writes outer colour into the first ten vertices and inner colour into the last
 * four. The plate starts hidden, green, with inner alpha 0.5, and toggle() shows or hides it.
 */
package com.velvitix.minibay.game.sprite;

import android.opengl.GLES20;

import com.velvitix.minibay.data.entity.NodeEntity;

import java.nio.FloatBuffer;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.LowMemoryVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObject;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;
import org.andengine.util.color.Color;

public class Plate extends Entity {
    /**
     * Each constant holds an outer RGB (oR, oG, oB) and an inner RGB (iR, iG, iB). setColor copies
     * them into mOuterColor and mInnerColor.
     */
    public static enum PlateColor {
        pink(0.3f, 0.21f, 0.24f, 1.0f, 0.52f, 0.6f),
        green(0.2f, 0.34f, 0.04f, 0.0f, 0.91f, 0.08f),
        red(0.6f, 0.1f, 0.08f, 0.87f, 0.09f, 0.0f);

        float oR, oG, oB;
        float iR, iG, iB;
        PlateColor(float r, float g, float b, float ir, float ig, float ib) {
            oR = r;
            oG = g;
            oB = b;

            iR = ir;
            iG = ig;
            iB = ib;
        }
    }

    /**
     * Position is two floats and colour four normalised bytes packed into one float, so each
     * vertex takes three floats.
     */
    public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = new VertexBufferObjectAttributesBuilder(2)
        .add(ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION, 2, GLES20.GL_FLOAT, false)
        .add(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION, ShaderProgramConstants.ATTRIBUTE_COLOR, 4, GLES20.GL_UNSIGNED_BYTE, true)
        .build();

    private ShaderProgram mShaderProgram;
    private LowMemoryOuterPlateVertexBufferObject mPlateVertexBufferObject;

    private RectangularShape mBase;
    private NodeEntity mNode;
    private TMXTile mTile;

    /**
     * These colours are shared with the buffer; changes reach the GPU only through setColor or
     * setInnerAlpha, which rebuild the colour data.
     */
    public Color mInnerColor = new Color(0.75f, 0.75f, 0.75f);
    public Color mOuterColor = new Color(0.75f, 0.75f, 0.75f);
    /**
     * DX and DY are the ring thickness and the plate's offset from the base; changing them later
     * takes effect only after vertices are rebuilt.
     */
    public float DX = 20f;
    public float DY = 10f;
    public boolean mFlippedHorizontal = false;

    public Plate(RectangularShape base, NodeEntity node, TMXTile tile) {
        super();

        this.mShaderProgram = PositionColorShaderProgram.getInstance();
        mPlateVertexBufferObject = new LowMemoryOuterPlateVertexBufferObject(42, VertexBufferObject.DrawType.STATIC, true, VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT);

        mBase = base;
        mNode = node;
        mTile = tile;

        // Positions are written before colours; both go into the same buffer at separate float
        // indices.
        this.onUpdateVertices();
        this.setColor(PlateColor.green);
        this.setInnerAlpha(0.5f);

        float[] pos = getPosition();
        this.setPosition(pos[0], pos[1]);
        this.setVisible(false);
    }

    /**
     * Example: base height 100, footprint 2+3 and tile height 32 give y = 100 - 80 - 10 = 10. The
     * inner diamond then runs from y = 20 to y = 100, so its bottom point meets the base's base
     * height and the ring reaches DX left and DY below.
     */
    public float[] getPosition() {
        float x = -DX;
        float y = mBase.getBaseHeight() - (mNode.width + mNode.height) * (mTile.getTileHeight() / 2) - DY;
        return new float[]{x, y};
    }

    public void setColor(PlateColor mPlateColor) {
        mInnerColor.setChanging(mPlateColor.iR, mPlateColor.iG, mPlateColor.iB);
        mOuterColor.setChanging(mPlateColor.oR, mPlateColor.oG, mPlateColor.oB);

        this.onUpdateColor();
    }

    public void setInnerAlpha(float pAlpha) {
        // The buffer is rewritten only if the alpha actually changed.
        if(mInnerColor.setAlphaChecking(pAlpha)) {
            this.onUpdateColor();
        }
    }

    /**
     * Rebuilds the vertices from the node's current side and size; mFlippedHorizontal is not
     * consulted here.
     */
    public void flippedHorizon() {
        this.onUpdateVertices();
    }

    @Override
    protected void draw(final GLState pGLState, final Camera pCamera)
    {
        // Blending is needed for the inner fill's 0.5 alpha to show the map beneath it.
        pGLState.enableBlend();
        pGLState.blendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        this.mPlateVertexBufferObject.bind(pGLState, this.mShaderProgram);
        this.mPlateVertexBufferObject.draw(GLES20.GL_TRIANGLE_STRIP, 14);
        this.mPlateVertexBufferObject.unbind(pGLState, this.mShaderProgram);

        pGLState.disableBlend();
    }

    @Override
    protected void onUpdateColor() {
        this.mPlateVertexBufferObject.onUpdateColor(this);
    }

    protected void onUpdateVertices() {
        this.mPlateVertexBufferObject.onUpdateVertices(this);
    }

    public void toggle() {
        if (this.isVisible()) {
            this.setVisible(false);
        } else {
            this.setVisible(true);
        }
    }

    public static class LowMemoryOuterPlateVertexBufferObject extends LowMemoryVertexBufferObject {

        public LowMemoryOuterPlateVertexBufferObject(int pCapacity, VertexBufferObject.DrawType pDrawType, boolean pManaged, VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
            super(pCapacity, pDrawType, pManaged, pVertexBufferObjectAttributes);
        }

        public void onUpdateColor(final Plate pPlate) {
            final FloatBuffer bufferData = this.mFloatBuffer;

            final float colorOuterPacked = pPlate.mOuterColor.getPacked();
            final float colorInnerPacked = pPlate.mInnerColor.getPacked();

            // Floats 2, 5, …, 29 are the colour slots of vertices 0 to 9, the outer ring.
            bufferData.put(2, colorOuterPacked);
            bufferData.put(5, colorOuterPacked);
            bufferData.put(8, colorOuterPacked);
            bufferData.put(11, colorOuterPacked);
            bufferData.put(14, colorOuterPacked);
            bufferData.put(17, colorOuterPacked);
            bufferData.put(20, colorOuterPacked);
            bufferData.put(23, colorOuterPacked);
            bufferData.put(26, colorOuterPacked);
            bufferData.put(29, colorOuterPacked);

            // Vertices 10 to 13 are the inner diamond. Vertex 10 shares vertex 9's position, so
            // the join between ring and fill forms only zero-area triangles.
            bufferData.put(32, colorInnerPacked);
            bufferData.put(35, colorInnerPacked);
            bufferData.put(38, colorInnerPacked);
            bufferData.put(41, colorInnerPacked);

            this.setDirtyOnHardware();
        }

        public void onUpdateVertices(final Plate pPlate) {
            final FloatBuffer bufferData = this.mFloatBuffer;

            final float dx = pPlate.DX;
            final float dy = pPlate.DY;
            float H, W;
            // side 1 keeps width along W; any other side swaps width and height, turning the
            // footprint a quarter turn.
            if(pPlate.mNode.side == 1) {
                W = pPlate.mNode.width;
                H = pPlate.mNode.height;
            }else{
                H = pPlate.mNode.width;
                W = pPlate.mNode.height;
            }
            final float tw = pPlate.mTile.getTileWidth();
            final float th = pPlate.mTile.getTileHeight();

            // Vertices 0 to 9 alternate between outer and inner corners: top, left, bottom, right
            // and back to top, closing the ring strip.
            bufferData.put(0, dx + tw/2*H);
            bufferData.put(1, 0);
            bufferData.put(3, dx + tw/2*H);
            bufferData.put(4, dy);
            bufferData.put(6, 0);
            bufferData.put(7, dy + H * th/2);
            bufferData.put(9, dx);
            bufferData.put(10, dy + H * th/2);

            bufferData.put(12, dx + tw/2*W);
            bufferData.put(13, dy * 2 + ( H +W)*(th/2));
            bufferData.put(15, dx + tw/2*W);
            bufferData.put(16, dy + ( H +W)*(th/2));
            bufferData.put(18, dx * 2 + ( H+W)*(tw/2));
            bufferData.put(19, dy + W * th/2);
            bufferData.put(21, dx + ( H+W)*(tw/2));
            bufferData.put(22, dy + W * th/2);
            bufferData.put(24, dx + tw/2*H);
            bufferData.put(25, 0);

            bufferData.put(27, dx + tw/2*H);
            bufferData.put(28, dy);
            bufferData.put(30, dx + tw/2*H);
            bufferData.put(31, dy);

            // The fill is drawn as top (vertex 10), then left, right and bottom, which makes two
            // triangles covering the inner diamond.
            bufferData.put(33, dx);
            bufferData.put(34, dy + H * th/2);
            bufferData.put(36, dx + ( H+W)*(tw/2));
            bufferData.put(37, dy + W * th/2);

            bufferData.put(39, dx + tw/2*W);
            bufferData.put(40, dy + ( H +W)*(th/2));

            this.setDirtyOnHardware();
        }
    }
}
