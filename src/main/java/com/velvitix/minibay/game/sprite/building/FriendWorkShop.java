/*
 * Lets a visitor hurry a friend's workshop. setInteraction must run first: it stores the friend
 * and shows either the bubble of a matching earlier help or a help icon. It also sets
 * hasInteration, which onTouch checks. onTouch then acts only when there was no match, the node is
 * WORKING and FriendScene.hurryLeft is positive. It removes the icon, pops up random rewards,
 * sends a hurry request using friendContract.userid and shows the visitor's own help bubble.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.InteractionService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.InteractionBubbleSprite;
import com.velvitix.minibay.util.ResUtil;

import java.util.List;

public class FriendWorkShop extends FriendBaseBuildingNode {

	private boolean hasInteration;
	private Friend friendContract;

	public FriendWorkShop(BaseSprite sprite, UserBuilding node, MapLayer map) {
		super(sprite, node, map, null);
	}

	public void setInteraction(Friend friend, List<Interaction> interactions) {
		friendContract = friend;
		// The flag is reset before the early return, so a repeated call does not keep a stale
		// match.
		hasInteration = false;
		// When the workshop is not working or no hurries are left, no bubble of any kind is added.
		if (this.getState() != STATE.Node.WORKING || FriendScene.hurryLeft <= 0)
			return;

		for (final Interaction interaction : interactions) {
			// Interaction data is compared with this building's id as trimmed text, so " 42 "
			// matches id 42.
			if (interaction.data.trim().equals("" + getEntity().id)) {
				hasInteration = true;
				InteractionBubbleSprite interactionBubbleSprite = new InteractionBubbleSprite(GAME.mFriendScene.mBubbleLayer, this.getEntity(), GAME.mFriendScene.mMapLayer,
						GAME.mFriendScene);
				GAME.attachChildrenTo(mMap.mNodeLayer, interactionBubbleSprite);
				interactionBubbleSprite.show();
				String friendhelps = ResUtil.getString(R.string.ui_game_label_friends_friendhelps).replace("{friendname}", interaction.fromname);
				// The work field is "productId,quantity". For example, "12,3" gives pid 12 and qty
				// 3.
				int pid = Integer.valueOf(getEntity().work.split(",")[0]);
				int qty = Integer.valueOf(getEntity().work.split(",")[1]);
				Product data = DATA.getProduct(pid);
				// The first unit takes time and each further unit adds overload. With time 100,
				// qty 3 and overload 20 this gives 140.
				int hurryTime = data.time + (qty - 1) * data.overload;
				// The label shows a quarter of hurryTime, truncated: 140 gives 35.
				String speed = ResUtil.getString(R.string.ui_game_label_friends_speed).replace("{}", "" + (int) (hurryTime * 0.25f));
				// The help may be the visitor's own, a stranger's or a known friend's. Only a
				// stranger gets first argument 1 and a listener that sends a friend request.
				if (interaction.fromuserid.equals(USER.getUserId())) {
					interactionBubbleSprite.setContent(0, USER.getUserId(), USER.getPhoto(), friendhelps + speed, null, false);
				} else {
					Friend helper = DATA.getFriend(interaction.fromuserid);
					if (helper == null) {
						interactionBubbleSprite.setContent(1, interaction.fromuserid, interaction.photo, friendhelps + speed,
								new InteractionBubbleSprite.InteractionListener() {

									@Override
									public void excute() {
										FriendService.request(interaction.fromuserid, null);
									}

								}, false);
					} else {
						interactionBubbleSprite.setContent(0, interaction.fromuserid, interaction.photo, friendhelps + speed, null, false);
					}
				}

				// Only the first matching interaction is shown.
				break;
			}
		}

		if (!hasInteration) {
			this.addBubble("icon_main_help.png", GAME.mFriendScene.mBubbleLayer);
		} 
	}

	@Override
	public void onTouch() {
		// These are the same conditions as in setInteraction, so a touch does nothing after a
		// matched help or an early return.
		if (!hasInteration && this.getState() == STATE.Node.WORKING && FriendScene.hurryLeft > 0) {
			removeBubble(new GAME.RemoveChildDelegate() {

				@Override
				public void onChildRemoved() {
					// Math.random()*10 truncates to 0..9, so xp and coin each fall between 1 and
					// 10.
					int xp = (int) (Math.random() * 10) + 1;
					int coin = (int) (Math.random() * 10) + 1;
					AnimationManager.popup(FriendWorkShop.this, "coin," + coin + ";" + "xp," + xp, 0);
					// The handlers are empty, so the rewards and bubble below appear whatever the
					// request returns.
					InteractionService.hurry(friendContract.userid, USER.getName(), "" + getEntity().id, new ServiceHandler<Boolean>() {

						@Override
						public void onSuccess(Boolean data) {
						}

						@Override
						public void onFail() {
						}

					} , xp, coin);

					InteractionBubbleSprite interactionBubbleSprite = new InteractionBubbleSprite(GAME.mFriendScene.mBubbleLayer, FriendWorkShop.this.getEntity(),
							FriendWorkShop.this.mMap, GAME.mFriendScene);
					GAME.attachChildrenTo(FriendWorkShop.this.mMap.mNodeLayer, interactionBubbleSprite);
					interactionBubbleSprite.show();

					String friendhelps = APP.CONTEXT.getResources().getString(R.string.ui_game_label_friends_friendhelps).replace("{friendname}", USER.getName());
					int pid = Integer.valueOf(FriendWorkShop.this.getEntity().work.split(",")[0]);
					int qty = Integer.valueOf(FriendWorkShop.this.getEntity().work.split(",")[1]);
					Product data = DATA.getProduct(pid);
					int hurryTime = data.time + (qty - 1) * data.overload;
					String speed = ResUtil.getString(R.string.ui_game_label_friends_speed).replace("{}", "" + (int) (hurryTime * 0.25f));
					interactionBubbleSprite.setContent(0, USER.getUserId(), USER.getPhoto(), friendhelps + speed, null, true);
					// The workshop is unregistered so it cannot be touched again for another
					// hurry.
					GAME.mFriendScene.unregisterTouchArea(FriendWorkShop.this);
					GAME.mFriendScene.hurry();
				}
			});
		}
	}
}
