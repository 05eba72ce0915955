/*
 * Shows a modal message with a title, a text and one action button, and records whether that
 * button closed it. Back and outside touches do not dismiss it in the usual way; the button sets
 * the result and cancels. In error mode, the back key instead closes the tip and opens an error
 * confirm. That confirm either exits the app or shows the tip again.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

public class TipPopup extends Dialog{
	public interface TipDelegate{
		public void callback();
	}
	
	private ResourceTextView mTitleText, mMsgText;
	private TextView mDelegateText; 
	private RelativeLayout mDelegateView;
	/**
	 * True only after the action button was pressed; the error-mode back key sets it false.
	 */
	private boolean mResult = false;
	
	private boolean mError = false;
	
	public TipPopup() {
		super(APP.CONTEXT,R.style.dialog);
		init();
	}
	
	private void init(){
		this.setContentView(R.layout.pop_tip);
		this.setCancelable(false);
		this.mTitleText = (ResourceTextView) this.findViewById(R.id.title);
		this.mMsgText = (ResourceTextView) this.findViewById(R.id.msg);
		this.mDelegateView = (RelativeLayout) this.findViewById(R.id.delegate_view);
		this.mDelegateText = (TextView) this.findViewById(R.id.delegate_text);
		
		
		mDelegateView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mResult = true;
				cancel();
			}
		});
	}

	/**
	 * A null title or button text falls back to the prompt title and the OK label. This method
	 * clears error mode, so setError must be called after it.
	 */
	public void setData(String title, String msg, String funText){
		mError = false;
		if(title == null){
			this.mTitleText.setText(R.string.ui_game_tip_title_prompt);
		}else{
			this.mTitleText.setResourceText(title);
		}
		this.mMsgText.setResourceText(msg);
		if(funText == null){
			this.mDelegateText.setText(R.string.ui_game_label_ok);
		}else{
			this.mDelegateText.setText(funText);
		}
	}
	
	public boolean getResult(){
		return mResult;
	}
	
	public void setError(){		
		mError = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In error mode every key is consumed, and only the back key acts.
		if(mError){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				mResult = false;
				cancel();
				PopupManager.showErrorConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
					@Override
					public void ok() {		
						GameAudioManager.releaseALL();
						GAME.exitGame();
						// Confirming ends the game: audio is released, GAME.exitGame runs, and
						// then the process is killed.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, new ConfirmPopup.ConfirmDelegate() {
					
					@Override
					public void ok() {
						TipPopup.this.show();
					}
				}, R.string.ui_game_tip_back);
				return true;
			default:
				break;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
