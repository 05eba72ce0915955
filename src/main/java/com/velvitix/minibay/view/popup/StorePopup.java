/*
 * Runs the in-game store, a dialog with two tabs. The item tab sells items from vending contracts
 * for in-game cash, and the pearls tab hands purchases to Alipay payment. setItemList and
 * setPearlsList swap which layout is visible and which tab image is lit. Selecting an item stores
 * the contract, its list position, price and item in fields that the buy button reads later, and a
 * LeftBackPackView at the top shows that item's details. Buying asks for confirmation, checks the
 * backpack, adds the item and debits the discounted price.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.ItemService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.core.service.StoreService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.Purchase;
import com.velvitix.minibay.data.entity.SaleContract;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.VendingContract;
import com.velvitix.minibay.thirdparty.payment.PaymentForAlipay;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.LeftBackPackView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.StoreItemListAdapter;
import com.velvitix.minibay.view.adapter.StorePearlsGridAdapter;

import java.util.List;

public class StorePopup extends Dialog{

	private GridView mPearlsGridView;

	private ListView mItemListView;

	private RelativeLayout mCloseLayout;

	private StoreItemListAdapter mItemListAdapter;

	private StorePearlsGridAdapter mStorePearlsGridAdapter;

	private LeftBackPackView mLeftBackPackView;

	private LinearLayout mItemLayout, mTopLayout;

	private RelativeLayout mPearlsLayout;

	private View mItemView;

	private ImageButton itemtag, pearlstag, buyButton;

	private Item mSelectItem;

	private ScrollView mScrollView;

	/**
	 * mCashPrice is the selected contract's undiscounted price; mPosition is the index last tapped
	 * in the item list.
	 */
	private int mCashPrice, mPosition;

	private VendingContract mVendingContract;

	private List<VendingContract> mVendingContracts;

	private List<Purchase> mPurchases;

	public StorePopup() {
		super(APP.CONTEXT,R.style.dialog);
		initView();
	}

	private void initView(){
		this.setContentView(R.layout.pop_store);

		// This first top view is replaced by a fresh LeftBackPackView each time setItemList runs.
		mLeftBackPackView = new LeftBackPackView();
		mItemView = mLeftBackPackView.getView();
		mTopLayout = (LinearLayout)this.findViewById(R.id.bg_top);
		mTopLayout.addView(mItemView);
		
		buyButton = (ImageButton)this.findViewById(R.id.btn_buy);
		itemtag = (ImageButton)this.findViewById(R.id.tab_item);
		pearlstag = (ImageButton)this.findViewById(R.id.tab_pearls);
		mItemLayout = (LinearLayout)this.findViewById(R.id.item_layout);
		mPearlsLayout = (RelativeLayout)this.findViewById(R.id.pearls_layout);
		mItemListView = (ListView)this.findViewById(R.id.item_list);
		mItemListView.setSelector(R.color.transparent);
		mPearlsGridView = (GridView)this.findViewById(R.id.pearls_gridview);
		mPearlsGridView.setSelector(R.color.transparent);
		mScrollView = (ScrollView)this.findViewById(R.id.mscrollview);
		mCloseLayout = (RelativeLayout)this.findViewById(R.id.close);
		mItemListAdapter = new StoreItemListAdapter();
		mItemListView.setAdapter(mItemListAdapter);
		
		
		mStorePearlsGridAdapter = new StorePearlsGridAdapter();
		mPearlsGridView.setAdapter(mStorePearlsGridAdapter);
		mItemListView.setVerticalScrollBarEnabled(false);
		mItemListView.setDivider(null);
		mPearlsGridView.setVerticalScrollBarEnabled(false);

		mPearlsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Purchase sale = mStorePearlsGridAdapter.getItem(position);
				// The publisher value is fixed at 2, so every tap on a pearls cell passes the
				// tapped Purchase to PaymentForAlipay.pay; the default branch does nothing.
				int publisher = Integer.parseInt("2");
				switch (publisher) {
				case 2:
					PaymentForAlipay.pay(sale);
					break;
				default:
					break;
				}
			}
		});

		mItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the tapped contract's data into the selection fields. It then builds a
				// UserItem with the item's id and charge so the top view can show it. The adapter
				// redraw shows the new highlight.
				mScrollView.setVisibility(View.VISIBLE);
				mVendingContract = mVendingContracts.get(position);
				mPosition = position;
				mItemListAdapter.setSelected(position);
				mCashPrice = mVendingContract.price;
				mSelectItem = DATA.getItem(mVendingContract.itemid);
				UserItem u = new UserItem();
				u.itemid = mSelectItem.id;
				u.item = mSelectItem;
				u.charge = mSelectItem.charge;
				mLeftBackPackView.setItemInfo(u);
				mItemListAdapter.notifyDataSetChanged();
			}
		});
		mCloseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StorePopup.this.cancel();
			}
		});		
		itemtag.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				setItemList();
				
			}
		});
		pearlstag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setPearlsList();
			}
		});
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens until an item is selected. The balance check, the confirm text
				// and the debit all use price minus discount. With price 100 and discount 20, the
				// balance must be at least 80, the message shows 80, and 80 is debited.
				if(mSelectItem != null){
					if(CashService.balance() >= (mCashPrice-mVendingContract.discount)){
						PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
							@Override
							public void ok() {
								// When the backpack is full, only a tip with an empty callback is
								// shown, and nothing is added or charged.
								if(BackPackPopup.isBackPackFull()){
									PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_tip_text_maxitem), ResUtil.getString(R.string.ui_account_button_done), new TipPopup.TipDelegate() {
										
										@Override
										public void callback() {
										}
									});
								}else{
									// Here the discount is read again from the contract at
									// mPosition, and it stays 0 if that entry is null or has no
									// discount.
									int discount = 0;
									if(mVendingContracts.get(mPosition) != null 
											&& mVendingContracts.get(mPosition).discount != 0){
										discount = mVendingContracts.get(mPosition).discount;
									}
									// The item is added before the debit call is made.
									ItemService.addItem(mSelectItem.id);
									CashService.debit(19,mSelectItem.id+"", (mCashPrice-discount));
								}
							}
						}, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", ""+(mCashPrice-mVendingContract.discount)));
					}else {
						// When cash is short, the store closes before the tip appears. The tip's
						// callback then opens the store again through
						// PopupManager.showStorePopup(2).
						StorePopup.this.cancel();
						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash), ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash), ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
							
							@Override
							public void callback() {
								PopupManager.showStorePopup(2);
							}
						});
						
					}
				}
			}
		});
	}

	/**
	 * Shows the item tab. It prefers the cached DATA.vendings list and otherwise asks
	 * DATA.getVendingContracts. The top view is rebuilt, then the first contract is selected and
	 * shown the same way a tap would. The details scroll view becomes visible only when contracts
	 * exist.
	 */
	public void setItemList(){
		mScrollView.setVisibility(View.GONE);
		mItemLayout.setVisibility(View.VISIBLE);
		mPearlsLayout.setVisibility(View.GONE);
		itemtag.setBackgroundResource(R.drawable.tab_blue_on);
		pearlstag.setBackgroundResource(R.drawable.tab_blue_off);
		
		if(DATA.vendings != null){
			mVendingContracts = DATA.vendings;
		}else {
			mVendingContracts = DATA.getVendingContracts();
		}
		
		mTopLayout.removeAllViews();
		mLeftBackPackView = new LeftBackPackView();
		mItemView = mLeftBackPackView.getView();
		mTopLayout.addView(mItemView);
		if(mVendingContracts != null){
			mItemListAdapter.setData(mVendingContracts);
			mVendingContract = mVendingContracts.get(0);
			mItemListAdapter.setSelected(0);
			mCashPrice = mVendingContract.price;
			mSelectItem = DATA.getItem(mVendingContract.itemid);
			UserItem u = new UserItem();
			u.itemid = mSelectItem.id;
			u.item = mSelectItem;
			u.charge = mSelectItem.charge;
			mLeftBackPackView.setItemInfo(u);
			mScrollView.setVisibility(View.VISIBLE);
			mItemListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the pearls tab. Purchases are fetched once through StoreService.getSale, and onSuccess
	 * ignores its argument and reads DATA.getPurchases instead. Later calls reuse mPurchases. On
	 * failure mPurchases stays null, so the next tap on the tab tries again.
	 */
	public void setPearlsList(){
		mItemLayout.setVisibility(View.GONE);
		mPearlsLayout.setVisibility(View.VISIBLE);
		itemtag.setBackgroundResource(R.drawable.tab_blue_off);
		pearlstag.setBackgroundResource(R.drawable.tab_blue_on);
		if(mPurchases == null){
			StoreService.getSale(new ServiceHandler<List<SaleContract>>() {
				
				@Override
				public void onSuccess(List<SaleContract> data) {
					mPurchases = DATA.getPurchases();
					mStorePearlsGridAdapter.setData(mPurchases);
					mStorePearlsGridAdapter.notifyDataSetChanged();
				}
				@Override
				public void onFail() {
					
				}
			});
		}else {
			mStorePearlsGridAdapter.setData(mPurchases);
			mStorePearlsGridAdapter.notifyDataSetChanged();
		}
	
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}

}
