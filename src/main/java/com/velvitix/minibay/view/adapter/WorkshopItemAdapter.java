/*
 * Lists the products a workshop building can make. Each row shows the product image, its name, its
 * build time, up to five cost icons, and a lock overlay when the user's level is too low. getView
 * reads the building's state from the node given to setNode, so setNode must be called before the
 * first getView. Cost icons are filled in order from the coin cost, then the resource entries,
 * then the product entries, and unused slots are cleared.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

public class WorkshopItemAdapter extends AbsAdapter<Product> {
	private BaseBuildingNode mNode;
	public void setNode (BaseBuildingNode mNode) {
		this.mNode = mNode;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false keeps the layout's own layout
			// params without adding the row to the list.
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.workshop_production_item, parent, false);
			mViewHolder = new ViewHolder();
			mViewHolder.mProductionImg = (ImageView) convertView.findViewById(R.id.workshop_production_selection_img);
			mViewHolder.mName = (ResourceTextView) convertView.findViewById(R.id.workshop_production_name);
			mViewHolder.mTime = (TextView) convertView.findViewById(R.id.workshop_production_selection_time);
			mViewHolder.mDarkLayout = (RelativeLayout) convertView.findViewById(R.id.unlock_level_lock);
			mViewHolder.mLevel = (TextView) convertView.findViewById(R.id.unlock_level);
			mViewHolder.mImg[0] = (ImageView) convertView.findViewById(R.id.cost_0);
			mViewHolder.mImg[1] = (ImageView) convertView.findViewById(R.id.cost_1);
			mViewHolder.mImg[2] = (ImageView) convertView.findViewById(R.id.cost_2);
			mViewHolder.mImg[3] = (ImageView) convertView.findViewById(R.id.cost_3);
			mViewHolder.mImg[4] = (ImageView) convertView.findViewById(R.id.cost_4);
			mViewHolder.mTimeLayout = (LinearLayout) convertView.findViewById(R.id.mytimelayout);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Points to the next free cost icon slot. The coin, resource and product entries together
		// must not exceed the five ImageViews, or the index runs past the array.
		int img_index = 0;
		Product mProduct = Data.get(position);
		// Any nonzero coin cost takes the first slot with the coin icon.
		if (mProduct.coincost != 0) {
			mViewHolder.mImg[img_index++].setImageResource(R.drawable.icon_coin);	
		}
		
		// resourcecost is a ';'-separated list whose entries start with a numeric id before ',',
		// and only that id is used. For example, "3,10;5,2" adds the icons for resources 3 and 5.
		// An entry with an empty id, as from an empty string, is skipped.
		if (mProduct.resourcecost != null) {
			for (int i = 0; i < mProduct.resourcecost.split(";").length; i++) {
				if((mProduct.resourcecost.split(";")[i].split(",")) == null){
					continue;
				}else if("".equals(mProduct.resourcecost.split(";")[i].split(",")[0])){
					continue;
				}
				// A first field that is not a decimal integer makes parseInt throw
				// NumberFormatException.
				int id = RESOURCES.RESOURCE.getType(Integer.parseInt(mProduct.resourcecost.split(";")[i].split(",")[0])).drawable;
				mViewHolder.mImg[img_index++].setImageResource(id);
			} 
		}
		// productcost uses the same format, and each id picks a production drawable, e.g. "12,1"
		// adds the icon for product 12.
		if (mProduct.productcost != null) {
			for (int i = 0; i < mProduct.productcost.split(";").length; i++) {
				if(mProduct.productcost.split(";")[i].split(",")[0] == null){
					continue;
				}else if("".equals(mProduct.productcost.split(";")[i].split(",")[0])){
					continue;
				}
				int materialID = Integer.parseInt(mProduct.productcost.split(";")[i].split(",")[0]);
				mViewHolder.mImg[img_index++].setImageResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(materialID));
			}
		}
		
		
		// Recycled rows may still hold icons from a longer cost list, so every slot after the last
		// filled one is cleared. For example, with two costs, slots 2 to 4 are emptied.
		for (int i = img_index; i < mViewHolder.mImg.length; i++) {
			mViewHolder.mImg[i].setImageDrawable(null);
		}
		mViewHolder.mProductionImg.setBackgroundResource(RESOURCES.PRODUCTION_DRAWABLE.getDrawble(mProduct.id));
		boolean IsBuilding = false, IsLevel = false;
		// While the building is offline, the name and time show "--" and the level check below is
		// skipped, which leaves the overlay visibility as it was.
		if (mNode.getState() == STATE.Node.OFFLINE) {
			IsBuilding = true;
			mViewHolder.mName.setResourceText("--");
			mViewHolder.mTime.setText("--");
		} else {
			mViewHolder.mName.setResourceText(mProduct.name + "");
			mViewHolder.mTime.setText(BasicUtil.getTimeString(mProduct.time) + "");
		}
		if (!IsBuilding) {
			// Example: unlocklevel 5 with user level 3 hides the time row, shows the dark overlay
			// and puts 5 into the unlock-level label through replaceResourceText.
			if (mProduct.unlocklevel > USER.getLevel()) {
				IsLevel = false;
				mViewHolder.mTimeLayout.setVisibility(View.GONE);
				mViewHolder.mDarkLayout.setVisibility(View.VISIBLE);
				String finalString = StrUtil.replaceResourceText(ResUtil.getString(R.string.ui_game_label_unlocklevel), mProduct.unlocklevel + "");
				mViewHolder.mLevel.setText(finalString);
			} else {
				// Otherwise the overlay becomes INVISIBLE, which keeps its space in the layout,
				// and the time row is shown again.
				IsLevel = true;
				mViewHolder.mTimeLayout.setVisibility(View.VISIBLE);
				mViewHolder.mDarkLayout.setVisibility(View.INVISIBLE);
			}
		}
		
		// "true" when the product can be started
		convertView.setContentDescription((!IsBuilding && IsLevel) + "");
		return convertView;
	}
	//控件集合
	public final class ViewHolder {
			private TextView mTime;
			private ResourceTextView mName;
			private ImageView mProductionImg;
			private TextView mLevel;
			private RelativeLayout mDarkLayout;
			private LinearLayout mTimeLayout;
			/**
			 * Five cost icon slots, filled from cost_0 to cost_4 in the layout.
			 */
			private ImageView[] mImg = new ImageView[5];
	}
}
