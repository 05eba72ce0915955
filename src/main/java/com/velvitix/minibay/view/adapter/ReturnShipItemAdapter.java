/*
 * Shows a list of user ships as rows with a ship image and a name. Each row is a ReturnShipItem
 * that inflates its own layout into itself. A recycled row is reused by casting convertView, which
 * holds because this adapter creates no other row type.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * 属于船厂 断船ship adapter
 *
 */
public class ReturnShipItemAdapter extends AbsAdapter<UserShip>{	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReturnShipItem v = null;
		if(convertView == null){
			v = new ReturnShipItem();
		}else{
			v = (ReturnShipItem)convertView;
		}
		v.setData(getItem(position));
		return v;
	}

	public final class ReturnShipItem extends LinearLayout{
		private ImageView icon;
		private ResourceTextView name;

		public ReturnShipItem() {
			super(APP.CONTEXT);
			GAME.LAYOUT_INFLATER.inflate(R.layout.returnship_item, this);
			icon = (ImageView)findViewById(R.id.icon);
			name = (ResourceTextView)findViewById(R.id.name);
		}

		/**
		 * The image is chosen by the ship id, and the name text comes from the ship definition
		 * attached to the UserShip.
		 */
		public void setData(UserShip userShip){
			icon.setImageResource(RESOURCES.SHIP_DRAWABLE.getDrawable(userShip.shipid));
			name.setResourceText(userShip.ship.name);
		}
	}
}
