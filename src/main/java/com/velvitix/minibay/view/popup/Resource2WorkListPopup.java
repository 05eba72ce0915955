/*
 * Shows a production building's list of work options and lets the player switch the building
 * online or offline. setData must run before any click, because both the toggle and the item click
 * read mNode. It casts the node to Resource2, loads the option strings from DATA and hands them,
 * with the node, to the adapter. The toggle changes the node's state and re-runs setData to
 * redraw. Picking an option closes the dialog and starts work, going through a supply prompt first
 * when the shop reports a state other than DEFAULT for the cost.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.Resource2;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.Resource2WorkItemAdapter;

import java.util.List;

public class Resource2WorkListPopup extends Dialog implements android.widget.AdapterView.OnItemClickListener {

	/**
	 * Option strings for the current building; when an option is picked, its first ';'-separated
	 * field is read as the resource cost.
	 */
	private List<String> data;
	private ImageButton mClose;

	private ImageView mBg;
	private ResourceTextView mName;
	private TextView mPop;
	private ListView mListView;
	private Resource2WorkItemAdapter mAdapter;

	private Resource2 mNode;

	public Resource2WorkListPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	public void initView() {
		setContentView(R.layout.resource2_worklist);

		mName = (ResourceTextView) findViewById(R.id.building_name);
		mPop = (TextView) findViewById(R.id.resource_production2_pop);
		mBg = (ImageView) findViewById(R.id.resource_production2_bt);
		mBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going online needs SHOP.getPopState to approve the building; otherwise only a
				// tip is shown and the state stays OFFLINE. Any other state is switched straight
				// to OFFLINE.
				if (mNode.getState() == STATE.Node.OFFLINE) {
					if (SHOP.getPopState(mNode.getEntity().building)) {
						mNode.setState(STATE.Node.IDLE);
						BuildingService.online(mNode.getEntity());
					} else {
						PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_tip_title_sell_housing), ResUtil.getString(R.string.ui_game_label_ok), null);
					}
				} else {
					mNode.setState(STATE.Node.OFFLINE);
				}
				// Redraws the toggle image and the population label from the new state.
				setData(mNode);
			}
		});
		mClose = (ImageButton) findViewById(R.id.pop_close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		mListView = (ListView) findViewById(R.id.resource_production2_List);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mAdapter = new Resource2WorkItemAdapter();
		mListView.setAdapter(mAdapter);
	}

	public void setData(BaseBuildingNode node) {
		// The node must be a Resource2, or this cast throws ClassCastException.
		mNode = (Resource2) node;
		mName.setResourceText(mNode.getEntity().building.name);

		data = DATA.getResourcesList(mNode.getEntity().building);
		mAdapter.setNode(mNode);
		mAdapter.setData(data);
		mAdapter.notifyDataSetChanged();

		// An offline building shows zero population use; otherwise the building's pop is shown as
		// a negative figure, e.g. pop 5 gives "-5".
		if (node.getState() == STATE.Node.OFFLINE) {
			mBg.setBackgroundResource(R.drawable.popup_building_online);
			mPop.setText("0");
		} else {
			mBg.setBackgroundResource(R.drawable.popup_building_offline);
			mPop.setText("-" + node.getEntity().building.pop);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Clicks on an offline building are ignored. The dialog is closed before work starts, and
		// position indexes both data and the node's work options.
		if (mNode.getState() != STATE.Node.OFFLINE) {
			cancel();
			String resCost = data.get(position).split(";")[0];
			// Any shop state other than DEFAULT goes through the not-enough popup. Its confirm
			// first supplies the chosen list to the building and only then starts work at the same
			// position.
			if (SHOP.getResourceState(resCost) != STATE.Shop.DEFAULT) {
				PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
					@Override
					public void confirm(Object object) {
						BuildingService.supply(mNode.getEntity(), (List) object);
						mNode.work(position);
					};
				}, resCost, mNode.getEntity().building.name);
			} else {
				mNode.work(position);
			}
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
