/*
 * Shows a building's running job: what it makes, how much, the time left and the cash price to
 * finish it now. setData parses the entity's work string by building type, computes the remaining
 * seconds from worktime and converts them to a price with TYPE.XRATE.TIME. setProgress updates the
 * time label on the UI thread and re-runs setData, so the price follows the clock. The hurry area
 * compares the price with CashService.balance(). It either confirms a hurry on the node or points
 * the player toward the store.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.Calendar;

public class Resource2WorkPopup extends Dialog {
	private RelativeLayout mClose;

	private ResourceTextView mName;
	private ResourceTextView mValue;
	private TextView mTimeLeft;
	private TextView mPop;
	private RelativeLayout mHurryLayout;
	private TextView mHurrytText;
	private ImageView mImageView;

	private BaseBuildingNode mNode;
	/**
	 * Set true by each setData call and cleared when a hurry is confirmed; it gates whether a
	 * click on the hurry area opens the confirm popup.
	 */
	private boolean canSpeed;
	/**
	 * Cash price of finishing now, last computed by setData. It keeps its previous value when the
	 * work string is empty, the type is unmatched or worktime is missing.
	 */
	private int cash;

	public Resource2WorkPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	public void initView() {
		setContentView(R.layout.pop_resource2working);

		mName = (ResourceTextView) findViewById(R.id.building_name);
		mPop = (TextView) findViewById(R.id.resource2_pop);
		mValue = (ResourceTextView) findViewById(R.id.qty);
		mImageView = (ImageView) findViewById(R.id.resource2_work_img);
		mTimeLeft = (TextView) findViewById(R.id.resource2_work_timeleft);

		mHurryLayout = (RelativeLayout) findViewById(R.id.resource2_work_layout);
		mHurryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A price equal to the balance counts as affordable. When the player is short, the
				// dialog closes first and the tip's callback opens store page 2.
				if (cash <= CashService.balance()) {
					if (canSpeed) {
						// The confirm text has {Gem_number} replaced by the current price.
						PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
							@Override
							public void ok() {
								canSpeed = false;
								if (mNode instanceof BaseBuildingNode) {
									mNode.hurry();
								}
								cancel();
							}
						}, APP.CONTEXT.getResources().getString(R.string.ui_game_confirm_text_expend).replace("{Gem_number}", cash + ""));
					}
				} else {
					cancel();
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_confirm_title_insufficientcash), ResUtil.getString(R.string.ui_game_confirm_text_insufficientcash), ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
						public void callback() {
							PopupManager.showStorePopup(2);
						};
					});
				}

			}
		});
		mHurrytText = (TextView) findViewById(R.id.resource_production2_hurry);

		mClose = (RelativeLayout) findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

	}

	public void setData(BaseBuildingNode node) {
		canSpeed = true;
		mNode = node;
		mName.setResourceText(mNode.getEntity().building.name);

		int type;
		int qty;
		long time;
		String work = mNode.getEntity().work;
		// With no work string nothing is updated, so labels from an earlier call stay as they
		// were.
		if (work == null || work.length() == 0) {
			return;
		} else {
			switch (TYPE.BUILDING.get(node.getEntity().building.type)) {
				case RESOURCE2:
					// RESOURCE2 work is "type,seconds,qty". Remaining time is the total minus the
					// seconds since worktime; e.g. a total of 600 started 150 s ago gives 450,
					// which is then converted to the price.
					type = Integer.parseInt(work.split(",")[0]);
					time = Integer.parseInt(work.split(",")[1]);
					qty = Integer.parseInt(work.split(",")[2]);
					mImageView.setImageResource(RESOURCES.RESOURCE.getType(type).drawable);
					mValue.setResourceText(qty + "");
					TYPE.XRATE xType = TYPE.XRATE.TIME;
					Calendar starttime_res = BasicUtil.now();
					starttime_res.setTime(BasicUtil.getDateFromString(mNode.getEntity().worktime));
					int value = (int) (time - (int) ((BasicUtil.now().getTimeInMillis() - starttime_res.getTimeInMillis()) / 1000));
					cash = xType.xchange(value);
					break;
				case WORKSHOP1:
				case WORKSHOP2:
					int pId = Integer.parseInt(work.split(",")[0]);
					mImageView.setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(pId));
					mValue.setResourceText(DATA.getProduct(pId).name + "");
					// Without a worktime the price is left as it was after the last call.
					if (mNode.getEntity().worktime != null && mNode.getEntity().worktime.length() > 0) {
						Calendar starttime = BasicUtil.now();
						starttime.setTime(BasicUtil.getDateFromString(mNode.getEntity().worktime));
						Product product = DATA.getProduct(pId);
						int time1 = product.time;
						int overload = product.overload;

						// Workshop duration grows with the batch count in the work string's second
						// field: base time plus (count − 1) × overload, e.g. 300 + (3 − 1) × 60 =
						// 420 seconds.
						int duration1 = time1 + (Integer.valueOf(mNode.getEntity().work.split(",")[1]) - 1) * overload;
						int timeleft = duration1 - (int) (BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis()) / 1000;
						cash = TYPE.XRATE.TIME.xchange(timeleft);
					}
					break;
				case ITEMCRAFT:
					// ITEMCRAFT work is just the item id; remaining time is the item's time minus
					// the elapsed seconds.
					Item item = DATA.getItem(Integer.parseInt(mNode.getEntity().work));
					mImageView.setImageResource(TYPE.ITEM_DRAWABLE.getType(item.id).mDrawbale);
					mValue.setResourceText(item.name + "");
					if (mNode.getEntity().worktime != null && mNode.getEntity().worktime.length() > 0) {
						Calendar starttime2 = BasicUtil.now();
						starttime2.setTime(BasicUtil.getDateFromString(mNode.getEntity().worktime));
						int timeleft2 = item.time - (int) (BasicUtil.now().getTimeInMillis() - starttime2.getTimeInMillis()) / 1000;
						cash = TYPE.XRATE.TIME.xchange(timeleft2);
					}

					break;
				default:
					break;
			}

			mHurrytText.setText(cash + "");
			// Red text marks a price above the current balance.
			if (cash > CashService.balance()) {
				mHurrytText.setTextColor(ResUtil.getColor(R.color.red));
			} else {
				mHurrytText.setTextColor(ResUtil.getColor(R.color.white));
			}
			mPop.setText("-" + node.getEntity().building.pop);
		}
	}

	public void setProgress(final long seconds, final long duration) {
		// Posts to the UI thread because Android views may only be changed there; duration is not
		// read.
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTimeLeft.setText(BasicUtil.getTimeString(seconds));
				setData(mNode);
			}

		});

	}

	/**
	 * Exposes the node last passed to setData.
	 */
	public MapNode<?> getNode() {
		return mNode;
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
