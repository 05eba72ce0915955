/*
 * Represents one battle-grid cell on an isometric tiled map: it draws a coloured diamond outline
 * with a translucent fill, hit-tests touches against that footprint, and places or removes the
 * ship standing on it. The constructor reads the cell's grid coordinates from the map object and
 * fills the vertex buffer once. draw then picks colours from mState each frame and writes them
 * into the same buffer. Ships are attached through addShip, and later cleared by destoryShip
 * (animated) or removeShip (immediate). Both clear mShip, and removeShip also needs mShipNode to
 * be set.
 */
package com.velvitix.minibay.game.node;

import android.opengl.GLES20;

import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.COLLECTION;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.animation.battle.BattleDropAnimation;
import com.velvitix.minibay.game.animation.battle.ShipDestoryAnimation;
import com.velvitix.minibay.game.sprite.battle.BattleShipNode;
import com.velvitix.minibay.game.sprite.battle.BattleShipSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.nio.FloatBuffer;

import org.andengine.collision.TriangleCollisionChecker;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.shader.PositionColorShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.LowMemoryVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObject;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributesBuilder;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseCubicIn;

public class BattleNode extends Entity {
	// each vertex is x, y and a packed color
	private static final int VERTEX_SIZE = 3;

	public 	int tempMaxhp  =0;
	
	public int mTileWidth;
	public int mTileHeight;
	public TMXTiledMap mMap;
	public TMXObject mObj;
	public BattleShip mShip;
	public BattleShipNode mShipNode;
	public BattleShipSprite mSprite;
	/**
	 * Isometric tile coordinates of the cell's top corner; they feed both setPosition and
	 * tileContains.
	 */
	public int mNodeX;
	public int mNodeY;
	public int mSide;
	public int mRow;
	public int mCol;
	

	public STATE.BATTLE_NODE_STATE mState;
	
	private Sprite mTargetCenter;
	
	private LowMemoryVertexBufferObject mVBuffer;
	private ShaderProgram mShader;
	private Color mOuterColor, mInnerColor;
	

	
	public BattleNode(TMXObject obj, TMXTiledMap map) {
		mTileWidth = map.getTileWidth();
		mTileHeight = map.getTileHeight();
		mMap = map;
		mObj = obj;
		// object properties are read by position: col, row, side, x, y
		mNodeX = Integer.valueOf(obj.getTMXObjectProperties().get(3).getValue());
		mNodeY = Integer.valueOf(obj.getTMXObjectProperties().get(4).getValue());
		mSide = Integer.valueOf(obj.getTMXObjectProperties().get(2).getValue());
		mRow = Integer.valueOf(obj.getTMXObjectProperties().get(1).getValue());
		mCol = Integer.valueOf(obj.getTMXObjectProperties().get(0).getValue());
		
		
		mState = STATE.BATTLE_NODE_STATE.DEFAULT;
		// The buffer holds 14 vertices of 3 floats each: x, y and one float that carries the four
		// normalized colour bytes.
		mVBuffer = new LowMemoryVertexBufferObject(14 * VERTEX_SIZE, VertexBufferObject.DrawType.STATIC, true,
				new VertexBufferObjectAttributesBuilder(2)
				.add(0, "a_position", 2, GLES20.GL_FLOAT, false)
				.add(1, "a_color", 4, GLES20.GL_UNSIGNED_BYTE, true).build());
		mShader = PositionColorShaderProgram.getInstance();
		// Tile width and height must be set before this call, because every vertex position is
		// derived from them.
		updateVertices();

	}
	
