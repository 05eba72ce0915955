/*
 * Shows a ship whose repair is under way or finished, switching between a repairing layout with a
 * time label and hurry cost and a repaired layout with a done button. setProgress updates the time
 * label and calls setData again, which recomputes the hurry cost in cash from the seconds left.
 * The hurry button spends that cash through ShipService after a confirm popup. The done button
 * hides the view and tells the ship's map node that the repair is finished. show and cancel track
 * visibility in isShowing, which RepairPopup reads to decide how to bring this popup back.
 */
package com.velvitix.minibay.view.popup;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.UserShipEquipView;

import java.util.Calendar;

public class RepairingPopup {
	
	private UserShip mShip;
	private View mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_repairing, null);
	private UserShipEquipView mUserShipEquipView ;
	private RelativeLayout mUserShipLayout;
	private ResourceTextView mName;
	private RelativeLayout mHurry;
	private TextView mHurryText;
	private TextView mTime;
	private RelativeLayout mRepairing;
	private RelativeLayout mRepaired;
	private RelativeLayout mConfirm;
	/**
	 * Hurry price from the last setData call with hasDone false; the hurry click compares it with
	 * the cash balance.
	 */
	private int cash;
	/**
	 * Only show and cancel change this flag.
	 */
	private boolean isShowing;

	public RepairingPopup(){
		initView();
	}
	public void initView(){
		mUserShipLayout = (RelativeLayout)mView.findViewById(R.id.usershipequip);
		mName=(ResourceTextView)mView.findViewById(R.id.ship_name);
		mTime=(TextView)mView.findViewById(R.id.repair_time);
	
		mHurry=(RelativeLayout)mView.findViewById(R.id.hurryBtn);
		mHurry.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				if(cash<=CashService.balance()){
					PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate(){
						@Override
						public void ok(){
							ShipService.hurry(mShip);
						}
					},StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_confirm_text_expend), cash+""));
				}else{
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash),
							ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
							ResUtil.getString(R.string.ui_game_label_ok),
							new TipPopup.TipDelegate(){
								@Override
								public void callback(){
									// After the insufficient-cash tip is closed, the view is
									// refreshed in the repairing state.
									RepairingPopup.this.setData(mShip, false);
								}
							});
				}
			}
		});
		mHurryText=(TextView)mView.findViewById(R.id.hurryText);
		mRepairing=(RelativeLayout) mView.findViewById(R.id.repairing_ralativeLayout);
		mRepaired=(RelativeLayout) mView.findViewById(R.id.repaired_ralativeLayout);
		mConfirm=(RelativeLayout) mView.findViewById(R.id.donebtn);
		mConfirm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				RepairingPopup.this.cancel();
				ShipNode	shipNode = GAME.mMapScene.mMapLayer.getShipNode(mShip.id);
				if(shipNode!=null){
					shipNode.repaired();
				}
			}
		});
		mUserShipEquipView=new UserShipEquipView();
		mUserShipLayout.addView(mUserShipEquipView.getView());
	}
	
	public void setData(final UserShip userShip,final boolean hasDone){
		mShip=userShip;
		APP.CONTEXT.runOnUiThread(new Runnable(){
			
			@Override
			public void run(){
				mName.setResourceText(""+userShip.ship.name);
				mUserShipEquipView.setData(userShip);
				if(hasDone){
					mRepairing.setVisibility(View.GONE);
					mRepaired.setVisibility(View.VISIBLE);
				}else{
					mRepairing.setVisibility(View.VISIBLE);
					mRepaired.setVisibility(View.GONE);
					// Without a repair start string, cash and the hurry label keep their previous
					// values.
					if (userShip.repairtime != null && userShip.repairtime.length()>0) {
						Calendar starttime = BasicUtil.now();
						starttime.setTime(BasicUtil.getDateFromString(userShip.repairtime));
						// Seconds left are the repair duration minus the elapsed seconds; the
						// millisecond difference is cast to int before it is divided by 1000.
						// Example: a duration of 600 and 120000 ms elapsed give 600 - 120 = 480.
						int timeleft = userShip.ship.repairtime- (int) (BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis()) / 1000;
						cash=TYPE.XRATE.TIME.xchange(timeleft);
						mHurryText.setText(""+cash);
						if(cash>CashService.balance()){
							mHurryText.setTextColor(ResUtil.getColor(R.color.red));
						}else{
							mHurryText.setTextColor(ResUtil.getColor(R.color.white));
						}

					}
				}

			}
			
		});
		
	}
	public void setProgress(final long seconds,final long duration) {
		APP.CONTEXT.runOnUiThread(new Runnable(){
			
			@Override
			public void run(){
				String timeLeftString = ResUtil.getString(R.string.ui_game_label_time_repairtime);
				mTime.setText(timeLeftString+BasicUtil.getTimeString(seconds));	
				// Running setData again on each progress update keeps cash and its colour in step
				// with the shrinking time left.
				setData(mShip, false);
			}
			
		});

	}

	public UserShip getUserShip(){
		return mShip;
	}
	
	public View getView(){
		return mView;
	}
	
	public void show(){
		isShowing = true;
		APP.CONTEXT.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				mView.setVisibility(View.VISIBLE);
			}
		});

	}
	public void cancel(){
		// Because of the flag check, repeated cancels post only one hide.
		if(isShowing){
			isShowing = false;
			APP.CONTEXT.runOnUiThread(new Runnable(){
				@Override
				public void run(){
					mView.setVisibility(View.GONE);
				}
			});
		}
	}
	public boolean isShowing() {
		return isShowing;
	}
}
