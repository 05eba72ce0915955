/*
 * Fills one ship entry of the shop with name, icon, limited badge, cost list, lock cover and error
 * line, all driven by the state that SHOP.getItemState returns for the ship. setData computes that
 * state and its message once and keeps both in mState and mErrorText, which getState and getError
 * hand back to callers afterwards. Costs go into a ShopResListAdapter shown by the embedded list.
 * The tip icon opens a ship tip popup for the same ship.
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
import com.velvitix.minibay.data.entity.Ship;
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

public class ShipItemView extends LinearLayout{

	private ResourceTextView title;
	private ImageView icon;
	private ImageView lock;
	private RelativeLayout cover;
	private TextView error;
	private DisableEventListView list_cost;
	/**
	 * Created once in the constructor and reused; setData only swaps its data.
	 */
	private ShopResListAdapter adapter;
	private STATE.Shop mState;
	private String mErrorText;
	private ImageView tip;
	private ImageView limit;

	public ShipItemView() {
		super(APP.CONTEXT);
		GAME.LAYOUT_INFLATER.inflate(R.layout.ship_item, this);

		title = (ResourceTextView) findViewById(R.id.title);
		icon = (ImageView) findViewById(R.id.default_icon);
		cover = (RelativeLayout) findViewById(R.id.cover);
		lock  = (ImageView) findViewById(R.id.lock);
		error = (TextView) findViewById(R.id.error_msg);
		list_cost = (DisableEventListView) findViewById(R.id.list_cost);
		tip = (ImageView) findViewById(R.id.tip);
		limit = (ImageView) findViewById(R.id.limit);
		adapter = new ShopResListAdapter();
		list_cost.setAdapter(adapter);
	}

	/**
	 * Both getters return what the last setData call stored, so they are null before the first
	 * call.
	 */
	public STATE.Shop getState() {
		return mState;
	}
	public String getError() {
		return mErrorText;
	}

	public void setData(final Ship shipData) {
		title.setResourceText(shipData.name);
		icon.setImageResource(RESOURCES.SHIP_DRAWABLE.getDrawable(shipData.id));
		ViewUtil.setTextViewBold(title);

		List<ShopResItem> resItems = new ArrayList<ShopResItem>();
		// cost
		if (shipData.coincost > 0) {
			resItems.add(ShopResItem.instance(1,
					1, shipData.coincost));
		} else if (shipData.cashcost > 0) {
			resItems.add(ShopResItem.instance(2,
					2, shipData.cashcost));
		}

		mState = SHOP.getItemState(shipData);
		// Reset on each call so getError never returns a message left over from a previous ship;
		// states without a case below keep it empty.
		mErrorText = "";
		switch (mState) {
		case NOT_ENOUGH_COIN:
			mErrorText = ResUtil
					.getString(R.string.ui_game_label_nomoney);
			break;
		case INSUFFICIENT_USER_LEVEL:
			mErrorText = StrUtil.replaceResourceText(
					ResUtil.getString(R.string.ui_game_label_unlocklevel),
					shipData.unlocklevel + "");
			break;
		case NOT_ENOUGH_DOCK:
			mErrorText = ResUtil
					.getString(R.string.ui_game_tip_text_nodock);
			break;
		case INSUFFICIENT_UNLOCK_LEVEl:
			// Only the first id of a comma-separated unlockbuildingid is named in the message,
			// e.g. "12,40" uses building 12.
			String id = shipData.unlockbuildingid.split(",")[0];
			Building unlockBuilding = DATA.getBuilding(Integer
					.parseInt(id));
			mErrorText = StrUtil.replaceResourceText(ResUtil
					.getString(R.string.ui_game_label_unlockbuilding),
					StrUtil.getStringByKey(unlockBuilding.name));
			break;
		case NOT_UNLOCK_QUEST:
			mErrorText = ResUtil.getString(R.string.ui_game_label_unlockquest);
			break;
		case NOT_ENOUGH_CASH:
			break;
		case NOT_ENOUGH_PRODUCT:
			break;
		case NOT_ENOUGH_RESOURCE:
			break;
		case DEFAULT:
			break;
		default:
			break;
		}
		if (TYPE.DATA_STATUS.getStatus(shipData.status) == TYPE.DATA_STATUS.LIMITED) {
			limit.setVisibility(View.VISIBLE);
		}else {
			limit.setVisibility(View.GONE);
		}
		// DEFAULT and the cash and coin shortages hide the error line. Every other state shows
		// mErrorText, which is empty for the resource and product shortages.
		switch (mState) {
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

		// The four lock states draw the cover and the lock icon over the item.
		switch (mState) {
		case INSUFFICIENT_USER_LEVEL:
		case NOT_ENOUGH_DOCK:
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

		// Resource and product costs are listed only for states that are not locked; locked states
		// clear the list by passing null.
		switch (mState) {
		case DEFAULT:
		case NOT_ENOUGH_CASH:
		case NOT_ENOUGH_COIN:
		case NOT_ENOUGH_RESOURCE:
		case NOT_ENOUGH_PRODUCT:

			if (shipData.resourcecost != null
					&& shipData.resourcecost.length() > 0) {
				// resourcecost and productcost are ';'-separated "type,value" pairs. E.g.
				// "3,50;7,2" adds two entries, type 3 with value 50 and type 7 with value 2, after
				// any base cost.
				String[] resources = shipData.resourcecost.split(";");
				for (int i = 0; i < resources.length; i++) {
					String[] cost = resources[i].split(",");
					int type = Integer.parseInt(cost[0]);
					int value = Integer.parseInt(cost[1]);
					resItems.add(ShopResItem.instance(
							3, type, value));
				}
			}
			if (shipData.productcost != null
					&& shipData.productcost.length() > 0) {
				String[] products = shipData.productcost.split(";");
				for (int i = 0; i < products.length; i++) {
					String[] cost = products[i].split(",");
					int type = Integer.parseInt(cost[0]);
					int value = Integer.parseInt(cost[1]);
					resItems.add(ShopResItem.instance(
							4, type, value));
				}
			}

			adapter.setData(resItems);
			// Without this call the list would keep drawing the previous items.
			adapter.notifyDataSetChanged();
			break;
		default:
			adapter.setData(null);
			adapter.notifyDataSetChanged();
			break;
		}

		// The listener is rebuilt on each bind so it refers to the current shipData.
		tip.setTag(HorizontalListView.getClickTag(0));
		tip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupManager.showShipTipPopup(shipData);
			}
		});
	}
}
