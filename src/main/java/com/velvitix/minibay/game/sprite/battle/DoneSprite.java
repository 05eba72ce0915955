/*
 * An interaction bubble on the map's sea layer that reports a friend's action on a battle: help
 * given on the map scene, or plunder cleared on the friend scene. The constructor builds the text
 * by scene type, attaches and shows itself, then sets content whose first argument (0, 1 or 3) and
 * listener depend on whether the friend is the current user and on the scene. For other users the
 * plate is tinted blue afterwards.
 */
package com.velvitix.minibay.game.sprite.battle;

import com.velvitix.minibay.R;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.scene.GameScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.InteractionBubbleSprite;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;

import org.andengine.entity.Entity;

public class DoneSprite extends InteractionBubbleSprite{

	public DoneSprite(Entity bubbleLayer, NodeEntity entity, MapLayer map, GameScene scene,final UserBattle userBattle) {
		super(bubbleLayer, entity, map, scene);
		// Any scene other than MapScene or FriendScene keeps this empty text.
		String text = "";
		if (scene instanceof MapScene)  {
			text = StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_battle_friendhelp), userBattle.friendname);
		} else if (scene instanceof FriendScene) {
			text =  StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_friends_friendclearplunder), userBattle.friendname);
		}
		GAME.attachChildrenTo(map.mSeaLayer,this);
		show();
		// For the user's own entry, the user's own id and photo are shown with no listener, and
		// the plate stays untinted.
		if (userBattle.friendid.equals(USER.getUserId())) {
			setContent(0,USER.getUserId(),USER.getPhoto(),text,null,false);
		} else {
			if (scene instanceof MapScene) {
				setContent(3,userBattle.friendid,userBattle.friendphoto,text,new InteractionListener() {
					
					@Override
					public void excute() {
						// The listener runs BattleService.done through GAME.execute, and the work
						// counts as done only when the response and its data are both non-null.
						GAME.execute(new AsyncWork<BaseResponse>(true) {

							@Override
							public BaseResponse start() {
								return BattleService.done(userBattle);
							}

							@Override
							public boolean done(BaseResponse response) {
								if (response != null && response.data != null) {
									return true;
								}
								return false;
							}
							
						});
						
					}
				}
				,false);
			} else if (scene instanceof FriendScene) {
				// On the friend scene, someone not yet in the friend list gets content 1 with a
				// listener that sends a friend request; an existing friend gets content 0 with no
				// listener.
				if (DATA.getFriend(userBattle.friendid) == null) {
					setContent(1,userBattle.friendid,userBattle.friendphoto,text, new InteractionListener() {
						
						@Override
						public void excute() {
							FriendService.request(userBattle.friendid, null);
						}
					},false);
					
				} else {
					setContent(0,userBattle.friendid,userBattle.friendphoto,text, null,false);
				}
			}
			// The tint is applied for any other user, including scenes where neither branch above
			// set content.
			mPlate.setColor(COLOR.BLUE,COLOR.BLUE,1,0.58f);
		}
		
	}
}
