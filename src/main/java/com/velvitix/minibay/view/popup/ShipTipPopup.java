/*
 * Shows a read-only card of one ship's stats and which of its equipment slots exist. The
 * constructor binds the views and collects every child of the slot container; setData fills the
 * text from a Ship and shows only the slots named in its slot string.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.ResourceTextView;

import java.util.ArrayList;
import java.util.List;

public class ShipTipPopup extends Dialog implements View.OnClickListener{
	
	private ResourceTextView mTitle;
	private ResourceTextView mDetail;
	
	private TextView mHitpoint;
	private TextView mDamage;
	private TextView mArmor;
	private TextView mCritical;
	private TextView mResist;
	private TextView mCargo;
	private ImageView mClose;
	/**
	 * Children of the slot container in layout order; position i stands for slot number i+1.
	 */
	private List<View> mSlots = new ArrayList<View>();
	
	public ShipTipPopup() {
		super(APP.CONTEXT, R.style.dialog);
		
		setContentView(R.layout.shop_ship_tip);
		mTitle = (ResourceTextView) findViewById(R.id.title);
		mDetail = (ResourceTextView) findViewById(R.id.detail);
		mHitpoint = (TextView) findViewById(R.id.hitpoint);
		mDamage = (TextView) findViewById(R.id.damage);
		mArmor = (TextView) findViewById(R.id.armor);
		mCritical = (TextView) findViewById(R.id.critical);
		mResist = (TextView) findViewById(R.id.resist);
		mCargo = (TextView) findViewById(R.id.cargo);
		mClose = (ImageView) findViewById(R.id.close);
		mClose.setOnClickListener(this);
		
		RelativeLayout container = (RelativeLayout) findViewById(R.id.slot_container);
		// Slot views start GONE until setData is called.
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setVisibility(View.GONE);
			mSlots.add(container.getChildAt(i));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			this.cancel();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stat values pass through StrUtil.getMoneyString before display.
	 */
	public void setData(Ship ship)
	{
		mTitle.setResourceText(ship.name);
		mDetail.setResourceText(ship.details);
		mHitpoint.setText(StrUtil.getMoneyString(ship.hitpoint));
		mDamage.setText(StrUtil.getMoneyString(ship.damage));
		mArmor.setText(StrUtil.getMoneyString(ship.armor));
		mCritical.setText(StrUtil.getMoneyString(ship.critical));
		mResist.setText(StrUtil.getMoneyString(ship.resist));
		mCargo.setText(StrUtil.getMoneyString(ship.cargo));
		
		// All slots are reset to INVISIBLE, not GONE, so they keep their space; a null or empty
		// slot string leaves them all hidden.
		for(View view : mSlots) {
			view.setVisibility(View.INVISIBLE);
		}
		if(ship.slot==null || ship.slot.length()<=0) {
			return;
		}	
		String[] slots = ship.slot.split(",");
		for(String slot : slots) {
			if(slot.length()<=0) 
				continue;
			// Slot numbers are 1-based and split by ",", e.g. "1,3" shows the first and third
			// children.
			mSlots.get(Integer.parseInt(slot.trim()) - 1).setVisibility(View.VISIBLE);
		}
	}
}
