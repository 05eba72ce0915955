/*
 * Shows the goods an NPC ship offers, one reusable cell per NpcProduct, with its icon, name,
 * quantity, coin price and a cover marking the selected entry. getView reuses a cell by casting
 * convertView and passes the position so setData can compare it with mSelected. setSelected stores
 * the index and calls notifyDataSetChanged, so the cover is drawn on the new row and removed from
 * the old one.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class TradeShipAdapter extends AbsAdapter<NpcProduct> {
	/**
	 * Index of the covered row, 0 until setSelected is called.
	 */
	private int mSelected = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TradeShipProductItemView mTradeShipProductItemView;
		if (convertView == null) {
			mTradeShipProductItemView = new TradeShipProductItemView();
		} else {
			mTradeShipProductItemView = (TradeShipProductItemView) convertView;
		}
		mTradeShipProductItemView.setData(position, Data.get(position));
		return mTradeShipProductItemView;
	}
	public final class TradeShipProductItemView extends LinearLayout {
		private ImageView icon;
		private TextView qty;
		private TextView coin;
		private ResourceTextView name;
		private ImageView cover;
		public TradeShipProductItemView() {
			super(APP.CONTEXT);
			GAME.LAYOUT_INFLATER.inflate(R.layout.trade_ship_item, this);
			icon = (ImageView) findViewById(R.id.icon);
			qty = (TextView) findViewById(R.id.qty);
			coin = (TextView) findViewById(R.id.coin);
			name = (ResourceTextView) findViewById(R.id.name);
			cover = (ImageView) findViewById(R.id.cover);
		}
		public void setData(int position, NpcProduct npcProduct) {
			icon.setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(npcProduct.id));
			// The name is read through the nested product, so each NpcProduct needs a non-null
			// product or this line throws NullPointerException.
			name.setResourceText(npcProduct.product.name);
			qty.setText(npcProduct.qty + "");
			coin.setText(StrUtil.getMoneyString(npcProduct.coin));
			// Setting visibility in both branches keeps a recycled cell from carrying the cover
			// over from another position.
			if (mSelected == position) {
				cover.setVisibility(View.VISIBLE);
			} else {
				cover.setVisibility(View.GONE);
			}
		}
	}
	public void setSelected(int select) {
		this.mSelected = select;
		notifyDataSetChanged();
	}
}
