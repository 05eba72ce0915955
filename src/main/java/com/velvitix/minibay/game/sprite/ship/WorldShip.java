/*
 * Draws one sailing ship on the world map and moves it along a round trip from the layer's start
 * point, through its port's route marks, to the port and back. setShipSprite, run from the
 * constructor, builds mRoutes and the trip duration from the UserShip. move() then places the ship
 * at the point that matches elapsed time, animates the rest of the path and calls disappear() when
 * the path ends. battle() swaps the ship for a looping two-ship fight plus a capture animation,
 * and disappear() and setVisibility() also act on those extra sprites. applyRotation mirrors the
 * ship for the return leg by treating a 180 rotation as a flip about the vertical axis.
 */
package com.velvitix.minibay.game.sprite.ship;

import android.graphics.Point;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.WorldLayer;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;

public class WorldShip extends Sprite {

	public UserShip mShip;
	/**
	 * Waypoints in world coordinates: the outward leg, then the same points reversed, so the
	 * second half of the list is the return trip.
	 */
	private List<Point> mRoutes = new ArrayList<Point>();
	/**
	 * Screen position of the ship's port; stays (0,0) if no port in the layer matches the ship's
	 * portid.
	 */
	private Point mPortPoint = new Point();
	private ITextureRegion mRegion;

	/**
	 * Sail time in epoch milliseconds, the zero point for progress in move().
	 */
	private long mStartTime;
	private PathModifier.Path mPath;
	// the index of points in the route.
	private int step;
	private Calendar workingStart = Calendar.getInstance();
	private Port port;
	/**
	 * Number of intermediate points inserted in each segment; each segment adds dX + 1 points to
	 * mRoutes.
	 */
	private int dX = 5;
	private long mSeconds;
	/**
	 * ship1, ship2 and animatedSprite are created only by battle(); disappear() checks for them
	 * and setVisibility() relies on them.
	 */
	private Sprite ship1;
	private Sprite ship2;
	private AnimatedSprite animatedSprite;
	/**
	 * Time for the whole round trip in seconds, after item speedups.
	 */
	private int duration;

	public WorldShip(float pX, float pY, ITextureRegion pTextureRegion, UserShip ship) {
		super(pX, pY, pTextureRegion);

		// Runs before attaching and reads GAME.mWorldScene.mWorldLayer, so the world layer must
		// already hold its ports and route sprites.
		setShipSprite(ship);

		GAME.mWorldScene.registerTouchArea(this);
		GAME.attachChildrenTo(GAME.mWorldScene.mWorldLayer, this);

		// make sure the ship can be on the top
		setZIndex(WorldLayer.SHIP_Z);
		// getParent() is only set because attachChildrenTo above attached the ship, and the z
		// index only takes effect once the children are sorted.
		getParent().sortChildren();

		mRegion = pTextureRegion;
	}

