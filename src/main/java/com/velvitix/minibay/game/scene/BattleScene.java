/*
 * Builds and runs the battle screen. load scales a battlefield background to cover the screen,
 * turns each object of the TMX map's first object group into a BattleNode slot, stacks the layers
 * and registers one touch area that covers the whole screen. Press, drag and release on that area
 * select, swap, remove or target ships, based on mBattleState and on the shared mSelectedNode and
 * mSelectedUserItem. onLoadComplete picks the starting battle state from the stored battle status.
 * The camera methods keep the view inside the background's bounds.
 */
package com.velvitix.minibay.game.scene;

import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.sprite.battle.BattleShipNode;
import com.velvitix.minibay.game.sprite.battle.BattleShipSprite;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.touch.MapMoveListener;
import com.velvitix.minibay.game.touch.MapZoomListener;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.input.touch.TouchEvent;

public class BattleScene extends GameScene {

	public TMXTiledMap mMap;
	
	public Sprite mBgSprite;

	/**
	 * Every ship slot read from the map, in object order; the touch handling and the lookups
	 * search it linearly.
	 */
	public List<BattleNode> mNodes;
	
	public MapMoveListener mMoveListener; 
	public MapZoomListener mZoomListener;

	public Entity mLowerAnimationLayer;
	public Entity mBattleLayer;
	public Entity mUpperAnimationLayer;
	public Entity mHudLayer;
	public Entity mBaseLayer;
	public Entity mShipLayer;
	
	/**
	 * One factor applied to both the background and the battle layer, so map positions stay
	 * aligned with the background.
	 */
	public float 	 mScale;
	
	public int mMapWidth;
	public int mMapHeight;
	

	/**
	 * Read by every touch path; in FIRE, touches are ignored and the camera is held still.
	 */
	public STATE.Battle mBattleState;
	public BattleNode 	 mSelectedNode;
	/**
	 * The item whose ability drives target() and move(); clear() resets it to null.
	 */
	public 	 UserItem 	 mSelectedUserItem;
	
	public BattleScene() {
		super("battle_scene.xml", "battle.xml", "ships.xml", "base.xml", "npc.xml");
	}

