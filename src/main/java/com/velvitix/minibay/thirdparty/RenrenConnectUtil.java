package com.velvitix.minibay.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renren.api.connect.android.Renren;
import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.util.ToastUtil;
import com.velvitix.minibay.view.PopupManager;

import java.io.File;

/**
 * Renren sign-in, bind (channel RENREN) and shares, with the same contract as FBConnect. All static;
 * init() must run first.
 */
public class RenrenConnectUtil {

	static Renren mRenren;

	public static final String API_KEY = "YOUR_RENREN_API_KEY";
	public static final String SECRET = "YOUR_RENREN_SECRET";
	public static final String APP_ID = "YOUR_RENREN_APP_ID";

	public static final String[] PERMISSIONS = new String[] { "publish_feed", "photo_upload" };

	static final int AUTH_REQUEST_CODE = 0xF001;
	static final int SHARE_REQUEST_CODE = 0xF002;

	/** Share waiting for its answer, finished by done(). */
	private static boolean mSharing = false;
	private static ThirdPartListener.ShareListener mShareListener;

	/**
	 * users.getInfo row; sex 1 is male, 0 female.
	 */
	static class RenrenUser {
		public long uid;
		public String name;
		public int sex;
	}

	public static void init() {
		mRenren = new Renren(API_KEY, SECRET, APP_ID, APP.CONTEXT);
	}

	public static boolean isLogined() {
		return mRenren.isSessionKeyValid();
	}

	public static void logout() {
		mRenren.logout(APP.CONTEXT);
	}

	/**
	 * Receives every activity result; only the sign-in's own code is passed on.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AUTH_REQUEST_CODE) {
			mRenren.authorizeCallback(requestCode, resultCode, data);
		}
	}

	/**
	 * Receives every activity result; a share dialog's own code finishes the waiting share.
	 */
	public static void shareResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SHARE_REQUEST_CODE && resultCode == Activity.RESULT_OK && mSharing) {
			done();
		}
	}

	/**
	 * After sign-in, reads the user. When bind is true it registers with the Renren id and passes
	 * register along; otherwise it switches to the account bound to that id. listener.login() runs
	 * only after the game server reports success.
	 */
	public static void login(final boolean register, final boolean bind,
			final ThirdPartListener.ThirdPartLoginListener listener) {
		mRenren.authorize(APP.CONTEXT, PERMISSIONS, new Renren.AuthListener() {

			@Override
			public void onComplete(Bundle values) {
				PopupManager.showLoadingPopup();
				Bundle params = new Bundle();
				params.putString("method", "users.getInfo");
				params.putString("uids", String.valueOf(mRenren.getCurrentUid()));
				params.putString("fields", "uid,name,sex");
				mRenren.request(params, new Renren.RequestListener() {

					@Override
					public void onComplete(String response) {
						PopupManager.cancelLoading();
						RenrenUser[] users = DataUtil.fromJson(response, RenrenUser[].class);
						if (users != null && users.length > 0) {
							RenrenUser user = users[0];
							ServiceHandler<Boolean> h = new ServiceHandler<Boolean>() {

								@Override
								public void onSuccess(Boolean data) {
									if (listener != null)
										listener.login();
								}

								@Override
								public void onFail() {
								}
							};
							if (bind) {
								GAME.registerWithThirdpartID(String.valueOf(user.uid), TYPE.BindChannel.RENREN.ordinal(),
										user.name, user.sex == 0, register, h);
							} else {
								GAME.switchBind(String.valueOf(user.uid), TYPE.BindChannel.RENREN.ordinal(), h);
							}
						}
					}

					@Override
					public void onError(String message) {
						PopupManager.cancelLoading();
						if (listener != null)
							listener.failed();
					}
				});
			}

			@Override
			public void onCancel() {
				if (listener != null)
					listener.cancel();
			}

			@Override
			public void onError(String message) {
				if (listener != null)
					listener.failed();
			}
		}, AUTH_REQUEST_CODE);
	}

	/************************** Share ************************************/

	public static void shareDing(int level, ThirdPartListener.ShareListener listener) {
		publish("feed.publishFeed", StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_share_ding),
				level + ""), RESOURCES.ShareImgUrl_INTE.get(1).url, null, listener);
	}

	public static void shareAchievement(int achId, String name, ThirdPartListener.ShareListener listener) {
		publish("feed.publishFeed", StrUtil.replaceResourceText(
				ResUtil.getString(R.string.ui_game_label_share_achievement), name),
				RESOURCES.ShareImgUrl_INTE.get(achId).url, null, listener);
	}

	public static void shareCompleteShip(int shipId, String name, ThirdPartListener.ShareListener listener) {
		publish("feed.publishFeed", StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_share_ship),
				name), RESOURCES.ShareImgUrl_INTE.get(shipId).url, null, listener);
	}

	/**
	 * Uploads the screenshot as a photo. Does nothing for a null or empty path or a missing file.
	 */
	public static void uploadLandscap(String filePath) {
		if (filePath != null && filePath.length() > 0 && new File(filePath).exists()) {
			publish("photos.upload", ResUtil.getString(R.string.ui_game_label_share_to_take_a_picture), null,
					filePath, null);
		}
	}

	/**
	 * Posts at once if signed in, otherwise after a sign-in that binds. listener may be null.
	 */
	private static void publish(final String method, final String message, final String imgUrl, final String file,
			final ThirdPartListener.ShareListener listener) {
		if (!isLogined()) {
			login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

				@Override
				public void login() {
					publish(method, message, imgUrl, file, listener);
				}

				@Override
				public void cancel() {
				}

				@Override
				public void failed() {
				}
			});
			return;
		}
		PopupManager.showLoadingPopup();
		mSharing = true;
		mShareListener = listener;
		Bundle params = new Bundle();
		params.putString("method", method);
		params.putString("message", message);
		if (imgUrl != null) {
			params.putString("image", imgUrl);
		}
		if (file != null) {
			params.putString("file", file);
		}
		mRenren.request(params, new Renren.RequestListener() {

			@Override
			public void onComplete(String response) {
				PopupManager.cancelLoading();
				if (mSharing) {
					done();
				}
			}

			@Override
			public void onError(String message) {
				PopupManager.cancelLoading();
				mSharing = false;
				if (mShareListener != null) {
					mShareListener.failed(message);
				}
			}
		});
	}

	private static void done() {
		mSharing = false;
		ToastUtil.toastLengthShow(R.string.ui_account_tip_text_sharecomplete);
		if (mShareListener != null) {
			mShareListener.success();
		}
	}
}