	public void destoryShip(BattleAnimationManager.AnimationDelegate animationDelegate, int delay){
		// Incremented once per drop that is shown, so each drop animation gets its own slot (0, 1,
		// 2) instead of overlapping.
		int index = 0;
		// Only nodes with side 2 spawn xp, coin and box drops; reward amounts are the ship's
		// values scaled by the battle's reward rate and rounded.
		if(mSide==2){
			if(mShip.ship.xp!=0){
				BattleDropAnimation mAnimation = new BattleDropAnimation(mShipNode, "xp", (int)Math.round(mShip.ship.xp*BATTLE.mUserBattle.battle.rewardrate), index++, delay, 0);
				mAnimation.start();
			}
			

			if(mShip.ship.coin!=0){
				BattleDropAnimation mAnimation = new BattleDropAnimation(mShipNode, "coin", (int)Math.round(mShip.ship.coin*BATTLE.mUserBattle.battle.rewardrate), index++, delay, 0);
				mAnimation.start();
			}
			
			if(COLLECTION.collectionDrop(TYPE.DROP_TYPE.BATTLE.type, String.valueOf(BATTLE.mUserBattle.type))!=0){
				BattleDropAnimation mAnimation = new BattleDropAnimation(mShipNode, "box", 0, index++, delay, COLLECTION.collectionDrop(TYPE.DROP_TYPE.BATTLE.type, String.valueOf(BATTLE.mUserBattle.type)));
				mAnimation.start();
			}
			
		}
		
		
		ShipDestoryAnimation mShipDestoryAnimation = new ShipDestoryAnimation(animationDelegate, this, delay);
		mShipDestoryAnimation.start();
		
		// Cleared after the destroy animation is started, so the node counts as empty at once
		// while the animation still runs.
		mShip = null;
		
		
	}


	public void removeShip(){
		
		// Must run before mShip is nulled, since the battle removes this exact ship object.
		BATTLE.remove(mShip);
		mShip = null;
		mShipNode.clearEntityModifiers();
		GAME.removeChildren(mShipNode);
	}


	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {

		super.onManagedUpdate(pSecondsElapsed);

		// Keeps the aim marker visible only while the node is in TARGET state; any other state
		// hides it on the next update.
		if(mState!=STATE.BATTLE_NODE_STATE.TARGET){
			hideTargetCenter();
		}
	}
	
	
	public void showTargetCenter(){
		if(mTargetCenter==null){
			// Created lazily on first use and reused afterwards, offset 30 units right of the node
			// on the upper animation layer.
			mTargetCenter = new Sprite(getX()+30, getY(), TEXTURE.getTextureRegion("aimability.png"));
			GAME.attachChildrenTo(GAME.mBattleScene.mUpperAnimationLayer ,mTargetCenter);
		}
		mTargetCenter.setVisible(true);
		mTargetCenter.registerEntityModifier(
				new LoopEntityModifier(new ScaleModifier(0.5f, 1, 1.5f))
		);
	}

	public void hideTargetCenter(){
		if(mTargetCenter!=null&&mTargetCenter.isVisible()){
			mTargetCenter.setVisible(false);
			mTargetCenter.clearEntityModifiers();
			
		}
	}
	
	
	public void addShip(BattleShipNode shipNode, BattleShip ship, BattleShipSprite sprite){
		mShip = ship;
		mShip.col = mCol;
		mShip.row = mRow;
		if(sprite==null){

				if(ship.usershipid==0){
					// A ship with no user ship id loads its "B" texture, otherwise its "A"
					// texture; new sprites are scaled to 60%.
					mSprite = new BattleShipSprite(0, 0, TEXTURE.getTextureRegion("{id}_{side}.png", "{id},{side}", ship.shipid+","+"B"));
				}else{
					mSprite = new BattleShipSprite(0, 0, TEXTURE.getTextureRegion("{id}_{side}.png", "{id},{side}", ship.shipid+","+"A"));
				}
				mSprite.setWidth(mSprite.getWidth()*0.6f);
				mSprite.setHeight(mSprite.getHeight()*0.6f);
			
		}else{
			mSprite = sprite;
		}
		
		// Ship placement: with 64x32 tiles and a 2x2 ship, dx = 128 - 2*64/4 = 96 and dy = 64 -
		// 2*32/4 + 2*32/2 - spriteHeight = 80 - spriteHeight, then the node's own position is
		// added.
		float dx = mTileWidth*8/4;
		float dy = mTileHeight*8/4;
		
		dx = dx-(ship.ship.width/2+ship.ship.height/2)*mTileWidth/4;
		dy = dy-(ship.ship.width/2+ship.ship.height/2)*mTileHeight/4;
		
		dy = dy+(ship.ship.width/2+ship.ship.height/2)*mTileHeight/2-mSprite.getHeight();
		dx += getX();
		dy += getY();
		// A sprite that is passed in means the ship already exists on another node, so its node
		// slides here over 0.5 s; otherwise a new ship node is built and attached at once.
		if(sprite!=null){
			mShipNode = shipNode;
			mShipNode.clearEntityModifiers();

			mShipNode.registerEntityModifier(new MoveModifier(0.5f, mShipNode.getX(), dx, mShipNode.getY(), dy, null, EaseCubicIn.getInstance()));
		}else{
			mShipNode = new BattleShipNode(mSprite, this);
			mShipNode.setPosition(dx, dy);
			getParent().attachChild(mShipNode);
		}
		// The ship is drawn one layer above this cell, and re-sorting the parent applies the new
		// z-order.
		mShipNode.setZIndex(getZIndex()+1);
		getParent().sortChildren();
	}
	
