/*
 * Builds and refreshes one row of the collection screen: the collection's name, cash value, reward
 * icon and amount, a ten-star redeem rating, a grid of its collectables and a redeem button.
 * setCollection fills every part from DATA and from the user's saved collection string, whose
 * entries look like "id,qty" separated by ";". Tapping a grid item the user holds none of offers
 * to buy it with cash, and the redeem button hands the whole collection to UserService. Both the
 * purchase and the redeem path end by re-reading the collection from DATA and calling
 * setCollection again.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Collectable;
import com.velvitix.minibay.data.entity.Collection;
import com.velvitix.minibay.data.entity.UserCollection;
import com.velvitix.minibay.game.COLLECTION;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.adapter.CollectableGridViewAdapter;
import com.velvitix.minibay.view.popup.BackPackPopup;
import com.velvitix.minibay.view.popup.ConfirmPopup;
import com.velvitix.minibay.view.popup.TipPopup;

import java.util.List;

public class CollectionRowItemView implements View.OnClickListener 
{
	private ImageButton redeemButton;
	private ImageView redeemImageView;
	private TextView redeemCashReward,redeemCount;
	/**
	 * One slot per star in the layout, filled once by findStarNumbyId.
	 */
	private ImageView[] starImageViews = new ImageView[10];
	private ResourceTextView collectionName;
	/**
	 * Collectables of the current collection, in list order; the array has five slots, so
	 * setCollection assumes a collection has at most five collectables.
	 */
	private Collectable[] mCollectableArray = new Collectable[5];
	private GridView mGridView;
	
	private View mView;
	private Collection mCollection;
	
	public CollectionRowItemView()
	{
		initView();
	}	
	
	public View getView() {
		return mView;
	}
	
	//图集每一行的视图和点击事件
	private void initView()
	{	
		mAdapter = new CollectableGridViewAdapter();
		mAdapter.notifyDataSetChanged();
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.collection, null);
		collectionName = (ResourceTextView)mView.findViewById(R.id.mycollection_name_1);
		redeemCount = (TextView)mView.findViewById(R.id.collection_reward_val_1);
		redeemImageView = (ImageView)mView.findViewById(R.id.collection_reward_img_1);
		redeemCashReward = (TextView)mView.findViewById(R.id.collection_num_1);
		redeemButton = (ImageButton)mView.findViewById(R.id.redeembutton_1);
		mGridView = (GridView)mView.findViewById(R.id.collectablegridview);
		findStarNumbyId(starImageViews);
		redeemButton.setOnClickListener(this);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) 
			{
				// The grid position indexes this array because the array and the adapter are both
				// filled from the same collectable list. Only items with a zero quantity can be
				// bought; tapping an owned item does nothing.
				if(getUserCollectionQty(mCollectableArray[position]) == 0)
				{
					// The comparison is inclusive, so a balance of 100 still buys an item priced
					// 100.
					if(CashService.balance() >= mCollectableArray[position].cash)
					{
						PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate()
						{
							@Override
							public void ok()
							{
								// Cash is debited before the item is saved. The collection is then
								// reloaded and passed through setCollection, so quantities, stars
								// and the redeem button reflect the purchase.
								CashService.debit(29, mCollectableArray[position].id + "", mCollectableArray[position].cash);
								COLLECTION.saveUserCollection(mCollectableArray[position].collectionid, mCollectableArray[position].id);
								mAdapter.notifyDataSetChanged(); 
								Collection collection = DATA.getCollection(mCollection.id);
								setCollection(collection);
							}
						}, StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_confirm_text_expend),
								mCollectableArray[position].cash+""));
					}
					else// 现金不够
					{
						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash),
								ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
								ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
									@Override
									public void callback() {
										// The store popup opens only after the insufficient-cash
										// tip is dismissed.
										PopupManager.showStorePopup(2);
									}
								});
					}
				}
			} 
		});
	}
	
	/**
	 * Scans the saved string of the item's collection for its owned quantity. For example,
	 * "3,1;7,0" gives 1 for id 3, gives 0 for id 7, and gives 0 for any id not listed. A missing
	 * record or an empty string also gives 0. Every non-empty entry must be two integers, or
	 * Integer.valueOf throws. If an id appears twice, the later quantity wins.
	 */
	protected int getUserCollectionQty(Collectable code) 
	{
		
		int qty = 0;
		UserCollection mCollection = DATA.getUserCollection(code.collectionid);
		if (mCollection != null && mCollection.collectable.length() > 0)
		{
			String[] mCollectable = mCollection.collectable.split(";");
			for(int i = 0;i < mCollectable.length;i ++)
			{
				// Skips empty segments, such as the one between two adjacent semicolons.
				if(mCollectable[i].length() > 0)
				{
					int id = Integer.valueOf(mCollectable[i].split(",")[0]);
					int tempQty = Integer.valueOf(mCollectable[i].split(",")[1]);
					if(code.id == id)
					{
						qty = tempQty;
					}
				} 
				
			}
		}
		return qty;
	}

	private void findStarNumbyId(ImageView[] starImageViews)
	{
		starImageViews[0] = (ImageView)mView.findViewById(R.id.collection_star_1);
		starImageViews[1] = (ImageView)mView.findViewById(R.id.collection_star_2);
		starImageViews[2] = (ImageView)mView.findViewById(R.id.collection_star_3);
		starImageViews[3] = (ImageView)mView.findViewById(R.id.collection_star_4);
		starImageViews[4] = (ImageView)mView.findViewById(R.id.collection_star_5);
		starImageViews[5] = (ImageView)mView.findViewById(R.id.collection_star_6);
		starImageViews[6] = (ImageView)mView.findViewById(R.id.collection_star_7);
		starImageViews[7] = (ImageView)mView.findViewById(R.id.collection_star_8);
		starImageViews[8] = (ImageView)mView.findViewById(R.id.collection_star_9);
		starImageViews[9] = (ImageView)mView.findViewById(R.id.collection_star_10);
	}

	
	/**
	 * Field initializers run before the constructor body, so this null is assigned before initView
	 * creates the adapter and does not overwrite it.
	 */
	private CollectableGridViewAdapter mAdapter = null;
	
	/**
	 * Rebinds every part of the row to the given collection. The redeem button is shown only when
	 * the user's saved string has exactly five entries with a non-zero quantity. With no saved
	 * record or an empty string, the button is hidden. When the collection has no collectables,
	 * the reward icon and the button visibility keep their earlier state, but the grid is still
	 * rebound.
	 */
	public void setCollection(Collection collection){
		mCollection = collection ; 
		boolean isRedeem = false ; 
		UserCollection mUserCollection = DATA.getUserCollection(mCollection.id);
		collectionName.setResourceText(mCollection.name+"");
		List<Collectable> mCollectable = mCollection.collectable ;
		String mUserCollectable = null ; 
		if(mUserCollection != null){
			// Stars are updated only when the user has a saved record for this collection.
			setRewardStarNum(mUserCollection);
			mUserCollectable = mUserCollection.collectable ; 
		}
		redeemCashReward.setText(mCollection.cash + "");
			
		if(mCollectable != null && mCollectable.size() > 0)
		{
			boolean isRedeemFlag = false ; 
			int count = 0 ; 
			for(Collectable collectable :mCollectable )
			{ 
				mCollectableArray[count] = collectable ;
				if(mUserCollectable != null && !"".equals(mUserCollectable))
				{
					// Each pass overwrites isRedeem with the latest result. The check counts the
					// whole saved string rather than this collectable, so every pass gives the
					// same answer.
					isRedeemFlag = setMyUserCollectableNum(mUserCollectable,count,collectable);
					if(!isRedeemFlag)
					{
						isRedeem = false ; 
					}else{
						isRedeem = true ; 
					}
				}
				count ++ ; 
			}
			
			setResource(redeemImageView,redeemCount,mCollection);
			if(isRedeem)
			{
				redeemButton.setVisibility(View.VISIBLE);
			}else{
				redeemButton.setVisibility(View.GONE);
			}
		}
		
		mAdapter.setData(mCollection.collectable);
		mAdapter.notifyDataSetChanged(); 
		
	}
	/**
	 * Converts redeemcount to stars at two redemptions per star. For example, 5 lights slots 0 and
	 * 1 gold and slot 2 half, 20 fills all ten slots, and any count above 20 changes nothing. This
	 * method only ever sets gold or half images.
	 */
	private void setRewardStarNum(UserCollection mUserCollection){
		if (mUserCollection != null) {
			int redeemcount = mUserCollection.redeemcount;
			if (redeemcount <= 20) {
				if (redeemcount % 2 == 0) {
					for (int i = 0; i < redeemcount / 2; i++) {
						starImageViews[i].setImageResource(R.drawable.icon_goldstar);
					}
				} else if (redeemcount % 2 != 0) {
					for (int i = 0; i < redeemcount / 2; i++) {
						starImageViews[i].setImageResource(R.drawable.icon_goldstar);
					}
					starImageViews[redeemcount / 2].setImageResource(R.drawable.icon_goldstar_half);
				}
			}	
		}
	}
	
	/**
	 * Returns true when exactly five entries of the saved "id,qty" list have a non-zero quantity.
	 * For example, "1,2;2,1;3,1;4,1;5,3" gives true, while "1,2;2,0;3,1;4,1;5,3" counts four and
	 * gives false. Each entry must parse as two integers, or Integer.valueOf throws.
	 */
	private boolean setMyUserCollectableNum(String mUserCollectable,int count,Collectable collectable){
		
		boolean isRedeemFlag = false ;
		String[] myUserCollectables = mUserCollectable.split(";");
		if (myUserCollectables != null && myUserCollectables.length >0 ) {
			int canRedeemCounter = 0;
			int userQty = 0 ; 
			for (int i1 = 0; i1 < myUserCollectables.length; i1 ++){
							
				if(Integer.valueOf(myUserCollectables[i1].split(",")[0]) == collectable.id){
					
					userQty = Integer.valueOf(myUserCollectables[i1].split(",")[1]);
				}
				if(Integer.valueOf(myUserCollectables[i1].split(",")[1])!= 0){
					canRedeemCounter ++;
				}
			}
			
			if(canRedeemCounter == 5){
				isRedeemFlag = true ;
			}
			
		 }
		return isRedeemFlag;
	}
	
	/**
	 * Shows a single reward, chosen in priority order: coins, then xp, then a "resourceId,amount"
	 * string, then an item id. The first non-zero or non-empty field wins. For the resource
	 * "3,1500", the icon comes from RESOURCES type 3 and the text is "x" followed by ResUtil's
	 * money formatting of 1500. The resource string needs at least two parts, or reading the
	 * amount throws. If no field applies, the image and text keep their earlier values.
	 */
	private void setResource(ImageView redeemImageView,TextView redeemCount,Collection collection)
	{
		if(collection.coin != 0){
			redeemImageView.setImageResource(R.drawable.icon_coin);
			redeemCount.setText(collection.coin+"");
		}else if(collection.xp != 0){
			redeemImageView.setImageResource(R.drawable.icon_xp);
			redeemCount.setText(collection.xp+"");
		}else if(collection.resource != null && !"".equals(collection.resource)){
			String[] myResource = collection.resource.split(","); 
			
			String resId = collection.resource.split(",")[0] ;
			if (!"".equals(resId) && resId != null) { 
				int  draw = RESOURCES.RESOURCE.getType(Integer.parseInt(resId)).drawable  ;
				redeemImageView.setImageResource(draw);
			}
			if (myResource.length > 0 && myResource != null) {
				redeemCount.setText("x"+ResUtil.getStringOfMoney(Integer.parseInt(myResource[1]+"")));
			}
			
		}else if(collection.itemid != 0){
			// Item rewards always show a count of one.
			redeemImageView.setImageResource(TYPE.ITEM_DRAWABLE.getType(collection.itemid).mDrawbale);      
			redeemCount.setText("x1");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.redeembutton_1:
			
				//计算图集奖励
				
				Collection collection = DATA.getCollection(mCollection.id);
				// A full backpack cancels the redeem: the tip is shown and nothing else happens.
				if(BackPackPopup.isBackPackFull())
				{
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
							ResUtil.getString(R.string.ui_game_tip_text_maxitem),
							ResUtil.getString(R.string.ui_account_button_done), new TipPopup.TipDelegate() {
								@Override
								public void callback() {
								}
							});
					break;
				}
				
				// After redeeming, the button is hidden at once. setCollection then rebuilds the
				// row from fresh data and decides the button's visibility again.
				UserService.redeem(collection);
				v.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
				Collection collection2 = DATA.getCollection(mCollection.id);
				setCollection(collection2);
				break;
		}
	}
}
