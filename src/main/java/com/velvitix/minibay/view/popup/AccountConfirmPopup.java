/*
 * A yes/no dialog whose answer is read afterwards through getResult; the message must be set with
 * setInfo before show.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;

public class AccountConfirmPopup extends Dialog implements View.OnClickListener{

	private boolean mResult=false;
	private Button mCacel,mOk;
	private TextView mInfo;
	private String info;
	
	public AccountConfirmPopup(){
		super(APP.CONTEXT,R.style.dialog);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_account_confirm);
		mInfo=(TextView) findViewById(R.id.info);
		mCacel=(Button) findViewById(R.id.cancel);
		mOk=(Button) findViewById(R.id.ok);
		mCacel.setOnClickListener(this);
		mOk.setOnClickListener(this);
	}
	
	public boolean getResult(){
		return mResult;
	}
	
	public void setInfo(String i){
		info=i;
	}

	@Override
	public void show() {
		// super.show creates the dialog on first use, which runs onCreate, so mInfo exists by the
		// next line. The result resets to false on every show, and a back-press dismissal leaves
		// it at false because onClick never runs.
		super.show();
		if(mInfo!=null){
			mInfo.setText(info);
		}
		mResult=false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			mResult=true;
			cancel();
			break;
		case R.id.cancel:
			mResult=false;
			cancel();
			break;
		default:
			break;
		}
		
	}
	
	
}
