/*
 * Builds the map-screen HUD. The constructor creates the user, research, quest, collection and
 * message panels, a screenshot UI and a node menu, mostly hidden at first. It registers the user
 * panel and message group as observers of APP.OBSERVABLE and fills a bottom-right UIMenu with
 * eight items. Some items change the game state, some open popups or views, and some build, load
 * and switch to another scene. setGameState later shows or hides the panels as a group for each
 * game state.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.ui.CollectionPanel;
import com.velvitix.minibay.game.sprite.ui.MessageGrope;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.sprite.ui.QuestUI;
import com.velvitix.minibay.game.sprite.ui.ResearchUI;
import com.velvitix.minibay.game.sprite.ui.ScreenShotUI;
import com.velvitix.minibay.game.sprite.ui.UIMenu;
import com.velvitix.minibay.game.sprite.ui.UIMenu.MenuItemDelegate;
import com.velvitix.minibay.game.sprite.ui.UserPanel;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;

import org.andengine.engine.camera.hud.HUD;

import java.util.List;

/**
 *游戏中的UI界面,相对固定元素
 */
public class UIScene extends HUD {
	public UIMenu mMenu;
	public UserPanel mUserPanel;
	/**
	 * Static, so each new UIScene replaces the panel seen by every other user of the field.
	 */
	public static CollectionPanel mCollectionPanel;
	public ResearchUI mUserResearch;
	public QuestUI mQuestUI;
	public MessageGrope mMessageGrope;
	public ScreenShotUI mScreenShotUI;
	public NodeMenuUI mNodeMenuUI;
	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public UIScene(final MapScene mScene) {
		super();
		// build collection
		mCollectionPanel = new CollectionPanel(this);
		// The panels stay hidden until setGameState(DEFAULT) shows them.
		mCollectionPanel.setVisible(false);
		
		// build user_panel
		mUserPanel = new UserPanel(this);
		// Registered so the panel receives APP.OBSERVABLE change notifications; mMessageGrope is
		// registered the same way below.
		APP.OBSERVABLE.add(mUserPanel);
		mUserPanel.setVisible(false);
		
		//build user_research
		mUserResearch = new ResearchUI(this);
		mUserResearch.setVisible(false);
		
		//build user_quest
		mQuestUI=new QuestUI(this);
		mQuestUI.setVisible(false);
		
		mMessageGrope=new MessageGrope(this);
		mMessageGrope.setVisible(false);
		
		// The screenshot UI is not hidden here; setGameState alone controls it.
		mScreenShotUI=new ScreenShotUI(this);
		APP.OBSERVABLE.add(mMessageGrope);
		
		mNodeMenuUI=new NodeMenuUI(this);
		
		// build menu
		mMenu = new UIMenu(this, 0, 0, 3);
		mMenu.setVisible(false);
		// Pins the menu to the bottom right, inset 7 scaled pixels from the right and 30 from the
		// bottom.
		mMenu.setPosition(GAME.mScreenWidth - mMenu.getWidth() - 
				BasicUtil.scalePixel(7),
				GAME.mScreenHeight - mMenu.getHeight() - 
				BasicUtil.scalePixel(30));

		// edit
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_edit.png"), 0,
				new MenuItemDelegate() {

					@Override
					public void onClick() {
						// Enters edit mode, switches the node menu to match and notifies GUIDE
						// observers. It then dims the ships that are busy.
						GAME.setState(STATE.Game.EDIT);
						mNodeMenuUI.toggleMenu(STATE.Game.EDIT);
						APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
						List<UserShip> userShipList = DATA.getAllUserShips();
						if (userShipList != null) {
							for (UserShip us : userShipList) {
								MapNode<?> userShipNode = mScene.mMapLayer
								.getShipNode(us.id);
								// Ships that are WORKING, BATTLE, RETURN or CAPTURE get a
								// half-transparent base that is forced visible. Ships in any other
								// status are left untouched.
								switch(STATE.Node.get(us.status)) {
									case WORKING:
									case BATTLE:
									case RETURN:
									case CAPTURE:
									userShipNode.mBase.setAlpha(0.5f);
									userShipNode.mBase.setVisible(true);
									break;
								}
							}
						}
					}

				});
		
