/*
 * Shows one news item in a dialog, with a close button, a toggle for whether news keeps appearing,
 * and a button that opens the news section of the user info popup. setData fills the title and
 * body and decides whether the on-sale badge shows. The click handler dispatches on the view id.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.data.Ignore;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;

@Ignore
public class NewsPopup extends Dialog implements android.view.View.OnClickListener{
	private ImageView mClose;

	private ImageView mOnSale;
	
	
	private ResourceTextView mTitle;
	private ResourceTextView mDetail;
	
	
	private LinearLayout mDontAsk;
	private ImageView mCheckBox;
	private Button mMore;
	
	public NewsPopup(){
		super(APP.CONTEXT,R.style.dialog);
		setContentView(R.layout.pop_news);
		
		initUI();
	}
	
	private void initUI(){
		mClose = (ImageView)findViewById(R.id.close);
		mOnSale = (ImageView)findViewById(R.id.onsale);
		mCheckBox = (ImageView)findViewById(R.id.checkbox);
		
		mTitle = (ResourceTextView)findViewById(R.id.title);
		mDetail = (ResourceTextView)findViewById(R.id.detail);
		
		mDontAsk = (LinearLayout)findViewById(R.id.dont_ask);
		mMore = (Button)findViewById(R.id.more);
		
		mClose.setOnClickListener(this);
		mDontAsk.setOnClickListener(this);
		mMore.setOnClickListener(this);
	}
	
	public void setData(DynaNewsContract news){
		// Only linktype 1 shows the on-sale badge. Any other value hides it, so a reused dialog
		// never keeps a badge from an earlier item.
		if(news.linktype == 1){
			mOnSale.setVisibility(View.VISIBLE);
		}else{
			mOnSale.setVisibility(View.GONE);
		}
		mTitle.setResourceText(news.title);
		mDetail.setResourceText(news.news);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			this.cancel();
			break;
		case R.id.dont_ask:
			// Flips the stored show_news flag and makes the checkbox match it: switching the flag
			// off draws the tick icon, and switching it back on clears the image.
			boolean flag = Preference.getBooleanDeftTrue("show_news");
			if(flag){
				mCheckBox.setImageResource(R.drawable.icon_ditch);
				Preference.setBoolean("show_news", false);
			}else{
				mCheckBox.setImageBitmap(null);
				Preference.setBoolean("show_news", true);
			}
			break;
		case R.id.more:
			PopupManager.showUserInfoPopup();
			// Queued rather than called directly, so showNews is reached only after the user info
			// popup has been asked to show.
			GAME.runQueue(new Runnable() {
				
				@Override
				public void run() {
					PopupManager.mUserInfoPopup.showNews();
				}
			});
			break;

		default:
			break;
		}
	}

}
