/*
 * Builds an in-layout repair panel for one user ship. setData fills the name, the repair duration
 * and up to six cost rows from the ship's coin and resource repair costs, and decides whether the
 * repair button appears. The repair button checks coins, then either starts the repair on the
 * ship's map node directly or first goes through the not-enough-resources popup, and closes the
 * panel in both cases. Visibility changes are posted to the UI thread through APP.CONTEXT. Closing
 * the panel also brings up ViewManager's repairing popup for the first ship found in the repairing
 * state, so setData must run before any click reads mShip.
 */
package com.velvitix.minibay.view.popup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.UserShipEquipView;
import com.velvitix.minibay.view.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RepairPopup {
	
	private RelativeLayout mUserShipLayout;

	private List<Integer> mSlots = new ArrayList<Integer>();
	public HashMap<Integer, Integer> mItemHashMap = new HashMap<Integer, Integer>();
	private RelativeLayout mClose;

	private TextView mTime;

	private ImageButton mRepair;
	
	private List<String> mCosts = new ArrayList<String>();

	/**
	 * Inflated in the field initializer, which runs before the constructor body, so initView can
	 * already look up child views on it.
	 */
	private View mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_repair, null);
	private UserShipEquipView mUserShipEquipView = new UserShipEquipView();

	private ResourceTextView mName;


	private UserShip mShip;

	/**
	 * Parallel arrays for the six cost rows: index i in each array holds the row, its icon and its
	 * amount text for the i-th cost entry.
	 */
	private LinearLayout[] mCostLinearLayout = new LinearLayout[6];
	private ImageView[] mCostImg = new ImageView[6];
	private TextView[] mCostVal = new TextView[6];

	public RepairPopup() {
		initView();
	}
	
	public void initView(){

		this.setCostLayout();
		this.setCostImg();
		this.setCostVal();
		
		mUserShipEquipView = new UserShipEquipView();
		mUserShipLayout = ((RelativeLayout)mView.findViewById(R.id.usershipequip));
		mUserShipLayout.addView(mUserShipEquipView.getView());
		
		mName = (ResourceTextView) mView.findViewById(R.id.ship_name);
		mTime = (TextView) mView.findViewById(R.id.repair_time);
		
		
		mRepair = (ImageButton) mView.findViewById(R.id.repairbtn);
		mRepair.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With too few coins the click does nothing and the panel stays open; setCost has
				// already coloured a nonzero coin cost red under the same comparison.
				if (mShip.ship.repaircoincost <= USER.getCoin()) {

					// Any shop state other than DEFAULT for the repair resources goes through the
					// not-enough-resources popup instead. Its confirm callback first supplies the
					// ship with the list it is given, and only then starts the repair.
					if (SHOP.getResourceState(mShip.ship.repairresource) != STATE.Shop.DEFAULT) {
						PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
							
							@Override
							public void confirm(Object object) {
								ShipService.supply(mShip, (List)object);
								ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(mShip.id);
								if (shipNode != null) {
									shipNode.repair();
									ViewManager.mShipyardBottomView.setData(TYPE.SHIPYARD_TYPE.REPAIR);
								}
							}
						}, mShip.ship.repairresource, mShip.ship.name);
						// The panel closes right after the resource popup is requested, before the
						// player answers it.
						RepairPopup.this.cancel();
					} else {
						// A ship with no node on the map layer is not repaired here, but the panel
						// still closes.
						ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(mShip.id);
						if (shipNode != null) {
							shipNode.repair();
							ViewManager.mShipyardBottomView.setData(TYPE.SHIPYARD_TYPE.REPAIR);
						}
						RepairPopup.this.cancel();
					}
				}
			}
		});
		
		mClose = (RelativeLayout) mView.findViewById(R.id.closelayout);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RepairPopup.this.cancel();
			}
		});
	}
	private void setCostVal() {
		mCostVal[0] = (TextView) mView.findViewById(R.id.cost_val_1);
		mCostVal[1] = (TextView) mView.findViewById(R.id.cost_val_2);
		mCostVal[2] = (TextView) mView.findViewById(R.id.cost_val_3);
		mCostVal[3] = (TextView) mView.findViewById(R.id.cost_val_4);
		mCostVal[4] = (TextView) mView.findViewById(R.id.cost_val_5);
		mCostVal[5] = (TextView) mView.findViewById(R.id.cost_val_6);
	}
	private void setCostImg() {
		mCostImg[0] = (ImageView) mView.findViewById(R.id.costimage_1);
		mCostImg[1] = (ImageView) mView.findViewById(R.id.costimage_2);
		mCostImg[2] = (ImageView) mView.findViewById(R.id.costimage_3);
		mCostImg[3] = (ImageView) mView.findViewById(R.id.costimage_4);
		mCostImg[4] = (ImageView) mView.findViewById(R.id.costimage_5);
		mCostImg[5] = (ImageView) mView.findViewById(R.id.costimage_6);
	}
	private void setCostLayout() {
		mCostLinearLayout[0] = (LinearLayout) mView.findViewById(R.id.costlayout_1);
		mCostLinearLayout[1] = (LinearLayout) mView.findViewById(R.id.costlayout_2);
		mCostLinearLayout[2] = (LinearLayout) mView.findViewById(R.id.costlayout_3);
		mCostLinearLayout[3] = (LinearLayout) mView.findViewById(R.id.costlayout_4);
		mCostLinearLayout[4] = (LinearLayout) mView.findViewById(R.id.costlayout_5);
		mCostLinearLayout[5] = (LinearLayout) mView.findViewById(R.id.costlayout_6);
	}

	public void setData(UserShip us){
		// Clearing the lists and hiding all six rows first keeps rows from a previously shown ship
		// from staying visible when this ship has fewer cost entries.
		mSlots.clear();
		mCosts.clear();
		this.costSetInVisible();
		mShip = us;
		mUserShipEquipView.setData(mShip);
		mName.setResourceText("" + mShip.ship.name);
		mTime.setText(""+BasicUtil.getTimeString(mShip.ship.repairtime));

		// cost entries are "resId,amount" joined by ';', resId 0 stands for coins
		String costStr = "";
		// Example: repaircoincost 500 and repairresource "3,20;5,10" give "0,500;3,20;5,10", three
		// entries filling rows 0 to 2. With no coin cost, the resource string is used as it is.
		if (mShip.ship.repaircoincost!=0){
			costStr = ("0," + mShip.ship.repaircoincost);
		}
		if (mShip.ship.repairresource != null && mShip.ship.repairresource.length() != 0){
			String costString =  mShip.ship.repairresource;
			if (!"".equals(costStr)){
				costStr +=";"+costString;
			}else{
				costStr = costString;
			}
		}
		
		// An empty cost string becomes no entries, because splitting "" yields one empty element
		// that setCost could not parse as numbers.
		String[] costStrs = "".equals(costStr) ? new String[0] : costStr.split(";");
		this.setCost(costStrs);
		
		// The repair button is hidden while any ship is already repairing; the early return skips
		// the line that shows it.
		for (UserShip s : DATA.getAllUserShips()) {
			if (STATE.Node.get(s.status) == STATE.Node.REPAIRING) {
				mRepair.setVisibility(View.GONE);
				return;
			}
		}
		mRepair.setVisibility(View.VISIBLE);
	}

	private void costSetInVisible() {
		for (int i = 0; i < mCostLinearLayout.length; i++) {
			mCostLinearLayout[i].setVisibility(View.GONE);
		}
	}
	/**
	 * Each entry is split into an id and an amount. The amount is shown red when the player holds
	 * less than it (coins for id 0, otherwise the resource with that id) and white otherwise. The
	 * icon is the coin drawable or the resource type's drawable.
	 */
	private void setCost(String[] costStrs) {
		if ( costStrs == null || costStrs.length<=0){
			return;
		}
		for (int i = 0; i < costStrs.length; i++) {
			int costResId = Integer.parseInt(costStrs[i].split(",")[0]);
			int costVal = Integer.parseInt(costStrs[i].split(",")[1]);
			mCostLinearLayout[i].setVisibility(View.VISIBLE);

			if (costResId == 0 ){
				if(costVal > USER.getCoin()){
					mCostVal[i].setTextColor(0xffff0000);
				}else{
					mCostVal[i].setTextColor(0xffffffff);
				}
				mCostImg[i].setImageResource(R.drawable.icon_coin);
			}else{
				if(costVal>USER.getRes(costResId)){
					mCostVal[i].setTextColor(0xffff0000);
				}else{
					mCostVal[i].setTextColor(0xffffffff);
				}
				mCostImg[i].setImageResource(RESOURCES.RESOURCE.getType(costResId).drawable);
			}
			mCostVal[i].setText(""+StrUtil.getStringOfMoney(costVal));
		}
	}
	public void show(){
		APP.CONTEXT.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				mView.setVisibility(View.VISIBLE);
			}
		});
	}

	public View getView(){
		return mView;
	}
	/**
	 * Hides the panel, then hands control to the repairing popup for the first ship in the
	 * repairing state. ViewManager creates that popup with the node's done flag when none exists
	 * yet; otherwise the existing popup is shown.
	 */
	public void cancel(){
		
		APP.CONTEXT.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				mView.setVisibility(View.GONE);
			}
		});
		for (UserShip s : DATA.getAllUserShips()) {
			if (STATE.Node.get(s.status) == STATE.Node.REPAIRING) {
				if (ViewManager.mRepairingPopup == null) {
					ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(s.id);
					// The hasDone flag of the node's repairing update handler decides whether the
					// new popup opens in the repaired layout.
					ViewManager.showRepairingView(s, shipNode.mRepairingUpdateHandler.hasDone);
				} else if (ViewManager.mRepairingPopup != null && !ViewManager.mRepairingPopup.isShowing()) {
					ViewManager.mRepairingPopup.show();
				} else if (ViewManager.mRepairingPopup != null && ViewManager.mRepairingPopup.isShowing()) {
					APP.CONTEXT.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ViewManager.mRepairingPopup.show();
						}
					});
				}
				// Only the first repairing ship found is handled.
				break;
			}
		}
	}

}
