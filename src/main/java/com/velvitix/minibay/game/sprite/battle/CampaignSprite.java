/*
 * A map sprite for one campaign that opens either the campaign popup or a cooldown popup when
 * tapped. On construction it looks up the campaign. If the user has a matching UserCampaign, it
 * registers a CampaignUpdateHandler on the world scene and blocks fighting until setCanfight or
 * hurry reopens it. A tap needs ACTION_DOWN followed by ACTION_UP on the visible sprite, and any
 * battle still in progress takes precedence with a continue popup.
 */
package com.velvitix.minibay.game.sprite.battle;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.update.CampaignUpdateHandler;
import com.velvitix.minibay.view.PopupManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CampaignSprite extends Sprite {

	public Campaign campaign;
	private CampaignUpdateHandler mHandler;
	private boolean canFight;
	private UserCampaign mUserCampaign;
	private boolean mTouch;
	private boolean mHandle;
	
	public CampaignSprite(float pX, float pY, ITextureRegion pTextureRegion,
			int id) {
		super(pX, pY, pTextureRegion);
		campaign = DATA.getCampaign(id);
		canFight = true;
		// Only the first user campaign with this campaign's id gets a handler. With no match,
		// canFight stays true and no handler exists.
		if (DATA.getAllUserCampaing() != null) {
			for (UserCampaign entity : DATA.getAllUserCampaing()) {
				if (campaign.id == entity.campaignid) {
					mHandler = new CampaignUpdateHandler(entity);
					mHandler.setCampaignShip(this);
					mUserCampaign = entity;
					canFight = false;
					GAME.mWorldScene.registerUpdateHandler(mHandler);
					break;
				}
			}
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// mHandle is not set anywhere else in this class, so every path except the in-progress
		// popup returns false.
		mHandle = false;
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			mTouch =true;
			break;
		case TouchEvent.ACTION_UP:
			// An ACTION_UP without an earlier ACTION_DOWN on this sprite, or on a hidden sprite,
			// does nothing but reset mTouch.
			if (mTouch && isVisible()) {
				if (DATA.battle != null) {
					for (UserBattle battle:DATA.battle){
						if (battle.status == STATE.BATTLE_STATE.INPROGRESS.ordinal()) {
							PopupManager.showBattleContinuePopup();
							return true;
						}
					}
				}
				if (canFight) {
					PopupManager.ShowCampaignPopup(campaign);
				} else {
					PopupManager.ShowCooldownProgressPopup(this,mUserCampaign);
				}
			}
			mTouch = false;
			break;
		default:
			break;
		}
		return mHandle;
	}

	/**
	 * The handler is unregistered but the reference is kept, so later calls unregister it again.
	 */
	public void setCanfight(boolean result) {
		canFight = result;
		if (mHandler!=null) {
			GAME.mWorldScene.unregisterUpdateHandler(mHandler);
		}
	}

	/**
	 * The cooldown is hurried through BattleService first, and only then is fighting reopened and
	 * the handler removed.
	 */
	public void hurry() {
		BattleService.hurry(mUserCampaign, campaign);
		setCanfight(true);
	}
}
