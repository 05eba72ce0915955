/*
 * Tracks a user campaign's cooldown, taking the duration from the campaign definition and the
 * start from the user record. Each frame it recomputes the remaining seconds from the clock and
 * feeds the cooldown popup while it shows this sprite. Once past zero, it deletes the user record
 * and lets the sprite fight again.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.game.sprite.battle.CampaignSprite;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class CampaignUpdateHandler implements IUpdateHandler {

	private int mDuration;
	private long mSeconds;
	private long mNow;
	private CampaignSprite mSprite;

	private long mStartTime;
	private UserCampaign userCampaign;

	public CampaignUpdateHandler(UserCampaign userCampaign) {
		this.userCampaign = userCampaign;

		Campaign campaign = DATA.getCampaign(userCampaign.campaignid);
		this.mDuration = campaign.cooldown;

		Calendar time = BasicUtil.now();
		time.setTime(BasicUtil.getDateFromString(userCampaign.starttime));
		mStartTime = time.getTimeInMillis();
	}

	@Override
	public void reset() {

	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mNow = BasicUtil.now().getTimeInMillis();
		mSeconds = mDuration - (int) ((mNow - mStartTime) / 1000);

		if (mSeconds >= 0) {
			if (PopupManager.mCooldownProgressPopup != null && PopupManager.mCooldownProgressPopup.isShowing()
					&& PopupManager.mCooldownProgressPopup.getCampaignShip() == mSprite) {
				PopupManager.mCooldownProgressPopup.setProgress(mSeconds);
			}
		} else {
			// This branch dereferences mSprite, so setCampaignShip must be called before the
			// cooldown ends; the branch also repeats on each frame while the handler stays
			// registered.
			DATA.delete(userCampaign);
			mSprite.setCanfight(true);
		}
	}

	public void setCampaignShip(CampaignSprite mSprite) {
		this.mSprite = mSprite;

	}
}
