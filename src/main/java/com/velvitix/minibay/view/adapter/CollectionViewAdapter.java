/*
 * Maps each collection id in the list to its Collection through DATA.getCollection and shows it in
 * a CollectionRowItemView, whose view carries the row object in its tag so recycled views can hand
 * it back.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Collection;
import com.velvitix.minibay.view.CollectionRowItemView;

public class CollectionViewAdapter extends AbsAdapter<Integer> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionRowItemView rowItemView;

		if (convertView == null) {
			rowItemView = new CollectionRowItemView();
			convertView = rowItemView.getView();
			convertView.setTag(rowItemView);
		} else {
			rowItemView = (CollectionRowItemView) convertView.getTag();
		}

		int mcollectionId = Data.get(position);

		Collection mcollection = DATA.getCollection(mcollectionId);

		rowItemView.setCollection(mcollection);

		return convertView;
	}

}
