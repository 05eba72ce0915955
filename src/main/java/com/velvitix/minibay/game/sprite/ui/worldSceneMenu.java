/*
 * Builds a two-icon toggle, anchored at the bottom-right of the HUD, that switches the world map
 * between a friendly view (type 0) and a hostile view (type 1). Each icon records a press in the
 * shared mTouch flag. On release it notifies the GUIDE observer and calls setFaction only when the
 * chosen type differs from the current one. setFaction hides every route and line sprite, re-shows
 * the ships, ports, routes, lines and campaign sprites that belong to the chosen side, and slides
 * the highlight sprite under the active icon. It reads the world layer through GAME.mWorldScene,
 * so that scene must exist before any switch.
 */
package com.velvitix.minibay.game.sprite.ui;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Faction;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.sprite.battle.CampaignSprite;
import com.velvitix.minibay.game.sprite.ship.HostileWorldShip;
import com.velvitix.minibay.game.sprite.ship.LineSprite;
import com.velvitix.minibay.game.sprite.ship.PortSprite;
import com.velvitix.minibay.game.sprite.ship.RouteSprite;
import com.velvitix.minibay.game.sprite.ship.WorldShip;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class worldSceneMenu extends Entity {

	private HUD mScene;
	private Sprite mBgSprite;
	/**
	 * Set on ACTION_DOWN over either icon and cleared on ACTION_UP. A release therefore switches
	 * only after a press was seen, and both icons share this one flag.
	 */
	private boolean mTouch;
	private Sprite mHostile;
	private Sprite mFriendly;
	private Sprite mSelected;
	/**
	 * Active view: 0 means friendly, and any other value is treated as hostile. The constructor
	 * does not call setFaction, so this starting value is not applied to the map.
	 */
	public int type = 0;

	public worldSceneMenu(HUD scene) {

		mScene = scene;

		initView();
	}

	private void initView() {

		mBgSprite = new Sprite(0, 0, BasicUtil.scalePixel(95f),
				BasicUtil.scalePixel(45f), TEXTURE
						.getTextureRegion("worldmap_menu_bg.png"));

		mSelected = new Sprite(0, 0, BasicUtil.scalePixel(51f),
				BasicUtil.scalePixel(45f), TEXTURE
						.getTextureRegion("worldmap_menu_selected.png"));

		mFriendly = new Sprite(0, 0, BasicUtil.scalePixel(40f),
				BasicUtil.scalePixel(40f), TEXTURE
						.getTextureRegion("icon_worldmap_friendly.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mTouch = true;
					break;
				case TouchEvent.ACTION_UP:
					// The guide observer is notified on every release, even when the faction stays
					// the same.
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					if(mTouch == true && type != 0)
						setFaction(0);
					mTouch = false;
					break;

				default:
					break;
				}

				return true;
			}
		};

		mHostile = new Sprite(0, 0, BasicUtil.scalePixel(40f),
				BasicUtil.scalePixel(40f), TEXTURE
						.getTextureRegion("icon_worldmap hostile.png")) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mTouch = true;
					break;
				case TouchEvent.ACTION_UP:
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
					if(mTouch == true && type != 1)
						setFaction(1);
					mTouch = false;
					break;

				default:
					break;
				}

				return true;
			}
		};

		// The friendly icon is inset 6.7 scaled units. The hostile icon follows after a 13-unit
		// gap, so its x is scalePixel(13) + scalePixel(40), which is 53 before scaling.
		mFriendly.setPosition(BasicUtil.scalePixel(6.7f),
				BasicUtil.scalePixel(6.7f));
		mHostile.setPosition(BasicUtil.scalePixel(13f)
				+ mFriendly.getWidth(),
				BasicUtil.scalePixel(6.7f));

		// Attach order sets draw order: background first, then the highlight, then both icons on
		// top of it.
		attachChild(mBgSprite);
		attachChild(mSelected);
		attachChild(mFriendly);
		attachChild(mHostile);

		// The icons must be registered on the HUD for their onAreaTouched overrides to receive
		// touches.
		mScene.registerTouchArea(mFriendly);
		mScene.registerTouchArea(mHostile);

		// Places the menu's right edge 6.7 scaled units from the screen's right edge and its
		// bottom flush with the screen bottom.
		setPosition(GAME.mScreenWidth - mBgSprite.getWidth()
				- BasicUtil.scalePixel(6.7f), GAME.mScreenHeight
				- mBgSprite.getHeight());
	}

	public void setFaction(int type) {
		this.type = type;

		// All routes and lines are hidden first, so only those of ports matching the chosen side
		// reappear below.
		for (RouteSprite routeSprite : GAME.mWorldScene.mWorldLayer.mRouteSprites) {
			routeSprite.hide();
		}

		for (LineSprite lineSprite : GAME.mWorldScene.mWorldLayer.mLineSprites) {
			lineSprite.hide();
		}

		if (type == 0) {
			for (WorldShip ship : WorldScene.mWorldShips)
				ship.setVisibility(true);

			for (HostileWorldShip ship : WorldScene.mHostileWorldShips) {
				ship.setVisible(false);
			}

			// Slides the highlight over 0.1 s from x = 51 - 6.7 = 44.3 scaled units, where it sits
			// under the hostile icon, back to 0 under the friendly icon.
			MoveXModifier modifier1 = new MoveXModifier(0.1f,
					mSelected.getWidth() - BasicUtil.scalePixel(6.7f), 0);

			mSelected.registerEntityModifier(modifier1);
			modifier1.isRemoveWhenFinished();

			// d counts matching ports, so each appears 0.03 s after the previous one; the third
			// friendly port starts at 0.09 s.
			int d = 0;
			for (PortSprite portSprite : GAME.mWorldScene.mWorldLayer.mPortSprites) {
				// Every port is hidden and scaled to 0. Only ports whose faction matches are
				// revealed again, and the rest stay hidden.
				portSprite.setVisible(false);
				portSprite.setScale(0);
				Faction faction = DATA.getFaction(portSprite.mPort.factionid);
				// Ports are filtered by their faction's hostile flag, looked up through the port's
				// faction id.
				if (faction.hostile == 0) {
					d++;
					portSprite.showSprite(0.03f * d);

					List<RouteSprite> mRouteContainers = GAME.mWorldScene.mWorldLayer
							.getRouteSpritesByPortId(portSprite.mPort.id);

					for (RouteSprite routeContainer : mRouteContainers) {
						routeContainer.show();
					}
					
					List<LineSprite> lineSprites = GAME.mWorldScene.mWorldLayer.getLineSpritesByPortId(portSprite.mPort.id);
					
					for (LineSprite lineSprite : lineSprites) {
						lineSprite.show(portSprite.mPort.id);
					}
				}
			}
			
			// Campaign sprites are shown only in the hostile view.
			for(CampaignSprite sprite : GAME.mWorldScene.mWorldLayer.mCampaignShips){
				sprite.setVisible(false);
			}
			
		} else {
			for (WorldShip ship : WorldScene.mWorldShips){
				ship.setVisibility(false);
			}

			for (HostileWorldShip ship : WorldScene.mHostileWorldShips) {
				ship.setVisible(true);
			}

			// Mirror of the friendly case: the highlight slides from 0 to 44.3 scaled units,
			// ending under the hostile icon.
			MoveXModifier modifier1 = new MoveXModifier(0.1f, 0,
					mSelected.getWidth() - BasicUtil.scalePixel(6.7f));

			mSelected.registerEntityModifier(modifier1);
			modifier1.isRemoveWhenFinished();

			int d = 0;
			for (PortSprite portSprite : GAME.mWorldScene.mWorldLayer.mPortSprites) {
				portSprite.setVisible(false);
				portSprite.setScale(0);
				Faction faction = DATA.getFaction(portSprite.mPort.factionid);
				// Same staggered reveal as the friendly branch, applied to ports whose faction has
				// hostile == 1.
				if (faction.hostile == 1) {
					d++;
					portSprite.setScale(0);
					portSprite.showSprite(0.03f * d);

					List<RouteSprite> mRouteContainers = GAME.mWorldScene.mWorldLayer
							.getRouteSpritesByPortId(portSprite.mPort.id);

					for (RouteSprite routeContainer : mRouteContainers) {
						routeContainer.show();
					}
					
					List<LineSprite> lineSprites = GAME.mWorldScene.mWorldLayer.getLineSpritesByPortId(portSprite.mPort.id);
					
					for (LineSprite lineSprite : lineSprites) {
						lineSprite.show(portSprite.mPort.id);
					}
				}
			}
			
			for(CampaignSprite sprite : GAME.mWorldScene.mWorldLayer.mCampaignShips){
				sprite.setVisible(true);
			}
		}
	}
}
