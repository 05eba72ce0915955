/*
 * Shows cost entries, each a "type,value" string, as an icon plus amount. Type 0 is coins, drawn
 * with the coin icon and turned red when the value exceeds the user's coins; any other type uses
 * that resource's icon.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;

public class CostItemAdapter extends AbsAdapter<String> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.costitem, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.cost_img);
			holder.mTextView = (TextView) convertView.findViewById(R.id.cost_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String curString = Data.get(position);
		// For "0,150" the type is 0 and the text 150; each entry needs a comma and an integer
		// type, or the split and parse below throw.
		String[] cost = curString.split(",");
		int type = Integer.parseInt(cost[0]);
		String value = cost[1];
		// White is reset first so a recycled row that was red for an unaffordable coin cost shows
		// normally.
		holder.mTextView.setTextColor(ResUtil.getColor(R.color.white));
		if (type == 0) {
			holder.mImageView.setBackgroundResource(R.drawable.icon_coin);
			if (Integer.parseInt(value) > USER.getCoin()) {
				holder.mTextView.setTextColor(ResUtil.getColor(R.color.red));
			}

		} else {
			holder.mImageView.setBackgroundResource(RESOURCES.RESOURCE
					.getType(type).drawable);
		}
		holder.mTextView.setText(value);
		return convertView;
	}

	public final class ViewHolder {
		private ImageView mImageView;
		private TextView mTextView;
	}

}
