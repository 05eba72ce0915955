/*
 * Static hub that owns the AndEngine engine, camera and current scene, the building sprites of the
 * map, and a queue that runs background work one job at a time. Account flows such as start,
 * restart, login, user switch and bind switch are each wrapped in an AsyncWork and passed to
 * execute. execute posts through mHandler, queues the work in mTaskList and chains AsyncTasks so
 * that each finished task starts the next one. Successful flows call generalTask to sync user data
 * and then loadScene to swap in a fresh MapScene. Scene swaps hide every view first, may show a
 * LoadingScene, and unload the old scene's textures before the new scene is set. init must run
 * before any other member is used, because it builds the camera, engine, task queue and loading
 * dialog.
 */
package com.velvitix.minibay.game;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.velvitix.minibay.R;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.ReportManager;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.core.service.GatewayService;
import com.velvitix.minibay.core.service.NewsService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.scene.BattleScene;
import com.velvitix.minibay.game.scene.CollectionSence;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.scene.GameScene;
import com.velvitix.minibay.game.scene.LoadingScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.scene.MovieScene;
import com.velvitix.minibay.game.scene.ShipYardScene;
import com.velvitix.minibay.game.scene.StartScene;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.game.sprite.building.Flag;
import com.velvitix.minibay.game.sprite.building.GovernorPalace;
import com.velvitix.minibay.game.sprite.building.ItemCraft;
import com.velvitix.minibay.game.sprite.building.TradeDock;
import com.velvitix.minibay.game.update.PulseUpdateHandler;
import com.velvitix.minibay.thirdparty.FBConnect;
import com.velvitix.minibay.thirdparty.RenrenConnectUtil;
import com.velvitix.minibay.thirdparty.ThirdPartListener;
import com.velvitix.minibay.thirdparty.WyxUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.ToastUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;
import com.velvitix.minibay.view.popup.LoadingPopup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.controller.MultiTouch;

public class GAME {
	public static SmoothCamera mCamera;
	public static EngineOptions mEngineOptions;
	public static Engine mEngine;
	public static int mScreenWidth;
	public static int mScreenHeight;

	public static BattleScene mBattleScene;

	public static MapScene mMapScene;
	public static ShipYardScene mShipYardScene;
	public static CollectionSence mCollectionsence;
	public static FriendScene mFriendScene;
	public static WorldScene mWorldScene;

	/**
	 * Pending AsyncWork jobs whose AsyncTask is already built but not started; polled items are
	 * cast back to AsyncWork.
	 */
	public static Queue<Object> mTaskList;
	/**
	 * Shown for works whose showDialog is set, and cancelled when the queue drains or when the
	 * next work does not ask for it.
	 */
	static LoadingPopup mLoadingDialog;
	public static LayoutInflater LAYOUT_INFLATER;
	public static LoadingScene mLoading;
	
	public static Academic academic1;
	public static Academic academic2;
	public static TradeDock tradeDock;
	public static GovernorPalace governorPalace;
	public static Flag flag;
	public static ItemCraft itemCraft1;
	public static ItemCraft itemCraft2;
	
	public static UserQuest userQuest;
	
	/**
	 * Kept here as well as on the scene, so that changeScene can hand the same state to the scene
	 * it switches to.
	 */
	private static STATE.Game mState;

	public static boolean mMultitouch;
	
	/**
	 * Scene that was showing when changeScene(scene) was called, kept so that changeScene() can
	 * put it back; it is nulled once restored.
	 */
	public static GameScene mReplacement;
	
	/**
	 * Holds the previous run's "safe_exit" preference; startGame stores false for the session and
	 * exitGame stores true, so a false value means the last run did not reach exitGame.
	 */
	public static boolean safeExit = false;
	/**
	 * Set on the first dailyNews call, so the news request happens at most once per process.
	 */
	public static boolean playDailyNews = false;
	/**
	 * Raised by generalTask when the saved client version is below 4, and consumed by dailyNews,
	 * which shows the update tip.
	 */
	public static boolean newVersionTip = false;
	
	/**
	 * Used as a set of owned building ids: every key is stored with itself as the value.
	 */
	public static SparseArray<Integer> hasOwn = new SparseArray<Integer>();
	
