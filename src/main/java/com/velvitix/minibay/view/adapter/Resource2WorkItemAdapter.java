/*
 * Builds the rows of a building's work list, one per work option. Each data string holds a cost
 * part and a work part separated by a semicolon; getView splits them, picks an image from the work
 * duration, shows up to two cost icons, and fills in the quantity, duration and cost amounts only
 * while the node given to setNode is not offline.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

/**
 * 农庄work item
 * 
 */
public class Resource2WorkItemAdapter extends AbsAdapter<String> {

	/**
	 * Building whose state decides whether amounts are shown. setNode must be called before rows
	 * are drawn, because getView reads this node for every row.
	 */
	private BaseBuildingNode mNode;

	public void setNode(BaseBuildingNode node) {
		mNode = node;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.resource2_workitem,
					parent, false);
			holder = new ViewHolder();
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.resource2_item_img);
			holder.mCostImg1 = (ImageView) convertView
					.findViewById(R.id.cost_0_img);
			holder.mCostImg2 = (ImageView) convertView
					.findViewById(R.id.cost_1_img);
			holder.mQty = (TextView) convertView.findViewById(R.id.qty);
			holder.mTime = (TextView) convertView.findViewById(R.id.time);
			holder.mCostText1 = (TextView) convertView
					.findViewById(R.id.cost_0_text);
			holder.mCostText2 = (TextView) convertView
					.findViewById(R.id.cost_1_text);
			holder.mCostLayou1 = (LinearLayout) convertView
					.findViewById(R.id.cost_0_layout);
			holder.mCostLayou2 = (LinearLayout) convertView
					.findViewById(R.id.cost_1_layout);
			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}
		// The cost part goes to BasicUtil.getResource1. Each element of the returned list is split
		// on a comma into a resource type id and an amount. The work part holds the type, the time
		// in seconds and the quantity shown in mQty.
		String[] res = Data.get(position).split(";");

		List<String> res1 = BasicUtil.getResource1(res[0]);
		String[] res2 = res[1].split(",");
		int type = Integer.parseInt(res2[0]);
		int time = Integer.parseInt(res2[1]);
		int value = Integer.parseInt(res2[2]);
		int mDrawable = 0;
		
		// 按工作时长(小时)选图
		switch(time/3600){
			case 1:
				mDrawable = RESOURCES.RESOURCE2.getType(type).mDrawables[0];
				break;
			case 3:
				mDrawable = RESOURCES.RESOURCE2.getType(type).mDrawables[1];
				break;
			case 6:
				mDrawable = RESOURCES.RESOURCE2.getType(type).mDrawables[2];
				break;
			case 8:
				mDrawable = RESOURCES.RESOURCE2.getType(type).mDrawables[3];
				break;
			case 12:
				mDrawable = RESOURCES.RESOURCE2.getType(type).mDrawables[4];
				break;
		}
		holder.mImage.setImageResource(mDrawable);

		// The first cost icon is set in both states, from the type id before the comma of the
		// first cost entry.
		holder.mCostImg1.setImageResource(RESOURCES.RESOURCE.getType(
				Integer.parseInt(res1.get(0).split(",")[0])).drawable);
		boolean result;
		// state is offline
		if (mNode.getState() == STATE.Node.OFFLINE) {
			result = false;
			holder.mQty.setText("--");
			holder.mTime.setText("--");
			// The second cost layout is hidden for a single cost and shown again otherwise, so a
			// recycled row that had two costs keeps no stale one.
			if (res1.size() == 1) {
				holder.mCostLayou2.setVisibility(View.GONE);
				holder.mCostText1.setText("--");
			} else {
				holder.mCostLayou2.setVisibility(View.VISIBLE);
				holder.mCostText1.setText("--");
				holder.mCostImg2.setImageResource(RESOURCES.RESOURCE.getType(
						Integer.parseInt(res1.get(1).split(",")[0])).drawable);
				holder.mCostText2.setText("--");
			}
		} else {
			result = true;
			holder.mQty.setText("" + value);
			holder.mTime.setText("" + BasicUtil.getShortTimeString(time));
			if (res1.size() == 1) {
				holder.mCostLayou2.setVisibility(View.GONE);
				holder.mCostText1.setText("" + res1.get(0).split(",")[1]);
			} else {
				holder.mCostLayou2.setVisibility(View.VISIBLE);
				holder.mCostText1.setText("" + res1.get(0).split(",")[1]);
				holder.mCostImg2.setImageResource(RESOURCES.RESOURCE.getType(
						Integer.parseInt(res1.get(1).split(",")[0])).drawable);
				holder.mCostText2.setText("" + res1.get(1).split(",")[1]);
			}
		}
		// Stores "true" when amounts were shown and "false" when the node was offline, so the row
		// view itself carries which case was drawn.
		convertView.setContentDescription("" + result);
		return convertView;
	}

	public final class ViewHolder {
		public ImageView mImage;
		public TextView mQty;
		public TextView mTime;

		public ImageView mCostImg1;
		public TextView mCostText1;
		public LinearLayout mCostLayou1;

		public ImageView mCostImg2;
		public TextView mCostText2;
		public LinearLayout mCostLayou2;
	}

}