	private void setShipSprite(UserShip ship) {
		mShip = ship;
		port = DATA.getPort(mShip.portid);
		workingStart.setTime(BasicUtil.getDateFromString(mShip.sailtime));
		mStartTime = workingStart.getTimeInMillis();

		List<RouteSprite> rSprites = GAME.mWorldScene.mWorldLayer.getRouteSpritesByPortId(mShip.portid);
		// Orders the route marks by ascending step, so the path visits them in that sequence.
		Collections.sort(rSprites, new Comparator<RouteSprite>() {

			@Override
			public int compare(RouteSprite object1, RouteSprite object2) {
				return object1.mRoute.step - object2.mRoute.step;
			}
		});

		// to know the position of the port
		for (Port port : GAME.mWorldScene.mWorldLayer.mPorts.keySet()) {
			// If several ports match, the last match wins.
			if (mShip.portid == port.id) {
				mPortPoint = GAME.mWorldScene.mWorldLayer.mPorts.get(port);
			}
		}

		// add routes and port
		for (int i = 0; i < rSprites.size() + 1; i++) {
			Point sPoint;
			if (i == 0) {
				// point of dock
				sPoint = new Point(GAME.mWorldScene.mWorldLayer.mStartPoint.x, GAME.mWorldScene.mWorldLayer.mStartPoint.y);
			} else {
				sPoint = new Point(rSprites.get(i - 1).mRoute.x, rSprites.get(i - 1).mRoute.y);
			}

			Point ePoint;
			if (i == rSprites.size()) {
				ePoint = mPortPoint;
			} else {
				ePoint = new Point(rSprites.get(i).mRoute.x, rSprites.get(i).mRoute.y);
			}

			// add extra marks to path
			for (int j = 1; j <= dX; j++) {
				// Offsets use integer division by dX + 2 before the float multiply. For example,
				// start (0,0) and end (70,140) give steps of 10 and 20, so the points run (10,20)
				// to (50,100), and then (70,140) is added.
				mRoutes.add(new Point((int) (sPoint.x + (float) j * ((ePoint.x - sPoint.x) / (dX + 2))), (int) (sPoint.y + (float) j * ((ePoint.y - sPoint.y) / (dX + 2)))));
			}

			mRoutes.add(ePoint);
		}

		// mirror back
		List<Point> list = new ArrayList<>();
		// Appending the reversed copy makes the return leg. With 5 marks, 6 segments of 6 points
		// give 36 outward points and 72 in total, and the port point appears twice in the middle.
		for (int i = mRoutes.size() - 1; i >= 0; i--) {
			list.add(mRoutes.get(i));
		}
		mRoutes.addAll(list);

		// Speedups add up across items. For example, items at 0.1 and 0.15 give 0.25, so a port
		// time of 600 becomes a duration of 450.
		double speedup = 0;
		if (mShip.item != null && mShip.item.size() > 0) {
			for (UserItem userItem : mShip.item) {
				speedup += userItem.item.speedup;
			}
		}

		duration = (int) (port.time - port.time * speedup);

	}

	private boolean mTouch;
	private boolean mHandle;

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		mHandle = false;
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mTouch = true;
			break;

