/*
 * Runs the shipyard screen. load builds the background and a ShipYardUIScene HUD. onLoadComplete
 * installs that HUD, fits the background to the screen and opens the bottom view. Which view it
 * opens depends on the ship set by setShip before entry. The constructor publishes the scene in
 * GAME.mShipYardScene and unload clears it. backToMapScene leaves the scene, then reopens the ship
 * popup for the chosen ship and clears the selection.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.sprite.ui.ShipYardBg;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.ViewManager;

import java.util.List;

public class ShipYardScene extends GameScene {
	public ShipNode mNode;
	public ShipYardBg mBg;
	private ShipYardUIScene mUIScene;
	
	public ShipYardScene() {
		super("shipyard.xml", "npc.xml");
		// Publishing the instance here lets the HUD's back button reach backToMapScene through
		// GAME.mShipYardScene.
		GAME.mShipYardScene=this;
	}

	@Override
	public void load(OnLoadCompleteListener listener) {
		super.load(listener);
		mBg=new ShipYardBg();
		GAME.attachChildrenTo(this, mBg);
		// The HUD is only built here; it is attached to the camera later, in onLoadComplete.
		mUIScene = new ShipYardUIScene();
		// The listener may be null, and UIScene passes null when it opens this scene.
		if(listener!=null)
			listener.OnLoadComplete();
	}
	
	@Override
	public void unload(List<String> toLoadTexture) {
		super.unload(toLoadTexture);
		GAME.mShipYardScene=null;
	}
	
	@Override
	public void onLoadComplete() {
		this.setState(STATE.Scene.DEFAULT);
		GAME.mCamera.setHUD(mUIScene);
		// Moves the highlight back under the ship button on every entry.
		mUIScene.reset();
		// Zoom is set to 1 before centering so the computed position is in unscaled screen units.
		GAME.mCamera.setZoomFactorDirect(1f);
		float []coor=ViewUtil.getCenterToScreen((int)mBg.getWidth(), (int)mBg.getHeight(), GAME.mCamera);
		mBg.setPosition(coor[0], coor[1]);
		mBg.setScaleCenter(mBg.getWidth()/2, mBg.getHeight()/2);
		// Scales by height only, around the centre set above, so the image stays centered: a 720
		// px screen and a 480 px image give a scale of 1.5.
		mBg.setScale(GAME.mScreenHeight/mBg.getHeight());
		// With no ship chosen, the dock tab opens if any ships are stocked; otherwise the port tab
		// opens.
		if(mNode==null) {
			mBg.setNode(null);
			if(DATA.getAllStockedUserShips().size()>0)
				ViewManager.showShipyardBottomView(TYPE.SHIPYARD_TYPE.DOCK, null);
			else
				ViewManager.showShipyardBottomView(TYPE.SHIPYARD_TYPE.PORT, null);
		} else {
			mBg.setNode(mNode.getEntity());
			ViewManager.showShipYardPopup(mNode.getEntity(), null);
			// A chosen ship whose entity sits at x 0 and y 0 opens the dock tab; any other
			// position opens the port tab.
			if(mNode.getEntity().x==0&&mNode.getEntity().y==0)
				ViewManager.showShipyardBottomView(TYPE.SHIPYARD_TYPE.DOCK, mNode.getEntity(), 0, null);
			else
				ViewManager.showShipyardBottomView(TYPE.SHIPYARD_TYPE.PORT, mNode.getEntity(), 0, null);
		}
	}

	@Override
	public void setGameState(STATE.Game state) {
		
	}

	@Override
	public void setSceneState(STATE.Scene state) {

	}

	@Override
	public float[] validateCameraCenter(float cx, float cy) {
		return null;
	}

	@Override
	public void adjustCemeraCenter(float factor) {
		
	}
	
	public void setShip(ShipNode node) {
		mNode=node;
	}

	public void backToMapScene() {
		GAME.changeScene();
		// The popups are Android views, so they are handled on the UI thread. The Runnable reads
		// mNode when it runs and then clears it, so the next visit starts with no ship selected.
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(ViewManager.mRepairingPopup!=null)
					ViewManager.mRepairingPopup.cancel();
				if(ViewManager.mItemView!=null)
					ViewManager.mItemView.mUserItem=null;
				
				if(mNode!=null)
					ViewManager.showUserShipPopup(mNode);
				mNode=null;
			}
		});
	}
}
