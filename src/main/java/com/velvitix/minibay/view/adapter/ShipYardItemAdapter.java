/*
 * Shows the user's ships as dock tiles with a ship image, an optional status badge and a selection
 * highlight. getView converts the ship's status through STATE.Node.get and maps five states to
 * badges. It highlights only the row whose position equals mPosition.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;

/**
 * 船坞舰艇Adapter
 * 按船状态显示图标: WORKING:显示交易图标 <br>
 *      REPAIRING:显示修船图标 <br>
 *      BATTLE:显示战斗图标 <br>
 *      RETURN:显示回航图标 <br>
 *      CAPTURE:显示被劫图标
 * 
 */
public class ShipYardItemAdapter extends AbsAdapter<UserShip> {

	/**
	 * Position of the highlighted row. -1 matches no position, since list positions start at 0, so
	 * nothing is highlighted until setSelectedPosition is called.
	 */
	public int mPosition = -1;

	/**
	 * Only stores the position; the highlight moves when getView next draws the rows.
	 */
	public void setSelectedPosition(int position) {
		mPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = GAME.LAYOUT_INFLATER.inflate(R.layout.shipyard_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.dock_img);
			holder.mStateImg = (ImageView) convertView
					.findViewById(R.id.ship_state);
			holder.mBgLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserShip userShip = Data.get(position);
		holder.mImageView.setBackgroundResource(RESOURCES.SHIP_DRAWABLE
				.getDrawable(userShip.shipid));
		switch (STATE.Node.get(userShip.status)) {
		case WORKING:
			holder.mStateImg.setVisibility(View.VISIBLE);
			holder.mStateImg.setBackgroundResource(R.drawable.intrade);
			break;
		case REPAIRING:
			holder.mStateImg.setVisibility(View.VISIBLE);
			holder.mStateImg.setBackgroundResource(R.drawable.inrepair);
			break;
		case BATTLE:
			holder.mStateImg.setVisibility(View.VISIBLE);
			holder.mStateImg.setBackgroundResource(R.drawable.inbattle);
			break;
		case RETURN:
			holder.mStateImg.setVisibility(View.VISIBLE);
			holder.mStateImg.setBackgroundResource(R.drawable.inreturn);
			break;
		case CAPTURE:
			holder.mStateImg.setVisibility(View.VISIBLE);
			holder.mStateImg.setBackgroundResource(R.drawable.inhijack);
			break;
		// Any other state hides the badge, so a recycled tile does not show the previous ship's
		// badge.
		default:
			holder.mStateImg.setVisibility(View.GONE);
		}
		// The highlight is hidden first and shown again only for the selected row, so a reused
		// tile that was selected loses it.
		holder.mBgLayout.setVisibility(View.GONE);
		if (mPosition == position) {
			holder.mBgLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		private ImageView mImageView;
		private ImageView mStateImg;
		private RelativeLayout mBgLayout;
	}
}
