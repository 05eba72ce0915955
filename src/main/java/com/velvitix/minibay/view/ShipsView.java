/*
 * Builds a ship-purchase panel from the pop_ships layout, where the category menus at positions 0
 * to 3 select small, medium, large and huge ships. Each category's list is loaded once by an
 * AsyncTask through DATA.getShips, stored in its own field and reused on later selections, while a
 * single ShipItemAdapter is refilled with setData for whichever category is chosen. Tapping an
 * item either builds the ship through SHOP and closes the panel, or shows the item's error in a
 * tip popup. The constructor must run initView before initData, because initData attaches
 * listeners to mListview and loads category 0.
 */
package com.velvitix.minibay.view;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.adapter.ShipItemAdapter;
import com.velvitix.minibay.view.adapter.view.ShipItemView;
import com.velvitix.minibay.view.popup.LoadingPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Ship Buy View
 */
public class ShipsView {
	/**
	 * Holds one entry per child of menu_container, in child order, so a menu's position here is
	 * the category index passed to doJob.
	 */
	private List<View> mMenus = new ArrayList<View>();
	/**
	 * The selected category. It starts at 0, so category 0 is loaded at construction and is the
	 * menu whose highlight is cleared on the first switch.
	 */
	private int index = 0;

	private View mView;
	private ImageView mBack;
	private HorizontalListView mListview;
	private ShipItemAdapter mShipItemAdapter;
	private LoadingPopup mLoadingDialog;

	/**
	 * Per-category caches. Null means not loaded yet, or that the loader returned null, and in
	 * either case doJob starts a fresh background load.
	 */
	private List<Ship> mSmallShips;
	private List<Ship> mMediumShips;
	private List<Ship> mLargeShips;
	private List<Ship> mHugeShips;

	private ImageView mLeftArrow;
	private ImageView mRightArrow;

	public boolean mViewShowed = false;

