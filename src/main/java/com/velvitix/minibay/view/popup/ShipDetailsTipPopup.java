/*
 * Shows a fixed ship tip layout that closes only from its close area, since setCancelable(false)
 * stops back presses and outside touches from closing it.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.view.PopupManager;

public class ShipDetailsTipPopup extends Dialog {

	private RelativeLayout mCloseBtn;
	
	public ShipDetailsTipPopup() {
		super(APP.CONTEXT, R.style.dialog);
		init();
	}
	
	private void init(){
		setContentView(R.layout.ship_tip);
		setCancelable(false);
		mCloseBtn = (RelativeLayout)findViewById(R.id.close);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}
	
	/**
	 * Overrides cancel so that closing from the close area also calls PopupManager.release.
	 */
	public void cancel(){
		super.cancel();
		PopupManager.release();
	}
	
}
