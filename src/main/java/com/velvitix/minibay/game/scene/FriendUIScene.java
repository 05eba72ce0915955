/*
 * Builds the heads-up overlay shown while visiting another player's base: a user panel, a help
 * sprite with a number, a back button and a menu of actions. The constructor lays out the fixed
 * elements. setData must be called afterwards with the friend and the visit data, which fill the
 * panel and add the menu items. The VIP toggle (except for one fixed user id), mail and plunder
 * items are added only when the visited user is not the current NPC. The friend-list item is
 * always added.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.NumberSprite;
import com.velvitix.minibay.game.sprite.ui.UIMenu;
import com.velvitix.minibay.game.sprite.ui.UserPanel;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.ConfirmPopup;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;

public class FriendUIScene extends HUD {
	public UserPanel mUserPanel = new UserPanel(this);
	public UIMenu mMenu;
	public Sprite mBack;
	public NumberSprite mSprite;
	private Friend mFriend;
	private FriendVisitContract mFriendVisitContract;
	private boolean mTouch, isVip = false;
	private NumberSprite vipSprite;
	private TextureRegion mVipRegion;

	public FriendUIScene(GameScene mScene) {
		mUserPanel.hideButton();

		mMenu = new UIMenu(this, 0, 0, 3);
		// Anchors the menu to the bottom-right corner with a 10-pixel margin, using the size the
		// menu has right after construction.
		mMenu.setPosition(GAME.mScreenWidth - mMenu.getWidth() - 10,
				GAME.mScreenHeight - mMenu.getHeight() - 10);

		mBack = new Sprite(GAME.mScreenWidth - BasicUtil.scalePixel(60),
				BasicUtil.scalePixel(10), BasicUtil.scalePixel(40),
				BasicUtil.scalePixel(40),
				TEXTURE.getTextureRegion("icon_main_back.png")) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// mTouch records that a press began on the back icon, so a release returns to the
				// map only if the matching down event landed here. The flag is cleared on every
				// up. Returning true consumes every touch on the icon.
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mTouch = true;
					break;
				case TouchEvent.ACTION_UP:
					if (mTouch) {
						GAME.loadScene(new MapScene(), null);
					}
					mTouch = false;
					break;
				}
				return true;
			}
		};

		mSprite = new NumberSprite(UserPanel.mWidth, 10, TEXTURE.getTextureRegion("icon_main_help.png"));

		GAME.attachChildrenTo(this, mUserPanel, mMenu, mBack,mSprite);
		GAME.registerTouchAreasTo(this, mBack);
	}

	/**
	 * Handles the VIP menu item. After confirmation it writes the new priority (0 to remove, 1 to
	 * add) through FriendService and into DATA, flips isVip and moves the item's sprite to the
	 * region of the opposite action. vipSprite is assigned only on the path in setData that also
	 * registers this listener.
	 */
	private class listener implements UIMenu.MenuItemDelegate {
		@Override
		public void onClick() {
			if (isVip) {
				PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
					@Override
					public void ok() {
						FriendService.setPriority(mFriend.userid, 0);
						DATA.setPriority(mFriend.userid, 0);
						isVip = false;
						if (!isVip) {
							mVipRegion = TEXTURE.getTextureRegion("addvip.png");
						} else {
							mVipRegion = TEXTURE.getTextureRegion("delvip.png");
						}
						vipSprite.setRegionPosition(mVipRegion.getX(),
								mVipRegion.getY());

					}
				}, ResUtil
						.getString(R.string.ui_game_label_friends_relieve));
			} else {
				PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
					@Override
					public void ok() {
						FriendService.setPriority(mFriend.userid, 1);
						DATA.setPriority(mFriend.userid, 1);
						isVip = true;
						if (!isVip) {
							mVipRegion = TEXTURE.getTextureRegion("addvip.png");
						} else {
							mVipRegion = TEXTURE.getTextureRegion("delvip.png");
						}
						vipSprite.setRegionPosition(mVipRegion.getX(),
								mVipRegion.getY());
					}
				}, ResUtil.getString(R.string.ui_game_label_friends_add));
			}
		}
	}

	public void setData(Friend friendContract,
			FriendVisitContract friendVisitContract) {
		mFriend = friendContract;
		// Any nonzero priority counts as VIP: priority 1 sets isVip true, and priority 0 sets it
		// false.
		if (mFriend.priority == 0) {
			this.isVip = false;
		} else {
			this.isVip = true;
		}
		mFriendVisitContract = friendVisitContract;
		mUserPanel.loadUserData(friendContract, friendVisitContract.userdata);
		mSprite.setNumber(friendVisitContract.hurry);
		boolean isFriend = false;
		// isFriend is true when no NPC is loaded or the visited user id differs from the NPC's id.
		// When visiting the NPC, only the friend-list item below is added.
		if (FriendService.npc == null
				|| (FriendService.npc != null && !friendContract.userid
						.equals(FriendService.npc.data.profiledata.userid))) {
			isFriend = true;
			if (!mFriend.userid.equals("00000000-1900-0000-FD33-08CF12EDFEAF")) {
				// The icon offers the opposite of the current state: a non-VIP friend gets the add
				// icon, and a VIP friend gets the remove icon.
				if (!isVip) {
					mVipRegion = TEXTURE.getTextureRegion("addvip.png");
				} else {
					mVipRegion = TEXTURE.getTextureRegion("delvip.png");
				}
				vipSprite = mMenu.addMenuItem(mVipRegion, 2, new listener());

			}

			mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_menu_message.png"),
					2, new UIMenu.MenuItemDelegate() {
						@Override
						public void onClick() {
							PopupManager.writeMailToFriend(mFriend);
						}
					});

			mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_menu_plunder.png"),
					2, new UIMenu.MenuItemDelegate() {
						@Override
						public void onClick() {
							// Plunder needs battles enabled in DATA, the friend's battle flag
							// equal to 1 and fewer than 3 pursuits in this visit. With pursuecount
							// 3 the tip popup is shown instead. It also needs at least one ship in
							// BATTLE.
							if (DATA.isBattle() && mFriend.battle == 1
									&& mFriendVisitContract.pursuecount < 3) {
								if (BATTLE.getShips().size() != 0) {
									BATTLE.enterPlunder(mFriend,
											mFriendVisitContract);
								} else {
									PopupManager
											.showTipPopup(
													ResUtil.getString(R.string.ui_game_tip_title_prompt),
													ResUtil.getString(R.string.ui_game_label_battle_noship),
													ResUtil.getString(R.string.ui_game_label_ok),
													null);

								}
							} else {
								PopupManager
										.showTipPopup(
												ResUtil.getString(R.string.ui_game_tip_title_prompt),
												ResUtil.getString(R.string.ui_game_tip_bannergreen),
												ResUtil.getString(R.string.ui_game_label_ok),
												null);
							}
						}
					});

		}
		
		mMenu.addMenuItem(TEXTURE.getTextureRegion("icon_main_friend.png"),
				2, new UIMenu.MenuItemDelegate() {
					@Override
					public void onClick() {
						PopupManager
								.showFriendPopup(mFriend.userid);
					}
				});

		// The second argument is 2 for a friend and 0 otherwise. The third is the pending friend
		// request count, or 0 when the list is null.
		mMenu.setMenuNum(2, isFriend ? 2 : 0, DATA.friendRequests != null ? DATA.friendRequests.size() : 0);
		mMenu.showMenu();

	}

}
