/*
 * A shop list cell that shows one item for sale (a building, a decoration or an expansion) with
 * its title, icon, cost row and lock, error and limited badges. Each setData overload asks SHOP
 * for the item's purchase state and keeps it, with a matching message, for getState and getError.
 * It then shows or hides the cover, lock, error label and limit badge from that state, and fills
 * the cost adapter only for the DEFAULT, NOT_ENOUGH_CASH and NOT_ENOUGH_COIN states. The tip
 * button is rebound on every call, so a reused view opens the popup for the item it shows now.
 * Until the first setData call, getState and getError return null.
 */
package com.velvitix.minibay.view.adapter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.data.entity.Decoration;
import com.velvitix.minibay.data.entity.Expansion;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.DisableEventListView;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.ShopResItem;
import com.velvitix.minibay.view.adapter.ShopResListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopItemView extends LinearLayout{


	/**
	 * Reset to "" on every setData call, so an empty string means the current state has no
	 * message.
	 */
	private String mErrorText;

	private ResourceTextView title;
	private ImageView icon;
	private RelativeLayout cover;
	private TextView error;
	private DisableEventListView list_cost;
	private ImageView lock, tip, limit;

	private ShopResListAdapter adapter;
	private STATE.Shop mState;
	
	public ShopItemView() {
		super(APP.CONTEXT);
		
		// Inflating with this as the root attaches the layout's children to this LinearLayout, so
		// the findViewById calls below must come after it.
		GAME.LAYOUT_INFLATER.inflate(R.layout.shop_item, this);
		title = (ResourceTextView)findViewById(R.id.title);
		icon = (ImageView)findViewById(R.id.default_icon);
		cover = (RelativeLayout)findViewById(R.id.cover);
		error = (TextView)findViewById(R.id.error_msg);
		list_cost = (DisableEventListView)findViewById(R.id.list_cost);
		// Asks the ancestors of the cost list not to intercept its touch events.
		list_cost.requestDisallowInterceptTouchEvent(true);
		adapter = new ShopResListAdapter();
		list_cost.setAdapter(adapter);
		lock = (ImageView)findViewById(R.id.lock);
		tip = (ImageView)findViewById(R.id.tip);
		limit = (ImageView)findViewById(R.id.limit);
	}
	
	public STATE.Shop getState(){
		return mState;
	}
	
	public String getError(){
		return mErrorText;
	}
	
	public void setData(final Building building){
		title.setResourceText(building.name);
		// If the drawable lookup fails, the icon is cleared.
		try{
			icon.setImageResource(RESOURCES.BUILDING_DRAWABLE.getDrawble(building.id));
		}catch(Exception e){
			icon.setImageDrawable(null);
			
		}

		ViewUtil.setTextViewBold(title);

		List<ShopResItem> resItems = new ArrayList<ShopResItem>();
		// Coin cost takes precedence and at most one currency entry is added. For example,
		// coincost 500 with cashcost 10 adds only (1, 1, 500). If both are zero, no currency entry
		// is added.
		if(building.coincost>0){
			resItems.add(ShopResItem.instance(1, 1, building.coincost));
		}else if(building.cashcost>0){
			resItems.add(ShopResItem.instance(2, 2, building.cashcost));
		}

		/*
		 * 纠正物品款式
		 */
		mState = SHOP.getItemState(building);
		mErrorText = "";
		// States with no case here, such as DEFAULT and NOT_ENOUGH_CASH, keep the empty message.
		switch(mState){
		case NOT_ENOUGH_COIN:
			mErrorText = ResUtil.getString(R.string.ui_game_label_nomoney);
			break;
		case INSUFFICIENT_USER_LEVEL:
			mErrorText = StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_unlocklevel), building.unlocklevel+"");
			break;
		case NOT_ENOUGH_POP:
			mErrorText = ResUtil.getString(R.string.ui_game_tip_title_sell_housing);
			break;
		case MAX_RENT:
			mErrorText = ResUtil.getString(R.string.ui_game_tip_text_toomanyhousing);
			break;
		case INSUFFICIENT_UNLOCK_LEVEl:
			// Only the first id of the comma list is named. For "12,15", building 12 is looked up.
			// A non-numeric first entry makes parseInt throw NumberFormatException.
			String id = building.unlockbuildingid.split(",")[0];
			Building unlockBuilding = DATA.getBuilding(Integer.parseInt(id));
			mErrorText = StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_unlockbuilding), StrUtil.getStringByKey(unlockBuilding.name));
			break;
		case ALREADY_HAVE:
			mErrorText = ResUtil.getString(R.string.ui_game_label_alreadyown);
			break;
		case NOT_UNLOCK_QUEST:
			mErrorText = ResUtil.getString(R.string.ui_game_label_unlockquest)+":"+StrUtil.getStringByKey(DATA.getQuest(building.unlockquestid).name);
		}
		//if limit 
		if(TYPE.DATA_STATUS.getStatus(building.status) == TYPE.DATA_STATUS.LIMITED){
			limit.setVisibility(View.VISIBLE);
		}else{
			limit.setVisibility(View.GONE);
		}
		
		//error
		switch(mState){
		case DEFAULT:
		case NOT_ENOUGH_CASH:
		case NOT_ENOUGH_COIN:
			error.setVisibility(View.GONE);
			break;
		default:
			error.setVisibility(View.VISIBLE);
			error.setText(mErrorText);
			break;
		}
		//lock
		switch(mState){
		case INSUFFICIENT_USER_LEVEL:
		case MAX_RENT:
		case INSUFFICIENT_UNLOCK_LEVEl:
		case NOT_UNLOCK_QUEST:
			cover.setVisibility(View.VISIBLE);
			lock.setVisibility(View.VISIBLE);
			break;
		default:
			cover.setVisibility(View.GONE);
			lock.setVisibility(View.GONE);
			break;
			
		}
		//cost
		switch(mState){
		case DEFAULT:
		case NOT_ENOUGH_CASH:
		case NOT_ENOUGH_COIN:
			
			// The expected format is "id,amount" pairs joined by ";". For example, "3,20;5,4" adds
			// (3, 3, 20) and (3, 5, 4). A pair with fewer than two fields or a non-integer field
			// throws.
			if(building.resourcecost!=null && building.resourcecost.length()!=0){
				String[] arr = building.resourcecost.split(";");
				for(int i=0; i<arr.length; i++){
					String[] resourcecost = arr[i].split(",");
					int id_res = Integer.parseInt(resourcecost[0]);
					int cost_res = Integer.parseInt(resourcecost[1]);
					resItems.add(ShopResItem.instance(3, id_res, cost_res));
				}
			}
			// Parsed like resourcecost, but each pair is added with kind 4.
			if(building.productcost!=null && building.productcost.length()>0){
				String[] arr = building.productcost.split(";");
				for(int i=0; i<arr.length; i++){
					String[] productcost = arr[i].split(",");
					int id_product = Integer.parseInt(productcost[0]);
					int cost_product = Integer.parseInt(productcost[1]);
					resItems.add(ShopResItem.instance(4, id_product, cost_product));
				}
			}
			
			if(building.pop>0){
				// The amount is building.pop in both branches. Only the second argument differs: 1
				// for HOUSING, TOWNHOUSE and WELFARE, and -1 for every other type.
				switch(TYPE.BUILDING.get(building.type)){
				
				case HOUSING:
				case TOWNHOUSE:
				case WELFARE:
					resItems.add(ShopResItem.instance(5, 1, building.pop));
					break;
				default:
					resItems.add(ShopResItem.instance(5, -1, building.pop));
					break;
				}
			}
			
			adapter.setData(resItems);
			adapter.notifyDataSetChanged();
			break;
		default:
			// Blocked states pass null instead of the list, so the currency entry built above is
			// not handed to the adapter.
			adapter.setData(null);
			adapter.notifyDataSetChanged();
			break;
		}

		//tips
		tip.setTag(HorizontalListView.getClickTag(0));
		// A new listener replaces the old one on each bind. Because it captures the final building
		// parameter, the popup always uses the item bound most recently.
		tip.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				PopupManager.showBuildingTipPopup(building.name, building.details);
			}
			
		});
		
	}
	
	




	public void setData(final Decoration decoration) {
		title.setResourceText(decoration.name);
		// Unlike the building overload, this lookup has no try/catch, so a failing lookup
		// propagates to the caller.
		icon.setImageResource(TYPE.DECORATION_DRAWABLE.getType(decoration.id).mShopDrawbale);

		ViewUtil.setTextViewBold(title);

		List<ShopResItem> resItems = new ArrayList<ShopResItem>();
		if(decoration.coincost>0){
			resItems.add(ShopResItem.instance(1, 1, decoration.coincost));
		}else if(decoration.cashcost>0){
			resItems.add(ShopResItem.instance(2, 2, decoration.cashcost));
		}

		/*
		 * 纠正物品款式
		 */
		mState = SHOP.getDecorationState(decoration);
		mErrorText = "";
		// Only coin shortage and user level produce a message for decorations. Every other state
		// leaves it empty.
		switch(mState){
		case NOT_ENOUGH_COIN:
			mErrorText = ResUtil.getString(R.string.ui_game_label_nomoney);
			break;
		case INSUFFICIENT_USER_LEVEL:
			mErrorText = StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_unlocklevel), decoration.unlocklevel+"");
			break;
		}
		//if limit 
		if(TYPE.DATA_STATUS.getStatus(decoration.status) == TYPE.DATA_STATUS.LIMITED){
			limit.setVisibility(View.VISIBLE);
		}else{
			limit.setVisibility(View.GONE);
		}
		//error
		switch(mState){
		case DEFAULT:
		case NOT_ENOUGH_CASH:
		case NOT_ENOUGH_COIN:
			error.setVisibility(View.GONE);
			break;
		default:
			error.setVisibility(View.VISIBLE);
			error.setText(mErrorText);
			break;
		}

		//lock
		switch(mState){
		case INSUFFICIENT_USER_LEVEL:
			cover.setVisibility(View.VISIBLE);
			lock.setVisibility(View.VISIBLE);
			break;
		default:
			cover.setVisibility(View.GONE);
			lock.setVisibility(View.GONE);
			break;
			
		}


		//cost
		switch(mState){
		case DEFAULT:
		case NOT_ENOUGH_CASH:
		case NOT_ENOUGH_COIN:
			// Decorations list only coin or cash and resource costs, with no product or population
			// entries.
			if(decoration.resourcecost!=null && decoration.resourcecost.length()!=0){
				String[] arr = decoration.resourcecost.split(";");
				for(int i=0; i<arr.length; i++){
					String[] resourcecost = arr[i].split(",");
					int id_res = Integer.parseInt(resourcecost[0]);
					int cost_res = Integer.parseInt(resourcecost[1]);
					resItems.add(ShopResItem.instance(3, id_res, cost_res));
				}

			}
			adapter.setData(resItems);
			adapter.notifyDataSetChanged();
			break;
		default:
			adapter.setData(null);
			adapter.notifyDataSetChanged();
			break;
		}

		//tips
		tip.setTag(HorizontalListView.getClickTag(0));
		tip.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				PopupManager.showBuildingTipPopup(decoration.name, decoration.details);
			}
			
		});
		
		
	}

	public void setData(final Expansion expansion) {
		title.setResourceText(expansion.name);
		// A type other than 1 or 2 sets no icon, so the image from the previous bind stays.
		if(expansion.type == 1){
			icon.setImageResource(R.drawable.icon_shop_expandland_item);	
		}else if(expansion.type == 2){
			icon.setImageResource(R.drawable.icon_shop_expanddock_item);
		}

		ViewUtil.setTextViewBold(title);
		List<ShopResItem> resItems = new ArrayList<ShopResItem>();
		if(expansion.coincost>0){
			resItems.add(ShopResItem.instance(1, 1, expansion.coincost));
		}else if(expansion.cashcost>0){
			resItems.add(ShopResItem.instance(2, 2, expansion.cashcost));
		}


		// This early bind is overwritten by the cost switch below, which passes null for blocked
		// states.
		adapter.setData(resItems);
		adapter.notifyDataSetChanged();

		/*
		 * 纠正物品款式
		 */
		mState = SHOP.getExpansionItemState(expansion);
		mErrorText = "";
		// NO_MORE_PLACE_TO_EXPAND is handled only for expansions. The message shown comes from the
		// all-docks-expanding string.
		switch(mState){
		case NOT_ENOUGH_COIN:
			mErrorText = ResUtil.getString(R.string.ui_game_label_nomoney);
			break;
		case INSUFFICIENT_USER_LEVEL:
			mErrorText = StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_unlocklevel), expansion.unlocklevel+"");
			break;
		case NO_MORE_PLACE_TO_EXPAND:
			mErrorText = ResUtil.getString(R.string.ui_game_label_alldockexpanding);
			break;
		}
		
		//lock
		switch(mState){
		case INSUFFICIENT_USER_LEVEL:
			cover.setVisibility(View.VISIBLE);
			lock.setVisibility(View.VISIBLE);
			break;
		default:
			cover.setVisibility(View.GONE);
			lock.setVisibility(View.GONE);
			break;
			
		}
		
		
		//error
		switch(mState){
		case INSUFFICIENT_USER_LEVEL:
		case NO_MORE_PLACE_TO_EXPAND:
			error.setVisibility(View.VISIBLE);
			error.setText(mErrorText);
			break;
		default:
			error.setVisibility(View.GONE);
			break;
		}

		//cost
		switch(mState){
		case DEFAULT:
		case NOT_ENOUGH_CASH:
		case NOT_ENOUGH_COIN:
			// Expansions have no resource, product or population costs, so the list holds at most
			// the single currency entry.
			adapter.setData(resItems);
			adapter.notifyDataSetChanged();
			break;
		default:
			adapter.setData(null);
			adapter.notifyDataSetChanged();
			break;
		}
		

		//tips
		tip.setTag(HorizontalListView.getClickTag(0));
		tip.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Expansions reuse the building tip popup, passing their own name and details.
				PopupManager.showBuildingTipPopup(expansion.name, expansion.details);
			}
			
		});
		

		
	}
	

}
