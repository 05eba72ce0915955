/*
 * Builds the shop popup from an inflated layout and lets the player pick one of six categories,
 * buy an item from the chosen category, or close the popup. Each button in the menu container maps
 * to a category index by its child position. doJob loads that category's list into the shared
 * horizontal list. Building and decoration lists come from DATA on an AsyncTask and are kept in
 * fields, so later visits reuse them. Item clicks read the shared index field to choose which
 * adapter's data to use and which SHOP action to run. show and cancel only toggle visibility and
 * the PopupManager state, so the loaded lists survive between openings.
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
import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.data.entity.Decoration;
import com.velvitix.minibay.data.entity.Expansion;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.adapter.BuildingItemAdapter;
import com.velvitix.minibay.view.adapter.DecorationAdapter;
import com.velvitix.minibay.view.adapter.ExpansionItemAdpater;
import com.velvitix.minibay.view.adapter.view.ShopItemView;

import java.util.ArrayList;
import java.util.List;

public class ShopView {

	private List<View> mMenus = new ArrayList<View>();
	/**
	 * Currently selected category, 0 to 5. Item clicks, show and the menu buttons all branch on
	 * it, so it must always match the adapter attached to mListview.
	 */
	private int index = 0;
	private final View mView;
	
	/**
	 * Each list stays null until its first background load finishes; after that doJob reuses it
	 * instead of querying DATA again.
	 */
	private List<Building> mBuildings;
	private List<Decoration> mDecorations;
	
	private DecorationAdapter mDecorationAdapter;
	private BuildingItemAdapter mBuildingItemAdapter;
	private ExpansionItemAdpater mExpansionItemAdpater;

	private List<Building> mLands;

	private List<Building> mResource;

	private List<Building> mTrades;
	private ImageView mBack;
	public boolean mViewShowed;

	private HorizontalListView mListview;
	private ImageView mLeftArrow;
	private ImageView mRightArrow;

	/**
	 * initView must run before initData because initData registers listeners on mListview, which
	 * initView looks up. doJob(index) then loads category 0 so the shop opens with content.
	 */
	public ShopView(){
		mView =  GAME.LAYOUT_INFLATER.inflate(R.layout.pop_shop, null);
		initView();
		initData();
		doJob(index);
	}
	
	/**
	 * Buttons are not given fixed ids; child i of menu_container becomes category i, so reordering
	 * the layout changes which list each button opens.
	 */
	private void initView(){
		mLeftArrow=(ImageView) mView.findViewById(R.id.left_arrow);
		mRightArrow=(ImageView) mView.findViewById(R.id.right_arrow);
		
		
		/* Fetch the menu container from the view  */
		LinearLayout menuContainer = (LinearLayout) mView.findViewById(R.id.menu_container);
		
		/* Set up all of the menu buttons. */
		for (int i = 0; i < menuContainer.getChildCount(); i++) {
		
			/* Grab the button from the container. */
			View menu = menuContainer.getChildAt(i);
			
			/* Register the onClickListener that switches the shop category. */
			registerClickListener(i,menu);
			
			/* Add it to the button list. */			
			mMenus.add(menu);
		}
		
		/* Fetch the back button. */
		mBack = (ImageView)mView.findViewById(R.id.close);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		mListview = (HorizontalListView)mView.findViewById(R.id.listview);
	}
	
	public void initData(){
		/* Setup the callbacks. */		
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Each listed position posts a GUIDE change with null, so positions 0 to 8 all
				// notify observers and any later position notifies none.
				if(position == 0||position == 1||position == 3||position == 6||position == 8){
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				}else if(position == 4){
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				}else if(position == 5){
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				}else if(position == 2){
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				}else if(position == 7){
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				}
				
				// The cast requires every adapter used here to supply ShopItemView rows; the item
				// view's own state decides whether the purchase may go ahead.
				ShopItemView itemView = (ShopItemView) view;
				STATE.Shop state = itemView.getState();

				switch (state) {
					// Only the DEFAULT state acts; any other state shows the item's own error text
					// in a tip popup and leaves the shop open.
					case DEFAULT:
						switch (index) {
						case 0:
						case 1:
						case 2:
						case 3:
							// The row position indexes straight into the adapter's Data, which
							// holds only when that adapter is the one now attached to the list for
							// this index.
							Building build = mBuildingItemAdapter.Data.get(position);
							SHOP.createBuildingSprite(build);
							break;
						case 4:
							SHOP.createUserDecoration(mDecorationAdapter.Data.get(position).id);
							break;
						case 5:
							Expansion expansion = mExpansionItemAdpater.Data.get(position);
							// Type 1 expansions are created directly through SHOP; every other
							// type is handed to the map scene's mType2Expansions to show.
							if (expansion.type == 1) {
								SHOP.createExpansion(expansion);								
							}else {
								GAME.mMapScene.mType2Expansions.show(expansion);
							}
							break;
						default:
							break;
						}
						// Reached after any DEFAULT click, so the shop closes even when index
						// matches no case.
						cancel();
						break;
					default:
						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
								itemView.getError(),ResUtil.getString(R.string.ui_game_label_ok), null);
						break;
				}

			}
		});

		mListview.setOnScrollEndListener(new HorizontalListView.OnScrollEndListner() {

			// Starts null, so the first callback always sets both images; after that the arrows
			// are redrawn only when the reported position changes.
			HorizontalListView.ArrowPostion mState;
			
			@Override
			public void onScrollEnd(HorizontalListView.ArrowPostion postion) {
				if (postion!=mState) {
					switch (postion) {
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
	}

	/**
	 * i is final so each listener keeps its own category number.
	 */
	private void registerClickListener(final int i, View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				showOrHideButton(i);
				
				// This switch still sees the old index, because the field is only updated below.
				// For example, on category 2, tapping button 4 clears the building adapter and
				// then loads decorations.
				switch(index){
				case 0:
				case 1:
				case 2:
				case 3:
					if (mBuildingItemAdapter != null) {
						mBuildingItemAdapter.setData(null);
					}
					break;
				case 4:
					if (mDecorationAdapter != null) {
						mDecorationAdapter.setData(null);
					}
					break;
				case 5:
					if (mExpansionItemAdpater != null) {
						mExpansionItemAdpater.setData(null);
					}
					break;
				default:
					break;
				}
				
				// Set before doJob so item clicks during the load already branch on the new
				// category.
				index = i;
				
				doJob(i);
				
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
			}
		});
	}
	
	
	/**
	 * Reads the old index, so it must run before index is reassigned. Tapping the selected button
	 * leaves the highlight alone.
	 */
	private void showOrHideButton(int i) {
			if (i == index) {
			} else {
				mMenus.get(index).setBackgroundDrawable(null);
				mMenus.get(i).setBackgroundResource(R.drawable.shop_menu_bg);
			}
	}
	
	/**
	 * The parameter shadows the field; callers pass the category to show. The cached branches call
	 * setData on the adapter without a null check; the adapter always exists by then because it
	 * was created in the same load that filled the list.
	 */
	public void doJob(int index){
		switch(index){
		//商店建筑物加载
		case 0:
			if (mBuildings != null) {
				mBuildingItemAdapter.setData(mBuildings);
				mListview.setAdapter(mBuildingItemAdapter);
			}else {

				// onPreExecute and onPostExecute run on the UI thread, so the loading popup and
				// the adapter are only touched there; only the DATA query runs on the worker
				// thread.
				new AsyncTask<Void, Void, List<Building>>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						PopupManager.showLoadingPopup();
					}


					@Override
					protected List<Building> doInBackground(Void... params) {

						// Category 0 gathers eight building types into one list.
						return DATA.getBuildingsByType(TYPE.BUILDING.HOUSING.type,
								TYPE.BUILDING.WELFARE.type, 
								TYPE.BUILDING.ACADEMIC.type,
								TYPE.BUILDING.FLAG.type, TYPE.BUILDING.MERCHANT.type,
								TYPE.BUILDING.DEFENCE.type,  TYPE.BUILDING.ENTERTAINMENT.type,
								TYPE.BUILDING.ITEMCRAFT.type);
					}

					@Override
					protected void onPostExecute(List<Building> result) {
						super.onPostExecute(result);
						PopupManager.cancelLoading();
						mBuildings = result;

						// Categories 0 to 3 share this single adapter, created by whichever of
						// them loads first.
						if (mBuildingItemAdapter == null) {
							mBuildingItemAdapter = new BuildingItemAdapter();
						}						
						if (mBuildings != null) {
							mBuildingItemAdapter.setData(mBuildings);
						}

						mListview.setAdapter(mBuildingItemAdapter);

						mBuildingItemAdapter.notifyDataSetChanged();

					}

				}.execute();
			}
			break;
		
		case 1:
			//商店建筑物加载
			if (mLands != null) {
				mBuildingItemAdapter.setData(mLands);
				mListview.setAdapter(mBuildingItemAdapter);
			}else {

				new AsyncTask<Void, Void, List<Building>>() {

					@Override
					protected void onPreExecute() {
						PopupManager.showLoadingPopup();
					}


					@Override
					protected List<Building> doInBackground(Void... params) {
										
						return DATA.getBuildingsByType(TYPE.BUILDING.TOWNHOUSE.type,TYPE.BUILDING.TRADEDOCK.type);
					}

					@Override
					protected void onPostExecute(List<Building> result) {
						PopupManager.cancelLoading();
						mLands = result;
						
	          			// Unlike the other loads, a null result here leaves the list's current
	          			// adapter attached rather than setting the empty building adapter.
	          			if (mLands != null) {
	          				if (mBuildingItemAdapter == null) {
								mBuildingItemAdapter = new BuildingItemAdapter();
							}						
	          				
	          				if (mLands != null) {
	          					mBuildingItemAdapter.setData(mLands);
							}
	          				
	          				mListview.setAdapter(mBuildingItemAdapter);
						}	

					}

				}.execute();
			}
			break;
		case 2:
			//商店建筑物加载
			if (mResource != null) {
				mBuildingItemAdapter.setData(mResource);
				mListview.setAdapter(mBuildingItemAdapter);
			}else {

				new AsyncTask<Void, Void, List<Building>>() {

					@Override
					protected void onPreExecute() {
						PopupManager.showLoadingPopup();
					}

					@Override
					protected void onPostExecute(List<Building> result) {
						super.onPostExecute(result);
						PopupManager.cancelLoading();
						mResource = result;
						if (mBuildingItemAdapter == null) {
							mBuildingItemAdapter = new BuildingItemAdapter();
						}						
						if (mResource != null) {
							mBuildingItemAdapter.setData(mResource);
						}
						
						mListview.setAdapter(mBuildingItemAdapter);

					}

					@Override
					protected List<Building> doInBackground(Void... params) {
										
						// Category 2 combines the two resource types with storage.
						return DATA.getBuildingsByType(
								TYPE.BUILDING.RESOURCE1.type,TYPE.BUILDING.RESOURCE2.type,TYPE.BUILDING.STORAGE.type); 
					}

				}.execute();
			}
			break;
		case 3:
			//商店建筑物加载
			if (mTrades != null) {
				mBuildingItemAdapter.setData(mTrades);
				mListview.setAdapter(mBuildingItemAdapter);
			}else {

				new AsyncTask<Void, Void, List<Building>>() {

					@Override
					protected void onPreExecute() {
						PopupManager.showLoadingPopup();
					}


					@Override
					protected List<Building> doInBackground(Void... params) {
										
						return DATA.getBuildingsByType(TYPE.BUILDING.WORKSHOP1.type,
								TYPE.BUILDING.WORKSHOP2.type);
					}

					@Override
					protected void onPostExecute(List<Building> result) {
						PopupManager.cancelLoading();
						if (mBuildingItemAdapter == null) {
							mBuildingItemAdapter = new BuildingItemAdapter();
						}						
						
						mTrades = result;
						
						if (mTrades != null) {
							mBuildingItemAdapter.setData(mTrades);
						}
						
						mListview.setAdapter(mBuildingItemAdapter);

					}

				}.execute();
			}
			break;
		case 4:
			//商店装饰品加载
			if (mDecorations != null) {
				mDecorationAdapter.setData(mDecorations);
				mListview.setAdapter(mDecorationAdapter);

			}else {

				new AsyncTask<Void, Void, List<Decoration>>() {

					@Override
					protected void onPreExecute() {
						PopupManager.showLoadingPopup();
					}

					@Override
					protected List<Decoration> doInBackground(Void... params) {
						// Decorations use their own adapter and list, separate from the building
						// categories.
						return DATA.getDecorations();
					}

					@Override
					protected void onPostExecute(List<Decoration> result) {
						PopupManager.cancelLoading();
						if (mDecorationAdapter == null) {
							mDecorationAdapter = new DecorationAdapter();
						}
						
						mDecorations = result;
						
						if (mDecorations != null) {
							mDecorationAdapter.setData(mDecorations);
						}
						
						mListview.setAdapter(mDecorationAdapter);
					}

				}.execute();

			}
			break;
		case 5:
			// Expansions are never cached. They are filtered again on every call, on the calling
			// thread, so each visit reflects the current state without a loading popup.
			if (mExpansionItemAdpater == null) {
				mExpansionItemAdpater = new ExpansionItemAdpater();
			}

			mExpansionItemAdpater.setData(DATA.filterExpansions());
			mListview.setAdapter(mExpansionItemAdpater);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示商店弹出界面
	 */
	public void show() {
		mView.setVisibility(View.VISIBLE);
		// Set on every show; cancel calls PopupManager.release.
		PopupManager.locked  = true;
		

		/* Refresh the owned buildings. */
		GAME.refreshOwnBuilding();
		
		// Each opening starts the list from its leftmost position.
		setScroll(0);

		// Only redraws existing rows, since refreshOwnBuilding may change what each item shows;
		// the lists themselves are not reloaded.
		switch(index){
		case 0:
		case 1:
		case 2:
		case 3:
			if (mBuildingItemAdapter != null) {
				mBuildingItemAdapter.notifyDataSetChanged();
			}
			break;
		case 4:
			if (mDecorationAdapter != null) {
				mDecorationAdapter.notifyDataSetChanged();
			}
			break;
		case 5:
			// Expansions are rebuilt through doJob rather than redrawn; the missing break only
			// falls into the empty default.
			doJob(5);
		default:
		}
	}
	
	/**
	 * 商店弹出界面退出到游戏场景
	 */
	public void cancel() {
		// Hides the view without clearing index or the cached lists, so the next show returns to
		// the same category.
		PopupManager.release();
		
		mView.setVisibility(View.GONE);
	}
	
	public View getView(){
		return mView;
	}

	/**
	 * Scrolls horizontally to the given offset and keeps the vertical offset at 0.
	 */
	public void setScroll(final int position) {
		mListview.scrollTo(position, 0);		
	}
}
