/*
 * Drives a trade panel pinned to the bottom of the screen, where the player moves port stock into
 * up to five cargo slots of a docked ship and then sends it sailing. setData must run before any
 * click: it binds the map node, ship and port, loads stock counts into stockNum and resets every
 * slot. Product taps go through setProductBg and select, which set slcIndex; the load button calls
 * setEachProductInfo to move units from stockNum into a slot; slot taps call remove to move them
 * back. Per-slot counts live as integer text in the slot TextViews and are parsed back on each
 * action, alongside cargoProduct (slot to product) and mShipProductionList (one total per
 * product). isQuotaNoAdd decides whether the trade coin is shown halved in red, and sailTrade
 * hands the loaded cargo to ShipService.sail.
 */
package com.velvitix.minibay.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.DynaDemandContract;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.popup.ConfirmPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TradeView {
	/**
	 * Map node whose entity is the ship being loaded; set by setData and cast to UserShip there.
	 */
	private MapNode<?> mNode;
	private ImageView mShipImg;
	private ResourceTextView mPortName;
	private TextView mCoin;
	private TextView mXp;
	/**
	 * Holds only mProdQty1, so index 0 is the single stock counter for whichever product row is
	 * selected.
	 */
	private List<TextView> mProQtys;
	/**
	 * Slot images, indexed by slot number 0..4 in the same order as mSelectedQtys and num_Layout.
	 */
	private List<ImageView> mSelectedImages;
	/**
	 * Slot count texts; each must always hold an integer ("0" when empty) because every method
	 * parses them with Integer.parseInt, and the loading code keeps them at 10 or below.
	 */
	private List<TextView> mSelectedQtys;
	/**
	 * Number backgrounds per slot, shown by setNumLayoutVisible only while that slot's count is
	 * non-zero.
	 */
	private RelativeLayout[] num_Layout;
	private UserShip mUserShip;
	private ImageButton mSailButton;
	private RelativeLayout mCargoLayout1;
	private RelativeLayout mCargoLayout2;
	private RelativeLayout mCargoLayout3;
	private RelativeLayout mCargoLayout4;
	private RelativeLayout mCargoLayout5;
	private TextView mQty1;
	private TextView mQty2;
	private TextView mQty3;
	private TextView mQty4;
	private TextView mQty5;
	private ImageView mSelectedImg1;
	private ImageView mSelectedImg2;
	private ImageView mSelectedImg3;
	private ImageView mSelectedImg4;
	private ImageView mSelectedImg5;
	/**
	 * One entry per distinct product loaded; its qty is the total across all slots holding that
	 * product, and it feeds both the coin total and the cargo string built in sailTrade.
	 */
	private List<UserProduct> mShipProductionList;

	private RelativeLayout mProductionLayout1;
	private RelativeLayout mProductionLayout2;
	private RelativeLayout mProductionLayout3;
	private RelativeLayout mProductionLayout4;
	private RelativeLayout mProductionLayout5;
	private ImageView mProImg1;
	private ImageView mProImg2;
	private ImageView mProImg3;
	private ImageView mProImg4;
	private ImageView mProImg5;
	/**
	 * Highlight backgrounds per product row; setProductBg gives the chosen row the selected
	 * drawable and clears the rest.
	 */
	private ImageView[] mProductBg;

	private ResourceTextView mProName1;

	/**
	 * Product rows of the current port; list index matches row index, stockNum index and the
	 * product image order.
	 */
	public List<Product> mProducts;

	private ImageButton mLoadProductButton;

	private LinearLayout noSelectLayout;// 没有选择商品的状态
	private LinearLayout selectLayout;// 选择商品的状态
	private LinearLayout mStockSaveLayout;
	private LinearLayout mNoStockSaveLayout;
	private TextView mProdQty1;
	private Port mPort;
	/**
	 * Units loaded by a short click; setData sets it to 1, so a short click moves at most one
	 * unit.
	 */
	private int mQty;// 每次装载的数量
	private LinearLayout speedUpLayout;
	private TextView speedUpText;
	private TextView sailTime;
	private ImageView[] cargoImageViews;
	private ImageView tip;
	private TextView quato;
	/**
	 * Product id to its row index, written when a product first takes a slot and read by remove to
	 * know which stockNum entry gets the units back.
	 */
	private HashMap<Integer, Integer> position = new HashMap<Integer, Integer>();// 商品ID对应的商品位置
	/**
	 * Slot index to the UserProduct occupying it; a missing key means the slot is free.
	 */
	private HashMap<Integer, UserProduct> cargoProduct = new HashMap<Integer, UserProduct>();

	private TextView tradeCoinTextView;
	/**
	 * Last total from getAllTradeCoin, shown whole or halved depending on isQuotaNoAdd.
	 */
	private int tradeCoin = 0;
	/**
	 * Written as a side effect of every isQuotaNoAdd call and shown as "value/quota" in setData.
	 */
	private int quatoValue = 0;

	private ImageButton closeBtn;

	/**
	 * Number of usable slots from getSlotCargo, at most 5.
	 */
	private int cargo = 0;

	private View mView;

	private List<DynaDemandContract> demandList;
	/**
	 * One demand marker per product row, shown by setDemand when the port has a demand contract
	 * for that product.
	 */
	private ImageView[] hotImage;

	/**
	 * Remaining stock per product row; loading subtracts from it and remove adds back.
	 */
	private int[] stockNum;// 存放库存的数量
	/**
	 * Selected product row, or -1 when no row is selected.
	 */
	private int slcIndex;

	public TradeView() {
		// Inflated once; the same view is reused for every port, and setData resets it each time.
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_trade_sub, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (BasicUtil.scalePixel(210.0f)));
		// Top margin is the screen height minus the panel height, so the panel's bottom edge sits
		// on the bottom of the screen.
		params.topMargin = (int) (GAME.mScreenHeight - BasicUtil
				.scalePixel(210.0f));
		mView.setLayoutParams(params);

		// These arrays must exist before initView, which fills their five entries.
		hotImage = new ImageView[5];
		stockNum = new int[5];
		mProductBg = new ImageView[5];
		num_Layout = new RelativeLayout[5];
		cargoImageViews = new ImageView[5];
		initView();
	}

	public void initView() {
		// Keeps a reference to the list held by DATA.demand at this moment; a later reassignment
		// of DATA.demand is not seen here.
		demandList = DATA.demand;
		tip = (ImageView) getView().findViewById(R.id.tip);
		quato = (TextView) getView().findViewById(R.id.quato);
		mShipImg = (ImageView) getView().findViewById(R.id.usership_img);
		mPortName = (ResourceTextView) getView().findViewById(R.id.portName);
		mCoin = (TextView) getView().findViewById(R.id.port_coin);
		mXp = (TextView) getView().findViewById(R.id.port_xp);
		noSelectLayout = (LinearLayout) getView().findViewById(
				R.id.notselectproduct);
		selectLayout = (LinearLayout) getView().findViewById(R.id.selectproduct);
		mStockSaveLayout = (LinearLayout) getView().findViewById(
				R.id.stock_save_qty);
		mNoStockSaveLayout = (LinearLayout) getView().findViewById(
				R.id.no_stock_save_qty);
		speedUpLayout = (LinearLayout) getView().findViewById(R.id.speed_up);
		speedUpText = (TextView) getView().findViewById(R.id.speed_up_text);
		sailTime = (TextView) getView().findViewById(R.id.sailtime);
		mLoadProductButton = (ImageButton) getView().findViewById(
				R.id.loadproductbtn);
		tradeCoinTextView = (TextView) getView().findViewById(R.id.trade_coin);
		hotImage[0] = (ImageView) getView().findViewById(R.id.demand_product_1);
		hotImage[1] = (ImageView) getView().findViewById(R.id.demand_product_2);
		hotImage[2] = (ImageView) getView().findViewById(R.id.demand_product_3);
		hotImage[3] = (ImageView) getView().findViewById(R.id.demand_product_4);
		hotImage[4] = (ImageView) getView().findViewById(R.id.demand_product_5);
		closeBtn = (ImageButton) getView().findViewById(R.id.close);
		// Closing only hides the panel; its state stays until the next setData.
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// The tip icon shows an info popup with a single OK button and no delegate.
		tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PopupManager
						.showTipPopup(
								ResUtil.getString(R.string.ui_game_tip_title_prompt),
								StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_port_dumping)),
								ResUtil.getString(R.string.ui_game_label_ok),
								null);
			}
		});

		mCargoLayout1 = (RelativeLayout) getView().findViewById(
				R.id.ship_cargo_layout1);
		mCargoLayout2 = (RelativeLayout) getView().findViewById(
				R.id.ship_cargo_layout2);
		mCargoLayout3 = (RelativeLayout) getView().findViewById(
				R.id.ship_cargo_layout3);
		mCargoLayout4 = (RelativeLayout) getView().findViewById(
				R.id.ship_cargo_layout4);
		mCargoLayout5 = (RelativeLayout) getView().findViewById(
				R.id.ship_cargo_layout5);
		mSelectedImg1 = (ImageView) getView().findViewById(R.id.choosed_img1);
		cargoImageViews[0] = (ImageView) getView().findViewById(
				R.id.choosed_img_bg_1);
		cargoImageViews[1] = (ImageView) getView().findViewById(
				R.id.choosed_img_bg_2);
		cargoImageViews[2] = (ImageView) getView().findViewById(
				R.id.choosed_img_bg_3);
		cargoImageViews[3] = (ImageView) getView().findViewById(
				R.id.choosed_img_bg_4);
		cargoImageViews[4] = (ImageView) getView().findViewById(
				R.id.choosed_img_bg_5);

		// Returning true consumes the long press, so the short-click handler does not also fire;
		// "longClick" makes setEachProductInfo fill a slot up to 10 units.
		mLoadProductButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				setEachProductInfo("longClick");
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
				return true;
			}
		});

		// Short click loads mQty units (one) into a slot.
		mLoadProductButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEachProductInfo("shortClick");
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
			}
		});
		// Each slot image clears its own slot; the index passed to remove matches the list order
		// set up below.
		mSelectedImg1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove(0);
			}
		});
		mSelectedImg2 = (ImageView) getView().findViewById(R.id.choosed_img2);
		mSelectedImg2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove(1);
			}
		});
		mSelectedImg3 = (ImageView) getView().findViewById(R.id.choosed_img3);
		mSelectedImg3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove(2);
			}
		});
		mSelectedImg4 = (ImageView) getView().findViewById(R.id.choosed_img4);
		mSelectedImg4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove(3);
			}
		});
		mSelectedImg5 = (ImageView) getView().findViewById(R.id.choosed_img5);
		mSelectedImg5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				remove(4);
			}
		});
		// Insertion order fixes slot numbering 0..4 used by cargoProduct, remove and
		// setNumLayoutVisible.
		mSelectedImages = new ArrayList<ImageView>();
		mSelectedImages.add(mSelectedImg1);
		mSelectedImages.add(mSelectedImg2);
		mSelectedImages.add(mSelectedImg3);
		mSelectedImages.add(mSelectedImg4);
		mSelectedImages.add(mSelectedImg5);

		mQty1 = (TextView) getView().findViewById(R.id.choosed_qty1);
		mQty2 = (TextView) getView().findViewById(R.id.choosed_qty2);
		mQty3 = (TextView) getView().findViewById(R.id.choosed_qty3);
		mQty4 = (TextView) getView().findViewById(R.id.choosed_qty4);
		mQty5 = (TextView) getView().findViewById(R.id.choosed_qty5);
		mSelectedQtys = new ArrayList<TextView>();
		mSelectedQtys.add(mQty1);
		mSelectedQtys.add(mQty2);
		mSelectedQtys.add(mQty3);
		mSelectedQtys.add(mQty4);
		mSelectedQtys.add(mQty5);

		num_Layout[0] = (RelativeLayout) getView()
				.findViewById(R.id.num_bg_1);
		num_Layout[1] = (RelativeLayout) getView()
				.findViewById(R.id.num_bg_2);
		num_Layout[2] = (RelativeLayout) getView()
				.findViewById(R.id.num_bg_3);
		num_Layout[3] = (RelativeLayout) getView()
				.findViewById(R.id.num_bg_4);
		num_Layout[4] = (RelativeLayout) getView()
				.findViewById(R.id.num_bg_5);

		mProName1 = (ResourceTextView) getView().findViewById(
				R.id.productName1);

		mProductionLayout1 = (RelativeLayout) getView().findViewById(
				R.id.production_layout1);
		mProductionLayout2 = (RelativeLayout) getView().findViewById(
				R.id.production_layout2);
		mProductionLayout3 = (RelativeLayout) getView().findViewById(
				R.id.production_layout3);
		mProductionLayout4 = (RelativeLayout) getView().findViewById(
				R.id.production_layout4);
		mProductionLayout5 = (RelativeLayout) getView().findViewById(
				R.id.production_layout5);
		mProImg1 = (ImageView) getView().findViewById(R.id.product_1);
		mProductBg[0] = (ImageView) getView().findViewById(R.id.product_bg_1);
		// Each product tap first highlights the row, then selects it; only the first row also
		// notifies the GUIDE observer.
		mProImg1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setProductBg(0);
				select(0);
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
			}
		});
		mProImg2 = (ImageView) getView().findViewById(R.id.product_2);
		mProductBg[1] = (ImageView) getView().findViewById(R.id.product_bg_2);
		mProImg2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setProductBg(1);
				select(1);
			}
		});
		mProImg3 = (ImageView) getView().findViewById(R.id.product_3);
		mProductBg[2] = (ImageView) getView().findViewById(R.id.product_bg_3);
		mProImg3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setProductBg(2);
				select(2);
			}
		});
		mProImg4 = (ImageView) getView().findViewById(R.id.product_4);
		mProductBg[3] = (ImageView) getView().findViewById(R.id.product_bg_4);
		mProImg4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setProductBg(3);
				select(3);
			}
		});
		mProImg5 = (ImageView) getView().findViewById(R.id.product_5);
		mProductBg[4] = (ImageView) getView().findViewById(R.id.product_bg_5);
		mProImg5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setProductBg(4);
				select(4);
			}
		});

		// A single stock counter shared by all product rows; select rewrites it for the chosen
		// row.
		mProdQty1 = (TextView) getView().findViewById(R.id.production_qty1);
		mProQtys = new ArrayList<TextView>();
		mProQtys.add(mProdQty1);
		// Replaced with a fresh list by every setData.
		mShipProductionList = new ArrayList<UserProduct>();
		mSailButton = (ImageButton) getView().findViewById(R.id.sailBtn);
		mSailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sailTrade();
			}
		});
	}

	private void sailTrade() {
		List<Integer> pid = new ArrayList<Integer>();
		List<Integer> Qty = new ArrayList<Integer>();
		// A pending quest is reported and cleared before the cargo check, so this happens even
		// when nothing is loaded and only the tip popup follows.
		if (GAME.userQuest != null) {
			QuestService.briefed(GAME.userQuest);
			GAME.userQuest = null;
		}
		// Builds parallel id and quantity lists, skipping entries whose qty has dropped to 0.
		for (int i = 0; i < mShipProductionList.size(); i++) {
			if (mShipProductionList.get(i).qty != 0) {
				pid.add(mShipProductionList.get(i).product.id);
				Qty.add(mShipProductionList.get(i).qty);
			}
		}
		String cargo = BasicUtil.getConnectionString(pid, Qty);

		// An empty string from getConnectionString means no product was collected, which leads to
		// the "select a product" tip.
		if (!cargo.equals("")) {
			// Over quota the player must confirm first; ok() then runs the same steps as the
			// direct branch below.
			if (isQuotaNoAdd(mPort)) {
				PopupManager.showConfirmPopup(
						new ConfirmPopup.ConfirmDelegate() {
							@Override
							public void ok() {
								// Hides the panel, sails, returns to the map scene, then looks up
								// the ship sprite by id to mark it WORKING and notifies the guide.
								TradeView.this.cancel();
								ShipService.sail(mUserShip, cargo, mPort);
								WorldScene.backToMapScene();
								ShipNode shipSprite = GAME.mMapScene.mMapLayer.getShipNode(mUserShip.id);
								shipSprite.setState(STATE.Node.WORKING);
								APP.OBSERVABLE.setChanged(
										OBSERVER_KEY.GUIDE,null);
							}
						},
						StrUtil.replaceResourceText(ResUtil
								.getString(R.string.ui_game_label_port_dumpingagain)));
			} else {
				cancel();
				ShipService.sail(mUserShip, cargo, mPort);
				WorldScene.backToMapScene();
				ShipNode shipSprite = GAME.mMapScene.mMapLayer
						.getShipNode(mUserShip.id);
				shipSprite.setState(STATE.Node.WORKING);
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.GUIDE, null);
			}

		} else {
			PopupManager
					.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), APP.CONTEXT
									.getResources()
									.getString(
											R.string.ui_game_label_title_worldmap_selectproduct),
							ResUtil.getString(R.string.ui_game_label_ok), null);
		}

	}

	/**
	 * Passing -1 matches no row, so every highlight is cleared.
	 */
	private void setProductBg(int idx) {
		for (int i = 0; i < 5; i++) {
			if (i == idx) {
				mProductBg[i]
						.setBackgroundResource(R.drawable.icon_itembg_product_selected);
			} else {
				mProductBg[i].setBackgroundResource(0);
			}
		}
	}

	/**
	 * Hides all demand markers so markers from the previous port do not carry over before
	 * setDemand shows the current ones.
	 */
	private void setInVisiable() {
		for (int i = 0; i < hotImage.length; i++) {
			hotImage[i].setVisibility(View.GONE);
		}
	}

	/**
	 * For each contract of this port, shows the marker of every row 0..length-1 whose product id
	 * matches; e.g. a contract for the product in row 2 shows hotImage[2].
	 */
	private void setDemand(int length) {
		for (DynaDemandContract demand : demandList) {
			if (demand != null) {
				if (demand.portid == mPort.id) {
					for (int i = 0; i < length; i++) {
						Product product = mProducts.get(i);
						if (product != null) {
							if (product.id == demand.productid) {
								hotImage[i].setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Expects slcIndex to name a product row; it is -1 after setData or a deselect until select
	 * picks a row.
	 */
	private void setEachProductInfo(String str) {
		Product product = mProducts.get(slcIndex);
		// With mQty at 1 this is 1, or 0 when the row has no stock, in which case the whole method
		// does nothing.
		int qty = Math.min(stockNum[slcIndex], mQty);
		float price = product.price;
		if (qty != 0) {
			boolean isContains = false;
			boolean isHalfContains = true;
			// isContains ends true only if some loaded entry already has this product id.
			for (UserProduct shipProduct : mShipProductionList) {
				if (shipProduct.productid == product.id) {
					isContains = true;
					break;
				} else {
					isContains = false;
				}
			}
			// Slot count is recomputed on each load from the ship's equipment.
			cargo  = getSlotCargo(mUserShip);

			if (isContains) {
				for (int i = 0; i < mShipProductionList.size(); i++) {
					if (mShipProductionList.get(i).product.id == product.id) {
						if (mShipProductionList.get(i).qty != 0) {
							// First pass: top up the first slot that already holds this product
							// and has fewer than 10 units.
							for (int j = 0; j < cargo; j++) {// 遍历每个货舱栏位比较
								UserProduct tempProduct = cargoProduct.get(j);
								int mSelectQty = Integer.parseInt(mSelectedQtys.get(j).getText().toString());
								if (tempProduct != null) {
									if (product.id == tempProduct.product.id) {
										// Long click fills the slot to 10 when stock is over 10 or
										// slot plus displayed stock exceeds 10, else takes all
										// stock; e.g. slot 4, stock 20 gives 6 (slot 10, stock
										// 14), and slot 3, stock 5 gives 5 (slot 8, stock 0).
										if (mSelectQty < 10) {
											if (str.equals("longClick")) {
												int proQty = Integer.parseInt(mProdQty1.getText().toString());
												if ((stockNum[slcIndex] > 10)|| (mSelectQty + proQty > 10)) {
													qty = 10 - mSelectQty;
												} else {
													qty = stockNum[slcIndex];
												}
											}
											// Slot text, slot mapping, entry total and stock are
											// updated together so all four views of the count
											// agree.
											mSelectedQtys.get(j).setText("" + (mSelectQty + qty));// 相同商品数量累加
											mSelectedImages.get(j).setVisibility(View.VISIBLE);// 设置相同商品图片显示
											mSelectedImages.get(j).setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(product.id));
											cargoProduct.put(j,mShipProductionList.get(i));
											mShipProductionList.get(i).qty = mShipProductionList
													.get(i).qty + qty;// qty
											// UserProduct数量增加
											stockNum[slcIndex] = stockNum[slcIndex]
													- qty;// 剩余数量减少
											mProQtys.get(0).setText(
													"" + stockNum[slcIndex]);
											float overrate = getDemandOverrate(product.id);
											if (overrate != 0) {
												price = (int) Math.floor(price* (1 + overrate));
											}
											// Marks the units as placed so the second pass below
											// is skipped.
											isHalfContains = false;
											break;
										}
									}
								}
							}
							// Second pass, when no slot holding this product had room: take the
							// first slot not held by another product and not already at 10.
							if (isHalfContains) { // 装有该商品的栏位都已满，放入其他可用栏位
								for (int j = 0; j < cargo; j++) {
									UserProduct tempProduct = cargoProduct
											.get(j);
									int mSelectQty = Integer
											.parseInt(mSelectedQtys.get(j)
													.getText().toString());
									if ((tempProduct != null && tempProduct.productid != mShipProductionList
											.get(i).productid)
											|| "10".equals(mSelectedQtys
													.get(j).getText()
													.toString())) {
										continue;
									}
									// On long click, or when adding would pass 10, takes 10 - slot
									// count if stock exceeds 10, else all stock; e.g. an empty
									// slot with stock 25 takes 10, with stock 7 takes 7.
									if ((mSelectQty + qty) > 10 || str.equals("longClick")) {
										if ((stockNum[slcIndex] > 10)) {
											qty = 10 - mSelectQty;
										} else {
											qty = stockNum[slcIndex];
										}
									}
									mSelectedQtys
											.get(j)
											.setText(
													""
															+ (mSelectQty + qty));// 相同商品数量累加
									mSelectedImages.get(j)
											.setVisibility(
													View.VISIBLE);// 设置相同商品图片显示
									mSelectedImages
											.get(j)
											.setBackgroundResource(
													RESOURCES.PRODUCTION_DRAWABLE
															.getDrawble(product.id));
									cargoProduct.put(j,
											mShipProductionList
													.get(i));
									mShipProductionList.get(i).qty = mShipProductionList
											.get(i).qty + qty;// qty
									// UserProduct数量增加
									stockNum[slcIndex] = stockNum[slcIndex]
											- qty;// 剩余数量减少
									mProQtys.get(0).setText(
											""
													+ stockNum[slcIndex]);
									float overrate = getDemandOverrate(product.id);
									if (overrate != 0) {
										price = (int) Math
												.floor(price
														* (1 + overrate));
									}
									break;
								}
							}
						}
					}
					// Refreshes the coin total after each matching entry, using the same
					// halved-red or whole-white display as below.
					tradeCoin = getAllTradeCoin();
					if (isQuotaNoAdd(mPort)) {
						tradeCoinTextView.setTextColor(Color.RED);
						tradeCoinTextView.setText((tradeCoin / 2) + "");
					} else {
						tradeCoinTextView.setTextColor(Color.WHITE);
						tradeCoinTextView.setText(tradeCoin + "");
					}
					if (i == mShipProductionList.size() - 1) {
					}
				}
			} else {
				// No room for another distinct product once their count equals the number of
				// slots.
				if (mShipProductionList.size() >= cargo) {
					return;
				}
				UserProduct userProduct = new UserProduct();
				userProduct.product = product;
				userProduct.qty = qty;
				userProduct.productid = product.id;
				mShipProductionList.add(userProduct);
				// The row index is recorded so remove can return these units to the right stockNum
				// entry.
				position.put(userProduct.productid, slcIndex);
				boolean placed = false;
				// Picks the first slot not held by another product and not at 10.
				for (int i = 0; i < cargo; i++) {
					UserProduct tempProduct = cargoProduct.get(i);
					int tempQty = Integer.parseInt(mSelectedQtys.get(i)
							.getText().toString());
					if ((tempProduct != null && tempProduct.productid != userProduct.productid)
							|| tempQty == 10) {
						continue;
					}
					int q;
					// Long click takes up to 10 from stock, e.g. stock 14 gives 10 and leaves 4; a
					// short click takes qty into an empty slot or keeps the slot's existing count.
					if ("longClick".equals(str)) {
						q = Math.min(stockNum[slcIndex], 10);
					} else {
						if (Integer.parseInt(mSelectedQtys.get(i).getText()
								.toString()) == 0) {
							q = qty;
						} else {
							q = Integer.parseInt(mSelectedQtys.get(i).getText()
									.toString());
						}
					}
					stockNum[slcIndex] -= q;
					mSelectedQtys.get(i).setText(new StringBuilder("" + q).toString());
					cargoProduct.put(i, userProduct);
					float overrate = getDemandOverrate(product.id);
					if (overrate != 0) {
						price = (int) Math.floor(price * (1 + overrate));
					}
					// The last entry is the one just added, so its total becomes the amount
					// actually placed.
					mShipProductionList.get(mShipProductionList.size() - 1).qty = q;
					mSelectedImages.get(i).setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(product.id));
					mSelectedImages.get(i).setVisibility(View.VISIBLE);
					mProQtys.get(0).setText("" + stockNum[slcIndex]);
					placed = true;
					break;
				}
				// If no slot accepted it, the entry is dropped so the list only holds placed
				// products.
				if (!placed) {
					mShipProductionList.remove(userProduct);
				}
			}

			tradeCoin = getAllTradeCoin();
			// Over quota the displayed coin is half the total by integer division, e.g. 305 shows
			// as 152.
			if (isQuotaNoAdd(mPort)) {
				tradeCoinTextView.setTextColor(Color.RED);
				tradeCoinTextView.setText((tradeCoin / 2) + "");
			} else {
				tradeCoinTextView.setTextColor(Color.WHITE);
				tradeCoinTextView.setText(tradeCoin + "");
			}
			setNumLayoutVisible();
		}
	}

	/**
	 * Slot string entries are separated by ';' with fields by ','; the second field is a user item
	 * id, and each equipped item whose item id is 1401017 adds one slot to the ship's base cargo.
	 */
	private int getSlotCargo(UserShip mUserShip2) {
		int cargo = 0;
		if (mUserShip2.slot != null && mUserShip2.slot.length() > 0) {
			String[] slots = mUserShip2.slot.split(";");
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].split(",").length > 0) {
					if (Integer.valueOf(slots[i].split(",")[1]) != null) {
						UserItem mItem = DATA.getUserItem(Integer.valueOf(slots[i].split(",")[1]));
						if (mItem != null && mItem.item.id == 1401017) {
							cargo++;
						}
					}
				}
			}
		}
		// Total is capped at 5, the number of slot views; e.g. base 4 plus 2 items gives 5, base 2
		// plus 1 gives 3.
		if ((mUserShip2.ship.cargo + cargo) > 5) {
			cargo = 5;
		} else {
			cargo += mUserShip2.ship.cargo;
		}
		return cargo;
	}

	/**
	 * 计算所有装载货物的交易金币总数
	 */
	private int getAllTradeCoin() {
		int coin = 0;
		for (UserProduct product : mShipProductionList) {
			// The compound += casts the float sum back to int on every entry, so fractions are
			// dropped on the running total; e.g. price 15, overrate 0.1, qty 3 adds 49.5 and coin
			// goes from 0 to 49.
			coin += product.product.price
					* (1 + getDemandOverrate(product.productid)) * product.qty;
		}
		return coin;
	}

	// 当每个控件里面有数值的时候，其父控件会显示出来
	private void setNumLayoutVisible() {
		// Relies on each slot text parsing as an integer; setData and remove reset empty slots to
		// "0" for this reason.
		int imgIdx = 0;
		for (TextView text : mSelectedQtys) {
			if (text != null) {
				if (Integer.parseInt(text.getText().toString()) != 0) {
					num_Layout[imgIdx].setVisibility(View.VISIBLE);
				} else {
					num_Layout[imgIdx].setVisibility(View.GONE);
				}
			}
			imgIdx++;
		}
	}

	/**
	 * Returns the markup of the first contract for this port and product, or 0 when none, which
	 * callers treat as no markup.
	 */
	private float getDemandOverrate(int productId) {
		float ovreate = 0;
		for (DynaDemandContract demand : demandList) {
			if (demand != null) {
				if (demand.portid == mPort.id && demand.productid == productId) {
					ovreate = demand.overrate;
					break;
				}
			}
		}
		return ovreate;
	}

	public void setData(MapNode<?> node, Port port) {
		// Totals restart at zero for the new port and ship.
		quatoValue = 0;
		tradeCoin = 0;
		tradeCoinTextView.setText(tradeCoin + "");
		noSelectLayout.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		mStockSaveLayout.setVisibility(View.GONE);
		mNoStockSaveLayout.setVisibility(View.VISIBLE);
		// Slot state is emptied and replaced with fresh containers so nothing from the previous
		// ship remains.
		mShipProductionList.clear();
		mShipProductionList = new ArrayList<UserProduct>();
		cargoProduct.clear();
		cargoProduct = new HashMap<Integer, UserProduct>();
		mNode = node;
		mPort = port;
		// The node must hold a UserShip entity or this cast throws.
		mUserShip = (UserShip) mNode.getEntity();
		mProducts = port.products;
		// Must follow the mProducts assignment, since it reads the new port's products into
		// stockNum.
		getProductNum();
		setInVisiable();
		mShipImg.setBackgroundResource(RESOURCES.SHIP_DRAWABLE.getDrawable(mUserShip.shipid));
		mPortName.setResourceText(new StringBuilder("" + mPort.name).toString());
		mQty = 1;
		// No row is selected until the player taps one.
		slcIndex = -1;
		mCoin.setText("0");
		// Each isQuotaNoAdd call also recomputes quatoValue, which the quota text below displays.
		if (isQuotaNoAdd(mPort)) {
			tradeCoinTextView.setTextColor(Color.RED);
			tradeCoinTextView.setText((tradeCoin / 2) + "");
		} else {
			tradeCoinTextView.setTextColor(Color.WHITE);
			tradeCoinTextView.setText(tradeCoin + "");
		}
		if (isQuotaNoAdd(mPort)) {
			mXp.setTextColor(Color.RED);
			// Over quota the XP shown is 2 instead of the port's XP.
			mXp.setText("2");
		} else {
			mXp.setTextColor(Color.WHITE);
			mXp.setText(mPort.xp + "");
		}
		if (isQuotaNoAdd(mPort)) {
			quato.setTextColor(Color.RED);
		} else {
			quato.setTextColor(Color.WHITE);
		}
		quato.setText(quatoValue + "/" + mPort.quota);

		mSelectedImg1.setVisibility(View.GONE);
		mSelectedImg2.setVisibility(View.GONE);
		mSelectedImg3.setVisibility(View.GONE);
		mSelectedImg4.setVisibility(View.GONE);
		mSelectedImg5.setVisibility(View.GONE);
		// 换船时所有栏位的数量都重置为0
		for (int i = 0; i < num_Layout.length; i++) {
			num_Layout[i].setVisibility(View.GONE);
		}
		// Counts must be "0", not blank, because later code parses them as integers.
		mQty1.setText("0");
		mQty2.setText("0");
		mQty3.setText("0");
		mQty4.setText("0");
		mQty5.setText("0");
		// Shows the first cargo slots up to the slot count; a count of 0 hits the default case and
		// leaves the layouts as they were.
		cargo = getSlotCargo(mUserShip);
		switch (cargo) {
			case 1:
				mCargoLayout1.setVisibility(View.VISIBLE);
				mCargoLayout2.setVisibility(View.GONE);
				mCargoLayout3.setVisibility(View.GONE);
				mCargoLayout4.setVisibility(View.GONE);
				mCargoLayout5.setVisibility(View.GONE);
				setCargoVisible(1);
				break;
			case 2:
				mCargoLayout1.setVisibility(View.VISIBLE);
				mCargoLayout2.setVisibility(View.VISIBLE);
				mCargoLayout3.setVisibility(View.GONE);
				mCargoLayout4.setVisibility(View.GONE);
				mCargoLayout5.setVisibility(View.GONE);
				setCargoVisible(2);
				break;
			case 3:
				mCargoLayout1.setVisibility(View.VISIBLE);
				mCargoLayout2.setVisibility(View.VISIBLE);
				mCargoLayout3.setVisibility(View.VISIBLE);
				mCargoLayout4.setVisibility(View.GONE);
				mCargoLayout5.setVisibility(View.GONE);
				setCargoVisible(3);
				break;
			case 4:
				mCargoLayout1.setVisibility(View.VISIBLE);
				mCargoLayout2.setVisibility(View.VISIBLE);
				mCargoLayout3.setVisibility(View.VISIBLE);
				mCargoLayout4.setVisibility(View.VISIBLE);
				mCargoLayout5.setVisibility(View.GONE);
				setCargoVisible(4);
				break;
			case 5:
				mCargoLayout1.setVisibility(View.VISIBLE);
				mCargoLayout2.setVisibility(View.VISIBLE);
				mCargoLayout3.setVisibility(View.VISIBLE);
				mCargoLayout4.setVisibility(View.VISIBLE);
				mCargoLayout5.setVisibility(View.VISIBLE);
				setCargoVisible(5);
				break;
			default:
				break;
		}

		// Shows one row per port product and sets its image; a product count of 0 or above 5
		// leaves the rows as they were and shows no demand markers.
		switch (mProducts.size()) {
			case 1:
				mProductionLayout1.setVisibility(View.VISIBLE);
				mProductionLayout2.setVisibility(View.GONE);
				mProductionLayout3.setVisibility(View.GONE);
				mProductionLayout4.setVisibility(View.GONE);
				mProductionLayout5.setVisibility(View.GONE);
				mProImg1.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(0).id));
				setDemand(1);
				break;
			case 2:
				mProductionLayout1.setVisibility(View.VISIBLE);
				mProductionLayout2.setVisibility(View.VISIBLE);
				mProductionLayout3.setVisibility(View.GONE);
				mProductionLayout4.setVisibility(View.GONE);
				mProductionLayout5.setVisibility(View.GONE);
				mProImg1.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(0).id));
				mProImg2.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(1).id));
				setDemand(2);
				break;
			case 3:
				mProductionLayout1.setVisibility(View.VISIBLE);
				mProductionLayout2.setVisibility(View.VISIBLE);
				mProductionLayout3.setVisibility(View.VISIBLE);
				mProductionLayout4.setVisibility(View.GONE);
				mProductionLayout5.setVisibility(View.GONE);
				mProImg1.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(0).id));
				mProImg2.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(1).id));
				mProImg3.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(2).id));
				setDemand(3);
				break;
			case 4:
				mProductionLayout1.setVisibility(View.VISIBLE);
				mProductionLayout2.setVisibility(View.VISIBLE);
				mProductionLayout3.setVisibility(View.VISIBLE);
				mProductionLayout4.setVisibility(View.VISIBLE);
				mProductionLayout5.setVisibility(View.GONE);
				mProImg1.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(0).id));
				mProImg2.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(1).id));
				mProImg3.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(2).id));
				mProImg4.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(3).id));
				setDemand(4);
				break;
			case 5:
				mProductionLayout1.setVisibility(View.VISIBLE);
				mProductionLayout2.setVisibility(View.VISIBLE);
				mProductionLayout3.setVisibility(View.VISIBLE);
				mProductionLayout4.setVisibility(View.VISIBLE);
				mProductionLayout5.setVisibility(View.VISIBLE);
				mProImg1.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(0).id));
				mProImg2.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(1).id));
				mProImg3.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(2).id));
				mProImg4.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(3).id));
				mProImg5.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProducts.get(4).id));
				setDemand(5);
				break;
			default:
				break;
		}
		// Sail time and highlight reset come last, after the ship and port are bound.
		setSpeedUpLayout();
		setProductBg(-1);
	}

	private void setCargoVisible(int i) {
		// The first i slot backgrounds are shown and the rest hidden; e.g. i = 3 shows slots 0..2.
		for (int j = 0; j < cargoImageViews.length; j++) {
			if (j < i) {
				cargoImageViews[j].setVisibility(View.VISIBLE);
			} else {
				cargoImageViews[j].setVisibility(View.GONE);
			}
		}
	}

	private void getProductNum() {
		UserProduct uProduct;
		int count = 0;
		// Stock is the player's owned quantity of each product, or 0 when none is owned; null
		// products are skipped without advancing the index.
		for (Product product : mProducts) {
			if (product != null) {
				if (DATA.getUserProduct(product.id) != null) {
					uProduct = DATA.getUserProduct(product.id);
					stockNum[count] = uProduct.qty;
				} else {
					stockNum[count] = 0;
				}
				count++;
			}
		}
	}

	private void setSpeedUpLayout() {

		UserItem item;
		// Hidden unless an equipped item in slot id 6 is found below.
		speedUpLayout.setVisibility(View.GONE);
		double speed = 0;
		if (mUserShip.slot != null) {
			String[] equpeItems = mUserShip.slot.split(";");
			if (equpeItems != null && equpeItems.length > 0) {
				for (int i = 0; i < equpeItems.length; i++) {
					// Entries with an empty slot id field are skipped; a later matching entry
					// overwrites an earlier one.
					if (!"".equals(equpeItems[i].split(",")[0])) {
						int slotId = Integer.parseInt(equpeItems[i].split(",")[0]);
						int userItemId = Integer.parseInt(equpeItems[i].split(",")[1]);
						if (slotId == 6) {
							if (userItemId != 0) {
								speedUpLayout.setVisibility(View.VISIBLE);
								item = DATA.getUserItem(userItemId);
								speed = item.item.speedup;
								// Shown as a positive percent of the magnitude; e.g. speedup 0.25
								// shows "+25.0%" because the double prints with a decimal.
								double speedup = Math.abs(speed) * 100;
								speedUpText.setText("+" + speedup + "%");
							}
						}
					}
				}
			}
		}
		// Sail time scales by 1 - speedup; e.g. 0.25 gives three quarters of the port time, and
		// with no item speed stays 0 and the full time is shown.
		sailTime.setText(BasicUtil.getTimeString((long) (mPort.time * (1 - speed))));
	}

	void select(int index) {
		// Tapping the selected row again deselects it.
		if (index == slcIndex) {
			canSelectedState();
		} else {
			slcIndex = index;
			setVisible();
			Product product = mProducts.get(index); // 获取商品信息
			mProName1.setResourceText(new StringBuilder("" + product.name).toString());
			mProQtys.get(0).setText(new StringBuilder("" + stockNum[index]).toString());
			float overrate = getDemandOverrate(product.id);
			// Unit price includes the demand markup, floored; e.g. price 200 with overrate 0.5
			// shows 300.
			mCoin.setText(new StringBuilder(""+ ResUtil.getStringOfMoney((long) Math.floor((product.price * (1 + overrate))))).toString());
		}
	}

	private void canSelectedState() {
		// Returns to the no-selection state, so the load button has no row until select runs
		// again.
		slcIndex = -1;
		mStockSaveLayout.setVisibility(View.GONE);
		mNoStockSaveLayout.setVisibility(View.VISIBLE);
		selectLayout.setVisibility(View.GONE);
		noSelectLayout.setVisibility(View.VISIBLE);
		setProductBg(-1);
		if (isQuotaNoAdd(mPort)) {
			tradeCoinTextView.setTextColor(Color.RED);
			tradeCoinTextView.setText((tradeCoin / 2) + "");
		} else {
			tradeCoinTextView.setTextColor(Color.WHITE);
			tradeCoinTextView.setText(tradeCoin + "");
		}
	}

	private void setVisible() {
		noSelectLayout.setVisibility(View.GONE);
		selectLayout.setVisibility(View.VISIBLE);
		mStockSaveLayout.setVisibility(View.VISIBLE);
		mNoStockSaveLayout.setVisibility(View.GONE);
	}

	/**
	 * Empties one slot: its units go back to stock, the entry total drops by the same amount, and
	 * the slot is cleared.
	 */
	private void remove(int index) {
		UserProduct product = cargoProduct.get(index);
		if (product != null) {
			// A slot whose image is already hidden has nothing to remove.
			if (mSelectedImages.get(index).getVisibility() == View.GONE) {
				return;
			}
			for (Product product1 : mProducts) {
				if (product.productid == product1.id) {
					// position gives the product's row, e.g. 7 units back into row 2 with stock 3
					// makes stock 10.
					int pos = position.get(product.productid);// 该商品在商品列表中的位置
					stockNum[pos] += Integer.valueOf(mSelectedQtys.get(index).getText().toString());
					for (UserProduct tempProduct : mShipProductionList) {
						if (tempProduct.productid != product.productid)
							continue;
						tempProduct.qty -= Integer.valueOf(mSelectedQtys.get(index).getText().toString());
						// Breaking right after removing ends the for-each loop, which would
						// otherwise throw ConcurrentModificationException on its next step.
						if (tempProduct.qty == 0) {
							mShipProductionList.remove(tempProduct);
							break;
						}
					}
					mSelectedImages.get(index).setVisibility(View.GONE);
					// The stock counter is only rewritten when it is showing this product's row.
					if (pos == slcIndex) {
						mProdQty1.setText(new StringBuilder("" + stockNum[pos]).toString());
					}
					mSelectedQtys.get(index).setText("0");
				}
			}
			// Frees the slot so loading can reuse it.
			cargoProduct.remove(index);
			tradeCoin = getAllTradeCoin();
			if (isQuotaNoAdd(mPort)) {
				tradeCoinTextView.setTextColor(Color.RED);
				tradeCoinTextView.setText((tradeCoin / 2) + "");
			} else {
				tradeCoinTextView.setTextColor(Color.WHITE);
				tradeCoinTextView.setText(tradeCoin + "");
			}
			setNumLayoutVisible();
		}
	}

	public void show() {
		getView().setVisibility(View.VISIBLE);
	}

	/**
	 * Only hides the view; slot and selection state stay until setData runs again.
	 */
	public void cancel() {

		getView().setVisibility(View.GONE);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Returns true only when the user's trade record lists this port and its stored value plus
	 * this port's WORKING or CAPTURE ships, plus one, exceeds the port quota; also sets
	 * quatoValue.
	 */
	private boolean isQuotaNoAdd(Port mPort) {
		boolean quota = false;
		String tradeString = USER.getTrade();
		int tValue = 0;
		int pId = 0;
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		List<UserShip> mlist = new ArrayList<UserShip>();
		mlist = DATA.getAllUserShips();
		if (tradeString != null && tradeString.length() > 0) {
			map = BasicUtil.getTypeAndValue(tradeString);
			Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
			// Every entry adds the same active-ship count, but only this port's entry sets
			// quatoValue; e.g. stored 2 and one active ship give 4, over a quota of 3.
			if (map.containsKey(mPort.id)) {
				while (iterator.hasNext()) {
					Map.Entry<Integer, Integer> mEntry = iterator.next();
					pId = mEntry.getKey();
					tValue = mEntry.getValue();
					for (int i = 0; i < mlist.size(); i++) {
						UserShip mship = mlist.get(i);
						if (mship.portid == mPort.id) {
							if (mship.status == STATE.Node.WORKING.ordinal()
									|| mship.status == STATE.Node.CAPTURE
									.ordinal()) {
								tValue++;
							}
						}
					}
					if (pId == mPort.id) {
						quatoValue = tValue + 1;
						if (quatoValue > DATA.getPort(mPort.id).quota) {
							quota = true;
						}
					}
				}
				map.put(pId, quatoValue);
			} else {
				// Port not in the record: quatoValue is the active ships plus one and the result
				// stays false.
				for (int i = 0; i < mlist.size(); i++) {
					UserShip mship = mlist.get(i);
					if (mship.portid == mPort.id) {
						if (mship.status == STATE.Node.WORKING.ordinal()
								|| mship.status == STATE.Node.CAPTURE.ordinal()) {
							tValue++;
						}
					}
				}
				quatoValue = tValue + 1;
				map.put(pId, quatoValue);
			}
		} else {
			// No trade record at all: same count as above, and the result is false.
			for (int i = 0; i < mlist.size(); i++) {
				UserShip mship = mlist.get(i);
				if (mship.portid == mPort.id) {
					if (mship.status == STATE.Node.WORKING.ordinal()
							|| mship.status == STATE.Node.CAPTURE.ordinal()) {
						tValue++;

					}
				}
			}
			quatoValue = tValue + 1;
			map.put(mPort.id, tValue);
		}
		return quota;
	}

}
