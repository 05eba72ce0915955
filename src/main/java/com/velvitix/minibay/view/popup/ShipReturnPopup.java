/*
 * Shows the ships still returning from a battle and lets the player either pay gems to bring them
 * back at once or retreat with them damaged. setData picks one of two header layouts by battle
 * result, fills the list with ships whose status is RETURN and, in the NONE case, shows the gem
 * cost and registers a ReturnUpdateHandler on the map scene. setProgress re-runs setData on the UI
 * thread, and cancel unregisters that handler, so one popup drives at most one handler at a time.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.update.ReturnUpdateHandler;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.ReturnShipItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class ShipReturnPopup extends Dialog implements View.OnClickListener {
	/**
	 * The battle last passed to setData; the click handlers read its ship ids and return time.
	 */
	public UserBattle mUserBattle;
	/**
	 * Timer handler that the map scene runs while the popup is open; it is non-null only between
	 * registration in setData and cancel.
	 */
	private ReturnUpdateHandler mHandler;

	private RelativeLayout mClose;
	private RelativeLayout mHurry;
	private RelativeLayout mTreat;
	private TextView mCost;
	private TextView mTime;
	private ListView mListShip;

	/**
	 * top_container1 holds the cost and timer header used for NONE; top_container2 replaces it for
	 * ATTACKED.
	 */
	private LinearLayout top_container1, top_container2;

	private ReturnShipItemAdapter mAdapter;

	public ShipReturnPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initUI();
	}

	private void initUI() {
		setContentView(R.layout.pop_shipreturn);

		mClose = (RelativeLayout) this.findViewById(R.id.close);
		mHurry = (RelativeLayout) this.findViewById(R.id.hurry);
		mTreat = (RelativeLayout) this.findViewById(R.id.retreat);
		mCost = (TextView) this.findViewById(R.id.cost);
		mTime = (TextView) this.findViewById(R.id.time);
		mListShip = (ListView) this.findViewById(R.id.list);

		mClose.setOnClickListener(this);
		mHurry.setOnClickListener(this);
		mTreat.setOnClickListener(this);
		top_container1 = (LinearLayout) findViewById(R.id.top_container1);
		top_container2 = (LinearLayout) findViewById(R.id.top_container2);
	}

	public void setData(UserBattle userBattle) {
		// ATTACKED lists only the returning ships, with no cost or timer. NONE adds the timer
		// and cost and starts the update handler. Any other result leaves the popup unchanged.
		if (userBattle.result == STATE.BATTLE_RESULT.ATTACKED.ordinal()) {
			top_container1.setVisibility(View.GONE);
			top_container2.setVisibility(View.VISIBLE);
			mUserBattle = userBattle;
			if (mAdapter == null)
				mAdapter = new ReturnShipItemAdapter();
			// Battle ship ids are split by ","; ships whose status is not RETURN are left out of
			// the list.
			String[] ships = userBattle.ships.split(",");
			List<UserShip> list = new ArrayList<UserShip>();
			for (String shipid : ships) {
				UserShip ship = DATA.getUserShip(Integer.parseInt(shipid));
				if (ship.status == STATE.Node.RETURN.ordinal())
					list.add(ship);
			}
			mAdapter.setData(list);
			mListShip.setAdapter(mAdapter);
		} else if (userBattle.result == STATE.BATTLE_RESULT.NONE.ordinal()) {
			top_container1.setVisibility(View.VISIBLE);
			top_container2.setVisibility(View.GONE);
			this.mUserBattle = userBattle;
			Calendar starttime1 = Calendar.getInstance();
			starttime1.setTime(BasicUtil.getDateFromString(userBattle.returntime));
			// Remaining seconds are the battle's return time minus whole seconds since the stored
			// return start, e.g. 300 minus 120000 ms elapsed gives 180.
			int value = userBattle.battle.returntime - (int) (BasicUtil.now().getTimeInMillis() - starttime1.getTimeInMillis()) / 1000;
			int cash = TYPE.XRATE.TIME.xchange(value);
			mCost.setText("" + cash);

			if (CashService.balance() >= cash) {
				mCost.setTextColor(ResUtil.getColor(R.color.white));
			} else {
				mCost.setTextColor(ResUtil.getColor(R.color.red));
			}

			if (mAdapter == null)
				mAdapter = new ReturnShipItemAdapter();
			String[] ships = userBattle.ships.split(",");
			List<UserShip> list = new ArrayList<UserShip>();
			for (String shipid : ships) {
				UserShip ship = DATA.getUserShip(Integer.parseInt(shipid));
				if (ship.status == STATE.Node.RETURN.ordinal())
					list.add(ship);
			}
			mAdapter.setData(list);
			mListShip.setAdapter(mAdapter);

			// setData runs again on each progress update, so this check keeps the handler from
			// being registered more than once.
			if (mHandler == null) {
				mHandler = new ReturnUpdateHandler(mUserBattle.battle.returntime, mUserBattle);
				GAME.mMapScene.registerUpdateHandler(mHandler);
			}

		}
	}

	/**
	 * Posts to the UI thread, shows the given seconds and rebuilds the list and cost from the
	 * stored battle.
	 */
	public void setProgress(final long seconds) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTime.setText(BasicUtil.getTimeString(seconds));
				setData(mUserBattle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			cancel();
			break;
		case R.id.hurry:
			Calendar starttime2 = Calendar.getInstance();
			starttime2.setTime(BasicUtil.getDateFromString(mUserBattle.returntime));
			// The cost is recomputed at click time rather than taken from the label, so it matches
			// the current clock.
			int value = mUserBattle.battle.returntime - (int) (BasicUtil.now().getTimeInMillis() - starttime2.getTimeInMillis()) / 1000;
			int cash = TYPE.XRATE.TIME.xchange(value);
			// A cost of 0 or less makes the button do nothing.
			if (cash > 0) {
				if (CashService.balance() >= cash) {
					PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
						@Override
						public void ok() {
							// Closing first also unregisters the update handler; after the service
							// call every ship node in the battle still on the map is set IDLE.
							ShipReturnPopup.this.cancel();
							BattleService.hurry(mUserBattle);
							StringTokenizer st = new StringTokenizer(mUserBattle.ships, ",");
							while (st.hasMoreTokens()) {
								int id = Integer.parseInt(st.nextToken());
								ShipNode node = GAME.mMapScene.mMapLayer.getShipNode(id);
								if (node != null) {
									node.setState(STATE.Node.IDLE);
								}
							}
						}
					}, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", "" + cash));

				} else {
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash), ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
							ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
								@Override
								public void callback() {
									// The notice's OK button opens the store popup on page 2.
									PopupManager.showStorePopup(2);
								}
							});
				}
			}
			break;
		case R.id.retreat:
			// Retreat closes the popup, then marks every ship in the battle damaged in both the
			// data and its map node.
			cancel();
			StringTokenizer st = new StringTokenizer(mUserBattle.ships, ",");
			while (st.hasMoreTokens()) {
				int id = Integer.parseInt(st.nextToken());
				UserShip userShip = DATA.getUserShip(id);
				ShipService.damage(userShip);
				ShipNode shipNode = GAME.mMapScene.mMapLayer.getShipNode(id);
				if (shipNode != null) {
					shipNode.setState(STATE.Node.DAMAGED);
				}
			}
			break;
		default:
			break;
		}
	}

	public UserBattle getUserBattle() {
		return mUserBattle;
	}

	@Override
	public void cancel() {
		// The popup is released before the update handler is removed, and clearing mHandler lets a
		// later NONE setData register a new one.
		super.cancel();
		PopupManager.release();

		if (mHandler != null) {
			GAME.mMapScene.unregisterUpdateHandler(mHandler);
			mHandler = null;
		}
	}
}
