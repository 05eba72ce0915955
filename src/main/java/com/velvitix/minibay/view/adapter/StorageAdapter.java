/*
 * Shows stored resources next to the user's storage capacity from USER.getStorage. Each data
 * string is a resource type id and a quantity separated by a comma.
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

/**
 * 仓库adapter
 * 
 */
public class StorageAdapter extends AbsAdapter<String> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.storage_item,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.resource_icon);
			holder.qty = (TextView) convertView.findViewById(R.id.resource_qty);
			holder.storage = (TextView) convertView.findViewById(R.id.storage_qty);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		// value[0] selects the icon and value[1] is the amount shown; both must parse as integers,
		// or parseInt throws.
		String[] value = Data.get(position).split(",");

		int type = Integer.parseInt(value[0]);
		holder.qty.setText("" + Integer.parseInt(value[1]));
		holder.storage.setText("" + USER.getStorage());

		holder.icon.setImageResource(RESOURCES.RESOURCE.getType(type).drawable);
		
		// 超出仓库容量时显示红色
		if( Integer.parseInt(value[1]) > USER.getStorage()){
			holder.qty.setTextColor(ResUtil.getColor(R.color.red));
		}else{
			holder.qty.setTextColor(ResUtil.getColor(R.color.yellow));
		}

		return convertView;
	}

	public final class ViewHolder {
		private ImageView icon;
		private TextView qty;
		private TextView storage;
	}
}
