/*
 * Shows the salvage prompt for one of the user's ships and lets the player either fight the
 * salvage battle or retreat and take the loss. setData must run before the dialog is used. It
 * stores the ship, finds the salvage battle in DATA.battle whose target is that ship, and fills in
 * the NPC picture, the NPC name and the coin and XP penalties. The attack and retreat handlers
 * then read the stored ship and battle. Every close path goes through cancel, which also calls
 * PopupManager.release.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.HashMap;

public class SalvagePopup extends Dialog {
	
	private RelativeLayout mClose;
	private ImageView mButton;
	
	private UserShip mUserShip;
	private UserBattle mUserBattle;
	
	private ImageView mNPCImg;
	private ResourceTextView mName;
	private TextView mCoin;
	private TextView mXp;
	private ImageView mRetreat;
	
	public SalvagePopup(){
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}
	
	private void initView(){
		setContentView(R.layout.battle_salvage);
		mClose = (RelativeLayout)findViewById(R.id.close);
		mClose.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		mButton = (ImageView)findViewById(R.id.attack);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before any check, so a blocked attack still dismisses it and
				// another popup takes its place.
				cancel();
				//同一时间内只能有一场战斗触发
				if(DATA.battle!=null)
				{
					// The first battle found with INPROGRESS status stops the attack: the continue
					// prompt is shown and no new battle is entered.
					for(UserBattle battle : DATA.battle)
					{
						if(battle.status==STATE.BATTLE_STATE.INPROGRESS.ordinal()){
							PopupManager.showBattleContinuePopup();
							return;
						}
					}
				}
				// When BATTLE.getShips() is empty, the battle is not entered and a tip popup
				// explains why.
				if (BATTLE.getShips().size()!=0) {
					BATTLE.enter(mUserBattle,USER.getUserId());
				}else {
					PopupManager.showTipPopup(
							ResUtil.getString(R.string.ui_game_tip_title_prompt), 
							ResUtil.getString(R.string.ui_game_label_battle_noship), 
							ResUtil.getString(R.string.ui_game_label_ok),
							null);
				}
			}
			});
		mNPCImg = (ImageView)findViewById(R.id.npc_img);
		mName = (ResourceTextView)findViewById(R.id.npc_name);
		mCoin = (TextView)findViewById(R.id.coin);
		mXp = (TextView)findViewById(R.id.xp);
		mRetreat = (ImageView)findViewById(R.id.retreat);
		mRetreat.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				// The retreat goes through ShipService first, and then the map node found by the
				// same ship id is switched to the COLLECT state.
				ShipService.retreat(mUserShip);
				ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(mUserShip.id);
				shipNode.setState(STATE.Node.COLLECT);
			}
		});
		
	}
	
	public void setData(UserShip userShip){
		mUserShip = userShip;
		
		// Takes the first SALVAGE-type battle whose target equals this ship's id and ignores any
		// later matches.
		for(UserBattle userBattle : DATA.battle){
			if(TYPE.BATTLE_TYPE.getType(userBattle.type)==TYPE.BATTLE_TYPE.SALVAGE &&
					userBattle.target==userShip.id)
			{
				mUserBattle = userBattle;
				break;
			}
		}
		NPC npc = DATA.getNPC(mUserBattle.battle.npcid);
		mNPCImg.setImageResource(RESOURCES.NPC_DRAWABLE.getType(npc.id).drawable);
		mName.setResourceText(npc.name);
		
		int cconsume = 0;
		int consume = 0;
		// The coin penalty is the value of the cargo that is not kept. For each product, half the
		// amount rounded down is kept: 5 units at coincost 10 keep (int)2.5 = 2 units, worth 20,
		// against a full value of 50, so "-30" is shown.
		HashMap<Integer, Integer> cargo = BasicUtil.getTypeAndValue(userShip.cargo);
		if(cargo!=null){
			for(int pid : cargo.keySet()){
				cconsume += ((int)(cargo.get(pid)*0.5f))*DATA.getProduct(pid).coincost;
				consume += (cargo.get(pid))*DATA.getProduct(pid).coincost;
			}
		}
		mCoin.setText("-"+(consume-cconsume));
		// The XP penalty is the xp of the port named by the ship's portid, not a figure taken from
		// the cargo.
		mXp.setText("-"+DATA.getPort(userShip.portid).xp);
	}

	/**
	 * Overrides Dialog.cancel so that the close, attack and retreat buttons each also call
	 * PopupManager.release after the dialog is cancelled.
	 */
	public void cancel(){
		super.cancel();
		PopupManager.release();
	}
}
