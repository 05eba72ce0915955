/*
 * Popup that lists ships in a ShipInTradeListAdapter. setData swaps the adapter's list and redraws
 * it. Picking a row first cancels this popup, which releases PopupManager through the overridden
 * cancel, and then asks PopupManager to show that ship's ShipInTradePopup. The close button goes
 * through the same cancel.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.ShipInTradeListAdapter;

import java.util.List;

/**
 * Lists the player's ships trading with one world-map port; picking one opens its ShipInTradePopup.
 * Each cancel releases PopupManager.
 */
public class WorldShipListPopup extends Dialog {

	private ListView mShipList;
	private RelativeLayout mClose;
	private ShipInTradeListAdapter mAdapter;

	public WorldShipListPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.pop_worldshiplist);
		mClose = (RelativeLayout) findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		mShipList = (ListView) findViewById(R.id.ship_list);
		// The adapter is created once per popup and kept. Each setData call replaces its contents.
		mAdapter = new ShipInTradeListAdapter();
		mShipList.setAdapter(mAdapter);
		mShipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The lock is released by cancel first, or the next popup would be dropped.
				UserShip ship = mAdapter.getItem(position);
				cancel();
				PopupManager.showShipInTradePopup(ship);
			}
		});
	}

	public void setData(List<UserShip> ships) {
		mAdapter.setData(ships);
		// Without this notification the ListView would keep drawing the old row count and items.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
