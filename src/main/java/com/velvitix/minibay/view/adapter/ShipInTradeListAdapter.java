/*
 * Lists user ships, each row showing a size badge, the ship name, the port name and that port's
 * faction flag. A row is inflated only when no view is offered for reuse, and its views are cached
 * in a ViewHolder stored as the view's tag.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.ResourceTextView;

/**
 * 
 * 备注：交易中的船列表Adapter
 *
 */
public class ShipInTradeListAdapter extends AbsAdapter<UserShip> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if(null == convertView){
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.ship_intrade_list_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.ship_img);
			holder.mName = (ResourceTextView) convertView.findViewById(R.id.name);
			holder.mPortName = (ResourceTextView) convertView.findViewById(R.id.protname);
			holder.mFlag = (ImageView) convertView.findViewById(R.id.flag);
			convertView.setTag(holder) ;
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UserShip ship = Data.get(position);
		int res = 0;
		// The ship type is compared with the four SHIP_TYPE values to pick a badge. A type
		// matching none of them leaves res at 0, and setBackgroundResource(0) removes the
		// background, so no badge appears.
		if(ship.ship.type == TYPE.SHIP_TYPE.SMALL.type){
			res = R.drawable.icon_ship_type_small;
		}else if(ship.ship.type == TYPE.SHIP_TYPE.MEDIUM.type){
			res = R.drawable.icon_ship_type_medium;
		}else if(ship.ship.type == TYPE.SHIP_TYPE.LARGE.type){
			res = R.drawable.icon_ship_type_large;
		}else if(ship.ship.type == TYPE.SHIP_TYPE.HUGE.type){
			res = R.drawable.icon_ship_type_huge;
		}
		holder.mImageView.setBackgroundResource(res);
		holder.mName.setResourceText(ship.ship.name);
		// The port is found by the ship's port id; its name fills the port label and its faction
		// id selects the flag drawable.
		Port port = DATA.getPort(ship.portid);
		holder.mPortName.setResourceText(port.name);
		holder.mFlag.setBackgroundResource(TYPE.PORT_FLAG.getDrawable(port.factionid));
		return convertView;
	}

	public final class ViewHolder {  
		public ImageView mImageView;
		public ResourceTextView mName;
		public ResourceTextView mPortName;
		public ImageView mFlag;
	}  
	
}
