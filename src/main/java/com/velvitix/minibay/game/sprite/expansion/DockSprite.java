/*
 * Dock slot on the sea layer that holds at most one ship node and shows a buoy whose colour
 * follows that ship's state. onAreaTouched turns a press that moves no more than a small distance
 * into a tap and forwards it to onTouch according to the game state. In BUY a tap moves the
 * focused ship into an empty dock; in FOCUS it moves or swaps the focused ship and persists each
 * move through ShipService. showPlate and hidePlate toggle the green highlight used while a ship
 * is placed.
 */
package com.velvitix.minibay.game.sprite.expansion;

import android.graphics.Point;
import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.entity.UserDock;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.ViewManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class DockSprite extends MapNode<UserDock> {
	private NodePlate mBlankPlate;
	
	private ShipNode mShipNode;
	
	private Sprite mBuoySprite;
	
	public DockSprite(UserDock entity, MapLayer mapLayer) {
		super(null, entity, mapLayer, null);

		// A dock covers 5 by 3 terrain cells, converted to landscape units.
		mNodeWidth = MapLayer.terrainWidthTolandscapeWidth(5);
		mNodeHeight = MapLayer.terrainHeightTolandscapeHeight(3);
		
		Point point = MapLayer.terrainToLandscape(entity.x, entity.y, mNodeWidth, mNodeHeight);
		mNodeX = point.x;
		mNodeY = point.y;
		
		// The entity takes the landscape sizes swapped: the node height becomes its width and the
		// node width its height.
		getEntity().width = mNodeHeight;
		getEntity().height = mNodeWidth;
		

		
		GAME.registerTouchAreasTo(GAME.mMapScene, this);

		mMap.setNodePosition(this);
		setZIndex(1);
		
		
		// Docks keep side 2; rotate does nothing here and showPlate sets it back to 2.
		mNodeSide = 2;
		
		mBlankPlate = new NodePlate(this, GAME.mMapScene.mMapLayer.mSeaLayer);
		mBlankPlate.setVisibleOnFocus(false);
		mBlankPlate.setColor(COLOR.TRANSPARENT, COLOR.GREY_TRANSPARENT, 0.0f, 0.2f);
		
		// Docks on side 1 are shifted by +5 on x and -5 on y.
		if(getEntity().side==1){
			setPosition(getX()+5, getY()-5);
		}
		
		initBuoySprite();
	}

	@Override
	public void rotate(int side) {

	}
	
	
	private void initBuoySprite(){
		mBuoySprite = new Sprite(0, 0, TEXTURE.getTextureRegion("buoy_yellow.png"));
		// The buoy sits at local offset 55,8 and is registered as its own touch area on the map
		// scene.
		mBuoySprite.setPosition(55, 8);
		GAME.attachChildrenTo(this,mBuoySprite);
		GAME.registerTouchAreasTo(GAME.mMapScene, mBuoySprite);
	}
	
	@Override
	public void onTouch() {
		switch(GAME.getState())
		{
			case DEFAULT:
				// The ships view opens only while the buoy is visible, which is false when the
				// docked ship's state has no buoy colour.
				if(mBuoySprite.isVisible())
					ViewManager.showShipsView();
				break;
			case BUY:
				if(mShipNode == null)
				{
					// Only the first focused ship is moved: its previous dock is emptied, then
					// this dock becomes both its current and previous dock.
					for(MapNode<?> node:GAME.mMapScene.mMapLayer.mShipNodes)
					{
						if(node.isFocus())
						{
							((ShipNode)node).mPreDockSprite.setShipNode(null);
							((ShipNode)node).setDockSprite(this);							
							((ShipNode)node).mPreDockSprite = this;
							break;
						}
					}
				}
				break;
			case FOCUS:
				for(MapNode<?> node:GAME.mMapScene.mMapLayer.mShipNodes)
				{
					if(node.isFocus())
					{
						//点击本身
						if(((ShipNode)node).mDockSprite == this)
						{
							((ShipNode)node).unfocus(false);
							GAME.setState(STATE.Game.EDIT);
							((ShipNode)node).mMenu.toggleMenu(STATE.Game.EDIT);
							break;
						}
						//原先位置空出
						((ShipNode)node).mPreDockSprite.setShipNode(null);
						//替换位置需要回到原位置
						if(mShipNode!=null)
						{
							mShipNode.setDockSprite(((ShipNode)node).mPreDockSprite);
							mShipNode.unfocus(true);
							ShipService.move(mShipNode.getEntity());
						}
						((ShipNode)node).setDockSprite(this);
						((ShipNode)node).unfocus(true);
						GAME.setState(STATE.Game.EDIT);
						((ShipNode)node).mMenu.toggleMenu(STATE.Game.EDIT);
						ShipService.move(((ShipNode)node).getEntity());
						break;
					}
				}

				break;
		}
	}

	@Override
	public void onStateChanged(STATE.Node state) {

	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		
		boolean handled = false;
		final MotionEvent event = pSceneTouchEvent.getMotionEvent();
		// Masking removes the pointer index bits so the action compares against the plain DOWN, UP
		// and MOVE codes.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		if(event.getPointerCount()==1){
			switch(action){
				case MotionEvent.ACTION_DOWN:
					mMoveStartX = pSceneTouchEvent.getX();
					mMoveStartY = pSceneTouchEvent.getY();	
					mTouch = true;
					break;
				case MotionEvent.ACTION_UP:
					if(!mTouch)
						break;
					switch(GAME.getState())
					{
						case DEFAULT:
							// An occupied dock leaves DEFAULT taps unhandled and returns false.
							if(mShipNode == null)
							{
								onTouch();		
								handled = true;
							}
							break;
						case BUY:
						case FOCUS:
							onTouch();
							handled = true;
							break;
					}
					mTouch = false;
					break;
				case MotionEvent.ACTION_MOVE:
					float moveToX = pSceneTouchEvent.getX();
					float moveToY = pSceneTouchEvent.getY();
					// A drag longer than scalePixel(5) cancels the tap, so the UP that ends a pan
					// triggers nothing.
					if(ViewUtil.distanceBetween(mMoveStartX, mMoveStartY, moveToX, moveToY)>BasicUtil.scalePixel(5)){
						mTouch = false;
					}
					break;
			}
		}
		return handled;
	}
	
	public void showPlate()
	{
		mNodeSide = 2;
		switch(GAME.getState())
		{
			case BUY:
				// In BUY only an empty dock is highlighted; in FOCUS any dock is, since an
				// occupied one allows a swap.
				if(mShipNode == null)	
				{
					if(mPlate == null)
					{
						mPlate = new NodePlate(this);						
					}
					mFocus = true;
					mPlate.setColor(COLOR.DARK_GREEN, COLOR.LIGHT_GREEN);
					// The parent is re-sorted so the plate's z order takes effect before it is
					// shown.
					getParent().sortChildren();
					mPlate.setVisible(true);
				}
				break;
			case FOCUS:
				if(mPlate == null)	
				{
					mPlate = new NodePlate(this);
					
				}
				mFocus = true;
				mPlate.setColor(COLOR.DARK_GREEN, COLOR.LIGHT_GREEN);
				getParent().sortChildren();
				mPlate.setVisible(true);
				break;
		}
	}
	
	
	public void hidePlate()
	{
		mFocus = false;
		if(mPlate != null)	
		{
			mPlate.setVisible(false);
		}
	}
	
	public void setShipNode(ShipNode shipNode){
		// Buoy and blank plate start visible and are hidden only for ship states without a buoy
		// colour.
		mBuoySprite.setVisible(true);
		mBlankPlate.setVisible(true);
		mShipNode = shipNode;		
		ITextureRegion textureRegion = null;
		if(shipNode == null)
		{
			//标点
			textureRegion = TEXTURE.getTextureRegion("buoy_yellow.png");
		}
		else{
			switch(shipNode.getState())
			{
				case WORKING:
				case CAPTURE:
					textureRegion = TEXTURE.getTextureRegion("buoy_green.png");
					break;
				case BATTLE:
					textureRegion = TEXTURE.getTextureRegion("buoy_red.png");
					break;
				case RETURN:
					textureRegion = TEXTURE.getTextureRegion("buoy_blue.png");
					break;
				default:
					textureRegion = TEXTURE.getTextureRegion("buoy_yellow.png");
					mBuoySprite.setVisible(false);
					mBlankPlate.setVisible(false);
					break;
			}			 
		}
		// Only the region offset and size change, so the one buoy sprite switches between colours.
		mBuoySprite.setRegionPosition(textureRegion.getX(), textureRegion.getY());
		mBuoySprite.setWidth(textureRegion.getWidth());
		mBuoySprite.setHeight(textureRegion.getHeight());
	}
	
	public ShipNode getShipNode(){
		return mShipNode;
	}

}
