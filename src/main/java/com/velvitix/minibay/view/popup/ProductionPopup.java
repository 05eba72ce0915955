/*
 * Lets the player choose how many batches of one product a workshop should make, shows the cost,
 * yield, experience and time for that amount, and starts the work. setData must run before the
 * dialog is used, because it stores the workshop node and product that every click handler reads,
 * resets the amount to one batch and redraws the cost rows through setResource. The online/offline
 * button changes the node state and then either redraws through setData or blanks the figures. The
 * make button checks coins, then product ingredients, then resources, before it queues a
 * "productId,qty" work string on the node. That can happen after a purchase popup.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.graphics.Color;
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
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PowerUp;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.List;

public class ProductionPopup extends Dialog {
	
	private ImageView mProductionImage;
	private ImageView mProductTypeImg;
	private ResourceTextView mName;
	private TextView mDuration;
	private TextView mCopies;
	private TextView mYieldNum;
	private TextView mXp;
	private ImageButton addBtn;
	private ImageButton minusBtn;
	private RelativeLayout closeBtn;
	private ImageButton makeBtn;
	private ImageButton workShopStat;
	private ResourceTextView mBuildingName;
	private TextView mPop;
	/**
	 * Total units for the current amount, kept equal to mProduct.yield * mQty without power-up
	 * bonus; it drives the copies counter, the experience figure and the batch limit.
	 */
	private int yield;
	
	/**
	 * Number of batches; setData sets it to 1 and the add/minus handlers keep it between 1 and 5.
	 */
	private int mQty = 0;
	
	/**
	 * Rows for coin and resource costs, filled from index 0 in order by setResource, with coins
	 * first when present.
	 */
	private LinearLayout[] mCostLayout1 = new LinearLayout[3];
	/**
	 * Rows for product ingredients, matched by index with mProImgs, mProNames and mProQtys.
	 */
	private LinearLayout[] mCostLayout2 = new LinearLayout[2];
	private TextView[] mCostTexts = new TextView[3];
	private ImageView[] mCostImgs = new ImageView[3];

	private ResourceTextView[] mProNames = new ResourceTextView[2];
	private TextView[] mProQtys = new TextView[2];
	private ImageView[] mProImgs = new ImageView[2];

	private WorkShop mNode;
	private Product mProduct;
	
	/**
	 * Builds the dialog on the application context and looks up its views once; the product and
	 * node arrive later through setData.
	 */
	public ProductionPopup(){
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	protected void initView(){
		setContentView(R.layout.workshop_production);
		mBuildingName = (ResourceTextView)findViewById(R.id.title);
		
		mName = (ResourceTextView)findViewById(R.id.production_name);
		mPop = (TextView)findViewById(R.id.workprogress_pop);
		mProductionImage = (ImageView)findViewById(R.id.product_img);
		mDuration= (TextView)findViewById(R.id.cost_time);
		mYieldNum = (TextView)findViewById(R.id.product_yield_num);
		mXp = (TextView)findViewById(R.id.exp_value);;
		mCopies = (TextView)findViewById(R.id.product_copies);
		addBtn = (ImageButton)findViewById(R.id.addbutton);
		minusBtn = (ImageButton)findViewById(R.id.minusbutton);
		
		closeBtn = (RelativeLayout)findViewById(R.id.pop_close);
		makeBtn = (ImageButton)findViewById(R.id.makebutton);
		mProductTypeImg = (ImageView)findViewById(R.id.product_type);
		workShopStat = (ImageButton)findViewById(R.id.resource_production2_bt);
		
		// Must follow setContentView, since it looks its views up in the inflated layout.
		setProduceCost();
		
		closeBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});
		
		workShopStat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// From offline, SHOP.getPopState decides whether the building may go online. Only
				// then does the node become IDLE, BuildingService.online get called and setData
				// redraw, which also resets the amount to one batch. Otherwise a tip is shown and
				// the node stays offline.
				if(mNode.getState()==STATE.Node.OFFLINE){
					workShopStat.setBackgroundResource(R.drawable.popup_building_online);
					if(SHOP.getPopState(mNode.getEntity().building)){
						mNode.setState(STATE.Node.IDLE);
						BuildingService.online(mNode.getEntity());
						setData(mNode, mProduct);
					}else{
						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
								ResUtil.getString(R.string.ui_game_tip_title_sell_housing),
								ResUtil.getString(R.string.ui_game_label_ok),null);
					}
				}else{
					// Going offline keeps the cost rows visible but replaces their figures with
					// "--".
					workShopStat.setBackgroundResource(R.drawable.popup_building_offline);
					mNode.setState(STATE.Node.OFFLINE);
					setOfflineShow();
				}
			}
		});
		makeBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// Reads the entity's stored status ordinal rather than the node state; the click
				// does nothing while offline.
				if(mNode.getEntity().status != STATE.Node.OFFLINE.ordinal()){
					// The dialog closes before the checks, so any tip or purchase popup appears on
					// its own.
					cancel();
					// For example, product 12 with 3 batches gives "12,3".
					String work = mProduct.id+"," + mQty;
					// The coin cost is the per-batch cost times the batch count: coincost 50 and 3
					// batches need 150 coins.
					if((mProduct.coincost) * mQty > USER.getCoin()){
						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
								""+ResUtil.getString(R.string.ui_game_label_nomoney),
								ResUtil.getString(R.string.ui_game_label_ok),null);
					}else{
						// Product ingredients are checked before resources, each on the cost
						// string combined with mQty by BasicUtil.getCostString, and only when the
						// product has such a cost.
						if(mProduct.productcost.length()>0&&SHOP.getProductionState(BasicUtil.getCostString(mProduct.productcost, mQty)) == STATE.Shop.NOT_ENOUGH_PRODUCT){
							PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
									""+APP.CONTEXT.getResources().getString(R.string.ui_game_product_not_enough),
									ResUtil.getString(R.string.ui_game_label_ok),null);
						}else if(mProduct.resourcecost.length()>0&&SHOP.getResourceState(BasicUtil.getCostString(mProduct.resourcecost, mQty)) == STATE.Shop.NOT_ENOUGH_RESOURCE) {
							// Let the player buy the missing resources, then start the work
							PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
								
								@Override
								public void confirm(Object object) {
									// Once the player confirms, the list handed back by the popup
									// goes to BuildingService.supply for this building, and then
									// the same work string is queued.
									BuildingService.supply(mNode.getEntity(),(List)object);
									mNode.work(work);
								}
							}, BasicUtil.getCostString(mProduct.resourcecost, mQty),mNode.getEntity().building.name);
						}else{
							mNode.work(work);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Slot order here matches the order setResource fills: slots 0 to 2 for coins and resources,
	 * slots 3 and 4 for product ingredients.
	 */
	private void setProduceCost(){
		mCostLayout1[0] = (LinearLayout) findViewById(R.id.mcost_layout_1);
		mCostLayout1[1] = (LinearLayout) findViewById(R.id.mcost_layout_2);
		mCostLayout1[2] = (LinearLayout) findViewById(R.id.mcost_layout_3);
		mCostLayout2[0] = (LinearLayout) findViewById(R.id.mcost_layout_4);
		mCostLayout2[1] = (LinearLayout) findViewById(R.id.mcost_layout_5);
		
		mCostTexts[0] = (TextView) findViewById(R.id.costval_1);
		mCostImgs[0] = (ImageView) findViewById(R.id.costimg_1);
	
		mCostTexts[1] = (TextView) findViewById(R.id.costval_2);
		mCostImgs[1] = (ImageView) findViewById(R.id.costimg_2);
	
		mCostTexts[2] = (TextView) findViewById(R.id.costval_3);
		mCostImgs[2] = (ImageView) findViewById(R.id.costimg_3);

		mProImgs[0] = (ImageView) findViewById(R.id.costimg_4);
		mProNames[0] = (ResourceTextView) findViewById(R.id.costname_4);
		mProQtys[0] = (TextView) findViewById(R.id.costval_4);

		mProImgs[1] = (ImageView) findViewById(R.id.costimg_5);
		mProNames[1] = (ResourceTextView) findViewById(R.id.costname_5);
		mProQtys[1] = (TextView) findViewById(R.id.costval_5);
	}
	
	
	/**
	 * Rows are hidden first so that none from a previously shown product remain; setResource shows
	 * only those it fills. The add and minus listeners are registered again on each call,
	 * replacing the earlier ones, and they read the mProduct parameter, which shadows the field.
	 */
	public void setData(MapNode<?> node,final Product mProduct){
		for(int i=0;i<mCostLayout1.length;i++){
			mCostLayout1[i].setVisibility(View.GONE);
		}
		for(int i=0;i<mCostLayout2.length;i++){
			mCostLayout2[i].setVisibility(View.GONE);
		}
		mNode = (WorkShop) node;
		this.mProduct = mProduct;
		mBuildingName.setResourceText(mNode.getEntity().building.name);
		mName.setResourceText(mProduct.name + "");
		// Offline shows a population of 0; online shows the building's pop as a negative figure.
		if(mNode.getState() == STATE.Node.OFFLINE){
			workShopStat.setBackgroundResource(R.drawable.popup_building_offline);
			mPop.setText("0");
		}else{
			workShopStat.setBackgroundResource(R.drawable.popup_building_online);
			mPop.setText("-" + mNode.getEntity().building.pop);
		}
		mProductTypeImg.setImageResource(RESOURCES.PRODUCTION_TYPE.getType(mProduct.type).mDrawable);
		mProductionImage.setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProduct.id));
		mDuration.setText(BasicUtil.getTimeString(mProduct.time));
		yield = mProduct.yield;
		mQty = 1;
		// The shown yield includes the power-up bonus and is rounded up: yield 10, one batch,
		// effect 0.25 gives ceil(12.5) = 13.
		mYieldNum.setText(""+(int)Math.ceil(mProduct.yield * mQty * (1 + PowerUp.getProductEffect(mProduct.type, false))));
		mXp.setText(ResUtil.getStringOfMoney(mProduct.xp * mProduct.yield) + "");
		// With a batch yield of 10, this reads "(10/50)".
		mCopies.setText("("+yield+"/"+(mProduct.yield*5)+")");
		setResource(yield);
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// At most five batches can be queued
				if( yield<(mProduct.yield*5) ){
				mQty++;
				yield+=mProduct.yield;
				mYieldNum.setText(""+(int)Math.ceil(mProduct.yield * mQty * (1 + PowerUp.getProductEffect(mProduct.type, false))));
				mCopies.setText("("+yield+"/"+mProduct.yield*5+")");
				mXp.setText(ResUtil.getStringOfMoney(mProduct.xp * yield) + "");
				// Each batch after the first adds overload to the base time: time 60, overload 30
				// and 3 batches give 120.
				mDuration.setText(BasicUtil.getTimeString(mProduct.time + mProduct.overload * (mQty-1)));
				setResource(yield);
				}
			}
		});
		minusBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Stops at one batch, so mQty never drops below 1.
				if(yield>(mProduct.yield)){
				mQty--;
				yield-=mProduct.yield;
				mYieldNum.setText(""+(int)Math.ceil(mProduct.yield * mQty * (1 + PowerUp.getProductEffect(mProduct.type, false))));
				mCopies.setText("("+yield+"/"+mProduct.yield*5+")");
				mXp.setText(ResUtil.getStringOfMoney(mProduct.xp * yield) + "");
				mDuration.setText(BasicUtil.getTimeString(mProduct.time + mProduct.overload * (mQty-1)));
				setResource(yield);
				}
			}
		});
	}
	
	/**
	 * count indexes the coin and resource rows and proCost indexes the product rows, so each
	 * visible entry takes the next free slot. A figure turns red when the player holds less than
	 * the per-batch amount times mQty, and white otherwise.
	 */
	protected void setResource(int yield){
		int count = 0;
		int proCost = 0;
		if(mProduct.coincost != 0){
			mCostImgs[count].setImageResource(R.drawable.icon_coin);
			// For example, coincost 50 with 2 batches turns red below 100 coins.
			if(USER.getCoin() < mProduct.coincost * mQty){
				mCostTexts[count].setTextColor(Color.RED);
			}else{
				mCostTexts[count].setTextColor(Color.WHITE);
			}
			mCostTexts[count].setText(ResUtil.getStringOfMoney(mProduct.coincost * mQty) + "");
			mCostLayout1[count++].setVisibility(View.VISIBLE);
		}
		
		// Resource costs are stored as "type,value;type,value"
		if(mProduct.resourcecost!=null && !"".equals(mProduct.resourcecost)){
			// For example, "1,20;3,5" with 2 batches fills two rows showing 40 and 10, placed
			// after the coin row if there is one.
			String[] productResCost = mProduct.resourcecost.split(";");
			for (int i = 0; i < productResCost.length; i++) {
				// Entries whose type part is empty are skipped and take no slot.
				if(productResCost[i].split(",")[0]!=null 
						&& !"".equals(productResCost[i].split(",")[0])){
					int type = Integer.parseInt(productResCost[i].split(",")[0]);
					int d = RESOURCES.RESOURCE.getType(type).drawable;
					int value = Integer.parseInt(productResCost[i].split(",")[1]+"");
					mCostImgs[count].setImageResource(d);
					if(USER.getRes(type) < mQty * value){
						mCostTexts[count].setTextColor(Color.RED);
					}else{
						mCostTexts[count].setTextColor(Color.WHITE);
					}
					mCostTexts[count].setText(ResUtil.getStringOfMoney(mQty * value)+"");
					mCostLayout1[count++].setVisibility(View.VISIBLE);
				}
			}
		}
		
		// Product costs are stored as "productId,value;productId,value"
		if(mProduct.productcost!=null && !"".equals(mProduct.productcost)){
			String[] productProCost = mProduct.productcost.split(";");
			if(productProCost!=null&&productProCost.length>0){
				for (int i = 0; i < productProCost.length; i++) {
					if(productProCost[i].split(",")[0]!=null 
							&& !"".equals(productProCost[i].split(",")[0])){
						int productId = Integer.parseInt(productProCost[i].split(",")[0]);
						int value = Integer.parseInt(productProCost[i].split(",")[1]);
						// Ingredients that DATA does not know are skipped, and their row stays
						// hidden.
						Product product = DATA.getProduct(productId);
						if(product != null){
							String name = product.name;
							mProImgs[proCost].setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(productId));
							// White only when the player holds a nonzero quantity of at least mQty
							// * value; no user product or a quantity of zero shows red.
							if(DATA.getUserProduct(productId) != null && DATA.getUserProduct(productId).qty != 0
									&& DATA.getUserProduct(productId).qty >= mQty * value){
								mProQtys[proCost].setTextColor(Color.WHITE);
							}else{
								mProQtys[proCost].setTextColor(Color.RED);
							}
							mProQtys[proCost].setText(StrUtil.getStringOfMoney(mQty * value) + "");
							mProNames[proCost].setResourceText(name);
							mCostLayout2[proCost++].setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Changes texts only; visibility, icons and colours stay as they were. The null checks cover
	 * any slot without a view.
	 */
	private void setOfflineShow(){
		mPop.setText("0");
		mDuration.setText("--");
		mYieldNum.setText("--");
		mXp.setText("--");
		mCopies.setText("--");
		for (int i = 0; i < mCostTexts.length; i++) {
			if(mCostTexts[i] != null){
				mCostTexts[i].setText("--");
			}
		}
		for (int i = 0; i < mProQtys.length; i++) {
			if(mProQtys[i] != null){
				mProQtys[i].setText("--");
			}
		}
	}
	
	/**
	 * The close button, the make button and product selection all close through here, so
	 * PopupManager.release runs after each dismissal.
	 */
	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
	
}
