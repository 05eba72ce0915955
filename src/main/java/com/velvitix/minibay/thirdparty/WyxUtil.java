package com.velvitix.minibay.thirdparty;

import android.content.Intent;
import android.os.Bundle;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.thirdparty.response.SinaFriend;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.util.ToastUtil;
import com.velvitix.minibay.view.PopupManager;
import com.weibo.sdk.android.Weibo;

import java.io.File;

/**
 * Sina Weibo sign-in, bind (channel WEIYOUXI), shares and friends, with the same contract as
 * FBConnect. All static; init() must run first.
 */
public class WyxUtil {

	static Weibo mWeibo;

	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	public static void init() {
		mWeibo = new Weibo(APP.CONTEXT, APP_KEY);
	}

	/**
	 * Life-cycle hooks of GameActivity. The sign-in keeps no state that pauses.
	 */
	public static void onResume() {
	}

	public static void onPause() {
	}

	/**
	 * Receives every activity result; the SDK ignores codes that are not its own.
	 */
	public static void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		mWeibo.authorizeCallBack(requestCode, resultCode, data);
	}

	public static boolean isLogined() {
		return mWeibo.isSessionValid();
	}

	public static void logout() {
		mWeibo.logout();
	}

	/**
	 * After sign-in, reads the user. When bind is true it registers with the Weibo id and passes
	 * register along; otherwise it switches to the account bound to that id. listener.login() runs
	 * only after the game server reports success.
	 */
	public static void login(final boolean register, final boolean bind,
			final ThirdPartListener.ThirdPartLoginListener listener) {
		mWeibo.authorize(APP.CONTEXT, new Weibo.AuthListener() {

			@Override
			public void onComplete(Bundle values) {
				PopupManager.showLoadingPopup();
				Bundle params = new Bundle();
				params.putString("uid", values.getString("uid"));
				mWeibo.request("users/show", params, new Weibo.RequestListener() {

					@Override
					public void onComplete(String response) {
						PopupManager.cancelLoading();
						SinaFriend.SinaUser user = DataUtil.fromJson(response, SinaFriend.SinaUser.class);
						if (user != null) {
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
								GAME.registerWithThirdpartID(user.id, TYPE.BindChannel.WEIYOUXI.ordinal(),
										user.screen_name, "f".equals(user.gender), register, h);
							} else {
								GAME.switchBind(user.id, TYPE.BindChannel.WEIYOUXI.ordinal(), h);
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
		});
	}

	/**
	 * Followed users, one page, handed over through GAME.runQueue. Signs in first when needed.
	 */
	public static void friends(final ServiceHandler<SinaFriend> handler) {
		if (!isLogined()) {
			login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

				@Override
				public void login() {
					friends(handler);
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
		Bundle params = new Bundle();
		params.putString("count", "200");
		mWeibo.request("friendships/friends", params, new Weibo.RequestListener() {

			@Override
			public void onComplete(String response) {
				PopupManager.cancelLoading();
				final SinaFriend friend = DataUtil.fromJson(response, SinaFriend.class);
				GAME.runQueue(new Runnable() {

					@Override
					public void run() {
						handler.onSuccess(friend);
					}
				});
			}

			@Override
			public void onError(String message) {
				PopupManager.cancelLoading();
				GAME.runQueue(new Runnable() {

					@Override
					public void run() {
						handler.onFail();
					}
				});
			}
		});
	}

	/************************** Share ************************************/

	public static void shareDing(int level, ThirdPartListener.ShareListener listener) {
		post("statuses/update", StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_share_ding),
				level + ""), RESOURCES.ShareImgUrl_INTE.get(1).url, null, null, listener);
	}

	public static void shareAchievement(int achId, String name, ThirdPartListener.ShareListener listener) {
		post("statuses/update", StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_share_achievement),
				name), RESOURCES.ShareImgUrl_INTE.get(achId).url, null, null, listener);
	}

	public static void shareCompleteShip(int shipId, String name, ThirdPartListener.ShareListener listener) {
		post("statuses/update", StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_share_ship),
				name), RESOURCES.ShareImgUrl_INTE.get(shipId).url, null, null, listener);
	}

	/**
	 * Does nothing for a null or empty path or a missing file.
	 */
	public static void shareScreenShot(String filePath) {
		if (filePath != null && filePath.length() > 0 && new File(filePath).exists()) {
			post("statuses/upload", ResUtil.getString(R.string.ui_game_label_share_to_take_a_picture), null,
					filePath, null, null);
		}
	}

	/**
	 * Invites a followed user with a status that mentions them.
	 */
	public static void inviteFriend(SinaFriend.SinaUser user, ThirdPartListener.ShareListener listener) {
		post("statuses/update", "@" + user.screen_name + " " + ResUtil.getString(R.string.ui_game_label_share_invite),
				RESOURCES.ShareImgUrl_INTE.get(1).url, null,
				ResUtil.getString(R.string.ui_account_tip_text_friendrequestsent), listener);
	}

	/**
	 * Posts at once if signed in, otherwise after a sign-in that binds. tip_text replaces the
	 * default toast; listener may be null.
	 */
	private static void post(final String path, final String status, final String imgUrl, final String pic,
			final String tip_text, final ThirdPartListener.ShareListener listener) {
		if (!isLogined()) {
			login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

				@Override
				public void login() {
					post(path, status, imgUrl, pic, tip_text, listener);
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
		Bundle params = new Bundle();
		params.putString("status", status);
		if (imgUrl != null) {
			params.putString("url", imgUrl);
		}
		if (pic != null) {
			params.putString("pic", pic);
		}
		mWeibo.request(path, params, new Weibo.RequestListener() {

			@Override
			public void onComplete(String response) {
				PopupManager.cancelLoading();
				if (tip_text == null) {
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_sharecomplete);
				} else {
					ToastUtil.toastLengthShow(tip_text);
				}
				if (listener != null) {
					listener.success();
				}
			}

			@Override
			public void onError(String message) {
				PopupManager.cancelLoading();
				if (listener != null) {
					listener.failed(message);
				}
			}
		});
	}
}