	public boolean shipContains(float pX, float pY){
		return mSprite!=null?mSprite.contains(pX, pY):false;
	}
	
	
	/**
	 * check if has touch the tile
	 * @param pX scene position x
	 * @param pY scene position y
	 * @return if the scene position inside the tile
	 */
	public boolean tileContains(float pX, float pY){
		float[] surface = new float[8];
		// Corners of a 5x3-tile area in parent-local coordinates, in order: top, right, bottom,
		// left.
		System.arraycopy(isometricToOrthogonalTranslate(mNodeX, mNodeY), 0, surface, 0, 2);
		System.arraycopy(isometricToOrthogonalTranslate(mNodeX+5, mNodeY), 0, surface, 2, 2);
		System.arraycopy(isometricToOrthogonalTranslate(mNodeX+5, mNodeY+3), 0, surface, 4, 2);
		System.arraycopy(isometricToOrthogonalTranslate(mNodeX, mNodeY+3), 0, surface, 6, 2);
		// Touch points come in scene coordinates, so they are converted into the parent's space,
		// where the corners were computed.
		float[] relative = getParent().convertSceneToLocalCoordinates(pX, pY);
		boolean in1 = TriangleCollisionChecker.checkContains(
				surface[0], surface[1], surface[2], surface[3], surface[4], surface[5], 
				relative[0], relative[1]
				);
		// The quad is split along the top-bottom diagonal into triangles (0,1,2) and (0,2,3); a
		// hit in either one counts.
		boolean in2 = TriangleCollisionChecker.checkContains(
				surface[0], surface[1], surface[4], surface[5], surface[6], surface[7], 
				relative[0], relative[1]
				);
		return in1|in2;
	}

	private float[] isometricToOrthogonalTranslate(int pX, int pY){
		int mapWidth = mMap.getTileColumns();
		// Example: 20 map columns, 64x32 tiles, point (4,2) gives x = (4-2+20)/2*64 = 704 and y =
		// (4+2)/2*32 = 96. Adding mapWidth keeps x non-negative for points inside the map.
		float x = (pX-pY+mapWidth)/2.0f*mTileWidth;
		float y = (pX+pY)/2.0f*mTileHeight;
		return new float[]{x, y};
	}
		
	public void setPosition(){
		float[] orthogonal = isometricToOrthogonalTranslate(mNodeX, mNodeY);
		// mTileWidth/2 is integer division; for 64-wide tiles the shift is 96. That equals vertex
		// 0's local x, so the outline's top corner lands exactly on the isometric point.
		orthogonal[0] = orthogonal[0] - mTileWidth/2*3;
		setPosition(orthogonal[0], orthogonal[1]);
	}
	
	

	@Override
	protected void onUpdateColor() {

		FloatBuffer bufferData = mVBuffer.getFloatBuffer();

		final float outerColor = mOuterColor.getPacked();
		// The inner fill is forced to 25% opacity whatever alpha the chosen colour had.
		mInnerColor.setAlpha(0.25f);
		final float innerColor = mInnerColor.getPacked();


		// Offset 2 in each vertex is the colour slot. Vertices 0-9 form the outline and 10-13 form
		// the fill.
		bufferData.put(2 + VERTEX_SIZE * 0, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 1, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 2, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 3, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 4, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 5, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 6, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 7, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 8, outerColor);
		bufferData.put(2 + VERTEX_SIZE * 9, outerColor);

		bufferData.put(2 + VERTEX_SIZE * 10, innerColor);
		bufferData.put(2 + VERTEX_SIZE * 11, innerColor);
		bufferData.put(2 + VERTEX_SIZE * 12, innerColor);
		bufferData.put(2 + VERTEX_SIZE * 13, innerColor);

		mVBuffer.setDirtyOnHardware();
	}
	