		case TouchEvent.ACTION_UP:
			// A hidden ship still responds when the menu type is 0.
			if (mTouch && (isVisible() || GAME.mWorldScene.mUiScene.mMenu.type == 0)) {
				if (mShip.status == STATE.Node.WORKING.ordinal()) {
					PopupManager.showShipInTradePopup(mShip);
				} else if (mShip.status == STATE.Node.CAPTURE.ordinal()) {
					PopupManager.showSalvagePopup(mShip);
				}
				mHandle = true;
			}
			mTouch = false;
			break;
		}

		return mHandle;
	}

	public void move() {
		this.clearEntityModifiers();

		mSeconds = (int) (((BasicUtil.now().getTimeInMillis() - mStartTime)) / 1000);

		// Progress and the remaining time are both measured against duration. For
		// example, 300 s elapsed of 600 with 72 points gives step 36.
		float percent = (float) (mSeconds) / duration;
		// step is the index in mRoutes where the ship should be now, in proportion to elapsed
		// time.
		step = (int) (mRoutes.size() * (percent));

		// rotate ship that coming back
		if (step > mRoutes.size() * 0.5f) {
			setRotation(180);
		}

		// Each point is offset by half the sprite size so that the ship's centre follows the
		// route.
		mPath = new PathModifier.Path(mRoutes.size() - step);
		for (int i = step; i < mRoutes.size(); i++) {
			mPath.to(mRoutes.get(i).x - getWidth() / 2, mRoutes.get(i).y - getHeight() / 2);
		}

		// The remaining seconds become the modifier duration, so the ship reaches the end just as
		// the full duration since sailing runs out.
		long d = duration - mSeconds;

		// With fewer than two points there is nothing to animate: the ship stays where it is and
		// disappear() is not called.
		if(mPath.getLength() < 2){
			return;
		}
		
		PathModifier pathModifier = new PathModifier(d, mPath, new PathModifier.IPathModifierListener() {

			@Override
			public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
				// synchronize with the animation
				
				step++;
				
				// step advances once per waypoint reached, keeping pace with the animation so that
				// the flip happens when the return half begins.
				if (step > mRoutes.size() * 0.5f) {
					if (getRotation() != 180) {
						setRotation(180);
					}
				}

			}

			@Override
			public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
			}

			@Override
			public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
			}

			@Override
			public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
				// The end of the round trip fades the ship out and removes it.
				disappear();
			}
		});
		pathModifier.setRemoveWhenFinished(true);
		registerEntityModifier(pathModifier);
	}

	@Override
	protected void applyRotation(final GLState pGLState) {
		// Replaces the in-plane rotation: any nonzero angle turns the sprite about the Y axis, so
		// 180 shows it mirrored left to right.
		final float rotation = this.mRotation;

		// flip around the vertical axis instead of rotating in plane
		if (rotation != 0) {
			final float rotationCenterX = this.mRotationCenterX;
			final float rotationCenterY = this.mRotationCenterY;

			// Translate, rotate and translate back, so the flip pivots on the rotation centre
			// rather than the sprite origin.
			pGLState.translateModelViewGLMatrixf(rotationCenterX, rotationCenterY, 0);
			pGLState.rotateModelViewGLMatrixf(rotation, 0, 1, 0);
			pGLState.translateModelViewGLMatrixf(-rotationCenterX, -rotationCenterY, 0);
		}
	}

	public void disappear() {
		this.clearEntityModifiers();

		// A half-second fade from opaque to transparent; the sprite is detached only after the
		// fade ends, and only if it is still attached.
		registerEntityModifier(new AlphaModifier(0.5f, 1, 0, new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				if(hasParent()){
					GAME.removeChildren(WorldShip.this);
				}
			}
		}));

		// Touch is dropped at once, so a fading ship can no longer open a popup.
		GAME.unregisterTouchAreasFrom(GAME.mWorldScene, WorldShip.this);

		// also dispear the ship1 and ship2 with bomb
		if (ship1 != null) {
			// ship1 being set means battle() ran, which created ship2 and animatedSprite with it.
			GAME.removeChildren(ship1, ship2, animatedSprite);
		}
	}

	public void battle() {
		// Stops the route movement so that the hidden ship stays at the fight spot.
		this.clearEntityModifiers();

		// get ship's texture
		ship1 = new Sprite(0, 0, mRegion.deepCopy());
		ship2 = new Sprite(0, 0, TEXTURE.getTextureRegion("icon_ship_hostile.png"));

		float dT = 0.6f;
		// Both fight points lie in the return half; with 72 points they are indices 54 and 50, and
		// toPoint1 is their midpoint, where the two ships meet.
		int position = (int) (mRoutes.size() * 0.75);
		Point fromPoint1 = mRoutes.get(position);
		Point fromPoint2 = mRoutes.get((int) (mRoutes.size() * 0.7));
		Point toPoint1 = new Point(fromPoint1.x + (fromPoint2.x - fromPoint1.x) / 2, fromPoint1.y + (fromPoint2.y - fromPoint1.y) / 2);

		ship2.setFlippedHorizontal(true);

		ship1.setScale(0.8f);
		// Each loop moves toward the midpoint for 0.6 s while scaling from 0.6 to 0.8, moves back
		// for 0.3 s, then pauses 1 s; -1 repeats forever. The -5 and +5 offsets keep the two ships
		// apart.
		ship1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				// go forward
				new ParallelEntityModifier(new MoveModifier(dT, fromPoint1.x - ship1.getWidth() / 2 - 5, toPoint1.x - ship1.getWidth() / 2 - 5, fromPoint1.y - ship1.getHeight() / 2 + 5, fromPoint1.y - ship1.getHeight() / 2 + 5), new ScaleModifier(dT, 0.6f, 0.8f)
				)
				, new MoveModifier(dT / 2, toPoint1.x - ship1.getWidth() / 2 - 5, fromPoint1.x - ship1.getWidth() / 2 - 5, fromPoint1.y - ship1.getHeight() / 2 + 5, fromPoint1.y - ship1.getHeight() / 2 + 5), // back
		// to origin
		new DelayModifier(1)), -1));

		ship2.setScale(0.8f);
		// ship2 uses fromPoint1's y and ship1's height, so both ships move along the same line.
		ship2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				// go forward
				new ParallelEntityModifier(new MoveModifier(dT, fromPoint2.x - ship2.getWidth() / 2 + 5, toPoint1.x - ship2.getWidth() / 2 + 5, fromPoint1.y - ship1.getHeight() / 2 + 5,
						fromPoint1.y - ship1.getHeight() / 2 + 5), new ScaleModifier(dT, 0.6f, 0.8f)
				)
				, new MoveModifier(dT / 2, toPoint1.x - ship2.getWidth() / 2 + 5, fromPoint2.x - ship2.getWidth() / 2 + 5, fromPoint1.y - ship1.getHeight() / 2 + 5,
						fromPoint1.y - ship1.getHeight() / 2 + 5), // back to
		// origin
		new DelayModifier(1)), -1));

		// Five capture frames, each shown for 100 ms by animate below.
		TiledTextureRegion regions = new TiledTextureRegion(TEXTURE.getTextureRegion("capture1.png").getTexture(), TEXTURE.getTextureRegion("capture1.png"), TEXTURE.getTextureRegion("capture2.png"),
				TEXTURE.getTextureRegion("capture3.png"), TEXTURE.getTextureRegion("capture4.png"), TEXTURE.getTextureRegion("capture5.png"));

		animatedSprite = new AnimatedSprite(0, 0, regions);
		animatedSprite.setPosition(toPoint1.x - animatedSprite.getWidth() / 2 - 5, toPoint1.y - animatedSprite.getHeight() / 2 + 15);
		animatedSprite.animate(100);
		animatedSprite.setScale(0.8f);

		// hide the original ship
		setVisible(false);
		setPosition(toPoint1.x - getWidth() / 2, toPoint1.y - getHeight() / 2);
		ship1.setPosition(toPoint1.x - getWidth() / 2 - 5, toPoint1.y - getHeight() / 2);
		ship2.setPosition(toPoint1.x - getWidth() / 2 + 5, toPoint1.y - getHeight() / 2);

		// add capture ship sprites and animation

		GAME.attachChildrenTo(GAME.mWorldScene.mWorldLayer, ship1, ship2, animatedSprite);

		// get the capture animation on the top
		ship1.setZIndex(WorldLayer.SHIP_Z);
		ship2.setZIndex(WorldLayer.SHIP_Z);
		animatedSprite.setZIndex(WorldLayer.SHIP_Z + 1);
		// The capture animation is one z step above both ships, so it draws on top.
		getParent().sortChildren();

	}

	/**
	 * Showing a WORKING ship shows the ship sprite; showing a CAPTURE ship shows the fight sprites
	 * instead, which exist only after battle(). For any other status, showing changes nothing.
	 */
	public void setVisibility(boolean pVisible) {
		if (pVisible) {
			if (mShip.status == STATE.Node.WORKING.ordinal()) {
				setVisible(true);
			} else if (mShip.status == STATE.Node.CAPTURE.ordinal()) {
				setVisible(false);
				ship1.setVisible(true);
				ship2.setVisible(true);
				animatedSprite.setVisible(true);
			}
		} else {
			setVisible(false);
			if (mShip.status == STATE.Node.CAPTURE.ordinal()) {
				ship1.setVisible(false);
				ship2.setVisible(false);
				animatedSprite.setVisible(false);
			}
		}

	}
}
