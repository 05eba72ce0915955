/*
 * Marks one route point of a port on the world map, with a look chosen by whether the port's
 * faction is hostile. Tapping it lists the user ships at that port when there is more than one.
 * PortSprite highlights points through lightUp and restores them through reset.
 */
package com.velvitix.minibay.game.sprite.ship;

import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.data.entity.WorldMapRoute;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.view.PopupManager;

import java.util.List;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class RouteSprite extends Sprite {

	public WorldMapRoute mRoute;

	private Port mPort;
	private ITextureRegion mRegion;

	private boolean mTouch;

	public RouteSprite(WorldMapRoute route) {
		// The sprite is placed 10 units left of and above the route point.
		super(route.x - 10, route.y - 10, TEXTURE.getTextureRegion("point_2.png"));
		mRoute = route;
		mPort = DATA.getPort(route.portid);
		
		if (mPort.faction.hostile == 0) {
			mRegion = TEXTURE.getTextureRegion("point_2.png");
		} else {
			mRegion = TEXTURE.getTextureRegion("point_3.png");
		}
		
		GAME.registerTouchAreasTo(GAME.mWorldScene, this);
		// Applies the faction region, replacing the initial point_2 image for hostile ports.
		reset();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mTouch = true;
			break;
		case TouchEvent.ACTION_UP:
			if (mTouch && this.isVisible()) {
					List<UserShip> list = DATA.getAllUserShipsByPortId(mRoute.portid);
					// With a null list or at most one ship, the tap does nothing visible.
					if(list!=null&&list.size()>1){
						PopupManager.showWorldShipListPopup(list);
					}
			}
			mTouch = false;
			break;
		}
		// Always true, so every touch on the point is consumed whatever its state.
		return true;
	}

	public void show() {
		this.setVisible(true);
		// One full turn in 0.5 s, played once.
		this.registerEntityModifier(new LoopEntityModifier(
				new RotationModifier(0.5f, 0.0f, 360.0f), 1));
	}

	public void hide() {
		reset();
		this.setVisible(false);
		// Clearing modifiers stops any spin still running from show.
		this.clearEntityModifiers();
	}

	public void lightUp() {
		ITextureRegion region = TEXTURE.getTextureRegion("point_1.png");
		this.setRegionWidth(region.getWidth());
		this.setRegionHeight(region.getHeight());
		this.setRegionPosition(region.getX(), region.getY());
		show();
	}

	@Override
	public void reset() {
		this.setRegionWidth(mRegion.getWidth());
		this.setRegionHeight(mRegion.getHeight());
		this.setRegionPosition(mRegion.getX(), mRegion.getY());
	}
}
