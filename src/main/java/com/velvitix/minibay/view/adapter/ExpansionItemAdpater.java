/*
 * Lists expansions in ShopItemView rows, reusing a passed-in row when given and filling it with
 * the expansion at that position.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.data.entity.Expansion;
import com.velvitix.minibay.view.adapter.view.ShopItemView;

public class ExpansionItemAdpater extends AbsAdapter<Expansion> {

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
