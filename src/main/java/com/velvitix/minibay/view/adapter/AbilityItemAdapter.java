/*
 * Lists a ship's abilities for battle. setBattleShip puts a built entry for the ship's own ability
 * first, then the ship's items that have an ability and charges left, and stores the list in the
 * base adapter's Data. getView reuses or creates an AbilityItemView, and its setData shows the
 * charges, the selected frame and a cooldown overlay. Entries whose id is not positive read mShip,
 * so setBattleShip must run before rows are drawn.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;

import java.util.ArrayList;
import java.util.List;

public class AbilityItemAdapter extends AbsAdapter<UserItem> {
	
	/**
	 * -1 means no row is selected; setSelected redraws the list, and setBattleShip resets this to
	 * -1 without redrawing.
	 */
	private int mSelected = -1;
	private com.velvitix.minibay.data.entity.BattleShip mShip;
	
	public void setSelected(int select){
		mSelected = select;
		this.notifyDataSetChanged();
	}
	
	public int getSelected(){
		return mSelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AbilityItemView item;
		if (convertView == null) {
			item = new AbilityItemView();
		} else {
			item = (AbilityItemView) convertView;
		}
		
		UserItem userItem = Data.get(position);
	
		
		item.setData(position, userItem);
	
		return item;


	}
	
	public final  class AbilityItemView extends LinearLayout{
		private ImageView icon;
		private RelativeLayout icon_bg;
		private TextView charge;
		private ImageView cooldown;
		private ImageView cover;
		
		public AbilityItemView() {

			super(APP.CONTEXT);
			GAME.LAYOUT_INFLATER.inflate(R.layout.ability_item, this);

			icon = (ImageView) findViewById(R.id.icon);
			icon_bg = (RelativeLayout) findViewById(R.id.icon_bg);
			charge = (TextView) findViewById(R.id.charge);
			cooldown = (ImageView) findViewById(R.id.cooldown);
			cover = (ImageView) findViewById(R.id.cover);
		}
		public void setData(int position, UserItem item) {
			icon.setImageResource(RESOURCES.ABILITY_DRAWABLE.get(item.ability.id).drawable);
			int number;

			if(item.id > 0)
			{
				charge.setText(""+item.charge);
				
				// Round 0 means the ability has not been used, so no cooldown. Otherwise the turns
				// left are cooldown minus (current battle round minus (round used + 1)). For
				// example, cooldown 3, used in round 2 and now round 4 gives 3 - (4 - 3) = 2,
				// which picks the cd2 image.
				if(item.round == 0)
					number = 0;
				else
					number = item.ability.cooldown - (BATTLE.mCachedUserBattle.round - (item.round + 1));
			}
			else
			{
				// the ship's own ability has unlimited charges
				charge.setText("\u221e");	
				
				// The ship's own entry reads mShip.round live rather than the round copied into
				// the built item.
				if(mShip.round == 0)
					number = 0;
				else
					number = item.ability.cooldown - (BATTLE.mCachedUserBattle.round - (mShip.round + 1));
			}

			if(position == mSelected)
				icon_bg.setBackgroundResource(R.drawable.icon_itembg_ability_selected);
			else
				icon_bg.setBackgroundResource(R.drawable.icon_itembg_ability);
			
			// Set as the content description: "true" when the ability is ready (number at or below
			// 0), "false" while it is cooling down.
			String desc = "true";

			if(number <= 0)
			{
				cooldown.setImageBitmap(null);
				cover.setVisibility(View.GONE);
			}
			else
			{
				desc = "false";
				// Counts 1 to 4 pick a numbered image; larger counts clear the image.
				switch(number)
				{
				case 1:
					cooldown.setImageResource(R.drawable.battle_ability_cd1);
					break;
				case 2:
					cooldown.setImageResource(R.drawable.battle_ability_cd2);
					break;
				case 3:
					cooldown.setImageResource(R.drawable.battle_ability_cd3);
					break;
				case 4:
					cooldown.setImageResource(R.drawable.battle_ability_cd4);
					break;
				default:
					cooldown.setImageBitmap(null);
					cover.setVisibility(View.GONE);
					break;
				}
				// This runs after the switch, so the cover ends visible for every positive count,
				// including the default case.
				cover.setVisibility(View.VISIBLE);
			}
			invalidate();
			
			setContentDescription(desc);
			
			
			
			
		}

	}

	public void setBattleShip(BattleShip ship) {
		mShip = ship;
		List<UserItem> list = new ArrayList<UserItem>();
		
		mSelected = -1;
		// Built entry for the ship's own ability, placed first so position 0 is always the ship's
		// ability.
		UserItem item = new UserItem();
		item.ability = mShip.ability;
		item.round = mShip.round;
		list.add(item);
		
		if(ship.item != null && ship.item.size()>0){
			for (UserItem userItem : ship.item) {
				// Items with no ability or no charges left are left out, so positions after 0
				// match only usable items.
				if(userItem.ability != null && userItem.charge >0){
					list.add(userItem);
				}
				
			}
		}
		
		setData(list);
	}
	
	public BattleShip getBattleShip(){
		return mShip;
	}
}
