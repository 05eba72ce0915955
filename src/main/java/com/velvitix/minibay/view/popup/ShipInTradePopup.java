/*
 * Shows a full-screen dialog for one ship out on a trade run: its name, picture, up to five cargo
 * lines, expected coin and experience, an optional speed-up bonus and a gem cost to finish the
 * voyage early. setData reads the ship's cargo, slot and sail-time strings and fills every view
 * from them, storing the hurry cost in cash and the map node in shipNode for the hurry button.
 * setProgress re-runs setData on the UI thread with the remaining time, so the cost and colours
 * follow the clock. Closing releases the popup through PopupManager.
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
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShipInTradePopup extends Dialog {
	
	private ImageView mShipImg;
	private ResourceTextView mShipName;
	private ImageButton mCloseBtn;
	private TextView mSpeedUp;
	private TextView mSailTime;
	private LinearLayout mSpeedUpLayout;
	
	private ImageButton mHurryButton;
	private TextView mHurryValue;
	private TextView mExpValue;
	private TextView mCoinValue;
	
	/**
	 * Cargo views are parallel arrays of five; index i is the layout whose ids end in i+1.
	 */
	private ImageView[] mProductImgs = new ImageView[5];
	private TextView[] mProductNum = new TextView[5];
	private RelativeLayout[] mCargoLayout = new RelativeLayout[5];
	
	private UserShip mUserShip;
	/**
	 * Speed-up fraction of the item found in equipment slot 6; it is shown as a positive
	 * percentage.
	 */
	private double speed;
	/**
	 * Hurry cost in gems, written only by setData when the ship has a sail start time; otherwise
	 * it keeps its last value, 0 at first.
	 */
	private int cash;
	
	/**
	 * Map node for this ship, looked up by ship id on each setData call and used by the hurry
	 * confirmation.
	 */
	private ShipNode shipNode;
	
	public ShipInTradePopup() {
		super(APP.CONTEXT, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.pop_shipintrade);
		mShipName = (ResourceTextView) findViewById(R.id.shipname);
		mShipImg = (ImageView) findViewById(R.id.usership_img);
		mSpeedUp = (TextView) findViewById(R.id.speed_up_text);
		mSailTime = (TextView) findViewById(R.id.sailtime);
		mSpeedUpLayout = (LinearLayout) findViewById(R.id.speed_up);
		mHurryButton = (ImageButton) findViewById(R.id.hurry_btn);
		mHurryValue = (TextView) findViewById(R.id.hurry_val);
		mExpValue = (TextView) findViewById(R.id.exp_val);
		mCoinValue = (TextView) findViewById(R.id.coin_val);
		mCloseBtn = (ImageButton) findViewById(R.id.close);
		
		mCargoLayout[0] = (RelativeLayout)findViewById(R.id.ship_cargo_layout1);
		mProductImgs[0] = (ImageView)findViewById(R.id.choosed_img1);
		mProductNum[0] = (TextView)findViewById(R.id.choosed_qty1);
		mCargoLayout[1] = (RelativeLayout)findViewById(R.id.ship_cargo_layout2);
		mProductImgs[1] = (ImageView)findViewById(R.id.choosed_img2);
		mProductNum[1] = (TextView)findViewById(R.id.choosed_qty2);
		mCargoLayout[2] = (RelativeLayout)findViewById(R.id.ship_cargo_layout3);
		mProductImgs[2] = (ImageView)findViewById(R.id.choosed_img3);
		mProductNum[2] = (TextView)findViewById(R.id.choosed_qty3);
		mCargoLayout[3] = (RelativeLayout)findViewById(R.id.ship_cargo_layout4);
		mProductImgs[3] = (ImageView)findViewById(R.id.choosed_img4);
		mProductNum[3] = (TextView)findViewById(R.id.choosed_qty4);
		mCargoLayout[4] = (RelativeLayout)findViewById(R.id.ship_cargo_layout5);
		mProductImgs[4] = (ImageView)findViewById(R.id.choosed_img5);
		mProductNum[4] = (TextView)findViewById(R.id.choosed_qty5);
		
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel(); 
			}
		});
		
		mHurryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The balance is checked again at click time, because it may have changed since
				// setData coloured the cost.
				if (cash <= CashService.balance()) {
					PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
						@Override
						public void ok() { 
							// The popup closes first; the node's state is read only when the user
							// confirms, and a node no longer WORKING is not hurried.
							ShipInTradePopup.this.cancel(); 
							if (shipNode.getState() == STATE.Node.WORKING) { 
								shipNode.hurry(); 
							} 
						}
					}, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", cash + "")); 
				} else { 
					// When the balance is too low, only a notice is shown and its callback does
					// nothing.
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash), ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash), 
							ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() { 
						@Override
						public void callback() {
						}
					});
				} 
			}
		});

	}
	
	public void setData(UserShip us) {
		mUserShip = us;
		shipNode = GAME.mMapScene.mMapLayer.getShipNode(mUserShip.id);
		mShipName.setResourceText(us.ship.name);
		Port port = DATA.getPort(us.portid);
		long sailTime = port.time;
		setSpeedUpLayout(sailTime);

		// image
		mShipImg.setBackgroundResource(RESOURCES.SHIP_DRAWABLE.getDrawable(us.shipid));
		// cargo
		String[] cargos = us.cargo.split(";");
		// Coin is the sum of price times quantity over the listed cargo, e.g. 4 of a product
		// priced 10 plus 2 priced 5 gives 50.
		int coin = 0;
		int xp = DATA.getPort(us.portid).xp;
		// The cargo string holds "pid,qty" entries split by ";"; only the first five fill views,
		// any further entries are ignored, and unused layouts are hidden.
		for (int i = 0; i < 5; i++) {
			if (i < cargos.length) {
				String[] cargoInfo = cargos[i].split(",");
				int pid = Integer.parseInt(cargoInfo[0]);
				int qty = Integer.parseInt(cargoInfo[1]);
				Product product = DATA.getProduct(pid);
				mCargoLayout[i].setVisibility(View.VISIBLE);
				mProductImgs[i].setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(pid));
				mProductNum[i].setText(qty + "");
				coin += product.price * qty;
			} else {
				mCargoLayout[i].setVisibility(View.GONE);
			}
		}
		// exp and coin
		if (isQuota(us)) {
			// Once the port's trade quota is reached the reward is shown in red as half the coin
			// (integer division, so 51 gives 25) and a fixed 2 experience.
			mCoinValue.setTextColor(Color.RED);
			mExpValue.setTextColor(Color.RED);
			mCoinValue.setText((coin / 2) + "");
			mExpValue.setText("2");
		} else {
			mCoinValue.setTextColor(Color.WHITE);
			mExpValue.setTextColor(Color.WHITE);
			mCoinValue.setText(coin + "");
			mExpValue.setText(xp + "");
		}
		
		Calendar starttime = BasicUtil.now();
		// With no sail start time the hurry cost and its colour are left as they were.
		if (us.sailtime != null && us.sailtime.length() > 0) {
			starttime.setTime(BasicUtil.getDateFromString(us.sailtime));
			// Remaining seconds are the port's sail time minus whole seconds elapsed since
			// sailing, e.g. 600 minus 150000 ms elapsed gives 450.
			int timeleft = (int) (sailTime - (int) (BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis()) / 1000);
			cash = TYPE.XRATE.TIME.xchange(timeleft);
			mHurryValue.setText("" + cash);
			// Red marks a cost the current balance cannot cover.
			if (cash > CashService.balance()) {
				mHurryValue.setTextColor(ResUtil.getColor(R.color.red));
			} else {
				mHurryValue.setTextColor(ResUtil.getColor(R.color.white));
			}
		}
	}
	
	/**
	 * Hides the speed-up row, then shows it if the ship's slot string ("slotId,userItemId" entries
	 * split by ";") has a nonzero item in slot 6; with several such entries the last one sets the
	 * text.
	 */
	private void setSpeedUpLayout(long time) {
		mSpeedUpLayout.setVisibility(View.GONE);
		if (mUserShip.slot == null) {
			return;
		}
		String[] equpeItems = mUserShip.slot.split(";");
		if (equpeItems == null || equpeItems.length <= 0) {
			return;
		}	 
		for (int i = 0; i < equpeItems.length; i++) {
			if (equpeItems[i] == null || equpeItems[i].length() <= 0) {
				continue;
			}
			int slotId = Integer.parseInt(equpeItems[i].split(",")[0]);
			int userItemId = Integer.parseInt(equpeItems[i].split(",")[1]);
			if (slotId==6 && userItemId != 0) {
				mSpeedUpLayout.setVisibility(View.VISIBLE);
				speed = DATA.getUserItem(userItemId).item.speedup;
				
				// The sign is dropped and the fraction is scaled to percent, e.g. -0.5 is shown as
				// "+50.0%".
				double speedup = Math.abs(speed)* 100;
				mSpeedUp.setText("+" + speedup + "%");
			}
		} 
	}
	
	/**
	 * Posts to the UI thread so it can be called from off that thread; each call shows the given
	 * seconds and rebuilds all views from the same ship.
	 */
	public void setProgress(final long seconds) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mSailTime.setText(BasicUtil.getTimeString(seconds));
				setData(mUserShip);
				
				
			}
		});
	
	}
	
	public ShipNode getNode() {
		return shipNode;
	}
	
	/**
	 * True when the player's trade record, parsed into port id to value pairs, has an entry for
	 * this ship's port whose value is at least that port's quota, e.g. value 3 with quota 3; an
	 * empty record gives false.
	 */
	private boolean isQuota(UserShip mShip) {
		boolean quota = false;
		String tradeString = USER.getTrade();
		if (tradeString == null || tradeString.length() <= 0) {
			return quota;
		}
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		map = BasicUtil.getTypeAndValue(tradeString);
		Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Integer> mEntry = iterator.next();
			int pId = mEntry.getKey();
			int tValue = mEntry.getValue();
			if (pId == mShip.portid && tValue >= DATA.getPort(mShip.portid).quota) {
				quota = true;
			}
		}
		return quota;
	}
	
	@Override
	public void cancel() {
		// After the dialog closes, PopupManager is told the popup is gone.
		super.cancel();
		PopupManager.release();
	}

}