	/**
	 * Called before a fresh MapScene is loaded after a restart, login or switch, so no sprite
	 * reference from the previous map survives into refreshOwnBuilding.
	 */
	public static void clear()
	{
		academic1 = null;
		academic2 = null;
		tradeDock = null;
		governorPalace = null;
		flag = null;
		itemCraft1 = null;
		itemCraft2 = null;
		
		userQuest = null;
	}

	/**
	 * Update handlers registered with temply false; clearUpdateHandler unregisters exactly these
	 * on each loadScene, while temporary handlers stay with the engine.
	 */
	private static List<IUpdateHandler> mHandlers = new ArrayList<IUpdateHandler>();
	/**
	 * A no-argument Handler binds to the looper of the thread that first initializes this class,
	 * so every runQueue runnable runs on that thread in posting order.
	 */
	private static Handler mHandler = new Handler();
	/**
	 * Order matters here: screen size feeds setupCamera, and the camera feeds setupEngine's
	 * options.
	 */
	public static void init() {

		mScreenWidth = APP.CONTEXT.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = APP.CONTEXT.getWindowManager().getDefaultDisplay().getHeight();
		setupCamera();
		setupEngine();

		// FOR TASK QUEUE
		mTaskList = new LinkedList<Object>();
		mLoadingDialog = new LoadingPopup();

		LAYOUT_INFLATER = LayoutInflater.from(APP.CONTEXT);

		RenrenConnectUtil.init();
		WyxUtil.init();
		FBConnect.init();
	}

	/**
	 * The multitouch result is stored first so that setupEngine can request multitouch input only
	 * when the device supports it.
	 */
	private static void setupCamera() {
		mMultitouch = MultiTouch.isSupported(APP.CONTEXT);
		// Viewport starts at 0,0 with the full screen size; 3000 is the maximum X and Y scroll
		// velocity and 5 the maximum zoom change rate of the smooth camera.
		mCamera = new SmoothCamera(0, 0, mScreenWidth, mScreenHeight, 3000, 3000, 5f);
	}

