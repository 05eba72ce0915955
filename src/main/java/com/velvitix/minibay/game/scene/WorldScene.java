/*
 * Builds and runs the world map scene. load() creates the HUD, background sprite, map layer and
 * both touch listeners once. onLoadComplete() then zooms the camera, saves its center in static
 * fields, centers the map, rebuilds the ship markers from DATA and reopens any popup stored by
 * setPopAndShip(). setSceneState swaps the scene's touch listener between dragging and zooming,
 * while validateCameraCenter and adjustCemeraCenter keep the camera view inside the background
 * sprite. backToMapScene clears the static node, changes scene and restores the saved camera
 * center.
 */
package com.velvitix.minibay.game.scene;

import android.app.Dialog;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.WorldLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.ship.HostileWorldShip;
import com.velvitix.minibay.game.sprite.ship.PortSprite;
import com.velvitix.minibay.game.sprite.ship.WorldShip;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.touch.MapMoveListener;
import com.velvitix.minibay.game.touch.MapZoomListener;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.SalvagePopup;
import com.velvitix.minibay.view.popup.ShipInTradePopup;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * 世界地图场景类
 * 
 */
public class WorldScene extends GameScene {
	/**
	 * 战斗前摄像机中心x坐标
	 */
	public static float mCamX = 0;

	/**
	 * 战斗前摄像机中心y坐标
	 */
	public static float mCamY = 0;

	/**
	 * 世界地图节点信息
	 */
	public static MapNode<UserShip> mNode;

	/**
	 * 世界地图
	 */
	public WorldLayer mWorldLayer;

	/**
	 * 世界地图ui
	 */
	public WorldUIScene mUiScene;

	/**
	 * 背景Sprite
	 */
	public Sprite mBgSprite;

	/**
	 * 拖动动作监听器(继承MapTouchListener的类)
	 */
	private MapMoveListener mMoveListener;
	/**
	 * 缩放动作监听器
	 */
	private MapZoomListener mZoomListener;

	/**
	 * 世界地图上所有自己船的占位点
	 */
	public static List<WorldShip> mWorldShips;

	/**
	 * 敌对势力船的占位点
	 */
	public static List<HostileWorldShip> mHostileWorldShips;

	/**
	 * 是否初始化完成
	 */
	private boolean hasLoaded;

	/**
	 * 保存返回地图时显示的对话框
	 */
	public Dialog mShowDialog;

	/**
	 * 显示被cancel对话框的船
	 */
	public UserShip mShowShip;

	/**
	 * 初始化世界地图
	 */
	public WorldScene() {
		// The instance is published in GAME.mWorldScene until unload() sets it back to null.
		super("world_scene.xml", "npc.xml");
		GAME.mWorldScene = this;
	}

	@Override
	public void load(OnLoadCompleteListener listener) {
		super.load(listener);
		// hasLoaded keeps a repeated load() from attaching a second background and layer; on later
		// calls only super.load runs and the listener is not notified from here.
		if (!hasLoaded) {
			hasLoaded = true;
			// ui
			mUiScene = new WorldUIScene(this);
			// 背景
			mBgSprite = new Sprite(0, 0, TEXTURE.getTextureRegion("worldscene_background.png"));
			// Attached before the map layer, so the layer is drawn above the background.
			GAME.attachChildrenTo(this, mBgSprite);
			// 地图
			mWorldLayer = new WorldLayer();
			GAME.attachChildrenTo(this, mWorldLayer);
			// 触控监听器
			mMoveListener = new MapMoveListener(GAME.mCamera);
			mZoomListener = new MapZoomListener(GAME.mCamera);

			if (listener != null) {
				listener.OnLoadComplete();
			}
		}
	}
	
	@Override
	public void unload(List<String> toLoadTexture) {
		super.unload(toLoadTexture);
		GAME.mWorldScene = null;
	}

