/*
 * Shows a list of reward ids as icon and name rows, choosing the lookup by the id's first digit: 4
 * for decorations, 2 for ports, 7 for the campaign entries, and anything else for buildings. Views
 * are cached in a holder stored in the row's tag.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.data.entity.Decoration;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class DingAdapter extends AbsAdapter<String> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.ding, parent,
					false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.reward_building);
			holder.name = (ResourceTextView) convertView
					.findViewById(R.id.reward_building_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String id = Data.get(position);
		int res;
		String name = "";
		// The id needs at least one character for charAt(0) and must parse as an int in each
		// branch that parses it.
		if(id.charAt(0)=='4'){
			Decoration decoration = DATA.getDecoration(Integer.parseInt(id));
			res = TYPE.DECORATION_DRAWABLE.getType(Integer.parseInt(id)).mShopDrawbale;
			name = decoration.name;
		}else if(id.charAt(0)=='2'){
			res = R.drawable.icon_unlock_port;
			name = ResUtil.getString(TYPE.PORT.getType(Integer.parseInt(id)).mName);
		}else if(id.charAt(0)=='7'){
			res = R.drawable.duplicate;
			if(Integer.valueOf(id)==710001){
				name = ResUtil.getString(R.string.campaign_name_710001);
			}else if(Integer.valueOf(id)==710002){
				name = ResUtil.getString(R.string.campaign_name_710002);
			}else if(Integer.valueOf(id)==710003){
				name = ResUtil.getString(R.string.campaign_name_710003);
			}else if(Integer.valueOf(id)==710004){
				name = ResUtil.getString(R.string.campaign_name_710004);
			}
		}
		else{
			Building building = DATA.getBuilding(Integer.parseInt(id));
			res = RESOURCES.BUILDING_DRAWABLE.getDrawble(building.id);
			name = building.name;
		}
		
		holder.icon.setImageResource(res);
		holder.name.setResourceText(name);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView icon;
		public ResourceTextView name;
	}
}
