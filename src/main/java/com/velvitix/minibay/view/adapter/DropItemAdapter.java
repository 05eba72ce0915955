/*
 * Binds each dropped item to a cell. The cell is inflated once, its icon view is kept in a holder
 * on the view's tag, and the icon is set from the item's id on every call.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.game.GAME;

/**
 * Items dropped in a won battle, one icon a cell.
 */
public class DropItemAdapter extends AbsAdapter<Item> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.drop_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Item item = Data.get(position);
		// Each bind replaces the icon, so a reused cell never shows the previous item's drawable.
		holder.icon.setImageResource(TYPE.ITEM_DRAWABLE.getType(item.id).mDrawbale);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView icon;
	}
}