		// snapshot
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_camera.png"), 0,
				new MenuItemDelegate() {

					@Override
					public void onClick() {
						// Temporary accounts get a tip instead of entering snapshot mode.
						if(USER.getType()==GameConst.ACCOUNT_TEMP) {
							PopupManager.showTipPopup(null, ResUtil.getString(R.string.ui_game_tip_sharewithtemp), null, null);
						} else {
							GAME.setState(STATE.Game.SNAPSHOT);
						}
					}

				});

		// ALMANAC
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_almanac.png"), 0,
				new MenuItemDelegate() {
					@Override
					public void onClick() {
						// Shows the loading popup first. The new scene is then loaded with a null
						// listener before changeScene switches to it. The wharf and world-map
						// items follow the same order.
						PopupManager.showLoadingPopup();
						
						CollectionSence collectionSence = new CollectionSence();
						collectionSence.load(null);
						GAME.changeScene(collectionSence);
						
						APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					}
				});

		// WHARF
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_wharf.png"), 2,
				new MenuItemDelegate() {

					@Override
					public void onClick() {
						PopupManager.showLoadingPopup();
						
						// The ShipYardScene constructor already stores itself in this field; the
						// assignment keeps the same instance.
						GAME.mShipYardScene = new ShipYardScene();
						GAME.mShipYardScene.load(null);
						GAME.changeScene(GAME.mShipYardScene);
						APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					}

				});
		// BACKPACK
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_backpack.png"), 2,
				new MenuItemDelegate() {

					@Override
					public void onClick() {
						PopupManager.showBackPackPopup();
						APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					}

				});
		// WORLD_MAP
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_worldmap.png"), 2,
				new MenuItemDelegate() {

					@Override
					public void onClick() {
						PopupManager.showLoadingPopup();
						
						// Unlike the other items that switch scenes, this one sends no GUIDE
						// notification.
						GAME.mWorldScene = new WorldScene();
						GAME.mWorldScene.load(null);
						GAME.changeScene(GAME.mWorldScene);
					}

				});
		// Ship Status
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_ship.png"), 2,
				new MenuItemDelegate() {

					@Override
					public void onClick() {
						ViewManager.showShipsView();
						APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					}

				});
		// SHOP
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_building.png"), 2,
				new MenuItemDelegate() {

					@Override
					public void onClick() {
						ViewManager.showShopView();
						APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					}

				});

		// Attach order sets draw order, so later panels draw over earlier ones. mScreenShotUI is
		// not in this list.
		GAME.attachChildrenTo(this, mUserPanel, mMenu,mUserResearch,mQuestUI,
				mCollectionPanel,mMessageGrope,mNodeMenuUI);
		// LOAD DATAs
		mUserPanel.loadPalyerData();

	}



	// ---------------------------------------------
	// METHODs
	// ---------------------------------------------

	public void setGameState(STATE.Game s) {
		// DEFAULT shows every panel except the screenshot UI. FOCUS, EDIT and BUY hide them all,
		// and SNAPSHOT shows only the screenshot UI. Other states and mNodeMenuUI are left
		// unchanged.
		switch (s) {
		case DEFAULT:
			this.mUserPanel.setVisible(true);
			this.mMenu.setVisible(true);
			this.mUserResearch.setVisible(true);
			this.mQuestUI.setVisible(true);
			// The static panel is reached through this, so it changes for every UIScene.
			this.mCollectionPanel.setVisible(true);
			this.mMessageGrope.setVisible(true);
			this.mScreenShotUI.setVisible(false);
			break;
		case FOCUS:
		case EDIT:
		case BUY:
			this.mUserPanel.setVisible(false);
			this.mMenu.setVisible(false);
			this.mUserResearch.setVisible(false);
			this.mQuestUI.setVisible(false);
			this.mCollectionPanel.setVisible(false);
			this.mMessageGrope.setVisible(false);
			this.mScreenShotUI.setVisible(false);
			break;

		case SNAPSHOT:
			this.mUserPanel.setVisible(false);
			this.mMenu.setVisible(false);
			this.mUserResearch.setVisible(false);
			this.mQuestUI.setVisible(false);
			this.mCollectionPanel.setVisible(false);
			this.mMessageGrope.setVisible(false);
			this.mScreenShotUI.setVisible(true);
			break;
		}
	}
}
