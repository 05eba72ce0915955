/*
 * Wraps a Facebook client and its async request runner, both held in static fields, to sign a
 * player in, link the Facebook account to the game, post photos and feed stories, and read friend
 * lists. init must run before any other method, because every method uses mFacebook or
 * mAsyncRunner. sendFile, feed and getFriends first check isLogined; without a valid session they
 * call login with a listener that repeats the action once the game-server step succeeds. Login
 * results go through SessionEvents to LoginAuthListener, which stores the session. Callback work
 * that touches the UI is posted with APP.CONTEXT.runOnUiThread, and friend results are posted with
 * GAME.runQueue.
 */
package com.velvitix.minibay.thirdparty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.thirdparty.facebook.AsyncFacebookRunner;
import com.velvitix.minibay.thirdparty.facebook.DialogError;
import com.velvitix.minibay.thirdparty.facebook.FBPhotoLoader;
import com.velvitix.minibay.thirdparty.facebook.Facebook;
import com.velvitix.minibay.thirdparty.facebook.FacebookError;
import com.velvitix.minibay.thirdparty.facebook.SessionEvents;
import com.velvitix.minibay.thirdparty.facebook.SessionStore;
import com.velvitix.minibay.thirdparty.facebook.Util;
import com.velvitix.minibay.thirdparty.response.FBFriendList;
import com.velvitix.minibay.thirdparty.response.FBUser;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.util.ToastUtil;
import com.velvitix.minibay.view.PopupManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FBConnect {

	/**
	 * Shared session client, null until init runs; the runner and every request in this class go
	 * through it.
	 */
	public static Facebook mFacebook;
	/**
	 * Runner built around mFacebook in init; all graph and upload requests here are sent through
	 * it, and their results come back in RequestListener callbacks.
	 */
	static AsyncFacebookRunner mAsyncRunner;

	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String APP_Secret = "YOUR_FACEBOOK_APP_SECRET";

	/**
	 * The runner is built on the same Facebook object that restore fills. A saved token therefore
	 * makes isLogined true right after startup. The auth listener is registered here so that any
	 * later successful login gets saved.
	 */
	public static void init() {
		mFacebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		SessionStore.restore(mFacebook);

		SessionEvents.addAuthListener(new LoginAuthListener());

		FBPhotoLoader.init();
	}

	/**
	 * Hands an activity result to mFacebook so that a pending authorize flow started by login can
	 * finish and reach its DialogListener.
	 */
	public static void authorizeCallack(int requestCode, int resultCode,
			Intent data) {
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * True only while mFacebook reports a valid session; it is the gate used by sendFile, feed,
	 * getFriends and appFriends.
	 */
	public static boolean isLogined() {
		return mFacebook.isSessionValid();
	}

	/**
	 * Errors from the logout call are swallowed, so callers get no sign of failure.
	 */
	public static void logout() {
		try {
			mFacebook.logout(APP.CONTEXT);
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Opens the authorize dialog, then loads "me" and passes the Facebook id to the game server.
	 * bind picks between registerWithThirdpartID, which also gets register, name and gender, and
	 * switchBind, which gets only the id and channel. listener.login runs only after the server
	 * call succeeds. listener.cancel runs only when the dialog is cancelled.
	 */
	public static void login(final boolean register, final boolean bind,
			final ThirdPartListener.ThirdPartLoginListener listener) {
		mFacebook.authorize(APP.CONTEXT, Facebook.PERMISSIONS,
				new Facebook.DialogListener() {

					public void onComplete(Bundle values) {
						// Tells the auth listeners first, so LoginAuthListener saves the new token
						// before the "me" request goes out.
						SessionEvents.onLoginSuccess();

						// The loading popup and the request are started on the UI thread.
						APP.CONTEXT.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								PopupManager.showLoadingPopup();
								mAsyncRunner
										.request(
												"me",
												new AsyncFacebookRunner.RequestListener() {

													public void onMalformedURLException(
															MalformedURLException e,
															Object state) {
														PopupManager
																.cancelLoading();
													}

													public void onIOException(
															IOException e,
															Object state) {
														PopupManager
																.cancelLoading();
													}

													@Override
													public void onFileNotFoundException(
															FileNotFoundException e,
															Object state) {
														PopupManager
																.cancelLoading();

													}

													@Override
													public void onFacebookError(
															FacebookError e,
															Object state) {
														// Shows the Facebook error type to the user; the
														// loading popup is then closed as in the other
														// failure callbacks.
														ToastUtil
																.toastLengthShow(
																		e.getErrorType());
														PopupManager
																.cancelLoading();
													}

													public void onComplete(
															String response,
															Object state) {
														PopupManager
																.cancelLoading();
														// The "me" response is mapped to FBUser. If mapping
														// gives null, no server call is made and the
														// listener is never called.
														FBUser user = DataUtil
																.fromJson(
																		response,
																		FBUser.class);
														if (user != null) {
															if (bind) {
																// The channel is sent as the ordinal of
																// TYPE.BindChannel.FACEBOOK, so reordering that enum
																// changes the value the server receives.
																GAME.registerWithThirdpartID(
																		user.id,
																		TYPE.BindChannel.FACEBOOK
																				.ordinal(),
																		user.name,
																		user.getGender(),
																		register,
																		new ServiceHandler<Boolean>() {

																			@Override
																			public void onSuccess(
																					Boolean data) {
																				if (listener != null)
																					listener.login();
																			}

																			@Override
																			public void onFail() {
																			}

																		});
															} else {
																GAME.switchBind(
																		user.id,
																		TYPE.BindChannel.FACEBOOK
																				.ordinal(),
																		new ServiceHandler<Boolean>() {

																			@Override
																			public void onSuccess(
																					Boolean data) {
																				if (listener != null)
																					listener.login();
																			}

																			@Override
																			public void onFail() {
																			}

																		});

															}

														}
													}
												});
							}
						});
					}

					public void onFacebookError(FacebookError error) {
						SessionEvents.onLoginError(error.getMessage());

					}

					public void onError(DialogError error) {
						SessionEvents.onLoginError(error.getMessage());
					}

					// Only cancelling reaches the caller's listener; Facebook and dialog errors
					// only go to SessionEvents.
					public void onCancel() {
						SessionEvents.onLoginError("Action Canceled");

						if (listener != null) {
							listener.cancel();
						}
					}

				});

	}

	/**
	 * A null or empty path, or a file that does not exist, does nothing. The bitmap is decoded
	 * before any login, so the deferred post after login uses the same bitmap.
	 */
	public static void sendFile(String path, final String text) {
		if (path != null && path.length() > 0) {
			File file = new File(path);
			if (file.exists()) {
				final Bitmap bitmap = ResUtil.getBitmapFromFile(path, null);
				if (isLogined()) {
					postFiles(bitmap, text);
				} else {
					// bind is true, so a login here goes through registerWithThirdpartID with
					// register false before the photo is posted.
					login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

						@Override
						public void login() {
							postFiles(bitmap, text);
						}

						@Override
						public void cancel() {

						}

						@Override
						public void failed() {

						}
					});
				}

			}
		}
	}

	/**
	 * Encodes the bitmap as a full-quality JPEG and uploads it with the caption. The graph path is
	 * null, so the call is chosen by the "method" parameter. The share toast appears only if the
	 * parsed response has an "owner" key.
	 */
	public static void postFiles(Bitmap bi, String text) {

		PopupManager.showLoadingPopup();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole image is compressed into memory; bi must not be null, or compress throws.
		bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] data = baos.toByteArray();

		Bundle params = new Bundle();
		params.putString("access_token", mFacebook.getAccessToken());
		params.putString("caption", text);
		params.putString("method", "photos.upload");
		params.putByteArray("picture", data);
		mAsyncRunner.request(null, params, "POST",
				new AsyncFacebookRunner.RequestListener() {

					@Override
					public void onComplete(String response, Object state) {
						PopupManager.cancelLoading();
						if (response != null) {

							try {
								final JSONObject json = Util
										.parseJson(response);
								// The parsed JSON is final so the UI-thread Runnable can read it
								// after this callback returns.
								APP.CONTEXT.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (json.has("owner")) {

											ToastUtil
													.toastLengthShow(R.string.ui_account_tip_text_sharecomplete);
										}
									}

								});

							} catch (JSONException e) {

							} catch (FacebookError e) {

							}
						}

					}

					@Override
					public void onFacebookError(FacebookError e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onIOException(IOException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e, Object state) {
						PopupManager.cancelLoading();

					}
				}, null);
	}

	/************************** Share Feeds ************************************/

	public static void shareLevelup(int level, ThirdPartListener.ShareListener listener) {
		// The level number is put into the share text; the image is always entry 1 of
		// ShareImgUrl_INTE.
		feed(null, StrUtil.replaceResourceText(
				ResUtil.getString(R.string.ui_game_label_share_ding),
				level + ""), RESOURCES.ShareImgUrl_INTE.get(1).url,
				null, listener);

	}

	/**
	 * Posts on the given user's wall instead of "me". The custom tip text replaces the default
	 * share-complete toast.
	 */
	public static void inviteFriend(String userid, ThirdPartListener.ShareListener listener) {
		feed(userid, ResUtil.getString(R.string.ui_game_label_share_invite),
				RESOURCES.ShareImgUrl_INTE.get(1).url,
				ResUtil.getString(R.string.ui_account_tip_text_friendrequestsent),
				listener);
	}

	/**
	 * The text uses the achievement's resource name from RESOURCES.ACHIEVEMENT, and achId also
	 * picks the share image.
	 */
	public static void shareAchievement(int achId, String name, ThirdPartListener.ShareListener listener) {
		feed(null, StrUtil.replaceResourceText(
				ResUtil.getString(R.string.ui_game_label_share_achievement),
				ResUtil.getString(RESOURCES.ACHIEVEMENT.get(achId).name)),
				RESOURCES.ShareImgUrl_INTE.get(achId).url, null, listener);

	}

	/**
	 * The image is looked up by shipid, so every ship id shared needs an entry in
	 * ShareImgUrl_INTE.
	 */
	public static void shareCompleteShip(int shipid, String name, ThirdPartListener.ShareListener listener) {
		feed(null, StrUtil.replaceResourceText(
				ResUtil.getString(R.string.ui_game_label_share_ship), name),
				RESOURCES.ShareImgUrl_INTE.get(shipid).url, null, listener);
	}

	/**
	 * If no session exists, it logs in first and posts only after the bind step succeeds. A
	 * cancelled or failed login drops the post.
	 */
	public static void feed(final String userid, final String msg,
			final String imgUrl, final String tip_text, final ThirdPartListener.ShareListener listener) {
		if (isLogined()) {
			postFeed(userid, msg, imgUrl, tip_text, listener);
		} else {
			login(false, true, new ThirdPartListener.ThirdPartLoginListener() {

				@Override
				public void login() {
					postFeed(userid, msg, imgUrl, tip_text, listener);

				}

				@Override
				public void cancel() {
				}

				@Override
				public void failed() {

				}
			});
		}
	}

	/**
	 * The target path comes from userid: null gives "me/feed", and "123" gives "123/feed". A post
	 * counts as done only if the response JSON has an "id". Then tip_text, or the default share
	 * text, is shown, and listener.success is called on the UI thread.
	 */
	private static void postFeed(String userid, String msg, String imgUrl,
			final String tip_text, final ThirdPartListener.ShareListener listener) {
		PopupManager.showLoadingPopup();
		Bundle params = new Bundle();
		params.putString("access_token", mFacebook.getAccessToken());
		params.putString("caption", msg);
		params.putString("picture", imgUrl);

		String path = userid == null ? "me/feed" : (userid + "/feed");
		mAsyncRunner.request(path, params, "POST",
				new AsyncFacebookRunner.RequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onIOException(IOException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onFacebookError(FacebookError e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onComplete(String response, Object state) {
						PopupManager.cancelLoading();
						if (response != null) {

							try {
								final JSONObject json = Util
										.parseJson(response);
								APP.CONTEXT.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (json.has("id")) {
											if (tip_text == null) {
												ToastUtil
														.toastLengthShow(R.string.ui_account_tip_text_sharecomplete);
											} else {
												ToastUtil
														.toastLengthShow(tip_text);
											}

											if (listener != null) {
												listener.success();
											}
										}
									}
								});

							} catch (JSONException e) {
							} catch (FacebookError e) {
							}
						}

					}
				}, null);
	}

	/**
	 * Same login-then-retry pattern as feed. The handler gets a result only if friends runs.
	 */
	public static void getFriends(final ServiceHandler<List<FBUser>> handler) {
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
		} else {
			friends(handler);
		}

	}

	/**
	 * Requests "me/friends" without a fields parameter, so only the default user fields are mapped
	 * into FBUser. On network or Facebook errors the popup closes and the handler is not called.
	 */
	public static void friends(final ServiceHandler<List<FBUser>> handler) {
		PopupManager.showLoadingPopup();

		mAsyncRunner.request("me/friends",
				new AsyncFacebookRunner.RequestListener() {
					@Override
					public void onMalformedURLException(
							MalformedURLException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onIOException(IOException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e, Object state) {
						PopupManager.cancelLoading();

					}

					@Override
					public void onFacebookError(FacebookError e, Object state) {
						PopupManager.cancelLoading();

					}

					public void onComplete(String response, Object state) {
						PopupManager.cancelLoading();

						final FBFriendList friend = DataUtil.fromJson(response,
								FBFriendList.class);
						// The handler is called through GAME.runQueue, not on the callback's
						// thread. A null parse result turns into handler.onFail.
						GAME.runQueue(new Runnable() {

							@Override
							public void run() {
								if (friend == null) {
									handler.onFail();
								} else {
									handler.onSuccess(friend.data);
								}
							}

						});
					}

				});
	}

	/**
	 * Runs only when the known friend list is null or holds fewer than 150 entries, and only with
	 * an existing session; it never prompts for login. It asks Facebook for id and installed,
	 * keeps friends who have the app, and drops those already bound through the Facebook channel.
	 */
	public static void appFriends(final List<Friend> friends) {
		if (friends == null || friends.size() < 150) {
			if (isLogined()) {
				Bundle params = new Bundle();
				params.putString("fields", "id,installed");
				mAsyncRunner
						.request(
								"me/friends",
								params,
								new AsyncFacebookRunner.RequestListener() {
									@Override
									public void onMalformedURLException(
											MalformedURLException e, Object state) {
										PopupManager.cancelLoading();

									}

									@Override
									public void onIOException(IOException e,
											Object state) {
										PopupManager.cancelLoading();

									}

									@Override
									public void onFileNotFoundException(
											FileNotFoundException e,
											Object state) {
										PopupManager.cancelLoading();

									}

									@Override
									public void onFacebookError(
											FacebookError e, Object state) {
										PopupManager.cancelLoading();

									}

									public void onComplete(String response,
											Object state) {
										FBFriendList friend = DataUtil
												.fromJson(response,
														FBFriendList.class);
										if (friend != null
												&& friend.data != null) {

											// keep only friends who have the app installed
											Iterator<FBUser> friendList = friend.data
													.iterator();
											while (friendList.hasNext()) {
												FBUser user = friendList.next();
												// A friend without the app has no installed value
												// after mapping, so that friend is removed through
												// the iterator while looping.
												if (user.installed == null) {
													friendList.remove();
												}
											}

											// Ids of friends who have the app and are not yet
											// bound are joined with ';' here.
											String ids = "";
											for (FBUser user : friend.data) {
												boolean add = true;
												if (friends != null) {

													for (Friend f : friends) {
														if (f.bindings != null) {
															// bindings holds entries joined by ';', each made of
															// channel ordinal and id joined by ','. An entry
															// without a comma would make b[1] throw.
															String[] binds = f.bindings
																	.split(";");
															for (String s : binds) {
																String[] b = s.split(",");
																if (b[0]
																		.equals(String.valueOf(TYPE.BindChannel.FACEBOOK
																				.ordinal()))
																		&& user.id
																				.equals(b[1])) {
																	add = false;
																	// break leaves only the loop over one friend's
																	// bindings; the outer loop goes on, but add stays
																	// false.
																	break;
																}
															}
														}
													}
												}

												if (add) {
													ids = ids + user.id + ";";
												}
											}
											// The trailing separator is cut off, so "11;22;"
											// becomes "11;22" before being sent to
											// FriendService.addByBinding. Nothing is sent when no
											// id is left.
											if (ids.length() > 0) {
												ids = ids.substring(0,
														ids.length() - 1);
												FriendService.addByBinding(
														ids,
														TYPE.BindChannel.FACEBOOK
																.ordinal());
											}
										}
									}
								});
			}
		}
	}

	/**
	 * Registered once in init. It keeps SessionStore in step with mFacebook: it saves on auth
	 * success and clears on logout finish.
	 */
	public static class LoginAuthListener implements SessionEvents.AuthListener,
			SessionEvents.LogoutListener {

		public LoginAuthListener() {
		}

		@Override
		public void onAuthSucceed() {

			SessionStore.save(mFacebook);

		}

		@Override
		public void onAuthFail(String error) {
		}

		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {
			SessionStore.clear();
		}

	}

	/**
	 * Instance version of authorizeCallack; it acts on the same static client, so any FBConnect
	 * instance gives the same result.
	 */
	public void onResult(int requestCode, int resultCode, Intent data) {
		mFacebook.authorizeCallback(requestCode, resultCode, data);
	}
}
