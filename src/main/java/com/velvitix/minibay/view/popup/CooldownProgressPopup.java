package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.game.sprite.battle.CampaignSprite;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.Calendar;

/**
 * Shows a campaign's remaining cooldown and the cash cost to hurry it.
 */
public class CooldownProgressPopup extends Dialog{

	private RelativeLayout mClose;
	private TextView mTimeLeft,mHurry;
	private ResourceTextView mName;
	public CooldownProgressPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}
	private RelativeLayout mHurryLayout;
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
	private CampaignSprite mCampaignShip;
	public void initView() {
		setContentView(R.layout.pop_cooldownprogress);

		mClose = (RelativeLayout) findViewById(R.id.close);

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				cancel();

			}
		});
		mName = (ResourceTextView) findViewById(R.id.npc_name);
		mTimeLeft = (TextView) findViewById(R.id.building_time);
		mHurry = (TextView) findViewById(R.id.building_hurry);
		mHurryLayout = (RelativeLayout) findViewById(R.id.building_hurry_layout);
		mHurryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hurrying needs enough cash and canSpeed. Without enough cash the popup closes
				// and a tip appears, whose OK opens the store popup.
				if(cash <= CashService.balance()) {
					if(canSpeed)
					PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate(){

						@Override
						public void ok() {
							cancel();
							// Blocks a second hurry until setData sets canSpeed back to true.
							canSpeed =  false;
							mCampaignShip.hurry();
						}
					
				}, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", ""+cash));
				}else{
					cancel();
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash), ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
							ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
								@Override
								public void callback() {
									
									PopupManager.showStorePopup(2);
								}}
							);
				}
			}
		});
	}
	private int duration = 0;
	private UserCampaign userCampaign; 

	private int cash;
	private boolean canSpeed = true;
	/**
	 * Also called on every progress tick, so canSpeed is reset to true on each tick.
	 */
	public void setData(CampaignSprite campaignShip, UserCampaign userCampaign) {
		canSpeed = true;
		this.mCampaignShip = campaignShip;
		this.userCampaign = userCampaign;
		Campaign campaign = DATA.getCampaign(userCampaign.campaignid);
		mName.setResourceText(campaign.name);
		String time = userCampaign.starttime;
		this.duration = campaign.cooldown;
		// With no start time, the cost and its text keep their previous values.
		if (time != null && time.length() > 0) {
			Calendar starttime = BasicUtil.now();
			starttime.setTime(BasicUtil.getDateFromString(time));
			// The cast applies before the division, so elapsed milliseconds must fit in an int.
			// Example: a cooldown of 600 started 150000 ms ago leaves 600 - 150 = 450.
			int timeleft = duration - (int)(BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis())/1000;

			// Remaining seconds are converted to a cash price through the time exchange rate.
			cash = TYPE.XRATE.TIME.xchange(timeleft);
			mHurry.setText(cash+"");
			if(cash > CashService.balance()){
				mHurry.setTextColor(ResUtil.getColor(R.color.red));
			}else{
				mHurry.setTextColor(ResUtil.getColor(R.color.white));
			}
		}
	}

	/**
	 * Runs on the UI thread and recomputes the hurry cost each tick via setData.
	 */
	public void setProgress(final long seconds) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			public void run() {
				mTimeLeft.setText(BasicUtil.getTimeString(seconds));
				setData(mCampaignShip, userCampaign);
			}
		});
	}
	
	public CampaignSprite getCampaignShip() {
		return mCampaignShip;
	}
}
