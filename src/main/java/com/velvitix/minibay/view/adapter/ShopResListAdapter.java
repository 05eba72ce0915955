/*
 * Shows a vertical list of shop costs or gains as rows of an icon and an amount. For each
 * ShopResItem, getView picks an icon by type code and checks the user's coin, cash balance,
 * resource, product or population against the quantity. The amount is coloured red when the user
 * has less.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;

/**
 * 
 *  显示资源的竖排
 *  图标 ， 数量
 */
public class ShopResListAdapter extends AbsAdapter<ShopResItem> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.shop_res_item,
					parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_cost);
			holder.txt = (TextView) convertView.findViewById(R.id.txt_cost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopResItem sri = getItem(position);
		boolean enough = true;
		int res = -1;
		switch(sri.type){
		case 1://coin
			res = R.drawable.icon_coin;
			if(USER.getCoin() < sri.qty){
				enough = false;
			}
			break;
		case 2://cash
			res = R.drawable.icon_cash;
			if(CashService.balance() < sri.qty){
				enough = false;
			}
			break;
		case 3://resource
			res = RESOURCES.RESOURCE.getType(sri.id).drawable;
			if( USER.getRes(sri.id) < sri.qty){
				enough = false;
			}
			break;
		case 4://producion
			res = RESOURCES.PRODUCTION_DRAWABLE.getDrawble(sri.id);
			UserProduct up = DATA.getUserProduct(sri.id);
			// A product the user has no record of counts as not enough.
			if( up == null || up.qty < sri.qty){
				enough = false;
			}
			break;
		case 5://pop
			res = R.drawable.icon_pop;
			// Population id -1 marks a cost. For example, with qty 5 and a population of 3, 3 < 5
			// and the row turns red. Any other id is a gain and is never marked short.
			if( sri.id == -1 && ( USER.getPop() < Math.abs(sri.qty))){
				enough = false;
			}
			break;
		default:
			break;
		}
		// Type 0 or an unknown type leaves res at -1, so the icon keeps whatever the view showed
		// before.
		if(res > 0){
			holder.icon.setImageResource(res);
		}
		// Population amounts take their sign from the id: -1 gives "-5" and other ids give "+5".
		// All other types show the bare quantity.
		switch(sri.type){
		case 5:
			if(sri.id == -1 ){
				holder.txt.setText("-" + sri.qty);
			}else{
				holder.txt.setText("+" + sri.qty);
			}
			break;
		default:
			holder.txt.setText(sri.qty + "");
			break;
		}
		
		if(enough){
			holder.txt.setTextColor(ResUtil.getColor(R.color.shop_title));
		}else{
			holder.txt.setTextColor(ResUtil.getColor(R.color.red));
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView txt;
		public ImageView icon;
	}
}
