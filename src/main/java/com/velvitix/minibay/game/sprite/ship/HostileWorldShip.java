/*
 * Shows a hostile ship icon on the world map that sails out and back along the route points of one
 * port, for the battle it holds. The constructor builds a looping path from the port's sorted
 * routes, registers the ship for touch and attaches it to the world layer at the ship z-order.
 * Lifting a finger on the visible ship notifies the guide observer and opens the invasion popup
 * for that battle.
 */
package com.velvitix.minibay.game.sprite.ship;

import android.graphics.Point;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.WorldLayer;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.view.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class HostileWorldShip extends Sprite {

	public UserBattle mUserBattle;

	private List<Point> mRoutes = new ArrayList<Point>();
	private Point mPortPoint = new Point();

	/**
	 * Number of points inserted between each pair of route points; the segment is split into dX +
	 * 2 parts, so with 5 each step is a seventh of the segment.
	 */
	private int dX = 5;

	/**
	 * Set on a down so that a later up only acts if the touch began on this ship.
	 */
	private boolean mTouch;
	private boolean mHandle;

	public HostileWorldShip(float pX, float pY,UserBattle userBattle) {
		super(pX, pY, TEXTURE.getTextureRegion("icon_ship_hostile.png"));
		mUserBattle=userBattle;
		setShipSprite(userBattle.target);
		GAME.mWorldScene.registerTouchArea(this);
		GAME.attachChildrenTo(GAME.mWorldScene.mWorldLayer, this);
		this.setZIndex(WorldLayer.SHIP_Z);
		// Re-sorts the layer's children so the new z-index takes effect.
		this.getParent().sortChildren();
	}

	public void setShipSprite(int userPortId) {

		List<RouteSprite> rSprites = GAME.mWorldScene.mWorldLayer
				.getRouteSpritesByPortId(userPortId);
		// Routes are ordered by ascending step so the path visits them in sequence; the last one
		// leads on to the port.
		Collections.sort(rSprites, new Comparator<RouteSprite>() {
			@Override
			public int compare(RouteSprite object1, RouteSprite object2) {
				return object1.mRoute.step - object2.mRoute.step;
			}
		});

		// If no port matches the id, mPortPoint keeps its initial (0,0).
		for (Port port : GAME.mWorldScene.mWorldLayer.mPorts.keySet()) {
			if (userPortId == port.id) {
				mPortPoint = GAME.mWorldScene.mWorldLayer.mPorts.get(port);
			}
		}

		for (int i = 0; i < rSprites.size(); i++) {
			Point sPoint = new Point(rSprites.get(i).mRoute.x,
					rSprites.get(i).mRoute.y);
			Point ePoint;
			if (i == rSprites.size() - 1) {
				ePoint = mPortPoint;
			} else {
				ePoint = new Point(rSprites.get(i + 1).mRoute.x,
						rSprites.get(i + 1).mRoute.y);
			}
			// Example: from (0,0) to (70,0) the step is 70 / 7 = 10, adding (10,0) through (50,0)
			// before the endpoint (70,0) is added.
			for (int j = 1; j <= dX; j++) {
				mRoutes.add(new Point((int) (sPoint.x + j
						* (float) ((ePoint.x - sPoint.x) / (dX + 2))),
						(int) (sPoint.y + j
								* (float) ((ePoint.y - sPoint.y) / (dX + 2)))));
			}
			mRoutes.add(ePoint);
		}

		// Appending the points in reverse makes the path run out to the port and back, so each
		// loop restarts at its first point without a jump.
		List<Point> list = new ArrayList<Point>();
		for (int i = mRoutes.size() - 1; i >= 0; i--) {
			list.add(mRoutes.get(i));
		}
		mRoutes.addAll(list);

		PathModifier.Path mPath = new PathModifier.Path(mRoutes.size());
		for (int i = 0; i < mRoutes.size(); i++) {
			// Each point is shifted by half the sprite's size so the ship's centre, not its
			// corner, follows the route.
			mPath.to(mRoutes.get(i).x - this.getWidth() / 2, mRoutes.get(i).y
					- this.getHeight() / 2);
		}
		this.setPosition(mPath.getCoordinatesX()[0], mPath.getCoordinatesY()[0]);

		// Duration is two seconds per path point, and a loop count of -1 repeats without end.
		this.registerEntityModifier(new LoopEntityModifier(new PathModifier(
				mRoutes.size() * 2, mPath), -1));

		// Keep the ship still while the port guide quest is active
		if(GAME.userQuest!=null&&GAME.userQuest.quest.guide.contains(TYPE.QUEST_GUIDE.PORT200016.type+"")){
			this.clearEntityModifiers();
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		mHandle = false;
		switch (pSceneTouchEvent.getAction()) {

		case TouchEvent.ACTION_DOWN:
			mTouch = true;
			break;
		case TouchEvent.ACTION_UP:
			if (mTouch) {
				if (this.isVisible()) {
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE,null);
					ViewManager.showInvasionPopup(mUserBattle,USER.getUserId());
				}
			}
			mTouch = false;
			break;
		}
		// Always false, so the touch is never reported as handled.
		return mHandle;
	}
}
