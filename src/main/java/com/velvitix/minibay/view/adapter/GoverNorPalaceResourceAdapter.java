/*
 * Binds each Shortage in the adapter's Data to a row with a resource icon and its quantity
 * followed by a per-hour label. Rows are inflated once, and their child views are cached in a
 * ViewHolder stored as the view's tag.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;

public class GoverNorPalaceResourceAdapter extends AbsAdapter<Shortage>
{
	@Override
	public View getView(int Id, View mView, ViewGroup parent)
	{
		ViewHolder holder;
		if (mView == null)
		{
			holder = new ViewHolder();
			mView = GAME.LAYOUT_INFLATER.inflate(R.layout.governorpalace_res_item, parent, false);
			holder.icon = (ImageView) mView.findViewById(R.id.icon);
			holder.detail = (TextView) mView.findViewById(R.id.qty);
			mView.setTag(holder);

		}
		else
		{
			holder = (ViewHolder) mView.getTag();
		}
		Shortage sh = Data.get(Id);
		// The Shortage's numeric type picks the RESOURCES.RESOURCE whose drawable is shown. A qty
		// of 12 is rendered as "12 " followed by the localized per-hour label.
		RESOURCES.RESOURCE res = RESOURCES.RESOURCE.getType(sh.type);
		holder.icon.setImageResource(res.drawable);
		holder.detail.setText(sh.qty + " " + ResUtil.getString(R.string.ui_game_label_time_perhour));

		return mView;
	}

	public final class ViewHolder
	{
		public ImageView icon;
		public TextView detail;
	}
}
