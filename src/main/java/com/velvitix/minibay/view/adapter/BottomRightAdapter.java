/*
 * Shows one resource amount per row with that resource's icon, tinting the number red once the
 * user's stored amount of it reaches USER.getStorage(). Row position maps to resource type by
 * adding one, so position 0 is type 1.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;

public class BottomRightAdapter extends AbsAdapter<Integer> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResItemView holder;
		if (convertView == null) {
			holder = new ResItemView();
		} else {
			holder = (ResItemView) convertView;
		}
		int res = Data.get(position);
		holder.mTitle.setText(res + "");
		holder.mIcon
				.setBackgroundResource(RESOURCES.RESOURCE.getType(position + 1).drawable);
		// The color is set on both branches because a recycled row may still carry red from
		// another resource.
		if (USER.getRes(position + 1) >= USER.getStorage()) {
			holder.mTitle.setTextColor(ResUtil.getColor(R.color.red));
		} else {
			holder.mTitle.setTextColor(ResUtil.getColor(R.color.white));
		}
		return holder;
	}

	public final class ResItemView extends LinearLayout {

		public ImageView mIcon;
		public TextView mTitle;

		public ResItemView() {
			super(APP.CONTEXT);
			GAME.LAYOUT_INFLATER.inflate(R.layout.bottom_resource, this);

			mIcon = (ImageButton) findViewById(R.id.bottom_resource_icon);
			mTitle = (TextView) findViewById(R.id.bottom_resource_text);
		}
	}
}