	private static void setupEngine() {
		// Fullscreen, landscape locked, and FillResolutionPolicy stretches the camera to the whole
		// screen, whatever its aspect ratio.
		mEngineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(), mCamera);
		mEngineOptions.getAudioOptions().setNeedsMusic(true);
		mEngineOptions.getAudioOptions().setNeedsSound(true);
		mEngineOptions.getTouchOptions().setNeedsMultiTouch(mMultitouch);
		mEngine = new Engine(mEngineOptions);
	}
	
	/**
	 * Requires the engine to already hold a GameScene; otherwise the cast or the null scene
	 * throws.
	 */
	public static void setState(STATE.Game state)
	{
		mState = state;
		((GameScene)mEngine.getScene()).setGameState(state);
	}
	
	public static STATE.Game getState()
	{
		return mState;
	}

	// 游戏引擎 一些初始化  
	public static Scene initScene()
	{
		// Game data is checked before either first scene loads; the "brief" preference picks
		// StartScene when set, or MovieScene otherwise, and both load without a completion
		// listener.
		DATA.checkGameData();
		
		GameScene scene = null;
		boolean brief = Preference.getBoolean("brief");
		if(brief)
		{
			scene = new StartScene() ;
			((StartScene)scene).load(null);
		}
		else
		{
			scene = new MovieScene();
			((MovieScene)scene).load(null);
		}
		
		return scene ;
	}

	/**
	 * Drops only works that have not started; a running task still finishes, and its onPostExecute
	 * then finds the queue empty and stops the chain.
	 */
	public static void clearTask() {
		mTaskList.clear();
	}

	/**
	 * True from the moment one queued task starts until a task finishes and finds the queue empty;
	 * while true, new works wait in the queue instead of starting.
	 */
	public static boolean tasking = false;
	
	/**
	 * Each step is posted, so the dialog show runs before the AsyncTask is built. The task is
	 * attached to work.task before the work is queued, so whoever polls it can call execute at
	 * once. Example: A and B are executed back to back. A starts and sets tasking; B is queued.
	 * A's onPostExecute runs done and finish, then polls B and starts it. B's onPostExecute finds
	 * the queue empty, cancels the dialog and clears tasking.
	 */
	public static <T> void execute(final AsyncWork<T> work) {		
		runQueue(new Runnable(){
			@Override
			public void run() {
				
				if (work.showDialog) {
					runQueue(new Runnable() {
						@Override
						public void run() {
							mLoadingDialog.show();
						}
					});
				}
				runQueue(new Runnable() {
					@Override
					public void run() {
						work.task = new AsyncTask<Void, Void, T>() {
	
							@Override
							protected T doInBackground(Void... params) {
								// Runs on the AsyncTask worker thread, so start must not touch
								// views or the scene graph.
								return work.start();
							}
	
							@Override
							protected void onPostExecute(T result) {
								// done decides success, and finish receives both the success flag
								// and the raw result, before the next queued work is started.
								boolean success = work.done(result);
								work.finish(success, result);
								if (mTaskList.size() > 0) {
									// In this class the only offer into mTaskList is in execute,
									// so each polled item is an AsyncWork with its task already
									// set.
									final AsyncWork<T> next = (AsyncWork<T>) mTaskList.poll();
									// A next work that asked for the dialog had it shown when it
									// was queued, so the dialog is kept; otherwise it is
									// cancelled.
									if (!next.showDialog) {
										runQueue(new Runnable() {
											@Override
											public void run() {
												if (mLoadingDialog.isShowing()) {
													mLoadingDialog.cancel();
												}
											}
										});
									}
	
									// An AsyncTask can run once only, which is why execute builds
									// a new one for every work.
									next.task.execute();
								} else {
									runQueue(new Runnable() {
										@Override
										public void run() {
											if (mLoadingDialog.isShowing()) {
												mLoadingDialog.cancel();
											}
										}
									});
									tasking = false;
								}
							}
						};
	
						mTaskList.offer(work);
						if (!tasking) {
							tasking = true;
							((AsyncWork<T>) mTaskList.poll()).task.execute();
						}
					}
				});
			}});
	}

	
	//游戏进入  载入数据  生成 战斗 任务军队
	public static void startGame() {
		execute(new AsyncWork<Boolean>(false) {
			@Override
			public Boolean start() {
				
				// The previous flag is read before it is reset, so a crash during this session
				// leaves false for the next start.
				safeExit = Preference.getBoolean("safe_exit");
				Preference.setBoolean("safe_exit", false);
				
				boolean success = false;

				//读取用户数据
				success = DATA.readUserData();
				if (!success)
				{
					success = GatewayService.install();
					if (!success)
					{
						return false;
					}
				}
				
				//读取游戏数据
				if (PULSE.read()) {
					success = PULSE.pulse();
					if (!success) {
						return false;
					}
				}

				success = GAME.generalTask();
				if (!success)
				{
					return false;
				}
				
				ReportManager.init();
				ReportManager.report();
				
				//生成战斗
				BATTLE.expire();
				BATTLE.makeBattle();

				return true;
				
			}

			@Override
			public boolean done(Boolean data) {
				// StartScene.done is called only on success and only if the start scene is still
				// the current one.
				if (data && getScene() instanceof StartScene) {
					((StartScene) getScene()).done();
				}
				
				return data;
			}

		});

	}

	/**
	 * Goes ahead when not logging out, or when logging out and GatewayService.guest succeeds;
	 * guest is called only in the logging-out case. It binds when installed or log_out is set, or
	 * when no "ndplatform_userid" is stored. After a successful bind it saves the account and
	 * updates the profile. Example: log_out false, installed false and a stored id gives true
	 * without any network call. Any failed bind or update returns false.
	 */
	public static boolean do91Login(String account, int bind_type, String nickname, boolean gender, boolean log_out, boolean installed)
	{
		boolean success = false;
		
		if ( !log_out || GatewayService.guest()  )
		{
			if ( installed || log_out || (Preference.getString("ndplatform_userid") == null )  )
			{
				success = GatewayService.bindin(account, bind_type);
				if ( success )
				{
					Preference.setString("ndplatform_userid", account);
					success = UserService.update(nickname, null, gender); 
					if ( !success )
						return false;
				}
				else
					return false;
			}

			success = true;
		}
		else
		{
			return false;
		}
		
		return success;
	}
	
	/**
	 * When true, restartGame wraps the work in a loading popup; done cancels the popup and resets
	 * the flag, whatever the result.
	 */
	public static boolean toRestart = false;
	/**
	 * Unlike startGame, it does not read local user data first: it installs only when
	 * DATA.gameData is null, and it does not remake battles.
	 */
	public static void restartGame() {
		
		if (toRestart)
		{
			PopupManager.showLoadingPopup();
		}

		GameAudioManager.playMusic(RESOURCES.SoundEffect.MAIN_SCENE);

		execute(new AsyncWork<Boolean>(false) {
			@Override
			public Boolean start() {
				boolean success = false;

				if (PULSE.read()) {
					success = PULSE.pulse();
					if (!success) {
						return false;
					}
				}

				// UserData
				if (DATA.gameData == null) {
					success = GatewayService.install();
					if (!success) {
						return false;
					}
				}

				success = GAME.generalTask();
				if ( !success ) return false;
				
				ReportManager.init();
				ReportManager.report();
				
				return true;
			}

			@Override
			public boolean done(Boolean data) {
				if ( toRestart )
				{
					PopupManager.cancelLoading();
				}
				if (data) {
					GAME.clear();
					// A fresh MapScene is loaded through the loading screen, with the building
					// references cleared first.
					loadScene(new MapScene(), null);
				}
				
				toRestart = false;
				
				return data;
			}

		});

	}

	public static void switchUser(final String account, final String password, final ServiceHandler<Boolean> h)
	{
		AsyncWork<Boolean> asyncWork = new AsyncWork<Boolean>(true, h)
		{
			@Override
			public Boolean start()
			{
				boolean success = false;
				
				ReportManager.init();
				ReportManager.report();
				// The pulse update handler is taken off while the account changes; if the switch
				// is refused it is registered again, and after success generalTask registers it
				// last.
				PulseUpdateHandler.unregister();

				if (PULSE.read())
				{
					success = PULSE.pulse();
					if (!success)
					{
						return false;
					}
				}

				success = UserService.switchUser(account, password);
				if (!success)
				{
					PulseUpdateHandler.register();
					return false;
				}

				// Drops the update handlers tracked for the old user's scene before syncing the
				// new user's data.
				clearUpdateHandler();

				success = GAME.generalTask();
				if (!success)
				{
					return false;
				}
				
				// A null channel is passed to ThirdPartListener.logout here, whereas switchBind
				// passes its bind channel.
				ThirdPartListener.logout(null);

				return true;
			}

			@Override
			public boolean done(Boolean result)
			{
				if (result)
				{
					GAME.clear();
					GAME.loadScene(new MapScene(), null);
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_logincomplete);
				}
				else
				{
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_loginfailed);
				}

				return result;				
			}
		};
		
		execute(asyncWork);
	}
	
	public static void login(final String account, final String password, final ServiceHandler<Boolean> h)
	{
		AsyncWork<Boolean> asyncWork = new AsyncWork<Boolean>(true, h)
		{
			@Override
			public Boolean start()
			{
				boolean success = false;
				
				ReportManager.init();
				ReportManager.report();
				PulseUpdateHandler.unregister();

				if (PULSE.read())
				{
					success = PULSE.pulse();
					if (!success)
					{
						return false;
					}
				}

				// Guest login is used when either credential is null; both must be non-null for an
				// account login.
				if (account != null && password != null) {
					success = GatewayService.login(account, password);
				} else {
					success = GatewayService.guest();	
				}
				if (!success)
				{
					PulseUpdateHandler.register();
					return false;
				}

				clearUpdateHandler();

				success = GAME.generalTask();
				if (!success)
				{
					return false;
				}
				
				ThirdPartListener.logout(null);

				return true;
			}

			@Override
			public boolean done(Boolean result)
			{
				if (result)
				{
					GAME.clear();
					GAME.loadScene(new MapScene(), null);
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_logincomplete);
					return true;
				}
				else
				{
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_loginfailed);
					return false;
				}				
			}
		};
		
		execute(asyncWork);
	}
	
	public static void switchBind(final String token, final int bindChannel,final ServiceHandler<Boolean> h)
	{
		AsyncWork<Boolean> asyncWork = new AsyncWork<Boolean>(true, h)
		{
			@Override
			public Boolean start()
			{
				boolean success = false;
				
				ReportManager.init();
				ReportManager.report();
				PulseUpdateHandler.unregister();

				if (PULSE.read())
				{
					success = PULSE.pulse();
					if (!success)
					{
						return false;
					}
				}
				
				// While the user info popup is open and not yet authorized, a guest session is
				// requested first; its result is ignored.
				if (PopupManager.mUserInfoPopup != null && !PopupManager.mUserInfoPopup.mAuthed) {
					GatewayService.guest();
				}
				
				success = UserService.switchBind(token, bindChannel);
				if (!success)
				{
					PulseUpdateHandler.register();
					return false;
				}

				clearUpdateHandler();

				success = GAME.generalTask();
				if (!success)
				{
					return false;
				}
				
				// The int channel is mapped through TYPE.BindChannel.get before it is passed to
				// logout.
				ThirdPartListener.logout(TYPE.BindChannel.get(bindChannel));

				return true;
			}

			@Override
			public boolean done(Boolean result)
			{
				if (result)
				{
					// Marks the open popup as authorized, so the next switchBind skips the guest
					// step.
					if (PopupManager.mUserInfoPopup != null && !PopupManager.mUserInfoPopup.mAuthed) {
						PopupManager.mUserInfoPopup.mAuthed = true;
					}
					
					GAME.clear();
					GAME.loadScene(new MapScene(), null);
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_logincomplete);
					return true;
				}
				else
				{	
					ToastUtil.toastLengthShow(R.string.ui_account_tip_text_loginfailed);
					return false;
				}				
			}
		};
		
		execute(asyncWork);
	}

	/**
	 * Syncs the account and friend data, saves it, then restarts the pulse handler; it returns
	 * false only when UserService.sync fails, and in that case skips saving and registration.
	 */
	public static boolean generalTask()
	{
		boolean success;
		
		// Assumes DATA.gameSave and its installation are already loaded, or this dereference
		// throws.
		if (4 > DATA.gameSave.installation.clientversion) {
			newVersionTip = true;
		}
		
		// Sends data version 0 when no game data is loaded, and otherwise the loaded version.
		int id = 0;
		if (DATA.gameData != null) {
			id = DATA.gameData.dataversion;
		}
		
		success = UserService.sync(id);
		if (!success)
		{
			return false;
		}
		
		// Only registered accounts fetch friends and requests, with null handlers; for any other
		// type, stale friend lists are cleared.
		if (USER.getType() == GameConst.ACCOUNT_REGISTER) {
			FriendService.get(null);
			FriendService.requests(null);
		} else {
			DATA.friendRequests = null;
			DATA.friends = null;
		}
		
		// The user id from API is copied into the save before it is written, so the file matches
		// the synced account.
		DATA.gameSave.user.userid = API.userId;
		DATA.saveUserData();

		PulseUpdateHandler.register();
		return true;
	}

	public static boolean ignoreClientSync = false;
	
	/**
	 * The pulse handler is removed first so it cannot fire while the save is written; "safe_exit"
	 * is then stored as true for the next startGame to read.
	 */
	public static void exitGame() {

		PulseUpdateHandler.unregister();

		Preference.setBoolean("safe_exit", true);
		mEngine.clearUpdateHandlers();
		DATA.saveUserData();
		PULSE.save();
		PopupManager.cancelAll();

		ViewManager.cancelAll();

		ReportManager.end();
	}

	public static void register(final String nickname, final String email, final String password, final boolean gender,
			final ServiceHandler<Boolean> h) {
		// The result of UserService.register is passed through done unchanged.
		AsyncWork<Boolean> asyncWork = new AsyncWork<Boolean>(true, h) {
			@Override
			public Boolean start() {
				return UserService.register(nickname, email, password, gender);
			}

			@Override
			public boolean done(Boolean data) {
				return data;
			}
		};

		execute(asyncWork);
	}
	
	public static void updateUser(final String nickname, final String email, final boolean gender, final ServiceHandler<Boolean> h) {
		AsyncWork<Boolean> asyncWork = new AsyncWork<Boolean>(true, h) {
			@Override
			public Boolean start() {
				return UserService.update(nickname, email, gender);
			}

			@Override
			public boolean done(Boolean data) {
				return data;
			}
		};

		execute(asyncWork);	
	}
	
	public static void registerWithThirdpartID(final String bindId, final int bindType, final String name, final boolean gender,
			final boolean isBind, final ServiceHandler<Boolean> h) {

		AsyncWork<Boolean> asyncWork = new AsyncWork<Boolean>(true, h) {
			@Override
			public Boolean start() {
				boolean succ;
				//try to bind it
				succ = UserService.bind(bindId, bindType, isBind);
				if (!succ)
				{
					return false;
				}
				
				if ( isBind )
				{
					DATA.gameSave.user.type = GameConst.ACCOUNT_REGISTER;
					succ = UserService.update(name, null, gender);
				}
				
				return succ;
			}

			@Override
			public boolean done(Boolean data) {
				return data;
			}
		};

		execute(asyncWork);

		return;
	}

	

	/**
	 * Posting, rather than running inline, puts each runnable after all work already queued on
	 * mHandler's thread, which is how the nested steps below keep their order.
	 */
	public static void runQueue(Runnable runnable) {
		mHandler.post(runnable);
	}

	//UI 切换 游戏Scene
	public static void changeScene(final GameScene scene)
	{
		// Captured synchronously, before the post, so it records the scene showing at call time.
		mReplacement = getScene();
		
		runQueue(new Runnable()
		{
			@Override
			public void run()
			{
				PopupManager.cancelAll();
				ViewManager.hideAllView(new ViewManager.ViewDelegate()
				{
					@Override
					public void show()
					{}

					@Override
					public void hide()
					{
						// No load or unload happens here; the new scene is set directly, and the
						// old one stays in mReplacement for changeScene().
						scene.setGameState(getState());
						scene.onLoadComplete();
						mEngine.setScene(scene);

						if (scene instanceof MapScene)
						{
							// The dynamic menu bar is shown on a MapScene and hidden on every
							// other scene.
							ViewManager.setDynamicMenuBarVisible(true);
						}
						else
						{
							ViewManager.setDynamicMenuBarVisible(false);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Requires an earlier changeScene(scene); when mReplacement is null, the hide callback throws.
	 */
	public static void changeScene() {
		runQueue(new Runnable()
		{
			@Override
			public void run()
			{
				ViewManager.hideAllView(new ViewManager.ViewDelegate()
				{
					@Override
					public void show()
					{}

					@Override
					public void hide()
					{
						mReplacement.onLoadComplete();
						mReplacement.setGameState(getState());
						mEngine.setScene(mReplacement);

						if (mReplacement instanceof MapScene)
						{
							ViewManager.setDynamicMenuBarVisible(true);
						}
						else
						{
							ViewManager.setDynamicMenuBarVisible(false);
						}

						mReplacement = null;
					}
				});
			}
		});
	}
	
	/**
	 * Defaults to showing the LoadingScene while the new scene loads.
	 */
	public static void loadScene(final GameScene scene, final GameScene.OnLoadCompleteListener listener)
	{
		loadScene(scene, true, listener);
	}

	//Scene 切换
	public static void loadScene(final GameScene scene, final boolean show_loadscene, final GameScene.OnLoadCompleteListener listener)
	{
		// These run synchronously on the caller's thread, before any posted step: tracked update
		// handlers are cleared, the outgoing scene is captured, and its state is reset to DEFAULT.
		clearUpdateHandler();
		final GameScene currentScene = (GameScene) mEngine.getScene();
		setState(STATE.Game.DEFAULT);

		runQueue(new Runnable()
		{
			@Override
			public void run()
			{
				PopupManager.cancelAll();
				ViewManager.hideAllView(new ViewManager.ViewDelegate()
				{
					@Override
					public void show()
					{}

					@Override
					public void hide()
					{
						// Filled inside the posted step with the new scene's textures plus, when
						// the loading screen is used, the old scene's textures that LoadingScene
						// also uses. Example: old {a,b}, loading {b,c} and new {a,d} give [a,d,b].
						// The list is passed to the old scene's unload.
						final List<String> toLoadTextures = new ArrayList<String>();
						runQueue(new Runnable()
						{

							@Override
							public void run()
							{
								for (String n : scene.mTextures)
								{
									toLoadTextures.add(n);
								}

								if (show_loadscene)
								{
									ViewManager.setDynamicMenuBarVisible(false);

									// A single LoadingScene is created lazily and reused for every
									// later scene change.
									if (mLoading == null)
									{
										mLoading = new LoadingScene();
									}

									for (String n : currentScene.mTextures)
									{
										for (String m : mLoading.mTextures)
										{
											if (n.equals(m))
											{
												toLoadTextures.add(n);
											}
										}
									}
									System.gc();
									
									mLoading.load(null);
									// The old scene is detached and the loading scene shown, with
									// the target set, before any unloading or loading is posted.
									currentScene.detachSelf();
									mEngine.setScene(mLoading);
									mLoading.setTarget(scene);

								}

								if (scene instanceof BattleScene)
								{
									GameAudioManager.playMusic(RESOURCES.SoundEffect.BATTLE_SCENE);
								}
								else
								{
									GameAudioManager.playMusic(RESOURCES.SoundEffect.MAIN_SCENE);
								}
								// The HUD is dropped so that the old scene's overlay does not
								// carry over onto the loading or the new scene.
								mCamera.setHUD(null);
								
								if (show_loadscene)
								{
									// With the loading screen, the old scene unloads in its own
									// post, queued ahead of the new scene's load; without it,
									// unloading waits until the new scene is on screen.
									runQueue(new Runnable()
									{
										@Override
										public void run()
										{
											currentScene.unload(toLoadTextures);
										}
									});
								}
								
								runQueue(new Runnable()
								{
									@Override
									public void run()
									{
										scene.load(new GameScene.OnLoadCompleteListener()
										{
											@Override
											public void OnLoadComplete()
											{
												// Runs when the new scene finishes loading; only
												// then does the engine switch to it, with the state
												// set back to DEFAULT above.
												scene.onLoadComplete();
												scene.setGameState(getState());
												mEngine.setScene(scene);

												if (scene instanceof MapScene)
												{
													ViewManager.setDynamicMenuBarVisible(true);
												}
												else
												{
													ViewManager.setDynamicMenuBarVisible(false);
												}

												if (!show_loadscene)
												{
													currentScene.unload(toLoadTextures);
												}

												// The caller's listener fires after the scene is set
												// and the old one is unloaded.
												if (listener != null)
												{
													listener.OnLoadComplete();
												}
												
												//登录打卡
												if ( scene instanceof MapScene )
												{
													AchievementManager.add(1300014, DATA.gameSave.save.userdata.continuelogin);
												}
											}
										});
									}
								});
							}
						});
					}
				});
			}
		});
	}
	
	// UI Scene
	public static GameScene getScene() {
		// Throws ClassCastException if the engine is showing a scene that is not a GameScene.
		return  ((GameScene) mEngine.getScene());
	}

	//触摸 Scene
	public static void setSceneTouchAreaBinding(boolean enable) {
		// Touch-area binding is switched on or off for action-down and action-move together.
		Scene scene = mEngine.getScene();
		scene.setTouchAreaBindingOnActionDownEnabled(enable);
		scene.setTouchAreaBindingOnActionMoveEnabled(enable);
	}
	
	//UI 子元素 管理
	public static void attachChildrenTo(IEntity pParent, IEntity... pChildren) {
		// Attaches in argument order on the caller's thread; use attachChildrenOnUpdateThread when
		// off the update thread.
		for (IEntity en : pChildren) {
			pParent.attachChild(en);
		}
	}

	/**
	 * Attaching runs on the update thread, between frames, for callers on another thread such as a
	 * Timer's.
	 */
	public static void attachChildrenOnUpdateThread(final IEntity pParent, final IEntity... pChildren) {
		APP.CONTEXT.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				attachChildrenTo(pParent, pChildren);
			}
		});
	}

	public static void removeChildren(IEntity... pChildren) {
		removeChildren(null, pChildren);
	}

	public static interface RemoveChildDelegate {
		void onChildRemoved();
	}

	/**
	 * Runs on the update thread; null entries are skipped, and the delegate is called once, after
	 * every child is detached.
	 */
	public static void removeChildren(final RemoveChildDelegate delegate, final IEntity... pChildren) {
		APP.CONTEXT.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				for (IEntity en : pChildren) {
					if (en != null)
						en.detachSelf();
				}
				if (delegate != null) {
					delegate.onChildRemoved();
				}
			}
		});
	}
	
	public static void clearUpdateHandler()
	{
		APP.CONTEXT.runOnUpdateThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Handlers are gathered first and removed after the loop, because removing from
				// mHandlers while iterating it would throw ConcurrentModificationException.
				List<IUpdateHandler> remove = new ArrayList<IUpdateHandler>();
				for ( IUpdateHandler handler : mHandlers )
				{
					if (mHandlers.contains(handler))
					{
						mEngine.unregisterUpdateHandler(handler);
						remove.add(handler);
					}
				}
				mHandlers.removeAll(remove);
			}
		});
	}
	
	public static void unregisterUpdateHandler(final IUpdateHandler handler) 
	{
		// Only tracked handlers are unregistered, so this call does not affect one registered with
		// temply true; unlike clearUpdateHandler, it runs at once on the caller's thread.
		if (mHandlers.remove(handler)) {
			mEngine.unregisterUpdateHandler(handler);
		}
	}

	public static void registerUpdateHandler(final IUpdateHandler handler, final boolean temply) 
	{
		// Temporary handlers are not tracked, so clearUpdateHandler and unregisterUpdateHandler
		// leave them registered with the engine.
		if ( !temply )
			mHandlers.add(handler);
		mEngine.registerUpdateHandler(handler);
	}
	
	// UI 触摸
	public static void registerTouchAreasTo(Scene.ITouchArea... pentities) {
		registerTouchAreasTo(getScene(), pentities);
	}

	public static void registerTouchAreasTo(Scene pScene, Scene.ITouchArea... pentities) {
		// Registration happens at once on the caller's thread, whereas unregistering below is
		// deferred to the update thread and skipped for a null scene.
		for (Scene.ITouchArea en : pentities) {
			pScene.registerTouchArea(en);
		}
	}

	public static void unregisterTouchAreasFrom(Scene.ITouchArea... pentities) {
		unregisterTouchAreasFrom(getScene(), pentities);
	}

	public static void unregisterTouchAreasFrom(final Scene pScene, final Scene.ITouchArea... pentities) {
		if (pScene != null ) {
			APP.CONTEXT.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					for (Scene.ITouchArea en : pentities) {
						pScene.unregisterTouchArea(en);
						
					}
				}
			});
		}
	}

	//UI 每日提示
	public static void dailyNews()
	{
		if (!playDailyNews)
		{
			// Set before the request, so a failed request is not retried during this run, and a
			// pending version tip then stays unshown.
			playDailyNews = true;
			NewsService.list(false, new ServiceHandler<List<DynaNewsContract>>()
			{

				@Override
				public void onSuccess(List<DynaNewsContract> list)
				{
					if (list != null && list.size() > 0)
					{
						// Only the first news item flagged ispopup is shown.
						for (DynaNewsContract n : list)
						{
							if ( n.ispopup )
							{
								PopupManager.ShowNewsPopup(n);
								break;
							}
						}
					}	
					
					// The version tip is shown only after a successful news fetch, and it is
					// cleared once shown.
					if ( newVersionTip )
					{
						newVersionTip = false;
						PopupManager.showTipPopup(null, ResUtil.getString(R.string.ui_game_tip_versionupdate), null, null);
					}
				}

				@Override
				public void onFail()
				{
					
				}
			});
		}
	}
	
	public static void refreshOwnBuilding()
	{
		// Rebuilt from scratch on each call; sprite slots that are null add nothing.
		GAME.hasOwn.clear();
		
		if ( GAME.academic1 != null )
			addOwnBuilding(GAME.academic1.getEntity());
		
		if ( GAME.academic2 != null )
			addOwnBuilding(GAME.academic2.getEntity());
	
		if ( GAME.tradeDock != null )
			addOwnBuilding(GAME.tradeDock.getEntity());
		
		if ( GAME.governorPalace != null )
			addOwnBuilding(GAME.governorPalace.getEntity());
		
		if (GAME.flag != null)
			addOwnBuilding(GAME.flag.getEntity());
		
		if (GAME.itemCraft1 != null)
			addOwnBuilding(GAME.itemCraft1.getEntity());
		
		if (GAME.itemCraft2 != null)
			addOwnBuilding(GAME.itemCraft2.getEntity());
	}
	
	public static void addOwnBuilding(UserBuilding b)
	{
		GAME.hasOwn.put(b.buildingid, b.buildingid);
		// also mark every building this one upgrades into
		if ( b.building != null && b.building.upgrade != null && b.building.upgrade.length() > 0 )
		{
			// A comma list of ids, each passed straight to parseInt; e.g. buildingid 10 with
			// upgrade "11,12" marks 10, 11 and 12, while an entry with a space, such as " 12",
			// throws NumberFormatException.
			String[] s = b.building.upgrade.split(",");
			for ( String d : s )
			{
				Integer d1 = Integer.parseInt(d);
				GAME.hasOwn.put(d1, d1);
			}
		}
	}
	
	//class member end
}
