/*
 * Lists the products a workshop building can make and offers an online/offline toggle. setData
 * stores the node, builds a fresh WorkshopItemAdapter over the building's product list and
 * registers the item and toggle listeners. Tapping a selectable item while online closes this
 * dialog and opens the production popup for that product through PopupManager. The toggle changes
 * the node state and then calls setData again to rebuild the list and header.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.WorkshopItemAdapter;

import java.util.List;

public class ProductionSelectionPopup extends Dialog {
	
	private WorkshopItemAdapter mAdapter;
	
	private ResourceTextView mBuildingName;
	private TextView mResource_Production2_Pop;
	private ImageButton mWorkShopStat;
	private ListView mListView;
	private RelativeLayout closeBtn;
	
	private List<Product> mList;
	
	private WorkShop mNode;
	private Product mProduct;
	
	/**
	 * Only views and the close button are set up here; setData must run before the list or toggle
	 * can be used.
	 */
	public ProductionSelectionPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	protected void initView(){
		setContentView(R.layout.resource_production2);
		mBuildingName = (ResourceTextView)findViewById(R.id.title);
		mResource_Production2_Pop = (TextView)findViewById(R.id.resource_production2_pop);
		mWorkShopStat = (ImageButton)findViewById(R.id.resource_production2_bt);
		mListView = (ListView)findViewById(R.id.resource_production2_List);
		closeBtn = (RelativeLayout)findViewById(R.id.pop_close);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});
		
		
	}
	
	public void setData(MapNode<?> node){
		mNode = (WorkShop) node;
		
		// A new adapter is built on every call, and it is given the node before its data.
		mAdapter = new WorkshopItemAdapter();
		mAdapter.setNode(mNode);
		mAdapter.notifyDataSetChanged();
		// The same list backs the adapter and the click handler, so a list position maps straight
		// to its product.
		mList = mNode.getEntity().building.product;
		mAdapter.setData(mList);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		mAdapter.notifyDataSetChanged();
		setName(mNode.getEntity().building.name);
		// Offline shows a population of 0; online shows the building's pop as a negative figure.
		if(mNode.getState() == STATE.Node.OFFLINE){
			mWorkShopStat.setBackgroundResource(R.drawable.popup_building_offline);
			mResource_Production2_Pop.setText("0");
		}else{
			mWorkShopStat.setBackgroundResource(R.drawable.popup_building_online);
			mResource_Production2_Pop.setText("-" + mNode.getEntity().building.pop);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter marks selectable items with the content description "true"
				if("true".equals(view.getContentDescription())&&mNode.getState() != STATE.Node.OFFLINE){
					cancel();
					mProduct = mList.get(position);
					PopupManager.showProductionPopup(mNode, mProduct);
				}
			}
		});
		mWorkShopStat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Going online needs SHOP.getPopState to agree; otherwise a tip is shown and the
				// node stays offline.
				if(mNode.getState()==STATE.Node.OFFLINE){
					mWorkShopStat.setBackgroundResource(R.drawable.popup_building_online);
					if(SHOP.getPopState(mNode.getEntity().building)){
						mNode.setState(STATE.Node.IDLE);
						BuildingService.online(mNode.getEntity());
					}else{
						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
								ResUtil.getString(R.string.ui_game_tip_title_sell_housing),
								ResUtil.getString(R.string.ui_game_label_ok),null);
					}
				}else{
					mWorkShopStat.setBackgroundResource(R.drawable.popup_building_offline);
					mNode.setState(STATE.Node.OFFLINE);
				}
				// Runs after either branch, so the icon set just above is redrawn from the actual
				// node state, which also covers a failed attempt to go online.
				setData(mNode);
			}
		});
		
	}
	private void setName(String name){
		mBuildingName.setResourceText(name);
	}
	
	/**
	 * Every close path releases PopupManager after dismissal, including the one that opens the
	 * production popup.
	 */
	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