	@Override
	protected void draw(GLState pGLState, Camera pCamera){

		// Colours are chosen again on every frame, so a change to mState shows up without any
		// other call; the default branch keeps the previous colours.
		switch (mState) {
		case DEFAULT:
			mOuterColor = COLOR.NONE.get();
			mInnerColor = COLOR.LIGHT_GREY_TRANSPARENT.get();
			break;
			
		case SELECTED:
			mOuterColor = COLOR.DARK_GREEN.get();
			mInnerColor = COLOR.LIGHT_GREEN.get();
			break;
			
		case RANGE:
			mOuterColor = COLOR.DARK_GREEN.get();
			mInnerColor = COLOR.LIGHT_GREEN.get();
			break;
			
		case EFFECT:
		case TARGET:
			mOuterColor = COLOR.DARK_RED.get();
			mInnerColor = COLOR.LIGHT_RED.get();
			break;

		default:
			break;
		}
		// Both colours are set by the switch above, which this call relies on.
		onUpdateColor();


		// Blending is turned on only for this draw so the translucent fill mixes with what is
		// behind it, and it is turned off again afterwards.
		pGLState.enableBlend();
		pGLState.blendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		mVBuffer.bind(pGLState, mShader);
		mVBuffer.draw(GLES20.GL_TRIANGLE_STRIP, 14);
		mVBuffer.unbind(pGLState, mShader);

		pGLState.disableBlend();
	}

	// outline strip (vertices 0-9) followed by the inner fill (vertices 10-13)
	private void updateVertices(){

		// The cell spans 5 tiles along one isometric axis and 3 along the other, matching the area
		// hit-tested in tileContains.
		float W = 5; 
		float H = 3;


		FloatBuffer bufferData = mVBuffer.getFloatBuffer();

		// For 64x32 tiles, vertex 0 is (96,-2). Each outline corner is a pair of points a few
		// units apart, giving the line its thickness.
		bufferData.put(0 + VERTEX_SIZE * 0, mTileWidth/2*H);
		bufferData.put(1 + VERTEX_SIZE * 0, -2);
		bufferData.put(0 + VERTEX_SIZE * 1, mTileWidth/2*H);
		bufferData.put(1 + VERTEX_SIZE * 1, 0);
		bufferData.put(0 + VERTEX_SIZE * 2, -4);
		bufferData.put(1 + VERTEX_SIZE * 2, mTileHeight/2*H);
		bufferData.put(0 + VERTEX_SIZE * 3, 0);
		bufferData.put(1 + VERTEX_SIZE * 3, mTileHeight/2*H);
		bufferData.put(0 + VERTEX_SIZE * 4, mTileWidth/2*W);
		bufferData.put(1 + VERTEX_SIZE * 4, 2+(H+W)*(mTileHeight/2));
		bufferData.put(0 + VERTEX_SIZE * 5, mTileWidth/2*W);
		bufferData.put(1 + VERTEX_SIZE * 5, (H+W)*(mTileHeight/2));
		bufferData.put(0 + VERTEX_SIZE * 6, 4+(W+H)*(mTileWidth/2));
		bufferData.put(1 + VERTEX_SIZE * 6, mTileHeight/2*W);
		bufferData.put(0 + VERTEX_SIZE * 7, (H+W)*(mTileWidth/2));
		bufferData.put(1 + VERTEX_SIZE * 7, mTileHeight/2*W);
		// Vertices 8 and 9 repeat 0 and 1, which closes the outline strip back at the top corner.
		bufferData.put(0 + VERTEX_SIZE * 8, mTileWidth/2*H);
		bufferData.put(1 + VERTEX_SIZE * 8, -2);
		bufferData.put(0 + VERTEX_SIZE * 9, mTileWidth/2*H);
		bufferData.put(1 + VERTEX_SIZE * 9, 0);

		// The fill is a four-vertex strip: top, left, right and bottom corners of the same
		// diamond.
		bufferData.put(0 + VERTEX_SIZE * 10, mTileWidth/2*H);
		bufferData.put(1 + VERTEX_SIZE * 10, 0);
		bufferData.put(0 + VERTEX_SIZE * 11, 0);
		bufferData.put(1 + VERTEX_SIZE * 11, mTileHeight/2*H);
		bufferData.put(0 + VERTEX_SIZE * 12, (W+H)*(mTileWidth/2));
		bufferData.put(1 + VERTEX_SIZE * 12, mTileHeight/2*W);
		bufferData.put(0 + VERTEX_SIZE * 13, mTileWidth/2*W);
		bufferData.put(1 + VERTEX_SIZE * 13, (W+H)*(mTileHeight/2));

		mVBuffer.setDirtyOnHardware();
	}
	

}
