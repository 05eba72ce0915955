/*
 * Shows Ship entries as ShipItemView rows. A view is created only when none is offered for reuse;
 * otherwise the recycled one is cast and refilled.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.view.adapter.view.ShipItemView;

public class ShipItemAdapter extends AbsAdapter<Ship>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShipItemView v = null;
		if(convertView == null){
			v = new ShipItemView();
		}else{
			v = (ShipItemView)convertView;
		}
		v.setData(getItem(position));
		return v;
	}

}
