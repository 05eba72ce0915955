/*
 * Lists buildings through ShopItemView rows, reusing a passed-in row when there is one and filling
 * it from the building at that position.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.view.adapter.view.ShopItemView;

public class BuildingItemAdapter extends AbsAdapter<Building> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopItemView item;
		if (convertView == null) {
			item = new ShopItemView();
		} else {
			item = (ShopItemView) convertView;
		}
		item.setData(this.getItem(position));
		return item;
	}

}
