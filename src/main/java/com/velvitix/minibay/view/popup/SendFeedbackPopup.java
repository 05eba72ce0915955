/*
 * Collects free-text feedback and sends it through FeedbackService, with one click listener
 * handling both the close and the submit button. A success clears the text, shows a toast and
 * closes the dialog. A failure shows a different toast.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.service.FeedbackService;
import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.util.ToastUtil;

public class SendFeedbackPopup extends Dialog implements View.OnClickListener{

	private Button mClose ;
	private Button mSubmit;
	private EditText mMessage;
	
	public SendFeedbackPopup() {
		super(APP.CONTEXT,R.style.dialog);
		setContentView(R.layout.pop_feedback);
		mClose = (Button) findViewById(R.id.close);
		mClose.setOnClickListener(this);
		mSubmit = (Button)findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);
		mMessage = (EditText)findViewById(R.id.message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// This is Dialog's own cancel, since the class does not override it, so closing here
			// makes no PopupManager call.
			cancel();
			break;
		case R.id.submit:
			// An empty message is ignored silently: nothing is sent and no toast appears. A
			// non-empty message is read twice, once for this check and once for the send.
			if (mMessage.getText().toString().length()!=0) {
				FeedbackService.send(mMessage.getText().toString(),new ServiceHandler<Boolean>() {

					@Override
					public void onSuccess(Boolean data) {
						mMessage.setText("");
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_feedback);
						// The dialog closes only on success. On failure the text is kept and
						// the dialog stays open.
						SendFeedbackPopup.this.cancel();
					}

					@Override
					public void onFail() {
						ToastUtil.toastLengthShow(R.string.ui_account_tip_text_feedbackfailed);
					}
				});
			}
			break;

		default:
			break;
		}
	}
}
