package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;

/**
 * Account message box: a title, a message and an OK button. It opens over the account popup,
 * which holds PopupManager's lock, so closing it releases nothing.
 */
public class AccountTipPopup extends Dialog {

	private TextView mTitle, mInfo;
	private Button mOk;

	public AccountTipPopup() {
		super(APP.CONTEXT, R.style.dialog);
		initView();
	}

	private void initView() {
		setContentView(R.layout.pop_account_tip);
		mTitle = (TextView) findViewById(R.id.title);
		mInfo = (TextView) findViewById(R.id.info);
		mOk = (Button) findViewById(R.id.ok);
		mOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/**
	 * Both texts come already resolved from the callers.
	 */
	public void setData(String title, String msg) {
		mTitle.setText(title);
		mInfo.setText(msg);
	}
}