	@Override
	public void load(OnLoadCompleteListener listener) {
		super.load(listener);
		// Published globally while loaded; unload sets it back to null.
		GAME.mBattleScene = this;

		
		GAME.mCamera.setHUD(new HUD());
		mBgSprite = new Sprite(0, 0, TEXTURE.getTextureRegion("battlefield" + BATTLE.mUserBattle.battle.battlefieldid + ".png", 512, 512));
		float scaleX = GAME.mScreenWidth / mBgSprite.getWidth();
		float scaleY = GAME.mScreenHeight / mBgSprite.getHeight();
		// The larger ratio is used so the background covers the screen on both axes. Example: a
		// 1280x720 screen over a 512x512 texture gives 2.5 and 1.40625, so the scale is 2.5 and
		// the sprite becomes 1280x1280, cropped vertically.
		mScale = scaleX > scaleY ? scaleX : scaleY;
		mBgSprite.setWidth(mBgSprite.getWidth() * mScale);
		mBgSprite.setHeight(mBgSprite.getHeight() * mScale);
		
		mBaseLayer = new Entity();
		mLowerAnimationLayer = new Entity();
		mBattleLayer = new Entity();
		mShipLayer = new Entity();
		mHudLayer = new Entity();
		mUpperAnimationLayer = new Entity();

		mNodes = new ArrayList<>();

		mMap = TEXTURE.loadTMX("battle.tmx");
		// Footprint of an isometric grid is (columns + rows) * tile size / 2, then scaled.
		// Example: 8 columns, 4 rows and 64-pixel tiles give 384, times 2.5 gives 960.
		mMapWidth = (int)(((mMap.getTileColumns() + mMap.getTileRows()) * mMap.getTileWidth() / 2) * mScale);
		mMapHeight = (int)(((mMap.getTileColumns() + mMap.getTileRows()) * mMap.getTileHeight() / 2) * mScale);
		List<TMXObject> objects = mMap.getTMXObjectGroups().get(0).getTMXObjects();
		for (TMXObject obj : objects) {
			BattleNode node = new BattleNode(obj, mMap);
			node.setPosition();
			// The z-index comes from the sixth property of each object, parsed as an integer. An
			// object with fewer properties or a non-numeric value makes load throw.
			node.setZIndex(Integer.valueOf(obj.getTMXObjectProperties().get(5).getValue()));
			mNodes.add(node);
			mShipLayer.attachChild(node);
		}
		// Applies the z-indices set above, so overlapping ships draw in the intended order.
		mShipLayer.sortChildren();
		
		mBattleLayer.setScale(mScale);
		// Centres the map footprint over the background, then shifts it right by one scaled tile
		// width.
		float x = (mMapWidth - mBgSprite.getWidth()) / 2f;
		float y = (mMapHeight - mBgSprite.getHeight()) / 2f;
		mBattleLayer.setPosition(mBattleLayer.getX() - x + mMap.getTileWidth() * mScale, mBattleLayer.getY() - y);

		// Attach order sets draw order: lower animations, then ships, then the HUD layer, then
		// upper animations.
		GAME.attachChildrenTo(mBattleLayer, mLowerAnimationLayer, mShipLayer, mHudLayer, mUpperAnimationLayer);
		GAME.attachChildrenTo(mBaseLayer, mBgSprite, mBattleLayer);
		GAME.mCamera.setCenterDirect(mBgSprite.getWidth() / 2f, mBgSprite.getHeight() / 2f);
		
		mMoveListener = new MapMoveListener(GAME.mCamera);
		mZoomListener = new MapZoomListener(GAME.mCamera);
		attachChild(mBaseLayer);
		
		GAME.registerTouchAreasTo(this, new Scene.ITouchArea() {

			BattleNode mTouchNode;
			BattleNode mContainsNode;
			float 	   mMoveStartX;
			float 	   mMoveStartY;
			boolean	   mMoving;
			boolean	   mTileTouch;
			
			@Override
			public boolean contains(float pX, float pY) {
				// contains() answers true for every point unless the state is FIRE, so it catches
				// all touches. As a side effect it records the node under the point: a tile hit
				// wins over a ship hit, and a miss stores null.
				if (mBattleState != STATE.Battle.FIRE) {
					boolean result = false;
					for (BattleNode node : mNodes) {
						mTileTouch = node.tileContains(pX, pY);
						if (mTileTouch) {
							mContainsNode = node;
							break;
						}
					}
					if (!mTileTouch) {
						for (BattleNode node : mNodes) {
							result = node.shipContains(pX, pY);
							if (result) {
								mContainsNode = node;
								break;
							}
						}
						if (!result) {
							mContainsNode = null;
						}
						return true;
					} 
					return true;
				} else {
					return false;
				}
			}

			// Identity conversions, so the local coordinates passed to onAreaTouched are scene
			// coordinates.
			@Override
			public float[] convertSceneToLocalCoordinates(float pX, float pY) {
				return new float[]{pX, pY};
			}

			@Override
			public float[] convertLocalToSceneCoordinates(float pX, float pY) {
				return new float[]{pX, pY};
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				MotionEvent e = pSceneTouchEvent.getMotionEvent();
				int action = e.getAction() & MotionEvent.ACTION_MASK;
				// Only single-pointer events are handled; multi-pointer events return false.
				if (e.getPointerCount() == 1) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						mMoveStartX = pSceneTouchEvent.getX();
						mMoveStartY = pSceneTouchEvent.getY();
						mTouchNode = mContainsNode;
						break;
					// A release after a drag, over no node and with no item chosen, removes the
					// selected ship. A tap selects only when press and release land on the same
					// node. A miss at either end clears the selection, and two different nodes do
					// nothing.
					case MotionEvent.ACTION_UP :
						if (mMoving) {
							if (mContainsNode == null && mSelectedUserItem == null) {
								remove();
							}
						} else {
							if (mTouchNode != null && mContainsNode != null) {
								if (mTouchNode == mContainsNode) {
									select(); // select/move/target	
								}
							} else {
								clear();
							}
						}
						mTouchNode = null;
						mContainsNode = null;
						mMoving = false;
						mTileTouch = false;
						break;
						
					// mMoving can only be set while a node is selected, which lets remove() rely
					// on mSelectedNode.
					case MotionEvent.ACTION_MOVE:
						if (mSelectedNode != null) {
							float moveToX = pSceneTouchEvent.getX();
							float moveToY = pSceneTouchEvent.getY();
							float distance = (float) ViewUtil.distanceBetween(mMoveStartX, mMoveStartY, moveToX, moveToY);
							// Drags shorter than 5 scaled pixels still count as taps. Past that,
							// move() runs on every move event that meets the state's condition.
							if (distance > BasicUtil.scalePixel(5)) {
								mMoving = true;
								switch (mBattleState) {
								case DEPLOY:
									if (mContainsNode != null && mContainsNode != mSelectedNode) {
										move();
									}
									break;
								case BATTLE:
									if (mSelectedUserItem != null && mTouchNode != null && mTouchNode.mState == STATE.BATTLE_NODE_STATE.TARGET) {
										move();
									}
									break;
								default:
									break;
								}
							}
							return true;
						}
						break;
					default:
						break;
					}
				} 
				return false;
			}
			
			// In DEPLOY, a side 1 tap selects a ship, deselects it on a second tap or moves it to
			// another slot. A side 2 tap targets when a ship and item are chosen, otherwise it
			// shows the ship through setEnemyShip. In BATTLE, a side 1 tap with an item targets
			// and then clears; without one it reselects.
			public void select() {
				switch (mBattleState) {
				case DEPLOY:
					if(mContainsNode.mSide == 1) {
						if (mSelectedNode == null) {
							if (mContainsNode.mShip != null) {
								mSelectedNode = mContainsNode;
								mSelectedNode.mState = STATE.BATTLE_NODE_STATE.SELECTED;
								ViewManager.mBattleUIView.setShip(mSelectedNode.mShip);
							} 
						} else {
							if (mSelectedNode == mContainsNode) {
								clear();
							} else {
								move();
							}
						}
					} else if (mContainsNode.mSide == 2) {
						if (mSelectedNode != null && mSelectedUserItem != null) {
							target();
						} else if (mContainsNode.mShip != null) {
							ViewManager.mBattleUIView.setEnemyShip(mContainsNode.mShip);
						} else {
							clear();
						}
					}
					break;
				case BATTLE:
					if(mContainsNode.mSide == 1) {
						if (mSelectedNode != null && mSelectedUserItem != null) {
							target();
							clear();
						} else if (mContainsNode.mShip != null) {
							clear();
							mSelectedNode = mContainsNode;
							mSelectedNode.mState = STATE.BATTLE_NODE_STATE.SELECTED;
							ViewManager.mBattleUIView.setShip(mSelectedNode.mShip);
						} 
					} else if (mContainsNode.mSide == 2) {
						if (mSelectedNode != null && mSelectedUserItem != null) {
							target();
						} else if (mContainsNode.mShip != null) {
							ViewManager.mBattleUIView.setEnemyShip(mContainsNode.mShip);	
						} 
					}
					break;
				default:
					break;
				}
			}
			
			// SINGLE and MULTIPLE abilities fire straight away on a RANGE or SELECTED node. T and
			// CROSS need two taps: the first marks nodes through BATTLE.target, and a tap on a
			// TARGET node fires. Firing happens only in BATTLE.
			public void target() {
				switch (TYPE.ABILITY_TYPE.get(mSelectedUserItem.ability.type)) {
				case SINGLE:				
				case MULTIPLE:	
					if (mContainsNode.mState == STATE.BATTLE_NODE_STATE.RANGE || mContainsNode.mState == STATE.BATTLE_NODE_STATE.SELECTED) {
						switch(mBattleState) {
						case BATTLE:
							BATTLE.fire(mContainsNode);
							break;
						default:
							break;
						}
					}
					break;
				case T:
				case CROSS:
					if (mContainsNode.mState == STATE.BATTLE_NODE_STATE.TARGET) {
						switch(mBattleState) {
						case BATTLE:
							BATTLE.fire(mContainsNode);
							break;
						default:
							break;
						}
					} else {
						BATTLE.target(mSelectedUserItem, mContainsNode);
					}
					break;
				default:
					break;
				}
			}
			
			// Resets every node's state, drops both selections and brings back the ship list panel
			// when the UI exists.
			public void clear() {
				for (BattleNode node : mNodes) {
					node.mState = STATE.BATTLE_NODE_STATE.DEFAULT;
				}
				mSelectedNode = null;
				mSelectedUserItem = null;
				if (ViewManager.mBattleUIView != null) {
					ViewManager.mBattleUIView.showShipListViewPanel();
				}
			}
			
			// Only acts in DEPLOY: the ship goes back to the UI list, looked up by its usershipid,
			// and leaves its slot.
			public void remove() {
				if (mBattleState == STATE.Battle.DEPLOY) {
					ViewManager.mBattleUIView.addShip(DATA.getUserShip(mSelectedNode.mShip.usershipid));
					mSelectedNode.removeShip();
					clear();
				}
			}
			
			// On side 1 with no item chosen, the selected ship is swapped with an occupied slot or
			// moved into an empty one. clear() and select() then reselect the destination, which
			// now holds the ship. On other nodes, a RANGE or EFFECT state retargets the item.
			public void move() {
				if (mContainsNode != null) {
					if (mContainsNode.mSide == 1) {
						if (mSelectedUserItem == null) {
							if (mContainsNode.mShip != null) {
								// All six references are cached first, because the first addShip
								// call overwrites the destination's fields before the second call
								// needs them.
								BattleShip containsShip = mContainsNode.mShip;
								BattleShipSprite containsSprite = mContainsNode.mSprite;
								BattleShip selectedShip = mSelectedNode.mShip;
								BattleShipSprite selectedSprite = mSelectedNode.mSprite;
								BattleShipNode containsNode = mContainsNode.mShipNode;
								BattleShipNode selectedNode = mSelectedNode.mShipNode;
								mContainsNode.addShip(selectedNode, selectedShip, selectedSprite);
								mSelectedNode.addShip(containsNode, containsShip, containsSprite);
							} else {
								// Detached first so the ship node has a single parent when the
								// destination adopts it; the source slot's references are then
								// nulled.
								mSelectedNode.detachChild(mSelectedNode.mShipNode);
								mContainsNode.addShip(mSelectedNode.mShipNode, mSelectedNode.mShip, mSelectedNode.mSprite);
								mSelectedNode.mShip = null;
								mSelectedNode.mSprite = null;
							}
							clear();
							select();
						}
					} else {
						if (mContainsNode.mState == STATE.BATTLE_NODE_STATE.RANGE || mContainsNode.mState == STATE.BATTLE_NODE_STATE.EFFECT) {
							BATTLE.target(mSelectedUserItem, mContainsNode);
						}
					}
				}
			}
			
		});
		
		// The listener may be null; it is called only after the touch area is registered.
		if (listener != null) {
			listener.OnLoadComplete();
		}
	}
	
	@Override
	public void unload(List<String> toLoadTexture) {
		super.unload(toLoadTexture);
		GAME.mBattleScene = null;
	}
	
	@Override
	public void onLoadComplete() {
		setState(STATE.Scene.DEFAULT);
		// The stored status is compared with an enum ordinal. A battle in progress resumes in
		// BATTLE, and any other status starts in DEPLOY.
		if (BATTLE.mUserBattle.status == STATE.BATTLE_STATE.INPROGRESS.ordinal()) {
			setBattleState(STATE.Battle.BATTLE);
		} else {
			setBattleState(STATE.Battle.DEPLOY);
		}
	}
	
	/**
	 * Puts the ship on the first node matching its row, column and side, reusing that node's own
	 * ship node with no sprite. With no match, nothing happens.
	 */
	public void addShip(BattleShip userShip, int side) {
		for (BattleNode node : mNodes) {
			if (node.mRow == userShip.row && node.mCol == userShip.col && node.mSide == side) {
				node.addShip(node.mShipNode, userShip, null);
				break;
			}
		}
	}
	
	@Override
	public void setGameState(STATE.Game state) {

	}
	

	/**
	 * Music starts on every call. DEPLOY shows the UI and fills its ship list when shown, BATTLE
	 * shows it without a delegate, and other states only store the value.
	 */
	public void setBattleState(STATE.Battle state) {
		GameAudioManager.playMusic(RESOURCES.SoundEffect.BATTLE_SCENE);
		this.mBattleState = state;
		switch (this.mBattleState) {
		case DEPLOY:
			ViewManager.showBattleUIView(new ViewManager.ViewDelegate() {
				@Override
				public void show() {
					ViewManager.mBattleUIView.setShips(BATTLE.getShips());
				}

				@Override
				public void hide() {
				
				}
			});
			break;
		case BATTLE:
			ViewManager.showBattleUIView(null, false);
			break;
		default:
			break;
		}
	}

	public STATE.Battle getBattleStates() {
		return mBattleState;
	}
	
	/**
	 * Linear search over mNodes; returns null when no node matches all three keys.
	 */
	public BattleNode getBattleNode(int row, int col, int side) {
		for (BattleNode n : mNodes) {
			if (n.mRow == row && n.mCol == col && n.mSide == side) {
				return n;
			}
		}
		return null;
	}
	
	/**
	 * DEFAULT routes scene touches to panning and ZOOM to zooming; other states keep the current
	 * listener.
	 */
	@Override
	public void setSceneState(STATE.Scene state) {
		switch (state) {
		case DEFAULT:
			setOnSceneTouchListener(mMoveListener);
			break;
		case ZOOM:
			setOnSceneTouchListener(mZoomListener);
			break;
		default:
			break;
		}
	}
	
	/**
	 * During FIRE or the first battle, the camera stays where it is. Otherwise each axis is
	 * accepted on its own if it lies strictly inside the bounds shrunk by half the camera size.
	 * Example: a 1280-wide background and an 800-wide camera accept x only between 400 and 880.
	 */
	@Override
	public float[] validateCameraCenter(float pX, float pY) {
		float[] result;
		if (mBattleState == STATE.Battle.FIRE || BATTLE.isFirstBattle){
			result = new float[] {GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY()};
		} else {
			float[] dst = mBgSprite.convertSceneToLocalCoordinates(pX, pY);
			float dstLeft = getBound(2) + GAME.mCamera.getWidth() / 2;
			float dstRight = getBound(3) - GAME.mCamera.getWidth() / 2;
			float dstTop = getBound(0) + GAME.mCamera.getHeight() / 2;
			float dstBottom = getBound(1) - GAME.mCamera.getHeight() / 2;

			boolean tX = (dst[0] > dstLeft && dst[0] < dstRight) ? true : false;
			boolean tY = (dst[1] > dstTop && dst[1] < dstBottom) ? true : false;
			
			result = new float[] {tX ? pX : GAME.mCamera.getCenterX(), tY ? pY : GAME.mCamera.getCenterY()};
		}
		
		return result;
	}

	/**
	 * Builds the view rectangle the zoom will produce and pushes the centre inward by any
	 * overshoot past the bounds. Example: 1280 wide, raw width 800, factor 2 gives a 400-wide
	 * view. A centre of 100 has its left edge at -100, so it moves to 200. The result is turned
	 * back into scene coordinates and validated before it is set.
	 */
	@Override
	public void adjustCemeraCenter(float scaleFactor) {

		float[] center = mBgSprite.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());

		float dstLeft = center[0] - (GAME.mCamera.getWidthRaw()/scaleFactor) / 2;
		float dstRight = center[0] + (GAME.mCamera.getWidthRaw()/scaleFactor) / 2;
		float dstTop =  center[1] - (GAME.mCamera.getHeightRaw()/scaleFactor) / 2;
		float dstBottom =  center[1] + (GAME.mCamera.getHeightRaw()/scaleFactor) / 2;
		
		float deltaLeft = Math.max(0, this.getBound(2) - dstLeft);
		float deltaRight = Math.max(0, dstRight - this.getBound(3));
		float deltaTop = Math.max(0, this.getBound(0) - dstTop);
		float deltaBottom = Math.max(0, dstBottom - this.getBound(1));

		center[0] += deltaLeft;
		center[0] -= deltaRight;
		center[1] += deltaTop;
		center[1] -= deltaBottom;
		
		center[0] += mBgSprite.getX();
		center[1] += mBgSprite.getY();
		center = this.validateCameraCenter(center[0], center[1]);
		GAME.mCamera.setCenter(center[0], center[1]);

	}
	
	/**
	 * The indices stand for 0 top, 1 bottom, 2 left and 3 right, in background-local coordinates;
	 * any other index gives 0.
	 */
	public float getBound(int side) {
		float result = 0;
		switch (side) {
		case 2: // left
			result = 0;
			break;
		case 3: // right
			result = mBgSprite.getWidth();
			break;
		case 0: // top
			result = 0;
			break;
		case 1: // bottom
			result = mBgSprite.getHeight();
			break;
		default:
			break;
		}
		return result;
	}
	
}
