/*
 * Builds rows for resource shortages, each showing a resource icon and the missing quantity, and
 * reuses views through a ViewHolder kept as the row's tag.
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

/**
 * Resources that are missing for a purchase or work: icon and the missing quantity.
 */
public class NotEnoughResAdapter extends AbsAdapter<Shortage> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.not_enough_res_sub, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.qty = (TextView) convertView.findViewById(R.id.qty);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Shortage sh = Data.get(position);
		// The icon is the drawable of the entry that RESOURCES.RESOURCE.getType returns for the
		// shortage's type code.
		holder.icon.setImageResource(RESOURCES.RESOURCE.getType(sh.type).drawable);
		// Appending the number to an empty string turns it into text. Passing the int straight to
		// setText would make Android read it as a string resource id.
		holder.qty.setText("" + sh.qty);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView icon;
		public TextView qty;
	}
}
