/*
 * Lists the resources a player lacks for a cost and offers to cover the gap with cash. setData
 * must run first: it parses the cost, fills the shortage list that the adapter shows, records the
 * delegate and works out the cash price. The Buy handler then either sends the player to the store
 * when the balance is too low, or asks for confirmation and hands the shortage list to the
 * delegate.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.NotEnoughResAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotEnoughResPopup extends Dialog {

	/**
	 * One list reused for every call. setData clears it, and the same list goes to the adapter and
	 * to the delegate, so anything holding it sees it change when the popup is refilled.
	 */
	private List<Shortage> mShortage = new ArrayList<Shortage>();
	/**
	 * Cash price of the current shortages. setData sets it only when every short resource has an
	 * exchange rate.
	 */
	private int cash;
	private ListView mResList;
	private NotEnoughResAdapter mAdapter;
	private RelativeLayout mBuy, closeBtn;
	private TextView mCost;
	private ResourceTextView mName;

	public NotEnoughResPopup() {
		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.pop_not_enough_res);

		initView();
	}

	private void initView() {
		closeBtn = (RelativeLayout) findViewById(R.id.pop_close);
		mResList = (ListView) findViewById(R.id.res_list);

		mAdapter = new NotEnoughResAdapter();
		mResList.setAdapter(mAdapter);

		mBuy = (RelativeLayout) findViewById(R.id.buy);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		mBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SHOP.hasXRate(mShortage) ) {

					cancel();
					// The balance is checked again at click time, because it may have changed
					// after setData chose the cost colour.
					if (cash > CashService.balance()) {
						PopupManager
								.showTipPopup(
										ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash),
										ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash),
										ResUtil.getString(R.string.ui_game_label_ok),
										new TipPopup.TipDelegate() {

											@Override
											public void callback() {
												PopupManager.showStorePopup(2);
											}
										});
					} else {
						PopupManager
								.showConfirmPopup(
										new ConfirmPopup.ConfirmDelegate() {
											@Override
											public void ok() {
												// Passes the popup's own shortage list, not a copy.
												mDelegate.confirm(mShortage);
											}
										},
										APP.CONTEXT
												.getResources()
												.getString(
														R.string.ui_game_confirm_text_expend).replace("{Gem_number}",
														cash + ""));
					}
				}
			}
		});
		mCost = (TextView) findViewById(R.id.cost);
		mName = (ResourceTextView) findViewById(R.id.title);
	}

	private ConfirmListener mDelegate;

	public void setData(ConfirmListener delegate, String resCost, String name) {
		mName.setResourceText(name);
		mBuy.setVisibility(View.VISIBLE);
		mDelegate = delegate;
		if (mShortage.size() > 0) {
			mShortage.clear();
		}

		boolean canBuy = true;
		HashMap<Integer, Integer> data = BasicUtil
				.getTypeAndValue(resCost);
		for (Integer integer : data.keySet()) {
			int type = integer;
			// Example: a cost of 100 of one type with 30 held adds a Shortage of qty 70. Types the
			// player already covers add nothing.
			if (USER.getRes(type) < data.get(type)) {
				Shortage resource = new Shortage();
				resource.type = type;
				resource.qty = data.get(type) - USER.getRes(type);
				mShortage.add(resource);

				// A single short type without an exchange rate is enough to hide Buy for the whole
				// popup.
				if (TYPE.XRATE.getXRATE(resource.type) == null) {
					canBuy = false;
					mBuy.setVisibility(View.GONE);
				}

			}
		}
		mAdapter.setData(mShortage);
		mAdapter.notifyDataSetChanged();

		if (canBuy) {
			cash = BasicUtil.getXChange(mShortage);
			mCost.setText("" + ResUtil.getStringOfMoney(cash));
			if (cash > CashService.balance()) {
				mCost.setTextColor(ResUtil.getColor(R.color.red));
			} else {
				mCost.setTextColor(ResUtil.getColor(R.color.white));
			}
		}

	}

	public interface ConfirmListener {
		void confirm(Object shortages);
	}

}