	@Override
	public void onLoadComplete() {
		// 重置状态
		setState(STATE.Scene.DEFAULT);
		// 显示界面
		GAME.mCamera.setHUD(mUiScene);
		// 设置摄像机的缩放比例(地图)
		GAME.mCamera.setZoomFactor(1.25f);
		// 上次地址
		mCamX = GAME.mCamera.getCenterX();
		mCamY = GAME.mCamera.getCenterY();
		// 显示在游戏的中心
		float[] coor;
		// The same offset is applied to the layer and the background so that their local
		// coordinates line up, which adjustCemeraCenter relies on.
		coor = ViewUtil.getCenterToScreen(854, 641, GAME.mCamera);
		mWorldLayer.setPosition(coor[0], coor[1]);
		mBgSprite.setPosition(coor[0], coor[1]);
		// 加载数据
		loadData();

		APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
		mUiScene.mMenu.setFaction(0);
		// ui弹对话框
		if (mShowDialog != null) {
			if (mShowDialog instanceof ShipInTradePopup) {
				PopupManager.showShipInTradePopup(mShowShip);
			} else if (mShowDialog instanceof SalvagePopup) {
				PopupManager.showSalvagePopup(mShowShip);
			}
		}
	}

	/*
	 * 获取弹射窗 初始化弹射窗的船 用于返回大地图时显示弹射窗
	 */
	public void setPopAndShip(Dialog popup, UserShip mS) {
		mShowDialog = popup;
		mShowShip = mS;
	}

	/**
	 * Refreshes every port, then rebuilds mWorldShips from scratch. Ships in WORKING or CAPTURE
	 * status get a touch-registered WorldShip textured with "<shipid>_icon.png", which moves when
	 * WORKING and starts a battle when CAPTURE. Ships in any other status get no marker.
	 */
	public void loadData() {
		for (PortSprite sprite : mWorldLayer.mPortSprites) {
			sprite.refresh();
		}
		WorldShip mWorldShip;
		mWorldShips = new ArrayList<WorldShip>();
		for (UserShip ship : DATA.getAllUserShips()) {
			/**********************************************工作状态*************************************************/
			if (ship.status == STATE.Node.WORKING.ordinal() || ship.status == STATE.Node.CAPTURE.ordinal()) {
				ITextureRegion texture = TEXTURE.getTextureRegion(ship.shipid + "_icon.png");
				mWorldShip = new WorldShip(0, 0, texture, ship);
				GAME.registerTouchAreasTo(this, mWorldShip);
				// 是否在运输中
				switch (STATE.Node.get(ship.status)) {
				case WORKING:
					mWorldShip.move();
					break;
				case CAPTURE:
					mWorldShip.battle();
					break;
				default:
					break;
				}
				// 保存所有自己的船
				mWorldShips.add(mWorldShip);
			}
		}
		// 出征中的敌对船HostileWorldShip
		HostileWorldShip mS;
		// Hostile markers come only from MARCH battles in DATA.battle; a null or empty list leaves
		// mHostileWorldShips empty.
		mHostileWorldShips = new ArrayList<HostileWorldShip>();
		if (null != DATA.battle && DATA.battle.size()>0) {
			for (UserBattle mUserBattle : DATA.battle) {
				// 只保留MARCH类型的战斗
				if(TYPE.BATTLE_TYPE.getType(mUserBattle.type) == TYPE.BATTLE_TYPE.MARCH){
					mS = new HostileWorldShip(0, 0, mUserBattle);
					mHostileWorldShips.add(mS);
				}
			}
		} 
		
		mUiScene.mMenu.setFaction(0);
	}
	
	@Override
	public void setSceneState(STATE.Scene state) {
		// DEFAULT routes scene touches to drag handling and ZOOM to zoom handling; any other state
		// keeps the current listener.
		switch (state) {
		case DEFAULT:
			this.setOnSceneTouchListener(mMoveListener);
			break;
		case ZOOM:
			this.setOnSceneTouchListener(mZoomListener);
			break;
		default:
			break;
		}
	}

