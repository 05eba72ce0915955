/*
 * Fills one friend row with name, level, photo, battle or truce banner, invasion marker, card
 * background and binding channel icon, then attaches click handlers to the marker, the visit
 * button and the banner. Each handler is created anew on every setData call and captures that
 * friend. A visit takes one of two paths: one fixed userid is served from FriendService's npc save
 * data, and any other userid goes through FriendService.visit. Both paths end by closing the
 * friend popup if it is showing, loading a FriendScene and reporting a VISIT quest action.
 */
package com.velvitix.minibay.view.adapter.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

public class FriendItemView extends LinearLayout {

	private ImageView photo;
	private ResourceTextView name;
	private ImageView battle;
	private ImageView icon_channel;
	private TextView	level;
	private Button visit;
	private ImageView leftIcon;
	private ImageView friend_bg;

	public FriendItemView() {
		super(APP.CONTEXT);
		GAME.LAYOUT_INFLATER.inflate(R.layout.friend_item,this);
		name = (ResourceTextView) findViewById(R.id.name);
		photo = (ImageView) findViewById(R.id.photo);
		battle = (ImageView) findViewById(R.id.battle);
		icon_channel = (ImageView) findViewById(R.id.icon_channel);
		leftIcon = (ImageView) findViewById(R.id.left_img);
		level = (TextView) findViewById(R.id.right_img);
		visit = (Button) findViewById(R.id.confirmBtn);
		friend_bg = (ImageView) findViewById(R.id.friend_bg);
	}

	public void setData(Friend friend){

		name.setResourceText(friend.name);
		// The default image is set first so a reused row starts from it rather than from the
		// previous friend's picture; loadPhoto may then replace it.
		photo.setImageResource(R.drawable.icon_default);
		level.setText(friend.level+"");
		PhotoLoader.loadPhoto(friend.userid, friend.photo, photo);
		// battle 0 shows the truce banner and any other value shows the battle banner; the banner
		// click below uses the same test.
		if (friend.battle == 0) {
			battle.setImageResource(R.drawable.icon_banner_truce_on);
		} else {
			battle.setImageResource(R.drawable.icon_banner_battle_on);
		}
		if (friend.invasion == 1) {
			leftIcon.setVisibility(View.VISIBLE);
		}else {
			leftIcon.setVisibility(View.GONE);
		}
		// priority 0 gets the plain paper background, and any other value gets the blue one.
		if(friend.priority == 0){
			friend_bg.setImageResource(R.drawable.popup_paper);
		}else {
			friend_bg.setImageResource(R.drawable.popup_paper_blue);
		}

		// bindings is a ';'-separated list of comma pairs, and the first entry that splits into
		// more than one part supplies its leading number as the channel. E.g. "x;2,abc;5,def"
		// yields 2. An entry like "2," also counts as one part, because split drops the trailing
		// empty string, so it is skipped. If no entry qualifies, channel stays 0 and is looked up
		// like any other.
		int channel = 0;
		if (friend.bindings != null && friend.bindings.length() > 0) {
			String[] bindigs = friend.bindings.split(";");
			for (String bind : bindigs) {
				String[] binds = bind.split(",");
				if (binds.length > 1) {
					channel = Integer.parseInt(binds[0]);
					break;
				}
			}

			switch (TYPE.BindChannel.get(channel)) {
			case WEIYOUXI:
				icon_channel.setImageResource(R.drawable.sina);
				break;
			case FACEBOOK:
				icon_channel.setImageResource(R.drawable.facebook);
				break;
			case RENREN:
				icon_channel.setImageResource(R.drawable.renren);
				break;
			// Channels without an icon, and the empty-bindings case below, clear the image so a
			// reused row shows none.
			default:
				icon_channel.setImageBitmap(null);
				break;
			}
		} else {
			icon_channel.setImageBitmap(null);
		}
		// Each clickable child gets its own click tag index: 1 for the marker, 2 for visit and 3
		// for the banner.
		leftIcon.setTag(HorizontalListView.getClickTag(1));
		leftIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_tip_text_friendwithinvasion), ResUtil.getString(R.string.ui_game_label_ok), null);
			}
		});
		visit.setTag(HorizontalListView.getClickTag(2));
		visit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a clientversion of exactly 4.0 goes on to a visit. Lower values show the
				// unsupported tip and higher values show the update tip.
				if (4.0f > friend.clientversion) {
					PopupManager.showTipPopup(null, ResUtil.getString(R.string.ui_game_tip_clientversionUnsupported), null, null);
				}else if(4.0f < friend.clientversion) {
					PopupManager.showTipPopup(null, ResUtil.getString(R.string.ui_game_tip_clientversionupdate), null, null);
				}else {
					// the NPC friend is visited with locally stored save data
					if (friend.userid.equals("00000000-1900-0000-FD33-08CF12EDFEAF")) {
						// The contract is filled field by field from FriendService.npc save data
						// and passed to setContractData before the scene is created from it.
						FriendVisitContract contract = new FriendVisitContract();
						FriendService.get(null);
						contract.userdata = FriendService.npc.data.savedata.userdata;
						contract.building = FriendService.npc.data.savedata.building;
						contract.expansion = FriendService.npc.data.savedata.expansion;
						contract.ship = FriendService.npc.data.savedata.ship;
						contract.decoration = FriendService.npc.data.savedata.decoration;
						contract.item = FriendService.npc.data.savedata.item;
						FriendService.setContractData(contract);
						// The friend popup is cancelled only when it exists and is showing, and
						// this happens before the new scene loads.
						if (PopupManager.mFriendPopup !=null && PopupManager.mFriendPopup.isShowing()) {
							PopupManager.mFriendPopup.cancel();
						}
						FriendScene scene = new FriendScene(friend,contract);
						GAME.loadScene(scene, null);
						QuestService.action(TYPE.QUEST_ACTION.FUNCTION,""+ TYPE.QUEST_FUNCTION_ACTION.VISIT.type);
					}else {
						// This path is asynchronous and the scene loads only in onSuccess; onFail
						// leaves the row and the popup as they are.
						FriendService.visit(friend.userid, new ServiceHandler<FriendVisitContract>(){
							@Override
							public void onSuccess(FriendVisitContract data) {
								if (PopupManager.mFriendPopup !=null && PopupManager.mFriendPopup.isShowing()) {
									PopupManager.mFriendPopup.cancel();
								}
								GAME.loadScene(new FriendScene(friend,data), null);
								QuestService.action(TYPE.QUEST_ACTION.FUNCTION,""+ TYPE.QUEST_FUNCTION_ACTION.VISIT.type);
							}
							@Override
							public void onFail() {
							}
						});
					}
				}
			}
		});
		battle.setTag(HorizontalListView.getClickTag(3));
		battle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (friend.battle == 0) {
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_tip_text_friendbannergreen), ResUtil.getString(R.string.ui_account_button_done), null);
				}else {
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_tip_text_friendbannerred), ResUtil.getString(R.string.ui_account_button_done), null);
				}
			}
		});
	}
}
