/*
 * Builds the shipyard HUD with four 40 px buttons: back at the top right, and repair, ship and
 * shop along the bottom right. A 51x45 highlight sprite, mBg, is moved behind the button last
 * chosen. Each button acts on ACTION_UP only if ACTION_DOWN set the shared mTouch flag first. The
 * repair and ship buttons switch the tab of ViewManager.mShipyardBottomView, and the back button
 * calls the scene registered in GAME.mShipYardScene.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class ShipYardUIScene extends HUD {
	/**
	 * One flag serves all four buttons, so it records a press on any of them.
	 */
	private boolean mTouch;
	public Sprite mBackSprite;
	public Sprite mShipSprite;
	public Sprite mShipShop;
	public Sprite mRepairSprite;
	public Sprite mBg;
	
	public ShipYardUIScene() {
		mBackSprite=new Sprite(0, 0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40), TEXTURE.getTextureRegion("icon_main_back.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mTouch=true;
						break;
					case TouchEvent.ACTION_UP:
						if(mTouch)
							GAME.mShipYardScene.backToMapScene();
						mTouch=false;
						break;
				}
				// Returning true consumes every touch action that reaches the button.
				return true;
			}
		};
		// Back button pinned to the top-right corner.
		mBackSprite.setPosition(GAME.mScreenWidth-mBackSprite.getWidth(),0);
		
		// The highlight is larger than a button and is offset 5 and 2 scaled pixels up and left,
		// so it frames the button. It is attached before the buttons so it draws beneath them.
		mBg=new Sprite(0,0,BasicUtil.scalePixel(51), BasicUtil.scalePixel(45),TEXTURE.getTextureRegion("bt_bg.png"));
		mRepairSprite=new Sprite(0,0,BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),TEXTURE.getTextureRegion("icon_menu_repaire.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mTouch=true;
						break;
					case TouchEvent.ACTION_UP:
						if(mTouch) {
							// Both lookups returning null means there are no damaged or repairing
							// ships. In that case a tip is shown, and the highlight and tab stay
							// as they are.
							if(DATA.getUserShipsByStatus(STATE.Node.DAMAGED.ordinal())==null&&
									DATA.getUserShipsByStatus(STATE.Node.REPAIRING.ordinal())==null) {
								PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), 
										ResUtil.getString(R.string.ui_game_label_notrepair), 
										ResUtil.getString(R.string.ui_game_label_ok), null);
							} else {
								mBg.setPosition(mRepairSprite.getX()-BasicUtil.scalePixel(5), mRepairSprite.getY()-BasicUtil.scalePixel(2));
								ViewManager.mShipyardBottomView.setData(TYPE.SHIPYARD_TYPE.REPAIR);
							}
						}
						mTouch=false;
						break;
				}
				return true;
			}
		};
		// The button sizes are the same, so the back button's size is reused. Repair sits under
		// the back button's column, 40 plus 75 scaled pixels above the bottom edge.
		mRepairSprite.setPosition(GAME.mScreenWidth-mBackSprite.getWidth(),
				GAME.mScreenHeight-mBackSprite.getHeight()-BasicUtil.scalePixel(75));
		mShipSprite=new Sprite(0,0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),TEXTURE.getTextureRegion("icon_menu_shipshop.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mTouch=true;
						break;
					case TouchEvent.ACTION_UP:
						if(mTouch) {
							if(ViewManager.mRepairingPopup!=null)
								ViewManager.mRepairingPopup.cancel();
							mBg.setPosition(mShipSprite.getX()-BasicUtil.scalePixel(5), mShipSprite.getY()-BasicUtil.scalePixel(2));
							ViewManager.mShipyardBottomView.setData(TYPE.SHIPYARD_TYPE.PORT);
							APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
						}
						mTouch=false;
						break;
				}
				return true;
			}
		};
		// Each button to the left is one more button width plus 10 unscaled pixels further in. On
		// an 800 px screen with 40 px buttons, repair sits at 760, ship at 710 and shop at 670.
		mShipSprite.setPosition(GAME.mScreenWidth-mBackSprite.getWidth()*2-10, GAME.mScreenHeight-mBackSprite.getHeight()-BasicUtil.scalePixel(75));
		// The ship button starts highlighted, matching reset.
		mBg.setPosition(mShipSprite.getX()-BasicUtil.scalePixel(5), mShipSprite.getY()-BasicUtil.scalePixel(2));
		mShipShop=new Sprite(0,0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),TEXTURE.getTextureRegion("icon_menu_shop_ship.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch(pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mTouch=true;
						break;
					case TouchEvent.ACTION_UP:
						if(mTouch) {
							if(ViewManager.mRepairingPopup!=null)
								ViewManager.mRepairingPopup.cancel();
							PopupManager.showStorePopup(2);
							// The shop keeps the highlight on itself even though it opens a popup
							// rather than a tab.
							mBg.setPosition(mShipShop.getX()-BasicUtil.scalePixel(5), mShipShop.getY()-BasicUtil.scalePixel(2));
							mTouch=false;
						}
						break;
				}
				return true;
			}
		};
		mShipShop.setPosition(GAME.mScreenWidth-mBackSprite.getWidth()*3-10, GAME.mScreenHeight-mBackSprite.getHeight()-BasicUtil.scalePixel(75));
		GAME.attachChildrenTo(this, mBackSprite, mBg, mRepairSprite, mShipSprite, mShipShop);
		// mBg is left out, so the highlight never takes touches.
		GAME.registerTouchAreasTo(this, mBackSprite, mRepairSprite, mShipSprite, mShipShop);
	}

	@Override
	public void reset() {
		// Called from ShipYardScene.onLoadComplete to put the highlight back on the ship button.
		mBg.setPosition(mShipSprite.getX()-BasicUtil.scalePixel(5), mShipSprite.getY()-BasicUtil.scalePixel(2));
	}
}
