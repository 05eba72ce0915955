/*
 * Draws one port on the world map and responds to taps. On a friendly port it restores every
 * port's lines and route points, highlights this port's lines and routes, and opens a trade view,
 * info popup or locked popup depending on the user's level. refresh swaps the texture between a
 * locked and a faction region, and showSprite pops the port into view. setPort must run before
 * touch or refresh, since both read mPort and unLockRegion.
 */
package com.velvitix.minibay.game.sprite.ship;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Faction;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;

import java.util.List;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class PortSprite extends Sprite {

	public Port mPort;

	private boolean mTouch;
	/**
	 * Region for the locked look, keyed by the faction id plus "_off"; set in setPort.
	 */
	private ITextureRegion unLockRegion;

	public PortSprite(float pX, float pY, ITextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}

	public void setPort(Port port) {
		mPort = port;
		unLockRegion = TEXTURE.getTextureRegionById(port.factionid + "_off");
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean mHandle = false;
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mTouch = true;
			break;
		case TouchEvent.ACTION_UP:
			// Only a visible port of a non-hostile faction handles the up; otherwise the method
			// returns false and mTouch is left as it was.
			if (this.isVisible()) {
				if(mPort.faction.hostile==0){
				if(mPort.id==200001){
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE,null);
				}
				if (mTouch) {
					// Every port's lines and route points are reset first so only the tapped port
					// stays highlighted.
					for (PortSprite sprite : GAME.mWorldScene.mWorldLayer.mPortSprites) {
						List<LineSprite> lines = GAME.mWorldScene.mWorldLayer
								.getLineSpritesByPortId(sprite.mPort.id);
						for (LineSprite line : lines) {
							line.reset(sprite.mPort.id);
						}

						List<RouteSprite> routes = GAME.mWorldScene.mWorldLayer
								.getRouteSpritesByPortId(sprite.mPort.id);
						for (RouteSprite route : routes) {
							route.reset();
						}
					}
					List<LineSprite> lines = GAME.mWorldScene.mWorldLayer
							.getLineSpritesByPortId(mPort.id);
					for (LineSprite line : lines) {
						line.lightUp();
					}
					List<RouteSprite> routes = GAME.mWorldScene.mWorldLayer
							.getRouteSpritesByPortId(mPort.id);
					for (RouteSprite route : routes) {
						// Route points at the same position as this port's routes are lit as well,
						// including those listed under other ports.
						List<RouteSprite> temps = GAME.mWorldScene.mWorldLayer
								.getRouteSpritesByPosition(route.mRoute.x,
										route.mRoute.y);
						for (RouteSprite t : temps) {
							t.lightUp();
						}
					}
					Faction faction = DATA.getFaction(mPort.factionid);
					if (faction.hostile == 0) {
						// At or above unlocklevel, trade opens when the world scene has a selected
						// node, else the info popup; a lower level shows the locked popup.
						if (USER.getLevel() >= mPort.unlocklevel) {
							if(WorldScene.mNode!=null){
								ViewManager.showTradeView(WorldScene.mNode,mPort);
							}else{
								PopupManager.showPortInfoPopup(mPort);
							}
						} else {
							PopupManager.showPortLockedPopup(mPort);
						}
					}
				}
				mTouch = false;
				mHandle = true;
				}
			}
			break;
		}
		return mHandle;
	}

	public void refresh() {
		if (USER.getLevel() < mPort.unlocklevel) {
			// Copies the region's atlas position and size onto the sprite, changing its image in
			// place; below unlocklevel the locked region is used.
			this.setRegionPosition(unLockRegion.getX(), unLockRegion.getY());
			this.setRegionHeight(unLockRegion.getHeight());
			this.setRegionWidth(unLockRegion.getWidth());
			
		} else {
			ITextureRegion region = TEXTURE.getTextureRegionById(mPort.factionid+ "");
			this.setRegionPosition(region.getX(), region.getY());
			this.setRegionHeight(region.getHeight());
			this.setRegionWidth(region.getWidth());
		}
	}

	public void showSprite(float duration) {
		this.setVisible(true);
		// Scaling from the bottom centre keeps the port's base fixed; after the delay it grows
		// from 0 to 1.3 in 0.3 s and settles to 1.0 in 0.2 s.
		this.setScaleCenter(getWidth() / 2, getHeight());
		this.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(duration), new ScaleModifier(0.3f, 0.0f, 1.3f),
				new ScaleModifier(0.2f, 1.3f, 1.0f)));
	}
}
