/*
 * Lets the player share an achievement, a level-up (ding), a finished ship or a screenshot to one
 * of three social channels, and credits a cash reward after some successful shares. A caller picks
 * the content with one share* method, which sets mShareType, the reward flag and the icon, and
 * calls refreshViewState to restyle the layout and the channel buttons. onClick then dispatches on
 * the button and mShareType, either sharing or starting that channel's login. Closing recycles the
 * loaded images before the dialog is cancelled.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.entity.Achievement;
import com.velvitix.minibay.data.entity.Level;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.thirdparty.FBConnect;
import com.velvitix.minibay.thirdparty.RenrenConnectUtil;
import com.velvitix.minibay.thirdparty.ThirdPartListener;
import com.velvitix.minibay.thirdparty.WyxUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;

public class SharePopup extends Dialog implements View.OnClickListener {

	/**
	 * The type set by the last share* call decides which icon, title and containers are shown and
	 * what each channel button sends.
	 */
	public enum ShareType {
		SHARE_DING, SHARE_ACHIEVEMENT, SHARE_SHIP, SHARE_SCREENSHOT
	}

	private RelativeLayout mIconContainer;
	private LinearLayout mRewardContainer;
	private TextView mTitle;
	private Button mClose;
	private ImageView mIconAch;
	private ImageView mIconShip;
	private Button mFirstChannel;
	private Button mSecondChannel;
	private Button mThirdChannel;
	private Button mSaveToLocal;

	private String mFile = null; // 将截屏保存在本地的路径
	/**
	 * True means no reward is due. shareAchievement and shareDing reset it to false, shareShip and
	 * shareScreenShot set it to true, and reward sets it after a credit, so each share* call
	 * allows at most one credit whichever channels succeed.
	 */
	private boolean mRewarded = false;
	private TextView mCash;

	/**
	 * Stays SHARE_ACHIEVEMENT until a share* method sets it.
	 */
	private ShareType mShareType = ShareType.SHARE_ACHIEVEMENT;

	// 要显示在界面上的信息
	private Achievement mAchievement;

	private Ship mShip;

	private Level mLevel;
	private Bitmap mBitmap;

	public SharePopup() {
		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.pop_share_list);
		// Back presses and outside touches do not close the dialog, so it closes only through the
		// close or save button, and both of those recycle the images first.
		setCancelable(false);
		initUI();
	}

	private void initUI() {
		mIconContainer = (RelativeLayout) findViewById(R.id.icon_container);
		mRewardContainer = (LinearLayout) findViewById(R.id.reward_container);
		mTitle = (TextView) findViewById(R.id.title);
		mClose = (Button) findViewById(R.id.close);
		mClose.setOnClickListener(this);
		mIconAch = (ImageView) findViewById(R.id.icon_ach);
		mIconShip = (ImageView) findViewById(R.id.icon_ship);
		mFirstChannel = (Button) findViewById(R.id.share_first);
		mSecondChannel = (Button) findViewById(R.id.share_second);
		mThirdChannel = (Button) findViewById(R.id.share_third);
		mSaveToLocal = (Button) findViewById(R.id.save_to_local);
		mSaveToLocal.setOnClickListener(this);
		mCash = (TextView) findViewById(R.id.cash);
		mClose.setOnClickListener(this);
		mSecondChannel.setOnClickListener(this);
		mThirdChannel.setOnClickListener(this);
		// 客户类型为 5 时第一个分享渠道不可点击
		switch (Integer.parseInt("2")) {
		case 5:
			break;

		default:
			mFirstChannel.setOnClickListener(this);			
			break;
		}
	}

	/**
	 * One button does both jobs: blue with share text when the channel is logged in, grey with
	 * login text otherwise. onClick checks the login again itself rather than relying on this
	 * look.
	 */
	private void refreshShareButtonState(Button view, boolean login) {
		if (login) {
			view.setBackgroundResource(R.drawable.button_blue);
			view.setText(R.string.ui_account_button_share);
		} else {
			view.setBackgroundResource(R.drawable.button_grey);
			view.setText(R.string.ui_account_button_login);
		}
	}

	/**
	 * 根据提交的数据的类型刷新ui
	 */
	public void refreshViewState(ShareType type) {

		// 刷新分享按钮状态
		refreshShareButtonState(mFirstChannel, FBConnect.isLogined());
		refreshShareButtonState(mSecondChannel, WyxUtil.isLogined());
		refreshShareButtonState(mThirdChannel, RenrenConnectUtil.isLogined());

		// Only DING and ACHIEVEMENT show the reward container, the same two types that reset
		// mRewarded. SCREENSHOT clears the icon background and shows the save button.
		switch (type) {
		case SHARE_DING:
			mIconContainer.setBackgroundResource(R.drawable.ding);
			mIconShip.setVisibility(View.GONE);
			mIconAch.setVisibility(View.GONE);
			mTitle.setText(R.string.ui_account_title_share_ding);
			mSaveToLocal.setVisibility(View.GONE);
			mRewardContainer.setVisibility(View.VISIBLE);
			break;
		case SHARE_ACHIEVEMENT:
			mIconContainer.setBackgroundResource(R.drawable.shareship);
			mIconShip.setVisibility(View.GONE);
			mIconAch.setVisibility(View.VISIBLE);
			mTitle.setText(R.string.ui_account_title_share_achievement);
			mSaveToLocal.setVisibility(View.GONE);
			mRewardContainer.setVisibility(View.VISIBLE);
			break;
		case SHARE_SHIP:
			mIconContainer.setBackgroundResource(R.drawable.shareship);
			mIconShip.setVisibility(View.VISIBLE);
			mIconAch.setVisibility(View.GONE);
			mTitle.setText(R.string.ui_account_title_share_ship);
			mSaveToLocal.setVisibility(View.GONE);
			mRewardContainer.setVisibility(View.GONE);
			break;
		case SHARE_SCREENSHOT:
			mIconContainer.setBackgroundDrawable(null);
			mIconShip.setVisibility(View.GONE);
			mIconAch.setVisibility(View.GONE);
			mTitle.setText(R.string.ui_account_title_share_screenshot);
			mSaveToLocal.setVisibility(View.VISIBLE);
			mRewardContainer.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void shareAchievement(Achievement achievement) {
		mRewarded = false;
		mShareType = ShareType.SHARE_ACHIEVEMENT;
		mAchievement = achievement;
		refreshViewState(mShareType);
		// A null achievement still switches the layout but leaves the cash label and the icon
		// unchanged.
		if(mAchievement != null){
			mCash.setText("X1");
			mIconAch.setImageResource(RESOURCES.ACHIEVEMENT.get(mAchievement.id).drawable);
		}
	}

	public void shareShip(Ship ship) {
		mRewarded = true;
		mShareType = ShareType.SHARE_SHIP;
		mShip = ship;
		refreshViewState(mShareType);
		if(mShip != null){
			mIconShip.setImageResource(RESOURCES.SHIP_DRAWABLE.getDrawable(ship.id));
		}
	}

	public void shareDing(Level level) {
		mRewarded = false;
		mShareType = ShareType.SHARE_DING;
		refreshViewState(mShareType);
		// The DING branches of onClick read mLevel.id when sharing.
		mLevel = level;
		mCash.setText("X1");
	}

	public void shareScreenShot(String path) {
		mRewarded = true;
		mShareType = ShareType.SHARE_SCREENSHOT;
		// refreshViewState clears the icon background for screenshots, so the bitmap has to be set
		// after that call or it would be wiped.
		refreshViewState(mShareType);
		mBitmap = ResUtil.getBitmapFromFile(path, null);
		// If the file cannot be decoded, the background stays empty, but mFile is still stored and
		// the share buttons still send that path.
		if(mBitmap!=null){
			mIconContainer.setBackgroundDrawable(new BitmapDrawable(mBitmap));
		}
		mFile = path;		
	}
	
	/**
	 * Detaches the background before recycling so no view keeps drawing a recycled bitmap, which
	 * Android rejects with an exception.
	 */
	private void recycle() {
	    mIconContainer.setBackgroundDrawable(null);
		if(mBitmap!=null){
			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
		}
		mIconAch.setImageBitmap(null);
		mIconShip.setImageBitmap(null);
		
    }


	/**
	 * Credits through CashService only while mRewarded is false, then hides the reward container
	 * and sets the flag so later successes do nothing. ref is passed on as a string.
	 */
	private void reward(int type,int ref,int to) {
		if (!mRewarded) {
			// 分享后奖励
			CashService.credit(true, type, ref+"", to, null, null);
			mRewardContainer.setVisibility(View.GONE);
			mRewarded = true;
		}
	}
	
	
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.save_to_local:
		// Save and close share one path: both free the images and then cancel.
		case R.id.close:
			recycle();
			cancel();
			break;
		case R.id.share_first:
			// All three channels follow this pattern. When logged in, the share depends on
			// mShareType. When not, a login starts and the button is only restyled after success,
			// so the user taps again to share.
			if (FBConnect.isLogined()) {
				switch (mShareType) {
				case SHARE_DING:
					FBConnect.shareLevelup(mLevel.id, new ThirdPartListener.ShareListener() {

						@Override
						public void success() {
							reward(7,1,1);
							
						}

						@Override
						public void failed(String errorMsg) {
						}
					});
					break;
				case SHARE_ACHIEVEMENT:
					// Achievement shares look up the display name in RESOURCES.ACHIEVEMENT by id.
					// A success calls reward(4,2,2), while a ding success calls reward(7,1,1).
					FBConnect.shareAchievement(mAchievement.id, ResUtil
							.getString(RESOURCES.ACHIEVEMENT
									.get(mAchievement.id).name),
							new ThirdPartListener.ShareListener() {

								@Override
								public void success() {
									reward(4,2,2);
								}

								@Override
								public void failed(String errorMsg) {

								}
							});
					break;
				case SHARE_SHIP:
					// Ship shares pass a null listener, so no reward follows them; mRewarded is
					// already true for this type.
					FBConnect.shareCompleteShip(mShip.id,
							StrUtil.getStringByKey(mShip.name), null);
					break;
				case SHARE_SCREENSHOT:
					// The screenshot is sent from the path in mFile with a caption string and no
					// listener, so it earns no reward.
					FBConnect.sendFile(mFile, ResUtil
							.getString(R.string.ui_game_label_share_to_take_a_picture));
					break;
				default:
					break;
				}
			} else {
				FBConnect.login(false, true,
						new ThirdPartListener.ThirdPartLoginListener() {

							@Override
							public void login() {
								// The callback checks the login again before restyling; cancel and
								// failed leave the button in its login look.
								if (FBConnect.isLogined()) {
									refreshShareButtonState(mFirstChannel,
											true);
								}
							}

							@Override
							public void cancel() {

							}

							@Override
							public void failed() {

							}
						});
			}
			break;
		case R.id.share_second:
			if (WyxUtil.isLogined()) {
				switch (mShareType) {
				case SHARE_DING:
					WyxUtil.shareDing(mLevel.id, new ThirdPartListener.ShareListener() {

						@Override
						public void success() {
							reward(7,1,1);
						}

						@Override
						public void failed(String errorMsg) {
						}
					});
					break;
				case SHARE_ACHIEVEMENT:
					WyxUtil.shareAchievement(mAchievement.id,ResUtil
							.getString(RESOURCES.ACHIEVEMENT
									.get(mAchievement.id).name),
							new ThirdPartListener.ShareListener() {

								@Override
								public void success() {
									reward(4,2,2);
								}

								@Override
								public void failed(String errorMsg) {

								}
							});
					break;
				case SHARE_SHIP:
					WyxUtil.shareCompleteShip(mShip.id,
							StrUtil.getStringByKey(mShip.name), null);
					break;
				case SHARE_SCREENSHOT:
					WyxUtil.shareScreenShot(mFile);
					break;
				default:
					break;
				}
			} else {
				WyxUtil.login(false, true,
						new ThirdPartListener.ThirdPartLoginListener() {

							@Override
							public void login() {
								if (WyxUtil.isLogined()) {
									refreshShareButtonState(mSecondChannel,
											true);
								}
							}

							@Override
							public void cancel() {

							}

							@Override
							public void failed() {

							}
						});
			}
			break;
		case R.id.share_third:
			if (RenrenConnectUtil.isLogined()) {
				switch (mShareType) {
				case SHARE_DING:
					RenrenConnectUtil.shareDing(mLevel.id, new ThirdPartListener.ShareListener() {

						@Override
						public void success() {
							reward(7,1,1);
						}

						@Override
						public void failed(String errorMsg) {
						}
					});
					break;
				case SHARE_ACHIEVEMENT:
					RenrenConnectUtil.shareAchievement(mAchievement.id, ResUtil
							.getString(RESOURCES.ACHIEVEMENT
									.get(mAchievement.id).name),
							new ThirdPartListener.ShareListener() {

								@Override
								public void success() {
									reward(4,2,2);
								}

								@Override
								public void failed(String errorMsg) {

								}
							});
					break;
				case SHARE_SHIP:
					RenrenConnectUtil.shareCompleteShip(mShip.id,
							StrUtil.getStringByKey(mShip.name), null);
					break;
				case SHARE_SCREENSHOT:
					// As on the other channels, the screenshot call takes only the path and has no
					// reward listener.
					RenrenConnectUtil.uploadLandscap(mFile);
					break;
				default:
					break;
				}
			} else {
				RenrenConnectUtil.login(false, true,
						new ThirdPartListener.ThirdPartLoginListener() {

							@Override
							public void login() {
								if (RenrenConnectUtil.isLogined()) {
									refreshShareButtonState(mThirdChannel,
											true);
								}
							}

							@Override
							public void cancel() {

							}

							@Override
							public void failed() {

							}
						});
			}
			break;
		default:
			break;
		}
	}

}
