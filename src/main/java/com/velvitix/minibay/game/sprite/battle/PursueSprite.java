/*
 * Puts a bubble on the map's sea layer for one pursuit battle and chooses its content and tap
 * action by whose battle it is and which scene shows it. When the battle's friend id is the
 * current user, it links to the plunder battle named by the pursuit's target and offers to spend
 * cash to hurry it. It also registers a ReturnUpdateHandler that is given this sprite. setTime
 * keeps the bubble's countdown text and the seconds the cost is based on, and returned swaps in a
 * collect action and stops that handler. For another user's battle, the map scene offers to fight
 * or close an expired pursuit, and the friend scene offers a friend request when that user is not
 * yet a friend.
 */
package com.velvitix.minibay.game.sprite.battle;

import com.velvitix.minibay.R;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.scene.GameScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.InteractionBubbleSprite;
import com.velvitix.minibay.game.update.ReturnUpdateHandler;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.ConfirmPopup;
import com.velvitix.minibay.view.popup.TipPopup;

import org.andengine.entity.Entity;

public class PursueSprite extends InteractionBubbleSprite{

	private long mSecond;
	private UserBattle mUserBattle;
	private UserBattle mPlunderBattle;
	private ReturnUpdateHandler mHandler;
	
	public PursueSprite(Entity parent, NodeEntity node, MapLayer map, GameScene scene, final UserBattle userBattle)
	{
		super(parent, node, map, scene);
		mUserBattle = userBattle;
		// Label shared by the fight and friend-request bubbles: the plunder label followed by the
		// friend-name label with this battle's friend name put into it.
		String text =ResUtil.getString(R.string.ui_game_label_friends_friendplunder) + StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_friends_friendname), userBattle.friendname);
		// The sprite is attached and shown before any content is chosen, so it stays on the layer
		// even when the constructor returns early below.
		GAME.attachChildrenTo(map.mSeaLayer, this);
		this.show();
		if(userBattle.friendid.equals(USER.getUserId()))
		{
			// Own ships returning: find the plunder battle this pursuit targets
			for (UserBattle battle : DATA.battle) {
				// The first battle whose id equals this pursuit's target is taken.
				if(battle.id == mUserBattle.target)
				{
					mPlunderBattle = battle;
					break;
				}
			}
			// Without a matching plunder battle, no content is set and no handler is registered,
			// so mPlunderBattle and mHandler stay null.
			if(mPlunderBattle == null) return ;
			this.setContent(4, 
					USER.getUserId(), 
					USER.getPhoto(), 
					ResUtil.getString(R.string.ui_game_label_friends_inreturn), 
					new InteractionBubbleSprite.InteractionListener() {
						
						@Override
						public void excute() {
							TYPE.XRATE type = TYPE.XRATE.TIME;
							// The cost comes from mSecond, the last value passed to setTime, and
							// is 0 before the first call.
							final int cash = type.xchange((int)mSecond);
							// Confirmation is offered only when the cost is strictly below the
							// balance. A cost equal to or above the balance shows the
							// insufficient-cash tip, whose callback opens store popup 2.
							if(cash < CashService.balance())
							{
								PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
									
									@Override
									public void ok() {
										// The sprite is removed before the hurry request for the
										// plunder battle is sent.
										PursueSprite.this.remove();
										BattleService.hurry(mPlunderBattle);
									}
								}, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", cash+""));
							}
							else
							{
								PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash), 
										ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash), 
										ResUtil.getString(R.string.ui_game_label_ok), 
										new TipPopup.TipDelegate() {
											
											@Override
											public void callback() {
												PopupManager.showStorePopup(2);
											}
										});
							}
							
						}
					}, 
					false);
			// The handler counts down from the plunder battle's return time, and setPursueSprite
			// lets it reach this sprite.
			mHandler = new ReturnUpdateHandler(mPlunderBattle.battle.returntime, mPlunderBattle);
			mHandler.setPursueSprite(this);
			scene.registerUpdateHandler(mHandler);
			
		}
		else
		{
			if(scene instanceof MapScene)
			{
				// Status is compared with the ordinal of DONE, so this relies on the enum's
				// declaration order.
				if(mUserBattle.status != STATE.BATTLE_STATE.DONE.ordinal())
				{
					this.setContent(2,
							userBattle.friendid, 
							userBattle.friendphoto, 
							text, 
							new InteractionBubbleSprite.InteractionListener() {
								
								@Override
								public void excute() {
									// Any battle already in progress blocks a new one, and only
									// the continue popup is shown. When DATA.battle is null this
									// check is skipped.
									if(DATA.battle != null)
									{
										for(UserBattle battle : DATA.battle)
										{
											if(battle.status == STATE.BATTLE_STATE.INPROGRESS.ordinal())
											{
												PopupManager.showBattleContinuePopup();
												return;
											}
										}
									}
									// Entering a battle needs at least one ship; with none, a
									// prompt tip with no callback is shown.
									if(BATTLE.getShips().size() != 0)
									{
										BATTLE.enter(userBattle, USER.getUserId());
									}
									else
									{
										PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), 
												ResUtil.getString(R.string.ui_game_label_battle_noship), 
												ResUtil.getString(R.string.ui_game_label_ok), 
												null);
									}
								}
							}, 
							false);
				}
				else
				{
					this.setContent(3,
							userBattle.friendid, 
							userBattle.friendphoto, 
							ResUtil.getString(R.string.ui_game_label_pursuetimeisover).replace("{friendname}", userBattle.friendname),
							new InteractionBubbleSprite.InteractionListener() {
								
								@Override
								public void excute() {
									// done() reports success only when both the response and its
									// data are non-null.
									GAME.execute(new AsyncWork<BaseResponse>(true){

										@Override
										public BaseResponse start() {
											return BattleService.done(userBattle);
										}
										
										@Override
										public boolean done(BaseResponse result)
										{
											return result!=null && result.data!=null;
										}
									});
								}
							}, 
							false);
				}
			}
			else if(scene instanceof FriendScene)
			{
				// Users not in the friend list get a bubble whose tap sends a friend request.
				// Existing friends get a bubble with no listener.
				if(DATA.getFriend(userBattle.friendid) == null)
				{
					this.setContent(1, 
							userBattle.friendid, 
							userBattle.friendphoto, 
							text, 
							new InteractionBubbleSprite.InteractionListener() {
								
								@Override
								public void excute() {
									FriendService.request(userBattle.friendid, null);
								}
							}, 
							true);
				}
				else
				{
					this.setContent(0, 
							userBattle.friendid, 
							userBattle.friendphoto, 
							text, 
							null, 
							true);
				}
			}
		}
	}
	
	/**
	 * Sets the large bubble to the return label plus the formatted time and stores the seconds for
	 * the hurry cost.
	 */
	public void setTime(long second)
	{
		mLargeBubble.setText(ResUtil.getString(R.string.ui_game_label_friends_inreturn) + " " + BasicUtil.getTimeString(second));
		mSecond = second;
	}
	
	/**
	 * Switches to the collect bubble. A tap removes the sprite and reports the plunder battle as
	 * returned.
	 */
	public void returned()
	{
		this.setContent(3,
				USER.getUserId(), 
				USER.getPhoto(), 
				ResUtil.getString(R.string.ui_game_label_friends_inreturn),
				new InteractionBubbleSprite.InteractionListener() {
					
					@Override
					public void excute() {
						PursueSprite.this.remove();
						BattleService.returned(mPlunderBattle);
					}
				}, 
				false);
		// mHandler is null when the constructor returned early or took a non-owner branch, so
		// nothing is unregistered then.
		if(mHandler != null)
		{
			mScene.unregisterUpdateHandler(mHandler);
		}
	}
}
