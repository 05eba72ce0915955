/*
 * Shows achievements as AchievementItemView rows. Each row gets a click listener that asks
 * CashService to credit that achievement's cash reward. On success the achievement is saved with
 * the value -2 and the list is redrawn. Then a share popup opens, or a tip popup for temporary
 * accounts.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Achievement;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.adapter.view.AchievementItemView;

public class AchievementAdapter extends AbsAdapter<Achievement>{


	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AchievementItemView item;
        if (convertView == null) {
            item = new AchievementItemView();
        } else {
            item = (AchievementItemView) convertView;
        }
        // Kept final so the listener credits the achievement this row was last bound to, even
        // after the view is recycled.
        final Achievement achievement = getItem(position);
        item.setData(achievement, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				CashService.credit(true,4,""+achievement.id,achievement.cash, null, new ServiceHandler<Integer>() {
					@Override
					public void onSuccess(Integer data) {
						AchievementManager.save(achievement.id, -2);
						AchievementAdapter.this.notifyDataSetChanged();
						if(USER.getType() == GameConst.ACCOUNT_TEMP)
						{
							PopupManager.showTipPopup( null,ResUtil.getString(R.string.ui_game_tip_sharewithtemp), null,null);
						}
						else
						{
							PopupManager.showShareAchievementPopup(achievement);
						}
							
					}
					@Override
					public void onFail() {
					}
				});
			
			}
		});
         return item;
    }
}
