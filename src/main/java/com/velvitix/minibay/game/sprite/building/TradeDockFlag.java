/*
 * A map marker for a visiting merchant, which also puts an NPC trade ship on the sea at its spot.
 * The constructor attaches the flag to the sea layer, registers it for touches, builds the ship
 * from the merchant's ship data at the flag's coordinates, sets the flag to 4 by 4 and re-sorts
 * the sea layer. A full press and release in the DEFAULT game state plays the merchant sound and
 * opens the trade ship popup for this merchant. update() passes frame updates on to the ship, so
 * the owner has to call it.
 */
package com.velvitix.minibay.game.sprite.building;

import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.NpcTradeShip;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.view.PopupManager;

import org.andengine.input.touch.TouchEvent;

public class TradeDockFlag extends MapNode<NodeEntity> {
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP, so the popup opens only when the press began on
	 * this flag.
	 */
	private boolean touch = false;
	public Merchant mMerchant;
	private MapScene mMapScence;
	private NpcTradeShip mNpcShip;
	private int zIndex;

	public TradeDockFlag(Merchant merchant, BaseSprite sprite,
			NodeEntity nodeEntity, MapLayer mapLayer, String direction) {
		super(sprite, nodeEntity, mapLayer);

		mMerchant = merchant;
		mMapScence = GAME.mMapScene;

		// The flag is added to the sea layer before the layer is sorted at the end of the
		// constructor.
		GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mSeaLayer, this);
		GAME.registerTouchAreasTo(mMapScence, this);

		setZIndex(zIndex);

		BaseSprite shipSprite = new BaseSprite(0, 0,
				TEXTURE.getTextureRegion("905006_A.png"));

		// The ship entity takes the merchant's ship and ship id and the flag's x and y, so the
		// ship starts where the flag stands.
		UserShip shipEntity = new UserShip();
		shipEntity.ship = merchant.ship;
		shipEntity.shipid = merchant.shipid;
		shipEntity.x = nodeEntity.x;
		shipEntity.y = nodeEntity.y;

		// The 4 by 4 size is set on the flag's entity only, after the ship entity has been built.
		nodeEntity.width = 4;
		nodeEntity.height = 4;

		mNpcShip = new NpcTradeShip(merchant, shipSprite, shipEntity, mapLayer,
				direction);

		// Sorts once, after both the flag and the ship exist, so the sea layer draws in z-index
		// order.
		GAME.mMapScene.mMapLayer.mSeaLayer.sortChildren();
	}

	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX + 5f, pY + 5f);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean handle = false;
		switch (pSceneTouchEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch = true;
			break;
		case MotionEvent.ACTION_UP:
			// Only the DEFAULT game state opens the popup; other states return unhandled and open
			// nothing.
			if (touch) {
				STATE.Game state = GAME.getState();

				switch (state) {
				case DEFAULT:
					break;
				default:
					return handle;
				}

				GameAudioManager.playSound(RESOURCES.SoundEffect.MERCHANT);
				PopupManager.showTradeShipPopup(mMerchant);
			}
			touch = false;
			break;
		}
		// Every other path returns true, so the flag consumes the event.
		return true;
	}

	/**
	 * Flag taps are handled entirely in onAreaTouched, so the node hooks do nothing.
	 */
	@Override
	public void onTouch() {
	}

	@Override
	public void onStateChanged(STATE.Node state) {

	}

	/**
	 * Without this call the ship receives no updates; the guard skips it when there is no ship.
	 */
	public void update() {
		if (mNpcShip != null) {
			mNpcShip.update();
		}
	}
}