	@Override
	public void setGameState(STATE.Game state) {
	}

	/**
	 * The proposed center is accepted one axis at a time. It is converted into background-local
	 * coordinates and must lie strictly between the edges inset by half the camera size; otherwise
	 * that axis keeps the camera's current center. Example: a 1000-wide background and an 800-wide
	 * camera allow local x only in (400, 600), so a request at x=650 keeps the old x while y can
	 * still change.
	 */
	@Override
	public float[] validateCameraCenter(float pX, float pY) {
		float xtmp;
		float ytmp;
		float[] local = mBgSprite.convertSceneToLocalCoordinates(pX, pY);
		// 边界: 0 上, 1 下, 2 左, 3 右
		float left = getBound(2) + GAME.mCamera.getWidth() / 2.0f;
		float right = getBound(3) - GAME.mCamera.getWidth() / 2.0f;
		float top = getBound(0) + GAME.mCamera.getHeight() / 2.0f;
		float bottom = getBound(1) - GAME.mCamera.getHeight() / 2.0f;
		// 设置摄像机边界
		boolean xtest = (local[0] > left && local[0] < right);
		boolean ytest = (local[1] > top && local[1] < bottom);
		xtmp = (!xtest ? GAME.mCamera.getCenterX() : pX);
		ytmp = (!ytest ? GAME.mCamera.getCenterY() : pY);
		return new float[] { xtmp, ytmp };
	}

	/**
	 * Indexes 0 and 2 are the top and left edges at 0, and 1 and 3 are the background's height and
	 * width; any other index returns 0.
	 */
	public float getBound(int position) {
		float bound = 0.0f;
		switch (position) {
		case 0:
			bound = 0.0f;
			break;
		case 1:
			bound = mBgSprite.getHeight();
			break;
		case 2:
			bound = 0.0f;
			break;
		case 3:
			bound = mBgSprite.getWidth();
			break;
		}
		return bound;
	}

	/**
	 * For a given scaleFactor, this builds the view rectangle around the current center in
	 * background coordinates and shifts the center back by however far each edge overshoots the
	 * background. It then returns to scene space and passes the result through
	 * validateCameraCenter. Example: a raw width of 800 at scale 2 gives a 400-wide view, and a
	 * center at local x 150 has its left edge at -50, so the center moves to 200.
	 */
	@Override
	public void adjustCemeraCenter(float scaleFactor) {
		float[] center = mBgSprite.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());
		float left = center[0] - GAME.mCamera.getWidthRaw() / scaleFactor / 2.0f;
		float right = center[0] + GAME.mCamera.getWidthRaw() / scaleFactor / 2.0f;
		float top = center[1] - GAME.mCamera.getHeightRaw() / scaleFactor / 2.0f;
		float bottom = center[1] + GAME.mCamera.getHeightRaw() / scaleFactor / 2.0f;

		// 模拟摄像机越界情况
		float adjustLeft = Math.max(0, getBound(2) - left);
		float adjustRight = Math.max(0, right - getBound(3));
		float adjustTop = Math.max(0, getBound(0) - top);
		float adjustBottom = Math.max(0, bottom - getBound(1));

		// 修正摄像机越界情况
		center[0] += adjustLeft;
		center[0] -= adjustRight;
		center[1] += adjustTop;
		center[1] -= adjustBottom;

		// center is still in background-local space; adding the layer's position converts it back,
		// because the layer and the background were given the same position.
		center[0] += mWorldLayer.getX();
		center[1] += mWorldLayer.getY();

		center = validateCameraCenter(center[0], center[1]);
		GAME.mCamera.setCenter(center[0], center[1]);
	}

	public void setUserShip(MapNode<UserShip> node) {
		mNode = node;
	}

	/**
	 * 返回地图界面
	 */
	public static void backToMapScene() {
		mNode = null;
		// 返回之前场景
		GAME.changeScene();
		// 设置地图摄像机
		GAME.mCamera.setCenter(mCamX, mCamY);
	}
}
