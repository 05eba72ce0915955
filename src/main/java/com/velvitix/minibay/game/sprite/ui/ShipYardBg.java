/*
 * Shows one ship's equipment layout: a background sprite with eight slot frames placed at
 * fractions of its size. Each frame shows its state by moving its texture region among the wood,
 * gold-frame, locked and disabled images. setNode loads a UserShip on the update thread. It builds
 * the allowed slot set from the ship type's comma list and restores fitted items from the user
 * ship's "slot,itemId;..." string through equip. Tapping an allowed frame selects it in gold and
 * points the shipyard bottom view at that slot's items; tapping it again calls cancel, which
 * unequips the item and saves the layout built by getSlot. mPosition carries the chosen slot
 * number from the touch handlers to equip and cancel, so a slot must be chosen before either runs.
 * disable and enable grey the frames and show a status badge while the ship is busy.
 */
package com.velvitix.minibay.game.sprite.ui;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE.ITEM_SLOT;
import com.velvitix.minibay.core.enumeration.TYPE.SHIPYARD_TYPE;
import com.velvitix.minibay.core.service.ItemService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;
import com.velvitix.minibay.view.popup.BackPackPopup;
import com.velvitix.minibay.view.popup.TipPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ShipYardBg extends Entity {

	/**
	 * Background image; touches that land on it and not on a frame clear the current selection.
	 */
	private Sprite mBg;
	private Sprite mItemSprite1;
	private Sprite mItemSprite2;
	private Sprite mItemSprite3;
	private Sprite mItemSprite4;
	private Sprite mItemSprite5;
	private Sprite mItemSprite6;
	private Sprite mItemSprite7;
	private Sprite mItemSprite8;
	/**
	 * Frame currently drawn with the gold region, or null when no slot is selected; at most one
	 * frame is gold at a time.
	 */
	private Sprite mSelected;

	/**
	 * Slot frames keyed "1" to "8", the same strings used in mSlotList and in the user ship's slot
	 * string, so setNode, equip and cancel can find a frame from a slot number.
	 */
	private HashMap<String, Sprite> mItemSprites;
	/**
	 * Slot number to user item id for this ship; an id of 0 means the slot has an entry but holds
	 * no item, which cancel uses to keep bought slots 4 and 8 on record. getSlot serialises this
	 * map.
	 */
	private HashMap<Integer, Integer> mUserShipSlot;
	/**
	 * Slot numbers the ship type allows, taken from ship.slot; a tap on a frame whose number is
	 * missing here is consumed but does nothing.
	 */
	private List<String> mSlotList = new ArrayList<String>();

	/**
	 * Atlas origins of the four frame images, read once in initView, so a frame's look can change
	 * through setRegionPosition without building new sprites.
	 */
	private int mLockX;
	private int mLockY;

	private int mWoodX;
	private int mWoodY;

	private int mDisableX;
	private int mDisableY;

	private int mGoldX;
	private int mGoldY;

	/**
	 * Busy-status badge, created on the first call to disable and afterwards only re-pointed and
	 * shown or hidden.
	 */
	private Sprite mDisableSprite;

	/**
	 * Set on ACTION_DOWN and cleared on every ACTION_UP; it is shared by all the sprites, so an up
	 * counts as a tap only if a down on one of them came before it.
	 */
	private boolean mTouch;

	/**
	 * Slot number that the next equip or cancel works on; touch handlers set it, setNode sets it
	 * briefly while restoring items, and setNode resets it to 0 afterwards.
	 */
	public int mPosition;

	private UserShip mUserShip;

	/**
	 * When true the slot handlers return false and leave the touch unconsumed; it is true when no
	 * ship is loaded or the ship is in a busy state.
	 */
	private boolean mDisable;

	public ShipYardBg() {
		super(0, 0);
		initView();
	}

	private void initView() {
		// On a tap, closes any open item view and, if the bottom view is listing items, switches
		// it back to the dock view for a ship at 0,0 or the port view otherwise.
		mBg = new Sprite(0, 0, TEXTURE.getTextureRegion("shipyard_bg.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mTouch = true;
					break;
				case TouchEvent.ACTION_UP:
					if (mTouch) {
						if(ViewManager.mItemView != null){
							ViewManager.mItemView.cancel();
						}
						SHIPYARD_TYPE type = ViewManager.mShipyardBottomView.mType;
						if(type == SHIPYARD_TYPE.ITEM){
							if (mUserShip.x == 0 && mUserShip.y == 0) {
								ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.DOCK, mUserShip, 0);
							} else {
								ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.PORT, mUserShip, 0);
							}
						}
						// The gold frame goes back to wood and mSelected is cleared.
						if(mSelected != null)
							mSelected.setRegionPosition(mWoodX, mWoodY);
						mSelected = null;
					}
					mTouch = false;
					break;
				default:
					break;
				}
				// Consumes every touch on the background whatever the action.
				return true;
			}
		};

		// 瞭望塔
		mItemSprite7 = new Sprite((float) (mBg.getWidth() * .61), mBg.getHeight() * .05f, TEXTURE.getTextureRegion("icon_itembg_wood.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Every slot handler follows the same guard: a disabled layout passes the touch
				// on, and a slot the ship type lacks swallows it.
				if (!mDisable) {
					if (mSlotList.contains("7")) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mTouch = true;
							break;
						case TouchEvent.ACTION_UP:
							if (mTouch) {
								mPosition = 7;
								// The previous selection goes back to wood before the new choice
								// is made, which keeps at most one gold frame.
								if (mSelected != null
										&& mSelected.getTextureRegion().getX() == mGoldX
										&& mSelected.getTextureRegion().getY() == mGoldY) {
									mSelected.setRegionPosition(mWoodX, mWoodY);
								}
								// A second tap on the selected frame unequips it through cancel;
								// otherwise this frame turns gold and the bottom view lists items
								// for the lookout slot.
								if (mSelected != null
										&& mSelected == mItemSprite7) {
									cancel();
								} else {
									mItemSprite7.setRegionPosition(mGoldX,
											mGoldY);
									ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.ITEM, mUserShip,
											ITEM_SLOT.LOOKOUT.ordinal());
									mSelected = mItemSprite7;
								}
							}
							mTouch = false;
							break;
						default:
							break;
						}
					}
					return true;
				}
				return false;
			}
		};

		// 帆布
		mItemSprite6 = new Sprite((float) (mBg.getWidth() * .68), mBg.getHeight() * .19f, TEXTURE.getTextureRegion("icon_itembg_wood.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (!mDisable) {
					if (mSlotList.contains("6")) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mTouch = true;
							break;
						case TouchEvent.ACTION_UP:
							if (mTouch) {
								mPosition = 6;
								if (mSelected != null
										&& mSelected.getTextureRegion().getX() == mGoldX
										&& mSelected.getTextureRegion().getY() == mGoldY) {
									mSelected.setRegionPosition(mWoodX, mWoodY);
								}
								if (mSelected != null
										&& mSelected == mItemSprite6) {
									cancel();
								} else {
									mItemSprite6.setRegionPosition(mGoldX,
											mGoldY);
									ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.ITEM, mUserShip,
											ITEM_SLOT.SAILS.ordinal());
									mSelected = mItemSprite6;
								}

								// Only the sails slot notifies the GUIDE observer, once on each
								// completed tap, whether the slot was selected or cancelled.
								APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
							}
							mTouch = false;
							break;
						default:
							break;
						}
					}
					return true;
				}
				return false;
			}
		};

		// 船首
		mItemSprite1 = new Sprite((float) (mBg.getWidth() * .75), mBg.getHeight() * .33f, TEXTURE.getTextureRegion("icon_itembg_wood.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (!mDisable) {
					if (mSlotList.contains("1")) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mTouch = true;
							break;
						case TouchEvent.ACTION_UP:
							if (mTouch) {
								mPosition = 1;
								if (mSelected != null
										&& mSelected.getTextureRegion().getX() == mGoldX
										&& mSelected.getTextureRegion().getY() == mGoldY) {
									mSelected.setRegionPosition(mWoodX, mWoodY);
								}
								if (mSelected != null
										&& mSelected == mItemSprite1) {
									cancel();
								} else {
									mItemSprite1.setRegionPosition(mGoldX,
											mGoldY);
									ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.ITEM, mUserShip,
											ITEM_SLOT.PROW.ordinal());
									mSelected = mItemSprite1;
								}
							}
							mTouch = false;
							break;
						default:
							break;
						}
					}
					return true;
				}
				return false;
			}
		};

		// Slots 2, 3, 4 and 5 all pass the HULL slot type, so the bottom view lists the same kind
		// of item for each of them.
		mItemSprite2 = new Sprite((float) (mBg.getWidth() * .65), mBg.getHeight() * .58f, TEXTURE.getTextureRegion("icon_itembg_wood.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (!mDisable) {
					if (mSlotList.contains("2")) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mTouch = true;
							break;
						case TouchEvent.ACTION_UP:
							if (mTouch) {
								mPosition = 2;
								if (mSelected != null
										&& mSelected.getTextureRegion().getX() == mGoldX
										&& mSelected.getTextureRegion().getY() == mGoldY) {
									mSelected.setRegionPosition(mWoodX, mWoodY);
								}
								if (mSelected != null
										&& mSelected == mItemSprite2) {
									cancel();
								} else {
									mItemSprite2.setRegionPosition(mGoldX,
											mGoldY);
									ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.ITEM, mUserShip,
											ITEM_SLOT.HULL.ordinal());
									mSelected = mItemSprite2;
								}
							}
							mTouch = false;
							break;
						default:
							break;
						}
					}
					return true;
				}
				return false;
			}
		};

		mItemSprite3 = new Sprite((float) (mBg.getWidth() * .57), mBg.getHeight() * .58f, TEXTURE.getTextureRegion("icon_itembg_wood.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (!mDisable) {
					if (mSlotList.contains("3")) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mTouch = true;
							break;
						case TouchEvent.ACTION_UP:
							if (mTouch) {
								mPosition = 3;
								if (mSelected != null
										&& mSelected.getTextureRegion().getX() == mGoldX
										&& mSelected.getTextureRegion().getY() == mGoldY) {
									mSelected.setRegionPosition(mWoodX, mWoodY);
								}
								if (mSelected != null
										&& mSelected == mItemSprite3) {
									cancel();
								} else {
									mItemSprite3.setRegionPosition(mGoldX,
											mGoldY);
									ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.ITEM, mUserShip,
											ITEM_SLOT.HULL.ordinal());
									mSelected = mItemSprite3;
								}
							}
							mTouch = false;
							break;
						default:
							break;
						}
					}
					return true;
				}
				return false;
			}
		};

		// 需购买的槽位
		mItemSprite4 = new Sprite((float) (mBg.getWidth() * .49), mBg.getHeight() * .58f, TEXTURE.getTextureRegion("icon_itembg_locked.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (!mDisable) {
					if (mSlotList.contains("4")) {
						// Slot 4 must be bought before use: the user slot string is split on ";"
						// and the part of each entry before the first comma is compared with "4".
						// For example, "4,0;6,12" means it is bought, and "6,12" means it is not.
						boolean hasBuy = false;

						if (mUserShip.slot != null) {
							if (mUserShip.slot.length() > 0) {
								StringTokenizer st = new StringTokenizer(
										mUserShip.slot, ";");
								while (st.hasMoreTokens()) {
									if (st.nextToken().split(",")[0]
											.equals("4")) {
										hasBuy = true;
										break;
									}
								}
							}
						}

						if (hasBuy) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mTouch = true;
								break;
							case TouchEvent.ACTION_UP:
								if (mTouch) {
									mPosition = 4;
									if (mSelected != null
											&& mSelected.getTextureRegion()
													.getX() == mGoldX
											&& mSelected.getTextureRegion()
													.getY() == mGoldY) {
										mSelected.setRegionPosition(mWoodX,
												mWoodY);
									}
									if (mSelected != null
											&& mSelected == mItemSprite4) {
										cancel();
									} else {
										mItemSprite4.setRegionPosition(mGoldX,
												mGoldY);
										ViewManager.mShipyardBottomView.setData(
												SHIPYARD_TYPE.ITEM, mUserShip,
												ITEM_SLOT.HULL.ordinal());
										mSelected = mItemSprite4;
									}
								}
								mTouch = false;
								break;
							default:
								break;
							}
						} else {
							// An unbought slot 4 opens the purchase popup for whatever touch
							// action arrives, instead of selecting the slot.
							PopupManager.BuySlotPopup(mUserShip, 4);
						}
					}
					return true;
				}
				return false;
			}
		};

		mItemSprite5 = new Sprite((float) (mBg.getWidth() * .41), mBg.getHeight() * .58f, TEXTURE.getTextureRegion("icon_itembg_wood.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (!mDisable) {
					if (mSlotList.contains("5")) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mTouch = true;
							break;
						case TouchEvent.ACTION_UP:
							if (mTouch) {
								mPosition = 5;
								if (mSelected != null
										&& mSelected.getTextureRegion().getX() == mGoldX
										&& mSelected.getTextureRegion().getY() == mGoldY) {
									mSelected.setRegionPosition(mWoodX, mWoodY);
								}
								if (mSelected != null
										&& mSelected == mItemSprite5) {
									cancel();
								} else {
									mItemSprite5.setRegionPosition(mGoldX,
											mGoldY);
									ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.ITEM, mUserShip,
											ITEM_SLOT.HULL.ordinal());
									mSelected = mItemSprite5;
								}
							}
							mTouch = false;
							break;
						default:
							break;
						}
					}
					return true;
				}
				return false;
			}
		};

		// 船尾
		mItemSprite8 = new Sprite(mBg.getWidth() * .33f, mBg.getHeight() * .33f, TEXTURE.getTextureRegion("icon_itembg_locked.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (!mDisable) {
					if (mSlotList.contains("8")) {
						// Slot 8 uses the same purchase check as slot 4, matching entries whose
						// slot field is "8".
						boolean hasBuy = false;

						if (mUserShip.slot != null) {
							if (mUserShip.slot.length() > 0) {
								StringTokenizer st = new StringTokenizer(
										mUserShip.slot, ";");
								while (st.hasMoreTokens()) {
									if (st.nextToken().split(",")[0]
											.equals("8")) {
										hasBuy = true;
										break;
									}
								}
							}
						}

						if (hasBuy) {
							switch (pSceneTouchEvent.getAction()) {
							case TouchEvent.ACTION_DOWN:
								mTouch = true;
								break;
							case TouchEvent.ACTION_UP:
								if (mTouch) {
									mPosition = 8;
									if (mSelected != null
											&& mSelected.getTextureRegion()
													.getX() == mGoldX
											&& mSelected.getTextureRegion()
													.getY() == mGoldY) {
										mSelected.setRegionPosition(mWoodX,
												mWoodY);
									}
									if (mSelected != null
											&& mSelected == mItemSprite8) {
										cancel();
									} else {
										mItemSprite8.setRegionPosition(mGoldX,
												mGoldY);
										ViewManager.mShipyardBottomView.setData(
												SHIPYARD_TYPE.ITEM, mUserShip,
												ITEM_SLOT.STERN.ordinal());
										mSelected = mItemSprite8;
									}
								}
								mTouch = false;
								break;
							default:
								break;
							}
						} else {
							PopupManager.BuySlotPopup(mUserShip, 8);
						}
					}
					return true;
				}
				return false;
			}
		};

		// Frames are children of mBg, so their fractional positions are relative to the
		// background.
		mBg.attachChild(mItemSprite1);
		mBg.attachChild(mItemSprite2);
		mBg.attachChild(mItemSprite3);
		mBg.attachChild(mItemSprite4);
		mBg.attachChild(mItemSprite5);
		mBg.attachChild(mItemSprite6);
		mBg.attachChild(mItemSprite7);
		mBg.attachChild(mItemSprite8);

		mItemSprites = new HashMap<String, Sprite>();
		mItemSprites.put("1", mItemSprite1);
		mItemSprites.put("2", mItemSprite2);
		mItemSprites.put("3", mItemSprite3);
		mItemSprites.put("4", mItemSprite4);
		mItemSprites.put("5", mItemSprite5);
		mItemSprites.put("6", mItemSprite6);
		mItemSprites.put("7", mItemSprite7);
		mItemSprites.put("8", mItemSprite8);

		this.attachChild(mBg);
		ITextureRegion region = null;

		// These origins are stored after the sprites are built; the handlers read them only on
		// later touches.
		region = TEXTURE.getTextureRegion("icon_itembg_locked.png");
		mLockX = (int) region.getX();
		mLockY = (int) region.getY();

		region = TEXTURE.getTextureRegion("icon_itembg_wood.png");
		mWoodX = (int) region.getX();
		mWoodY = (int) region.getY();

		region = TEXTURE.getTextureRegion("icon_itembg_disable.png");
		mDisableX = (int) region.getX();
		mDisableY = (int) region.getY();

		region = TEXTURE.getTextureRegion("icon_itembg_goldframe.png");
		mGoldX = (int) region.getX();
		mGoldY = (int) region.getY();

		// Registers the eight frames and the background as touch areas of the shipyard scene.
		GAME.registerTouchAreasTo(GAME.mShipYardScene, mItemSprite1,
				mItemSprite2, mItemSprite3, mItemSprite4, mItemSprite5,
				mItemSprite6, mItemSprite7, mItemSprite8, mBg);

		mUserShipSlot = new HashMap<Integer, Integer>();
	}

	/**
	 * Clears the selection, the slot maps and the badge before anything else, so a ship without
	 * entries starts with an empty record. With a null ship, all frames are hidden and touches are
	 * disabled; otherwise the rest runs on the update thread.
	 */
	public void setNode(final UserShip userShip) {
		
		if(mDisableSprite != null){
			mDisableSprite.setVisible(false);
		}
		
		mSelected = null;
		mUserShipSlot.clear();
		mSlotList.clear();
		if (userShip == null) {
			for (String key : mItemSprites.keySet()) {
				mItemSprites.get(key).setVisible(false);
			}

			mDisable = true;
		} else {
			APP.CONTEXT.runOnUpdateThread(new Runnable() {
				
				@Override
				public void run() {
					mUserShip = userShip;
					
					// The ship type's list, for example "1,2,6,7", fills mSlotList. Frames not in
					// it get the disabled image, listed slots 4 and 8 start locked, and the other
					// listed slots start as wood.
					String[] slots = userShip.ship.slot.split(",");
					for (String string : slots) {
						mSlotList.add(string);
					}
					for (String key : mItemSprites.keySet()) {
						mItemSprites.get(key).setVisible(true);
						mItemSprites.get(key).detachChildren();
						
						if (!mSlotList.contains(key)) {
							mItemSprites.get(key).setRegionPosition(
									mDisableX, mDisableY);
						} else {
							if (key.equals("4") || key.equals("8")) {
								mItemSprites.get(key).setRegionPosition(
										mLockX, mLockY);
							} else {
								mItemSprites.get(key).setRegionPosition(
										mWoodX, mWoodY);
							}
						}
					}
					// Restores the saved layout. Every entry's frame turns wood, which unlocks
					// bought slots 4 and 8. An entry such as "6,12" also sets mPosition to 6 and
					// calls equip(12), while an entry with a single field only marks the slot. The
					// slot field must be one of the keys "1" to "8".
					if (userShip.slot != null) {
						if (userShip.slot.length() > 0) {
							String[] mUserSlot = userShip.slot.split(";");
							for (String s : mUserSlot) {
								String slot = s.split(",")[0];
								mItemSprites.get(slot).setVisible(true);
								mItemSprites.get(slot).setRegionPosition(
										mWoodX, mWoodY);
								if (s.split(",").length == 2) {
									int itemId = Integer.parseInt(s.split(",")[1]);
									mPosition = Integer.parseInt(slot);
									equip(itemId);
								}
							}
						}
					}
					// Cleared so that no slot is targeted until the user taps one.
					mPosition = 0;
					
					mDisable = false;
					// Battle, working, capture and return states make the layout read-only with a
					// badge; any other state enables it.
					if (STATE.Node.get(userShip.status) == STATE.Node.BATTLE
							|| STATE.Node.get(userShip.status) == STATE.Node.WORKING
							|| STATE.Node.get(userShip.status) == STATE.Node.CAPTURE
							|| STATE.Node.get(userShip.status) == STATE.Node.RETURN) {
						disable();
					} else {
						enable();
					}
				}
			});
		}
	}

	/**
	 * Works only when mPosition names a frame. A non-zero id attaches the item's icon at 60
	 * percent of the frame size, centred; for a 100x100 frame that gives a 60x60 icon at 20,20. An
	 * item already recorded for the slot is unequipped through ItemService before the new id is
	 * stored. An id of 0 stores an empty entry without changing any item.
	 */
	public void equip(int userItemId) {
		if (mItemSprites.containsKey("" + mPosition)) {

			if (userItemId != 0) {
				Sprite equipment = new Sprite(0, 0,
						TEXTURE.getTextureRegion(DATA.getUserItem(userItemId).itemid
								+ ".png"));
				// Sizes are taken from frame 1, which treats all frames as the same size.
				equipment.setWidth(mItemSprite1.getWidth() * 0.6f);
				equipment.setHeight(mItemSprite1.getHeight() * 0.6f);

				equipment.setPosition(
						(mItemSprite1.getWidth() - equipment.getWidth()) / 2,
						(mItemSprite1.getHeight() - equipment.getHeight()) / 2);
				mItemSprites.get("" + mPosition).attachChild(equipment);
			}
			if (mUserShipSlot.containsKey(mPosition)) {
				if (DATA.getUserItem(mUserShipSlot.get(mPosition)) != null)
					ItemService.equip(DATA.getUserItem(mUserShipSlot.get(mPosition)), 0);
				mUserShipSlot.remove(mPosition);
			}
			mUserShipSlot.put(mPosition, userItemId);
			if (userItemId != 0)
				ItemService.equip(DATA.getUserItem(userItemId), 1);

			// After fitting, the frame returns to wood and nothing stays selected.
			mItemSprites.get("" + mPosition).setRegionPosition(mWoodX, mWoodY);
			mSelected = null;
		}
	}

	/**
	 * Sends the bottom view back to the dock or port view. If the current slot has a record and
	 * the backpack is full, it only shows a tip and leaves the item fitted. Otherwise, on the
	 * update thread, it removes the icon, unequips the item, keeps slots 4 and 8 as bought with id
	 * 0, drops other entries and saves the layout through ShipService.
	 */
	public void cancel() {
		mSelected = null;
		if (mUserShip.x == 0 && mUserShip.y == 0) {
			ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.DOCK, mUserShip, ITEM_SLOT.SAILS.ordinal());
		} else {
			ViewManager.mShipyardBottomView.setData(SHIPYARD_TYPE.PORT, mUserShip, ITEM_SLOT.SAILS.ordinal());
		}

		if (mUserShipSlot.containsKey(mPosition)) {
			if (BackPackPopup.isBackPackFull()) {
				PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), 
							ResUtil.getString(R.string.ui_game_tip_text_maxitem), 
							ResUtil.getString(R.string.ui_account_button_done), new TipPopup.TipDelegate() {
									
										@Override
				public void callback() {}
									});
			} else {

				APP.CONTEXT.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mItemSprites.get("" + mPosition).detachChildren();
						mItemSprites.get("" + mPosition).setRegionPosition(
								mWoodX, mWoodY);

						boolean equipped = false;
						// Unboxes the recorded id, which the containsKey check made before
						// scheduling is relied on to provide when this runs on the update thread.
						if (mUserShipSlot.get(mPosition) != 0) {
							equipped = true;
							ItemService.equip(DATA.getUserItem(mUserShipSlot.get(mPosition)), 0);
						}

						if (mPosition == 4 || mPosition == 8) {
							mUserShipSlot.put(mPosition, 0);
						} else {
							mUserShipSlot.remove(mPosition);
						}

						// Saves using the slot string of the scene's ShipYardBg.
						ShipService.slot(mUserShip, GAME.mShipYardScene.mBg.getSlot());

						// The shipyard popup is reopened only when an actual item came off, not
						// when the slot held 0.
						if (equipped) {
							ViewManager.showShipYardPopup(mUserShip, null);
						}
					}
				});
			}
		}
	}

	/**
	 * Joins entries as "slot,itemId" separated by ";" and trims the trailing separator; for
	 * example {4:0, 6:12} gives "4,0;6,12", in HashMap iteration order. An empty map gives "".
	 */
	public String getSlot() {
		String slot = "";
		if (mUserShipSlot.size() != 0) {
			for (int key : mUserShipSlot.keySet()) {
				slot += key + "," + mUserShipSlot.get(key) + ";";
			}
			slot = slot.substring(0, slot.length() - 1);
		}
		return slot;
	}

	/**
	 * Size comes from the background, since the frames and badge lie inside it.
	 */
	public float getWidth() {
		return mBg.getWidth();
	}

	public float getHeight() {
		return mBg.getHeight();
	}
	
	/**
	 * Tints every frame to 40 percent grey, blocks slot touches and picks a badge image from the
	 * ship status. The badge is created at 49 percent by 25 percent of the background on the first
	 * call; later calls swap its region size and origin. Statuses other than the four listed leave
	 * the region null.
	 */
	public void disable() {
		for (String key : mItemSprites.keySet()) {
			mItemSprites.get(key).setColor(0.4f, 0.4f, 0.4f);
		}
		mDisable = true;

		ITextureRegion region = null;

		switch (STATE.Node.get(mUserShip.status)) {
		case WORKING:
			region = TEXTURE.getTextureRegion("intrade.png");
			break;
		case BATTLE:
			region = TEXTURE.getTextureRegion("inbattle.png");
			break;
		case RETURN:
			region = TEXTURE.getTextureRegion("inreturn.png");
			break;
		case CAPTURE:
			region = TEXTURE.getTextureRegion("inhijack.png");
			break;
		default:
			break;
		}

		if (mDisableSprite == null) {
			mDisableSprite = new Sprite((float) (mBg.getWidth() * .49),
					mBg.getHeight() * .25f, region);
			mBg.attachChild(mDisableSprite);
		} else {
			mDisableSprite.setRegionWidth(region.getWidth());
			mDisableSprite.setRegionHeight(region.getHeight());
			mDisableSprite.setRegionPosition(region.getX(), region.getY());
		}

		mDisableSprite.setVisible(true);
	}

	/**
	 * Restores full colour, re-enables slot touches and hides the badge if it exists.
	 */
	public void enable() {
		for (String key : mItemSprites.keySet()) {
			mItemSprites.get(key).setColor(1f, 1f, 1f);
		}
		mDisable = false;
		if(mDisableSprite != null){
			mDisableSprite.setVisible(false);
		}
	}
	
}