	public ShipsView() {
		// Inflated with no parent, so the caller must attach the result of getView.
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_ships, null);
		initView();
		initData();
	}

	private void initView() {
		mLeftArrow = (ImageView) mView.findViewById(R.id.left_arrow);
		mRightArrow = (ImageView) mView.findViewById(R.id.right_arrow);
		
		LinearLayout menuContainer = (LinearLayout) mView
				.findViewById(R.id.menu_container);
		int count = menuContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View menu = menuContainer.getChildAt(i);
			mMenus.add(menu);
			registerClickListener(i, menu);
		}

		mBack = (ImageView) mView.findViewById(R.id.close);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		mListview = (HorizontalListView) mView.findViewById(R.id.listview);
	}

	/**
	 * initialize the data for Ships
	 */
	public void initData() {
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Ship ship = mShipItemAdapter.getItem(position);
				// Positions 0 and 1 also notify the GUIDE observer, with null data, before the
				// purchase is handled.
				if(position==0 || position ==1) {
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE,null);
				}
				ShipItemView shipItemView = (ShipItemView)view;
				STATE.Shop state = shipItemView.getState();
				// DEFAULT means the ship can be bought now. Any other state shows the item view's
				// own error text, with an OK label and no callback.
				switch(state) {
				case DEFAULT:
					SHOP.createShip(ship);
					cancel();
					break;
				default:
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),shipItemView.getError(),ResUtil.getString(R.string.ui_game_label_ok), null);
					break;
				}
			}
		});
		
		mListview.setOnScrollEndListener(new HorizontalListView.OnScrollEndListner() {
			// The last arrow position applied. It starts as null, so the first callback always
			// sets both images, and repeated positions skip the redundant setImageResource calls.
			HorizontalListView.ArrowPostion mState ;
			
			@Override
			public void onScrollEnd(HorizontalListView.ArrowPostion postion) {
				if(postion!=mState) {
					switch(postion) {
					case NONE:
						mLeftArrow.setImageResource(R.drawable.shop_arrow_right_off);
						mRightArrow.setImageResource(R.drawable.shop_arrow_left_off);
						break;
					case Left:
						mLeftArrow.setImageResource(R.drawable.shop_arrow_right_off);
						mRightArrow.setImageResource(R.drawable.shop_arrow_left_on);
						break;
					case Right:
						mLeftArrow.setImageResource(R.drawable.shop_arrow_right_on);
						mRightArrow.setImageResource(R.drawable.shop_arrow_left_off);
						break;
					default:
						mLeftArrow.setImageResource(R.drawable.shop_arrow_right_on);
						mRightArrow.setImageResource(R.drawable.shop_arrow_left_on);
						break;
					}
					mState = postion;
				}
			}
		});

		doJob(index);
	}

	private void registerClickListener(final int i, View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Must run before index is reassigned, because it compares against the old index
				// and clears that menu's background.
				showOrHideButton(i);
				if (mShipItemAdapter != null) {
					// Empties the list at once, so the old category doesn't stay visible while the
					// new one may still be loading.
					mShipItemAdapter.setData(null);
				}
				index = i;
				doJob(i);
			}

		});
	}

	private void showOrHideButton(int i) {
		// Tapping the current menu changes nothing. For example, with index 0, tapping menu 2
		// clears menu 0's background and gives menu 2 shop_menu_bg.
		if (i != index) {
			mMenus.get(index).setBackgroundDrawable(null);
			mMenus.get(i).setBackgroundResource(R.drawable.shop_menu_bg);
		}
	}

	public void show() {
		mView.setVisibility(View.VISIBLE);
		// Also rebinds the list's item views, so they are redrawn from the adapter's current data
		// each time the panel reappears.
		PopupManager.locked = true;
		if (mShipItemAdapter != null) {
			mShipItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The parameter shadows the field. A cached category is bound synchronously with no loading
	 * popup, and an unloaded one is fetched in the background.
	 */
	public void doJob(final int index) {
		// The loading popup is built once, on the UI thread, and then reused by every later load.
		if (mLoadingDialog == null) {
			APP.CONTEXT.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoadingDialog = new LoadingPopup();
				}
			});
		}

		switch (index) {
		case 0:
			if (mSmallShips != null) {
				mShipItemAdapter.setData(mSmallShips);
				mListview.setAdapter(mShipItemAdapter);
			} else {
				new AsyncTask<Void, Void, List<Ship>>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						mLoadingDialog.show();
					}

					@Override
					protected List<Ship> doInBackground(Void... params) {
						// Only the data query runs off the UI thread. All view and field updates
						// stay in onPostExecute.
						return DATA.getShips(TYPE.SHIP_TYPE.SMALL.type);
					}

					@Override
					protected void onPostExecute(List<Ship> result) {
						super.onPostExecute(result);
						// Runs on the UI thread. A null result leaves the cache null, so the next
						// selection of this category tries again, but the adapter is still created
						// on first use and set on the list.
						mLoadingDialog.cancel();
						mSmallShips = result;
						if (mShipItemAdapter == null) {
							mShipItemAdapter = new ShipItemAdapter();
						}
						if (mSmallShips != null) {
							mShipItemAdapter.setData(mSmallShips);
						}
						mListview.setAdapter(mShipItemAdapter);
					}
				}.execute();
			}

			break;

		// Same flow as case 0, using the medium-ship type and its own cache.
		case 1:
			if (mMediumShips != null) {
				mShipItemAdapter.setData(mMediumShips);
				mListview.setAdapter(mShipItemAdapter);
			} else {
				new AsyncTask<Void, Void, List<Ship>>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						mLoadingDialog.show();
					}

					@Override
					protected List<Ship> doInBackground(Void... params) {
						return DATA.getShips(TYPE.SHIP_TYPE.MEDIUM.type);
					}

					@Override
					protected void onPostExecute(List<Ship> result) {
						super.onPostExecute(result);
						mLoadingDialog.cancel();
						mMediumShips = result;
						if (mShipItemAdapter == null) {
							mShipItemAdapter = new ShipItemAdapter();
						}
						if (mMediumShips != null) {
							mShipItemAdapter.setData(mMediumShips);
						}
						mListview.setAdapter(mShipItemAdapter);
					}
				}.execute();
			}
			break;

		// Same flow as case 0, using the large-ship type and its own cache.
		case 2:
			if (mLargeShips != null) {
				mShipItemAdapter.setData(mLargeShips);
				mListview.setAdapter(mShipItemAdapter);
			} else {
				new AsyncTask<Void, Void, List<Ship>>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						mLoadingDialog.show();
					}

					@Override
					protected List<Ship> doInBackground(Void... params) {
						return DATA.getShips(TYPE.SHIP_TYPE.LARGE.type);
					}

					@Override
					protected void onPostExecute(List<Ship> result) {
						super.onPostExecute(result);
						mLoadingDialog.cancel();
						mLargeShips = result;
						if (mShipItemAdapter == null) {
							mShipItemAdapter = new ShipItemAdapter();
						}
						if (mLargeShips != null) {
							mShipItemAdapter.setData(mLargeShips);
						}
						mListview.setAdapter(mShipItemAdapter);
					}
				}.execute();
			}
			break;

		// Same flow as case 0, using the huge-ship type and its own cache.
		case 3:
			if (mHugeShips != null) {
				mShipItemAdapter.setData(mHugeShips);
				mListview.setAdapter(mShipItemAdapter);
			} else {
				new AsyncTask<Void, Void, List<Ship>>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						mLoadingDialog.show();
					}

					@Override
					protected List<Ship> doInBackground(Void... params) {
						return DATA.getShips(TYPE.SHIP_TYPE.HUGE.type);
					}

					@Override
					protected void onPostExecute(List<Ship> result) {
						super.onPostExecute(result);
						mLoadingDialog.cancel();
						mHugeShips = result;
						if (mShipItemAdapter == null) {
							mShipItemAdapter = new ShipItemAdapter();
						}
						if (mHugeShips != null) {
							mShipItemAdapter.setData(mHugeShips);
						}
						mListview.setAdapter(mShipItemAdapter);
					}
				}.execute();
			}
			break;

		// Any index outside 0 to 3, such as a fifth menu child, loads nothing, and the list stays
		// empty after the click handler cleared it.
		default:
			break;
		}
	}

	public View getView() {
		return mView;
	}
	
	/**
	 * Only releases the PopupManager and hides the view. The inflated view, the adapter and the
	 * cached lists are kept, so a later show reuses them.
	 */
	public void cancel() {
		PopupManager.release();
		mView.setVisibility(View.GONE);
	}
}
