package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * Offline screen of a workshop: its name, the population it would take and a button that brings it
 * back online. Each cancel releases PopupManager.
 */
public class WorkShopOfflinePopup extends Dialog {

	private ResourceTextView mName;
	private TextView mPop;
	private ImageView mOnlineImg;
	private RelativeLayout mClose;
	private WorkShop mNode;

	public WorkShopOfflinePopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.workshop_offline);
		mName = (ResourceTextView) findViewById(R.id.building_name);
		mPop = (TextView) findViewById(R.id.resource_pop);
		mClose = (RelativeLayout) findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		mOnlineImg = (ImageView) findViewById(R.id.offline_img);
		mOnlineImg.setBackgroundResource(R.drawable.popup_building_online);
		mOnlineImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Going online depends on SHOP.getPopState; when it is refused, only a tip is shown
				// and the building stays offline.
				if (SHOP.getPopState(mNode.getEntity().building)) {
					cancel();
					mNode.setState(STATE.Node.IDLE);
					BuildingService.online(mNode.getEntity());
				} else {
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
							ResUtil.getString(R.string.ui_game_tip_title_sell_housing),
							ResUtil.getString(R.string.ui_game_label_ok), null);
				}
			}
		});
	}

	public void setData(WorkShop node) {
		mNode = node;
		mName.setResourceText(node.getEntity().building.name);
		// Offline, the population is shown in parentheses, as in Resource1WorkPopup.
		mPop.setText("(" + node.getEntity().building.pop + ")");
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
