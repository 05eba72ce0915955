/*
 * Lazily creates and shows the game's UI panels and popups, keeping exactly one instance of each
 * in a static field. Every show method except hideAllView hands its work to GAME.runQueue. On a
 * panel's first use, that deferred work builds it, attaches its view to one of three layouts held
 * by APP.CONTEXT (top, center or guide), and records it in list. Later calls reuse the same
 * instance and only refresh its data and visibility. hideAllView hides a fixed set of panels
 * straight away, while cancelAll hides everything ever recorded in list.
 */
package com.velvitix.minibay.view;

import android.graphics.Point;
import android.view.View;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.view.popup.InvasionPopup;
import com.velvitix.minibay.view.popup.NPCTextPopup;
import com.velvitix.minibay.view.popup.RepairingPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ViewManager {

	public static ShipYardView mShipYardView;

	public static InvasionPopup mInvasionPopup;

	public static BottomView mMapSceneBottomView;

	public static ShipYardBottomView mShipyardBottomView;

	public static ItemView mItemView;
	
	public static BattleUIView mBattleUIView;
	
	public static TradeView mTradeView;
	
	public static UserShipView mUserShipView;
	
	public static GuideView mGuideView;
	
	public static FirstBattleGuideView mFirstBattleGuideView;
	
	public static ShopView mShopView;
	
	public static ShipsView mShipsView;
	
	public static NPCTextPopup mNpcTextView;

	public static RepairingPopup mRepairingPopup;
	
	
	/**
	 * Holds every view that has been attached so far, so cancelAll can hide them all. Entries are
	 * only ever added and never removed, so each panel appears once because of the null check in
	 * its show method.
	 */
	public static List<View> list = new ArrayList<View>();

	/**
	 * Same as the two-argument form with enter set to true.
	 */
	public static void showBattleUIView(final ViewDelegate viewDelegate) {
		showBattleUIView(viewDelegate, true);
	}
	
	/**
	 * Builds the repairing popup into the top layout on first use. Unlike the trade and user ship
	 * views, it is shown first and given its data afterwards.
	 */
	public static void showRepairingView(final UserShip userShip, final boolean hasDone){
		GAME.runQueue(new Runnable() {
			
			@Override
			public void run() {
				if (mRepairingPopup == null) {
					mRepairingPopup = new RepairingPopup();
					APP.CONTEXT.mTopLayout.addView(mRepairingPopup.getView());
					list.add(mRepairingPopup.getView());
				}
				mRepairingPopup.show();
				mRepairingPopup.setData(userShip, hasDone);
			}
		});
	}

	/**
	 * Places the battle UI in the center layout. It then refreshes both the player and enemy data
	 * before enter runs with the given flag.
	 */
	public static void showBattleUIView(final ViewDelegate viewDelegate,
			final boolean enter) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				// On first creation, reload runs here before the view is attached, and then again
				// just below.
				if (mBattleUIView == null) {
					mBattleUIView = new BattleUIView();
					mBattleUIView.reload();
					list.add(mBattleUIView);
					APP.CONTEXT.mCenterLayout.addView(mBattleUIView);
				}

				mBattleUIView.reload();
				mBattleUIView.setPlayerData();
				mBattleUIView.setEnemyData();
				mBattleUIView.enter(enter);

				// The delegate's show is queued once more instead of being called inline, so it
				// runs only after this queued task has finished.
				if (viewDelegate != null) {
					GAME.runQueue(new Runnable() {

						@Override
						public void run() {
							viewDelegate.show();
						}
					});
				}
			}
		});
	}
	
	
	/**
	 * Fills the trade view with the node and port, then shows it. It notifies GUIDE observers so a
	 * running guide can react to the panel opening.
	 */
	public static void showTradeView(final MapNode<?> node, final Port port) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mTradeView == null) {
					mTradeView = new TradeView();
					list.add(mTradeView.getView());
					APP.CONTEXT.mTopLayout.addView(mTradeView.getView());
				}
				
				mTradeView.setData(node, port);
				mTradeView.show();
				
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
			}
		});
	}
	
	/**
	 * The node must really be a ShipNode. Otherwise the cast below throws a ClassCastException
	 * inside the queued task.
	 */
	public static void showUserShipPopup(final MapNode<?> node) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mUserShipView == null) {
					mUserShipView = new UserShipView();
					list.add(mUserShipView.getView());
					APP.CONTEXT.mTopLayout.addView(mUserShipView.getView());
				}
				
				mUserShipView.setData((ShipNode) node);
				mUserShipView.show();
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
			}
		});
	}

	/**
	 * Shows the map scene's bottom bar and then calls the delegate's show, if a delegate is given.
	 */
	public static void showMapSceneBottomView(final ViewDelegate viewDelegate) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				// The observer registrations and the reset of the map scene to STATE.Scene.DEFAULT
				// happen only on this first creation. A later call just makes the bar visible
				// again and does not reset the scene state.
				if (mMapSceneBottomView == null) {
					mMapSceneBottomView = new BottomView();
					list.add(mMapSceneBottomView.getView());
					APP.CONTEXT.mTopLayout
							.addView(mMapSceneBottomView.getView());

					APP.OBSERVABLE.add(mMapSceneBottomView);
					APP.OBSERVABLE.add(GAME.mMapScene.mUiScene.mUserPanel);
					
					GAME.mMapScene.setState(STATE.Scene.DEFAULT);
				}

				mMapSceneBottomView.getView().setVisibility(View.VISIBLE);

				if (viewDelegate != null) {
					viewDelegate.show();
				}
			}

		});
	}

	/**
	 * Shows the shipyard bottom bar with data for the shipyard type alone. The overload below also
	 * passes a ship and a slot.
	 */
	public static void showShipyardBottomView(final TYPE.SHIPYARD_TYPE type,
			final ViewDelegate viewDelegate) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mShipyardBottomView == null) {
					mShipyardBottomView = new ShipYardBottomView();
					list.add(mShipyardBottomView.getView());
					APP.CONTEXT.mTopLayout.addView(mShipyardBottomView
							.getView());
				}

				mShipyardBottomView.getView().setVisibility(View.VISIBLE);
				mShipyardBottomView.setData(type);

				if (viewDelegate != null) {
					viewDelegate.show();
				}
			}

		});
	}

	/**
	 * Shares one ShipYardBottomView instance with the type-only overload. Whichever call ran last
	 * decides the data on display.
	 */
	public static void showShipyardBottomView(
			final TYPE.SHIPYARD_TYPE type, final UserShip node,
			final int slot, final ViewDelegate viewDelegate) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mShipyardBottomView == null) {
					mShipyardBottomView = new ShipYardBottomView();
					list.add(mShipyardBottomView.getView());
					APP.CONTEXT.mTopLayout.addView(mShipyardBottomView
							.getView());
				}

				mShipyardBottomView.getView().setVisibility(View.VISIBLE);

				mShipyardBottomView.setData(type, node, slot);

				if (viewDelegate != null) {
					viewDelegate.show();
				}
			}

		});
	}

	/**
	 * Shows item details for a ship's item, passing the view v to ItemView.setData. It then calls
	 * the delegate and notifies GUIDE observers.
	 */
	public static void showItemDetailsView(final UserShip userShip, final UserItem userItem,
			final View v, final ViewDelegate viewDelegate) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mItemView == null) {
					mItemView = new ItemView();
					list.add(mItemView.getView());
					APP.CONTEXT.mTopLayout.addView(mItemView.getView());

					// On first creation, setting the data, calling the delegate and the GUIDE
					// notification wait one more trip through the queue, after the view has been
					// added. The else branch does the same steps at once.
					GAME.runQueue(new Runnable() {

						@Override
						public void run() {
							mItemView.setData(userShip, userItem, v);

							if (viewDelegate != null) {
								viewDelegate.show();
							}
						
							APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
						}
					});
				} else {
					mItemView.getView().setVisibility(View.VISIBLE);
					mItemView.setData(userShip, userItem, v);

					if (viewDelegate != null) {
						viewDelegate.show();
					}
				
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				}
			}
		});

	}

	/**
	 * Builds the invasion popup in the top layout on first use, makes it visible and passes it the
	 * battle and uid.
	 */
	public static void showInvasionPopup(final UserBattle battle,
			final String uid) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mInvasionPopup == null) {
					mInvasionPopup = new InvasionPopup();
					list.add(mInvasionPopup.getView());

					APP.CONTEXT.mTopLayout.addView(mInvasionPopup.getView());
				}

				mInvasionPopup.getView().setVisibility(View.VISIBLE);
				mInvasionPopup.setData(battle, uid);
			}
		});

	}

	/**
	 * The shipyard view goes into the center layout. It is shown before its ship is set.
	 */
	public static void showShipYardPopup(final UserShip userShip,
			final ViewDelegate viewDelegate) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mShipYardView == null) {
					mShipYardView = new ShipYardView();
					list.add(mShipYardView.getView());

					APP.CONTEXT.mCenterLayout
							.addView(mShipYardView.getView());
				}

				mShipYardView.show();
				mShipYardView.setNode(userShip);

				if (viewDelegate != null) {
					viewDelegate.show();
				}
			}
		});

	}

	/**
	 * Runs at once on the calling thread rather than through GAME.runQueue. It hides nine panels;
	 * the invasion, repairing, shop, ships and first-battle guide views are left as they are. The
	 * delegate's hide is called even when no panel was ever created.
	 */
	public static void hideAllView(ViewDelegate viewDelegate) {
		if (mMapSceneBottomView != null) {
			mMapSceneBottomView.getView().setVisibility(View.GONE);
		}

		if (mShipyardBottomView != null) {
			mShipyardBottomView.getView().setVisibility(View.GONE);
		}

		if (mShipYardView != null) {
			mShipYardView.getView().setVisibility(View.GONE);
		}

		if (mItemView != null) {
			mItemView.getView().setVisibility(View.GONE);
		}
		
		if (mGuideView != null) {
			mGuideView.setVisibility(View.GONE);
		}
		
		if (mUserShipView != null) {
			mUserShipView.getView().setVisibility(View.GONE);
		}
		
		if (mTradeView != null) {
			mTradeView.getView().setVisibility(View.GONE);
		}
		
		if (mBattleUIView != null) {
			mBattleUIView.setVisibility(View.GONE);
		}
		
		if (mNpcTextView != null) {
			mNpcTextView.getView().setVisibility(View.GONE);
		}
		
		if (viewDelegate != null) {
			viewDelegate.hide();
		}
	}

	/**
	 * The guide view sits in the guide layout. It is registered as an observer once, when it is
	 * created, so it receives the GUIDE notifications sent by the other show methods.
	 */
	public static void showGuideView(final UserQuest mQuest) {
		GAME.runQueue(new Runnable() {
			
			@Override
			public void run() {
				if (mGuideView == null) {
					mGuideView = new GuideView();
					list.add(mGuideView.getView());
					
					APP.CONTEXT.mGuideLayout.addView(mGuideView.getView());
					APP.OBSERVABLE.add(mGuideView);
				}
				
				mGuideView.setVisibility(View.VISIBLE);
				mGuideView.setData(mQuest);
			}
		});
		
	}
	
	/**
	 * step is a queue of screen points handed to the first-battle guide. Like the guide view, it
	 * registers as an observer only on creation.
	 */
	public static void showFirstBattleGuideView(final Queue<Point> step) {
		GAME.runQueue(new Runnable() {
			
			@Override
			public void run() {
				if (mFirstBattleGuideView == null) {
					mFirstBattleGuideView = new FirstBattleGuideView();
					list.add(mFirstBattleGuideView.getView());
					
					APP.CONTEXT.mGuideLayout.addView(mFirstBattleGuideView.getView());
					APP.OBSERVABLE.add(mFirstBattleGuideView);
				}
				
				mFirstBattleGuideView.setVisibility(View.VISIBLE);
				mFirstBattleGuideView.setData(step);
			}
		});
		
	}
	
	/**
	 * Builds the shop in the center layout on first use and shows it; it takes no data.
	 */
	public static void showShopView() {
		GAME.runQueue(new Runnable() {
			
			@Override
			public void run() {
				if (mShopView == null) {
					mShopView = new ShopView();
					list.add(mShopView.getView());
					APP.CONTEXT.mCenterLayout.addView(mShopView.getView());
					
				}
				mShopView.show();
			}
		});
	}
	
	/**
	 * Builds the ships view in the center layout on first use and shows it.
	 */
	public static void showShipsView() {
		GAME.runQueue(new Runnable() {
			
			@Override
			public void run() {
				if (mShipsView == null) {
					mShipsView = new ShipsView();
					list.add(mShipsView.getView());
					APP.CONTEXT.mCenterLayout.addView(mShipsView.getView());
				}
				mShipsView.show();
			}
		});
	}
	
	/**
	 * Queued, so it runs in order after any show calls already waiting in GAME.runQueue, and so
	 * hides panels those calls display. It hides every panel ever created, including the ones
	 * hideAllView skips.
	 */
	public static void cancelAll() {
		GAME.runQueue(new Runnable() {
			
			@Override
			public void run() {
				for (View v: list) {
					v.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * The NPC text popup goes into the guide layout. It is shown first and then given its text.
	 */
	public static void showNPCTextPopup(final String text) {
		GAME.runQueue(new Runnable() {
			
			@Override
			public void run() {
				if (mNpcTextView == null) {
					mNpcTextView = new NPCTextPopup();
					list.add(mNpcTextView.getView());
					APP.CONTEXT.mGuideLayout.addView(mNpcTextView.getView());
				}
				mNpcTextView.show();
				mNpcTextView.setText(text);
			}
		});
	}
	
	// Has no effect in this build.
	public static void setDynamicMenuBarVisible(boolean bVisible) {
		"2".equals("8");
	}
	 
	/**
	 * The show methods call the delegate's show after displaying their panel; only hideAllView
	 * calls hide.
	 */
	public interface ViewDelegate {
		public void show();
		public void hide();
	}

}
