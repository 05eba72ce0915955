/*
 * Renders each ship in the adapter's list as a row showing its icon, a full hit-point bar and its
 * stat values formatted by StrUtil.getMoneyString. getView reuses a passed-in row by casting it
 * back to the nested row class, so every row this adapter hands out must be that class. addShip
 * puts a new ship at the top of the list and then asks the list to redraw.
 */
package com.velvitix.minibay.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.StrUtil;

public class BattleShipListAdapter extends AbsAdapter<UserShip> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast straight to the row class, which holds because this adapter only
		// ever returns rows of that class.
		BattleShipListItem battleShipListItem;
		if (convertView == null) {
			battleShipListItem = new BattleShipListItem();
		}else {
			battleShipListItem = (BattleShipListItem)convertView;
		}
		UserShip ship = Data.get(position);
		battleShipListItem.setData(ship);
		return battleShipListItem;
	}
	
	/**
	 * 添加新船进dock
	 * @param ship
	 */
	public void addShip(UserShip ship) {
		// With no backing list the ship is dropped, yet the redraw below still runs.
		if (Data != null) {
			Data.add(0, ship);
		}
		this.notifyDataSetChanged();
	}

	public final class BattleShipListItem extends LinearLayout {
		public ImageView icon;
		public ProgressBar progres_hp;
		public TextView hp;
		public TextView damage;
		public TextView armor;
		public TextView critical;
		public TextView resist;

		public BattleShipListItem() {
			super(APP.CONTEXT);
			GAME.LAYOUT_INFLATER.inflate(R.layout.battle_ui_deploy_bar_item,this);
			icon = (ImageView) findViewById(R.id.icon);
			progres_hp = (ProgressBar) findViewById(R.id.progress_hp);
			hp = (TextView) findViewById(R.id.hp);
			damage = (TextView) findViewById(R.id.damage);
			armor = (TextView) findViewById(R.id.armor);
			critical = (TextView) findViewById(R.id.critical);
			resist = (TextView) findViewById(R.id.resist);
		}

		public void setData(UserShip ship) {
			icon.setImageResource(RESOURCES.SHIP_DRAWABLE.getDrawable(ship.shipid));
			// Max and progress are both set to the ship's hitpoint, so the bar always starts full,
			// for example 500 of 500.
			progres_hp.setMax(ship.hitpoint);
			progres_hp.setProgress(ship.hitpoint);
			hp.setText(StrUtil.getMoneyString(ship.hitpoint));
			damage.setText(StrUtil.getMoneyString(ship.damage));
			armor.setText(StrUtil.getMoneyString(ship.armor));
			critical.setText(StrUtil.getMoneyString(ship.critical));
			resist.setText(StrUtil.getMoneyString(ship.resist));
		}

	}

}
