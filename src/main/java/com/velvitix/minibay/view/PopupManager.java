/*
 * Opens and tracks the game's popup dialogs from one static entry point. Each show method builds
 * its popup on first use and keeps it in a static field. Most of them also register it in popups.
 * Every later call reuses that same instance and overwrites its data before or after showing it.
 * The build, data and show steps are never run inline. They are wrapped in a Runnable handed to
 * GAME.runQueue, so the caller returns before the popup appears. Many show methods also check the
 * shared locked flag, which they set on the calling thread and which only release() clears.
 * cancelAll() walks popups to cancel whatever is currently showing.
 */
package com.velvitix.minibay.view;

import android.app.Dialog;
import android.content.DialogInterface;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.Achievement;
import com.velvitix.minibay.data.entity.CachedUserBattle;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.Level;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.battle.CampaignSprite;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.ItemCraft;
import com.velvitix.minibay.game.sprite.building.Resource1;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.popup.AcademicPopup;
import com.velvitix.minibay.view.popup.AcademicWorkProgressPopup;
import com.velvitix.minibay.view.popup.AccountConfirmPopup;
import com.velvitix.minibay.view.popup.AccountTipPopup;
import com.velvitix.minibay.view.popup.BackPackPopup;
import com.velvitix.minibay.view.popup.BattleCampaignPopup;
import com.velvitix.minibay.view.popup.BattleContinuePopup;
import com.velvitix.minibay.view.popup.BattleDefeatPopup;
import com.velvitix.minibay.view.popup.BattleReportPopup;
import com.velvitix.minibay.view.popup.BattleSalvagePopup;
import com.velvitix.minibay.view.popup.BattleVictoryPopup;
import com.velvitix.minibay.view.popup.BuildingProgressPopup;
import com.velvitix.minibay.view.popup.BuildingTipPopup;
import com.velvitix.minibay.view.popup.BuildingWorkProgressPopup;
import com.velvitix.minibay.view.popup.BuySlotPopup;
import com.velvitix.minibay.view.popup.ColViewPagerPopup;
import com.velvitix.minibay.view.popup.ConfirmPopup;
import com.velvitix.minibay.view.popup.CooldownProgressPopup;
import com.velvitix.minibay.view.popup.DingPopup;
import com.velvitix.minibay.view.popup.FlagPopup;
import com.velvitix.minibay.view.popup.FriendPopup;
import com.velvitix.minibay.view.popup.GovernorPalacePopup;
import com.velvitix.minibay.view.popup.HelpPopup;
import com.velvitix.minibay.view.popup.InvasionPopup;
import com.velvitix.minibay.view.popup.ItemCraftPopup;
import com.velvitix.minibay.view.popup.LoadingPopup;
import com.velvitix.minibay.view.popup.NewsPopup;
import com.velvitix.minibay.view.popup.NotEnoughResPopup;
import com.velvitix.minibay.view.popup.PortInfoPopup;
import com.velvitix.minibay.view.popup.PortLockedPopup;
import com.velvitix.minibay.view.popup.ProductionPopup;
import com.velvitix.minibay.view.popup.ProductionSelectionPopup;
import com.velvitix.minibay.view.popup.QuestPopup;
import com.velvitix.minibay.view.popup.RepairPopup;
import com.velvitix.minibay.view.popup.Resource1WorkPopup;
import com.velvitix.minibay.view.popup.Resource2WorkListPopup;
import com.velvitix.minibay.view.popup.Resource2WorkPopup;
import com.velvitix.minibay.view.popup.RewardPopup;
import com.velvitix.minibay.view.popup.SalvagePopup;
import com.velvitix.minibay.view.popup.SendFeedbackPopup;
import com.velvitix.minibay.view.popup.SharePopup;
import com.velvitix.minibay.view.popup.ShipDetailsTipPopup;
import com.velvitix.minibay.view.popup.ShipInTradePopup;
import com.velvitix.minibay.view.popup.ShipReturnPopup;
import com.velvitix.minibay.view.popup.ShipTipPopup;
import com.velvitix.minibay.view.popup.StoragePopup;
import com.velvitix.minibay.view.popup.StorePopup;
import com.velvitix.minibay.view.popup.TipPopup;
import com.velvitix.minibay.view.popup.TradeDockPopup;
import com.velvitix.minibay.view.popup.TradeShipPopup;
import com.velvitix.minibay.view.popup.UserInfoPopup;
import com.velvitix.minibay.view.popup.UserShipDetailsPopup;
import com.velvitix.minibay.view.popup.WorkShopOfflinePopup;
import com.velvitix.minibay.view.popup.WorldShipListPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopupManager {

    /**
     * Registry of dialogs built by the show methods, read only by cancelAll() to find open
     * dialogs. An entry is added once, when a popup is first built, and is never removed, so the
     * list holds at most one entry per popup field. The campaign and cooldown popups are built
     * without being added, and the repair popup's view goes into the top layout instead, so
     * cancelAll() does not reach those three.
     */
    public static List<Dialog> popups = new ArrayList<>();

    /**
     * One cached instance per popup type, created on first use and never cleared here. Several
     * methods share a field: mConfirmPopup serves three confirm variants, mTipPopup serves both
     * tip and error, mSharePopup serves all four share methods, and mUserInfoPopup serves the
     * user, friend-detail and mail methods. Whatever one caller sets on a shared popup stays on it
     * until the next caller overwrites it.
     */
    public static TradeDockPopup mTradeDockPopup;
    public static ProductionSelectionPopup mProductionSelectionPopup;
    public static DingPopup mDingPopup;
    public static RewardPopup mRewardPopup;
    public static BuildingProgressPopup mBuildingProgress;
    public static Resource2WorkListPopup mResource2WorkListPopup;
    public static ConfirmPopup mConfirmPopup;
    public static TipPopup mTipPopup;
    public static ProductionPopup mProductionPopup;
    public static BuildingWorkProgressPopup mBuildingWorkProgressPopup;
    public static AcademicWorkProgressPopup mAcademicWorkProgressPopup;
    public static TradeShipPopup mTradeShipPopup;
    public static NotEnoughResPopup mNotEnoughResPopup;
    public static AcademicPopup mAcademicPopup;
    public static ItemCraftPopup mItemCraftPopup;
    public static Resource1WorkPopup mResource1WorkPopup;
    public static Resource2WorkPopup mResource2WorkPopup;
    public static WorkShopOfflinePopup mWorkShopOfflinePopup;
    public static BuySlotPopup mBuySlotPopup;
    public static RepairPopup mRepairPopup;
    public static UserInfoPopup mUserInfoPopup;
    public static WorldShipListPopup mWorldShipListPopup;
    public static GovernorPalacePopup mGovernorPalacePopup;
    public static SharePopup mSharePopup;
    public static FlagPopup mFlagPopup;
    public static FriendPopup mFriendPopup;
    public static QuestPopup mQuestPopup;
    public static AccountConfirmPopup mAccountConfirmPopup;
    public static BuildingTipPopup mBuildingTipPopup;
    public static ShipTipPopup mShipTipPopup;
    public static ShipInTradePopup mShipInTradePopup;
    public static PortLockedPopup mPortLockedPopup;
    public static PortInfoPopup mPortInfoPopup;
    public static SendFeedbackPopup mSendFeedbackPopup;
    public static StorePopup mStorePopup;
    public static AccountTipPopup mAccountTipPopup;
    public static UserShipDetailsPopup mUserShipDetailsPopup;
    public static BackPackPopup mBackPackPopup;
    public static LoadingPopup mLoadingPopup;
    public static BattleContinuePopup mBattleContinuePopup;
    public static HelpPopup mHelpPopup;
    public static SalvagePopup mSalvagePopup;
    public static BattleDefeatPopup mBattleDefeatPopup;
    public static BattleVictoryPopup mBattleVictoryPopup;
    public static BattleReportPopup mBattleReportPopup;
    public static NewsPopup mNewsPopup;
    public static BattleCampaignPopup mBattleCampaignPopup;
    public static CooldownProgressPopup mCooldownProgressPopup;
    public static ShipReturnPopup mShipReturnPopup;
    public static StoragePopup mStoragePopup;
    public static ColViewPagerPopup mColViewPagerPopup;
    public static BattleSalvagePopup mBattleSalvagePopup;
    public static ShipDetailsTipPopup mShipDetailsTipPopup;
    public static InvasionPopup mInvasionPopup;

    /**
     * Single gate shared by the locking show methods. Each one checks and sets it on the calling
     * thread before queuing any work. So a second locking call, made before the first popup has
     * even been built, is refused and silently dropped. Only release() clears it. If release() is
     * never called, or a queued runnable throws before showing, every locking show method stays a
     * no-op. The non-locking methods, such as tip, confirm, share and loading, neither read nor
     * set it, so they can open over a locked popup.
     */
    public static boolean locked = false;

    /**
     * Locking show with no per-call data. On first use the popup is built, and it is then shown as
     * it stands. A call made while locked is dropped without queuing anything.
     */
    public static void showBattleSalvagePopup() {
        if (!locked) {
            locked = true;
            // The lock is already held by the time this runnable is queued, so the popup counts as
            // open from here on, even though it is not yet built or on screen.
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mBattleSalvagePopup == null) {
                        mBattleSalvagePopup = new BattleSalvagePopup();

                        popups.add(mBattleSalvagePopup);
                    }

                    mBattleSalvagePopup.show();


                }
            });


        }
    }

    /**
     * The loading popup is not guarded by locked and does not take the lock. It can appear while
     * another popup holds the lock. Repeated calls reuse the one instance and call show() again.
     */
    public static void showLoadingPopup() {

        GAME.runQueue(new Runnable() {
            @Override
            public void run() {


                if (mLoadingPopup == null) {
                    mLoadingPopup = new LoadingPopup();

                    popups.add(mLoadingPopup);
                }

                mLoadingPopup.show();


            }
        });
    }

    /**
     * Queued like the show, so it acts only when the queue runs it. If no showLoadingPopup has
     * built the popup by then, mLoadingPopup is still null and nothing happens. Dialog.cancel()
     * also fires any cancel listener set on the loading popup.
     */
    public static void cancelLoading() {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mLoadingPopup != null) {
                    mLoadingPopup.cancel();
                }


            }
        });
    }

    /**
     * Locking show whose popup takes no per-call data. It only loads what setData fetches on its
     * own.
     */
    public static void showColViewPagerPopup() {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mColViewPagerPopup == null) {
                        mColViewPagerPopup = new ColViewPagerPopup();

                        popups.add(mColViewPagerPopup);
                    }

                    // Unlike most methods here, show() comes before setData(), so the data is
                    // filled into a dialog that is already showing.
                    mColViewPagerPopup.show();
                    mColViewPagerPopup.setData();

                }
            });


        }
    }

    /**
     * Level-up popup. It is not lock-guarded, so it can open over any other popup.
     */
    public static void showDingPopup() {

        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mDingPopup == null) {
                    mDingPopup = new DingPopup();
                    popups.add(mDingPopup);
                }

                // The level-up sound plays on every call, before setData and show. It plays even
                // when the same instance is reused.
                GameAudioManager.playSound(RESOURCES.SoundEffect.LEVELUP);


                mDingPopup.setData();

                mDingPopup.show();
            }
        });
    }

    /**
     * Backpack popup behind the lock.
     */
    public static void showBackPackPopup() {

        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {

                    if (mBackPackPopup == null) {
                        mBackPackPopup = new BackPackPopup();
                        popups.add(mBackPackPopup);
                    }
                    // setData takes no arguments and runs on every call, not only on first build.
                    // Whatever it loads comes from the popup's own sources each time it opens.
                    mBackPackPopup.setData();

                    mBackPackPopup.show();
                }
            });
        }
    }

    /**
     * Reward popup, not lock-guarded. Like the ding popup, it calls the argument-free setData
     * before each show.
     */
    public static void showRewardPopup() {

        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mRewardPopup == null) {
                    mRewardPopup = new RewardPopup();
                    popups.add(mRewardPopup);
                }


                mRewardPopup.setData();

                mRewardPopup.show();
            }
        });
    }

    /**
     * Locking popup for picking a production. node is captured as final for the runnable, so the
     * node's state is read when the queue runs the task, not at the moment of the call.
     */
    public static void showProductionSelectionPopup(final MapNode<?> node) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mProductionSelectionPopup == null) {
                        mProductionSelectionPopup = new ProductionSelectionPopup();
                        popups.add(mProductionSelectionPopup);
                    }

                    mProductionSelectionPopup.setData(node);

                    mProductionSelectionPopup.show();
                }
            });
        }
    }

    /**
     * Locking building-progress popup. setData(node) runs before show, so the reused instance
     * opens with this node's data rather than the previous node's.
     */
    public static void showBuildingProgress(final MapNode<?> node) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mBuildingProgress == null) {
                        mBuildingProgress = new BuildingProgressPopup();
                        popups.add(mBuildingProgress);
                    }

                    mBuildingProgress.setData(node);

                    mBuildingProgress.show();
                }
            });
        }
    }

    /**
     * Storage popup, keyed by the UserBuilding entity rather than by a map node. It is
     * lock-guarded like the other building popups.
     */
    public static void showStoragePopup(final UserBuilding userBuilding) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mStoragePopup == null) {
                        mStoragePopup = new StoragePopup();
                        popups.add(mStoragePopup);
                    }

                    mStoragePopup.setData(userBuilding);

                    mStoragePopup.show();


                }
            });
        }
    }

    /**
     * Locking trade-dock popup with no per-call data. After the first build it is simply shown
     * again as it stands.
     */
    public static void showTradeDockPopup() {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mTradeDockPopup == null) {
                        mTradeDockPopup = new TradeDockPopup();
                        popups.add(mTradeDockPopup);
                    }

                    mTradeDockPopup.show();
                }
            });
        }
    }

    /**
     * res is a string resource id. ResUtil.getString turns it into text inside the runnable, so
     * the lookup happens when the queue runs. This is not lock-guarded. The confirm sound plays on
     * every call. The popup is one shared instance, so a second request made before the first is
     * answered calls setData again on that same dialog with the new delegate and text.
     */
    public static void showConfirmPopup(final ConfirmPopup.ConfirmDelegate mDelegate, final int res) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mConfirmPopup == null) {
                    mConfirmPopup = new ConfirmPopup();

                    popups.add(mConfirmPopup);
                }

                GameAudioManager.playSound(RESOURCES.SoundEffect.TIP_COFIRM);

                mConfirmPopup.setData(mDelegate, ResUtil.getString(res));

                mConfirmPopup.show();
            }
        });
    }

    /**
     * Uses the same shared ConfirmPopup, but setData also receives a delegate for the cancel path.
     * The text comes straight from APP.CONTEXT's Resources, whose getString throws
     * Resources.NotFoundException for an id it does not know. That exception is thrown inside the
     * queued runnable, not at the call site.
     */
    public static void showErrorConfirmPopup(final ConfirmPopup.ConfirmDelegate mDelegate, final ConfirmPopup.ConfirmDelegate mcancelDelegate, final int res) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mConfirmPopup == null) {
                    mConfirmPopup = new ConfirmPopup();

                    popups.add(mConfirmPopup);
                }

                GameAudioManager.playSound(RESOURCES.SoundEffect.TIP_COFIRM);

                mConfirmPopup.setData(mDelegate, mcancelDelegate, APP.CONTEXT.getResources().getString(res));

                mConfirmPopup.show();
            }
        });
    }

    /**
     * Overload that takes literal text instead of a resource id and passes it to setData
     * unchanged. Otherwise it matches the int version.
     */
    public static void showConfirmPopup(final ConfirmPopup.ConfirmDelegate mDelegate, final String res) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mConfirmPopup == null) {
                    mConfirmPopup = new ConfirmPopup();

                    popups.add(mConfirmPopup);
                }

                GameAudioManager.playSound(RESOURCES.SoundEffect.TIP_COFIRM);

                mConfirmPopup.setData(mDelegate, res);

                mConfirmPopup.show();
            }
        });
    }

    /**
     * Locking popup listing resource-2 work for a building node. The node is forwarded to setData
     * before show.
     */
    public static void showResource2WorkListPopup(final BaseBuildingNode node) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mResource2WorkListPopup == null) {
                        mResource2WorkListPopup = new Resource2WorkListPopup();
                        popups.add(mResource2WorkListPopup);
                    }

                    mResource2WorkListPopup.setData(node);

                    mResource2WorkListPopup.show();

                }
            });
        }
    }

    /**
     * title, msg and funText go straight to setData on the shared TipPopup. This is not
     * lock-guarded. A Dialog keeps a single cancel listener, so the listener set here replaces the
     * one from any earlier tip or error call. func therefore belongs only to the most recent
     * request.
     */
    public static void showTipPopup(final String title, final String msg, final String funText, final TipPopup.TipDelegate func) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mTipPopup == null) {
                    mTipPopup = new TipPopup();
                    popups.add(mTipPopup);
                }

                GameAudioManager.playSound(RESOURCES.SoundEffect.TIP_COFIRM);

                mTipPopup.setData(title, msg, funText);
                // func runs only when the popup is cancelled and getResult() is true at that
                // moment. A null func is allowed, and then nothing runs. The listener reads the
                // mTipPopup field rather than its dialog argument. That is the same instance,
                // because the field is never reassigned once built.
                mTipPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mTipPopup.getResult()) {
                            if (func != null) {
                                func.callback();
                            }
                        }
                    }
                });

                mTipPopup.show();

            }
        });
    }

    /**
     * Same shared TipPopup and the same callback rule as showTipPopup. The only difference is the
     * setError() call, made after setData and before the listener is attached.
     */
    public static void showError(final String title, final String msg, final String funText, final TipPopup.TipDelegate func) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mTipPopup == null) {
                    mTipPopup = new TipPopup();
                    popups.add(mTipPopup);
                }

                GameAudioManager.playSound(RESOURCES.SoundEffect.TIP_COFIRM);

                mTipPopup.setData(title, msg, funText);

                mTipPopup.setError();

                mTipPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        if (mTipPopup.getResult()) {
                            if (func != null) {
                                func.callback();
                            }
                        }

                    }
                });

                mTipPopup.show();

            }
        });
    }


    /**
     * Locking production popup. Both the map node and the chosen product are captured and passed
     * together to setData before show.
     */
    public static void showProductionPopup(final MapNode<?> node, final Product product) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mProductionPopup == null) {
                        mProductionPopup = new ProductionPopup();
                        popups.add(mProductionPopup);
                    }

                    mProductionPopup.setData(node, product);

                    mProductionPopup.show();

                }
            });
        }
    }


    /**
     * Locking popup showing work progress for a building node. It follows the same set-then-show
     * order as the other building popups.
     */
    public static void showBuildingWorkProgressPopup(final BaseBuildingNode node) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mBuildingWorkProgressPopup == null) {
                        mBuildingWorkProgressPopup = new BuildingWorkProgressPopup();
                        popups.add(mBuildingWorkProgressPopup);
                    }

                    mBuildingWorkProgressPopup.setData(node);

                    mBuildingWorkProgressPopup.show();

                }
            });
        }
    }

    /**
     * Locking merchant popup. The merchant sound plays on every call before the merchant's data is
     * set and the popup is shown.
     */
    public static void showTradeShipPopup(final Merchant mMerchant) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mTradeShipPopup == null) {
                        mTradeShipPopup = new TradeShipPopup();
                        popups.add(mTradeShipPopup);
                    }

                    GameAudioManager.playSound(RESOURCES.SoundEffect.MERCHANT);
                    mTradeShipPopup.setData(mMerchant);

                    mTradeShipPopup.show();

                }
            });
        }
    }

    /**
     * Not lock-guarded, so it can open over a locked popup. delegate, resCost and name are
     * forwarded to setData in that order each time.
     */
    public static void showNotEnoughResPopup(
            final NotEnoughResPopup.ConfirmListener delegate, final String resCost, final String name) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mNotEnoughResPopup == null) {
                    mNotEnoughResPopup = new NotEnoughResPopup();
                    popups.add(mNotEnoughResPopup);
                }

                mNotEnoughResPopup.setData(delegate, resCost, name);

                mNotEnoughResPopup.show();
            }
        });

    }

    /**
     * Locking popup for the given academic building. Its data is set before it is shown.
     */
    public static void showAcademicPopup(final Academic academic) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mAcademicPopup == null) {
                        mAcademicPopup = new AcademicPopup();
                        popups.add(mAcademicPopup);
                    }

                    mAcademicPopup.setData(academic);

                    mAcademicPopup.show();
                }
            });

        }
    }

    /**
     * Locking item-craft popup for the given building.
     */
    public static void showItemCraftPopup(final ItemCraft itemcraft) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {

                    if (mItemCraftPopup == null) {
                        mItemCraftPopup = new ItemCraftPopup();
                        popups.add(mItemCraftPopup);
                    }

                    // Here show() runs before setData(itemcraft), the reverse of most methods, so
                    // the data arrives after the dialog is already showing.
                    mItemCraftPopup.show();
                    mItemCraftPopup.setData(itemcraft);


                }
            });
        }
    }

    /**
     * Locking popup for a resource-1 building. Its data is set before show.
     */
    public static void showResource1WorkPopup(final Resource1 resource1) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mResource1WorkPopup == null) {
                        mResource1WorkPopup = new Resource1WorkPopup();
                        popups.add(mResource1WorkPopup);
                    }

                    mResource1WorkPopup.setData(resource1);

                    mResource1WorkPopup.show();
                }
            });


        }
    }

    /**
     * Locking resource-2 work popup. It takes a general MapNode but needs a BaseBuildingNode.
     */
    public static void showResource2WorkPopup(final MapNode<?> mNode) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mResource2WorkPopup == null) {
                        mResource2WorkPopup = new Resource2WorkPopup();
                        popups.add(mResource2WorkPopup);
                    }

                    // The node must be a BaseBuildingNode. Any other MapNode makes this cast throw
                    // ClassCastException inside the queued runnable, after locked has already been
                    // set.
                    mResource2WorkPopup.setData((BaseBuildingNode) mNode);

                    mResource2WorkPopup.show();

                }
            });

        }
    }

    /**
     * Locking offline popup for a workshop node.
     */
    public static void showWorkShopOfflinePopup(final MapNode<?> mNode) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mWorkShopOfflinePopup == null) {
                        mWorkShopOfflinePopup = new WorkShopOfflinePopup();
                        popups.add(mWorkShopOfflinePopup);
                    }

                    // The node must be a WorkShop. Otherwise this cast throws ClassCastException
                    // inside the runnable, with the lock already taken.
                    mWorkShopOfflinePopup.setData((WorkShop) mNode);

                    mWorkShopOfflinePopup.show();
                }
            });
        }

    }

    /**
     * Locking popup for buying a slot on a user ship. The ship and the slot number are forwarded
     * unchanged to setData.
     */
    public static void BuySlotPopup(final UserShip mNode, final int slot) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mBuySlotPopup == null) {
                        mBuySlotPopup = new BuySlotPopup();
                        popups.add(mBuySlotPopup);
                    }

                    mBuySlotPopup.setData(mNode, slot);

                    mBuySlotPopup.show();
                }
            });
        }
    }

    /**
     * Repair popup, not lock-guarded and not registered in popups.
     */
    public static void showRepairPopup(final UserShip userShip) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {
                if (mRepairPopup == null) {
                    mRepairPopup = new RepairPopup();
                    // On first build, the popup's view is added to APP.CONTEXT.mTopLayout. The
                    // null check means this happens only once, and later calls reuse the attached
                    // view.
                    APP.CONTEXT.mTopLayout.addView(mRepairPopup.getView());
                }
                // show() runs before setData(userShip), so the ship's data is applied to a popup
                // that is already visible.
                mRepairPopup.show();
                mRepairPopup.setData(userShip);
            }
        });
    }

    /**
     * Locking popup for the player's own info.
     */
    public static void showUserInfoPopup() {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mUserInfoPopup == null) {
                        mUserInfoPopup = new UserInfoPopup();
                        popups.add(mUserInfoPopup);
                    }

                    // Both flags are reset to false on every call. This undoes the
                    // setFriendUserDetail(true) left by showFriendDetailPopup on the shared
                    // instance, before it is shown.
                    mUserInfoPopup.setFriendUserDetail(false);
                    mUserInfoPopup.setWriteMailToFriend(false);

                    mUserInfoPopup.show();

                    // refreshMenu is queued as a separate task instead of being called right after
                    // show. It runs on a later pass of the queue, once this runnable, including
                    // show, has finished.
                    GAME.runQueue(new Runnable() {
                        @Override
                        public void run() {
                            mUserInfoPopup.refreshMenu();
                        }
                    });


                }
            });
        }
    }

    /**
     * Locking popup listing ships at sea. The list reference is handed to setData as given. It is
     * not copied here.
     */
    public static void showWorldShipListPopup(final List<UserShip> userShips) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mWorldShipListPopup == null) {
                        mWorldShipListPopup = new WorldShipListPopup();
                        popups.add(mWorldShipListPopup);
                    }

                    mWorldShipListPopup.setData(userShips);

                    mWorldShipListPopup.show();

                }
            });
        }
    }

    /**
     * Locking governor-palace popup. The base sound plays on every call before the node data is
     * set.
     */
    public static void showGovernorPalacePopup(final MapNode<UserBuilding> node) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mGovernorPalacePopup == null) {
                        mGovernorPalacePopup = new GovernorPalacePopup();
                        popups.add(mGovernorPalacePopup);
                    }

                    GameAudioManager.playSound(RESOURCES.SoundEffect.BASE);

                    mGovernorPalacePopup.setData(node);

                    mGovernorPalacePopup.show();
                }
            });
        }
    }

    /**
     * Four share methods use the one SharePopup, none of them lock-guarded. Each calls a different
     * share setter before show, and this one passes an achievement.
     */
    public static void showShareAchievementPopup(final Achievement achievement) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {
                if (mSharePopup == null) {
                    mSharePopup = new SharePopup();
                    popups.add(mSharePopup);
                }

                mSharePopup.shareAchievement(achievement);

                mSharePopup.show();

            }
        });
    }

    /**
     * Same shared SharePopup, set up through shareDing with the given level before it is shown.
     */
    public static void showShareDingPopup(final Level level) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {


                if (mSharePopup == null) {
                    mSharePopup = new SharePopup();
                    popups.add(mSharePopup);
                }

                mSharePopup.shareDing(level);

                mSharePopup.show();

            }
        });
    }

    /**
     * Same shared SharePopup, set up through shareShip with the given ship.
     */
    public static void showShareShipPopup(final Ship ship) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {
                if (mSharePopup == null) {
                    mSharePopup = new SharePopup();
                    popups.add(mSharePopup);
                }

                mSharePopup.shareShip(ship);

                mSharePopup.show();

            }
        });
    }

    /**
     * Same shared SharePopup. The file string is passed to shareScreenShot as given, before show.
     */
    public static void showShareScreenShotPopup(final String file) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {
                if (mSharePopup == null) {
                    mSharePopup = new SharePopup();
                    popups.add(mSharePopup);
                }

                mSharePopup.shareScreenShot(file);

                mSharePopup.show();

            }
        });
    }


    /**
     * Locking flag popup for a building node. Its data is set before show.
     */
    public static void showFlagPopup(final BaseBuildingNode node) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mFlagPopup == null) {
                        mFlagPopup = new FlagPopup();
                        popups.add(mFlagPopup);
                    }

                    mFlagPopup.setData(node);

                    mFlagPopup.show();
                }
            });
        }

    }

    /**
     * Locking friend popup. friendId is passed to setFilterFriend before show, whatever string the
     * caller supplies.
     */
    public static void showFriendPopup(final String friendId) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mFriendPopup == null) {
                        mFriendPopup = new FriendPopup();
                        popups.add(mFriendPopup);
                    }
                    mFriendPopup.setFilterFriend(friendId);
                    mFriendPopup.show();


                }
            });
        }

    }


    /**
     * Quest popup. It is not lock-guarded, so it can open over a locked popup.
     */
    public static void showQuestPopup(final UserQuest userQuest) {

        GAME.runQueue(new Runnable() {

            @Override
            public void run() {
                if (mQuestPopup == null) {
                    mQuestPopup = new QuestPopup();
                    popups.add(mQuestPopup);
                }

                // show() runs before setData(userQuest), so the quest data is applied after the
                // dialog is visible.
                mQuestPopup.show();

                mQuestPopup.setData(userQuest);

            }
        });


    }

    /**
     * Not lock-guarded. The caller's listener becomes the popup's only cancel listener and
     * replaces any earlier one. Passing null clears it. The info text is set before show.
     */
    public static void showAccountConfirmPopup(final String info, final DialogInterface.OnCancelListener listener) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mAccountConfirmPopup == null) {
                    mAccountConfirmPopup = new AccountConfirmPopup();

                    popups.add(mAccountConfirmPopup);
                }

                mAccountConfirmPopup.setOnCancelListener(listener);

                mAccountConfirmPopup.setInfo(info);

                mAccountConfirmPopup.show();
            }
        });
    }

    /**
     * Building tip, not lock-guarded. title and detail are passed through set() before show.
     */
    public static void showBuildingTipPopup(final String title, final String detail) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mBuildingTipPopup == null) {
                    mBuildingTipPopup = new BuildingTipPopup();
                    popups.add(mBuildingTipPopup);
                }


                mBuildingTipPopup.set(title, detail);

                mBuildingTipPopup.show();


            }
        });
    }

    /**
     * Ship tip, not lock-guarded. The ship definition is set before each show.
     */
    public static void showShipTipPopup(final Ship ship) {

        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mShipTipPopup == null) {
                    mShipTipPopup = new ShipTipPopup();
                    popups.add(mShipTipPopup);

                }

                mShipTipPopup.setData(ship);

                mShipTipPopup.show();
            }
        });
    }

    /**
     * Locking popup for an academic building's work progress. Its data is set before show.
     */
    public static void showAcademicWorkProgressPopup(final Academic academic) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mAcademicWorkProgressPopup == null) {
                        mAcademicWorkProgressPopup = new AcademicWorkProgressPopup();
                        popups.add(mAcademicWorkProgressPopup);
                    }

                    mAcademicWorkProgressPopup.setData(academic);

                    mAcademicWorkProgressPopup.show();
                }
            });
        }


    }

    /**
     * Locking popup for a ship that is out trading. Its data is set before show.
     */
    public static void showShipInTradePopup(final UserShip userShip) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mShipInTradePopup == null) {
                        mShipInTradePopup = new ShipInTradePopup();
                        popups.add(mShipInTradePopup);
                    }

                    mShipInTradePopup.setData(userShip);

                    mShipInTradePopup.show();
                }
            });
        }
    }

    /**
     * Locking popup for a port the player cannot yet use. The port is forwarded to setData.
     */
    public static void showPortLockedPopup(final Port mPort) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {


                    if (mPortLockedPopup == null) {
                        mPortLockedPopup = new PortLockedPopup();
                        popups.add(mPortLockedPopup);
                    }

                    mPortLockedPopup.setData(mPort);

                    mPortLockedPopup.show();
                }
            });
        }
    }

    /**
     * Locking port-info popup. It follows the same set-then-show order as the locked-port popup.
     */
    public static void showPortInfoPopup(final Port mPort) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mPortInfoPopup == null) {
                        mPortInfoPopup = new PortInfoPopup();
                        popups.add(mPortInfoPopup);
                    }

                    mPortInfoPopup.setData(mPort);

                    mPortInfoPopup.show();
                }
            });
        }
    }

    /**
     * Feedback form with no per-call data. It is not lock-guarded.
     */
    public static void showSendFeedbackPopup() {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {


                if (mSendFeedbackPopup == null) {
                    mSendFeedbackPopup = new SendFeedbackPopup();
                    popups.add(mSendFeedbackPopup);
                }

                mSendFeedbackPopup.show();
            }
        });
    }

    /**
     * Store popup, not lock-guarded. pageIndex only chooses which list is loaded before show.
     */
    public static void showStorePopup(final int pageIndex) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {


                if (mStorePopup == null) {
                    mStorePopup = new StorePopup();
                    popups.add(mStorePopup);
                }

                // Only 2 selects the pearls list. Any other value, such as 0, 1 or -1, falls
                // through to the item list.
                if (pageIndex == 2) {
                    mStorePopup.setPearlsList();
                } else {
                    mStorePopup.setItemList();
                }


                mStorePopup.show();
            }
        });
    }

    /**
     * Account tip, not lock-guarded. title and msg are set before each show.
     */
    public static void showAccountTipPopup(final String title, final String msg) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {


                if (mAccountTipPopup == null) {
                    mAccountTipPopup = new AccountTipPopup();
                    popups.add(mAccountTipPopup);
                }

                mAccountTipPopup.setData(title, msg);

                mAccountTipPopup.show();
            }
        });
    }


    /**
     * Cancels every registered dialog that is currently showing and skips null or hidden entries.
     * The list itself is left unchanged, so the dialogs stay cached for reuse. locked is not
     * cleared here, so the locking methods stay blocked until release(). Dialog.cancel() fires
     * each dialog's cancel listener, so a tip's func or an account listener can run during this
     * loop.
     */
    public static void cancelAll() {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                Iterator<Dialog> iter = popups.iterator();

                while (iter.hasNext()) {
                    Dialog mDialog = iter.next();

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                }

            }
        });
    }

    /**
     * Locking popup with details of the user ship behind the given ShipNode.
     */
    public static void showUserShipDetailsPopup(final ShipNode mShipNode) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {


                    if (mUserShipDetailsPopup == null) {
                        mUserShipDetailsPopup = new UserShipDetailsPopup();
                        popups.add(mUserShipDetailsPopup);
                    }

                    mUserShipDetailsPopup.setData(mShipNode);

                    mUserShipDetailsPopup.show();
                }
            });
        }
    }


    /**
     * Locking battle-continue popup with no per-call data. It is shown as it stands.
     */
    public static void showBattleContinuePopup() {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {

                    if (mBattleContinuePopup == null) {
                        mBattleContinuePopup = new BattleContinuePopup();
                        popups.add(mBattleContinuePopup);
                    }

                    mBattleContinuePopup.show();

                }
            });
        }
    }

    /**
     * Help popup, not lock-guarded. The delegate is set on the shared instance before every show.
     */
    public static void showHelpPopup(final ConfirmPopup.ConfirmDelegate delegate) {
        GAME.runQueue(new Runnable() {
            @Override
            public void run() {

                if (mHelpPopup == null) {
                    mHelpPopup = new HelpPopup();
                    popups.add(mHelpPopup);
                }

                mHelpPopup.setDelegate(delegate);

                mHelpPopup.show();


            }
        });
    }

    /**
     * Locking salvage popup for a user ship.
     */
    public static void showSalvagePopup(final UserShip mShipNode) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {


                    // The lock is set again inside the runnable. If release() ran between queuing
                    // and running, this restores the lock before the popup is shown.
                    locked = true;

                    if (mSalvagePopup == null) {
                        mSalvagePopup = new SalvagePopup();
                        popups.add(mSalvagePopup);
                    }

                    mSalvagePopup.setData(mShipNode);

                    mSalvagePopup.show();
                }
            });
        }
    }

    /**
     * Locking ship-details tip with no per-call data.
     */
    public static void showShipDetailsTipPopup() {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {


                    // The lock is re-set here for the same reason as in the salvage popup. A
                    // release() that lands before the queue runs is overridden.
                    locked = true;

                    if (mShipDetailsTipPopup == null) {
                        mShipDetailsTipPopup = new ShipDetailsTipPopup();
                        popups.add(mShipDetailsTipPopup);
                    }

                    mShipDetailsTipPopup.show();
                }
            });
        }
    }

    /**
     * Locking defeat popup. The cached battle is passed to setData.
     */
    public static void showBattleDefeatPopup(final CachedUserBattle cachedUserBattle) {

        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {

                    // The lock is re-set inside the runnable, as in the salvage popup, so it holds
                    // again when the popup opens.
                    locked = true;

                    if (mBattleDefeatPopup == null) {
                        mBattleDefeatPopup = new BattleDefeatPopup();
                        popups.add(mBattleDefeatPopup);
                    }

                    mBattleDefeatPopup.setData(cachedUserBattle);

                    mBattleDefeatPopup.show();

                }
            });
        }

    }

    /**
     * Locking victory popup. The argument-free setData runs on every call before show.
     */
    public static void showBattleVictoryPopup() {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mBattleVictoryPopup == null) {
                        mBattleVictoryPopup = new BattleVictoryPopup();
                        popups.add(mBattleVictoryPopup);
                    }

                    mBattleVictoryPopup.setData();

                    mBattleVictoryPopup.show();

                }
            });
        }
    }

    /**
     * Locking battle-report popup.
     */
    public static void showBattleReportPopup() {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mBattleReportPopup == null) {
                        mBattleReportPopup = new BattleReportPopup();
                        popups.add(mBattleReportPopup);
                    }
                    // refresh() runs before every show, including on reused instances.
                    mBattleReportPopup.refresh();
                    mBattleReportPopup.show();

                }
            });
        }
    }

    /**
     * Gated by the "show_news" preference instead of locked. When that check returns false,
     * nothing is queued at all.
     */
    public static void ShowNewsPopup(final DynaNewsContract news) {

        if (Preference.getBooleanDeftTrue("show_news")) {
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {

                    if (mNewsPopup == null) {
                        mNewsPopup = new NewsPopup();
                        popups.add(mNewsPopup);
                    }

                    mNewsPopup.setData(news);

                    mNewsPopup.show();

                }
            });
        }
    }

    /**
     * Locking campaign popup.
     */
    public static void ShowCampaignPopup(final Campaign campaign) {
        if (!locked) {
            locked = true;

            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    // Built without being added to popups, so cancelAll() does not cancel this
                    // popup.
                    if (mBattleCampaignPopup == null) {
                        mBattleCampaignPopup = new BattleCampaignPopup();
                    }

                    mBattleCampaignPopup.setData(campaign);

                    mBattleCampaignPopup.show();

                }
            });
        }
    }

    /**
     * Locking cooldown popup for a campaign ship and its user campaign.
     */
    public static void ShowCooldownProgressPopup(final CampaignSprite campaignShip, final UserCampaign userCampaign) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    // Like the campaign popup, this is not added to popups, so cancelAll() leaves
                    // it untouched.
                    if (mCooldownProgressPopup == null) {
                        mCooldownProgressPopup = new CooldownProgressPopup();
                    }

                    mCooldownProgressPopup.setData(campaignShip, userCampaign);
                    mCooldownProgressPopup.show();
                }
            });
        }
    }

    /**
     * Locking popup for ships returning from a battle. Its data is set before show.
     */
    public static void showShipReturnPopup(final UserBattle userBattle) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mShipReturnPopup == null) {
                        mShipReturnPopup = new ShipReturnPopup();
                        popups.add(mShipReturnPopup);
                    }

                    mShipReturnPopup.setData(userBattle);
                    mShipReturnPopup.show();

                }
            });
        }
    }

    /**
     * Locking friend-detail popup on the shared UserInfoPopup.
     */
    public static void showFriendDetailPopup(final Friend friend) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mUserInfoPopup == null) {
                        mUserInfoPopup = new UserInfoPopup();
                        popups.add(mUserInfoPopup);
                    }

                    // The popup is shown first, then switched into friend-detail mode and filled
                    // with the friend. The flag set here stays on the shared instance until
                    // showUserInfoPopup resets it.
                    mUserInfoPopup.show();

                    mUserInfoPopup.setFriendUserDetail(true);

                    mUserInfoPopup.friendDetail(friend);
                }
            });
        }
    }

    /**
     * Locking entry that opens the shared UserInfoPopup and calls writeMailToFriend(friend, true)
     * after show.
     */
    public static void writeMailToFriend(final Friend friend) {
        if (!locked) {
            locked = true;
            GAME.runQueue(new Runnable() {
                @Override
                public void run() {
                    if (mUserInfoPopup == null) {
                        mUserInfoPopup = new UserInfoPopup();
                        popups.add(mUserInfoPopup);
                    }
                    mUserInfoPopup.show();

                    mUserInfoPopup.writeMailToFriend(friend, true);
                }
            });
        }
    }

    /**
     * The only place that clears the lock. It neither closes any popup nor touches popups. Once it
     * runs, the next locking show call is accepted even if a locking popup is still on screen.
     */
    public static void release() {
        locked = false;
    }
}
