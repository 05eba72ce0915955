/*
 * Full-screen help viewer that pages through five images with a ViewPager and shows a "page/total"
 * counter. Back cannot dismiss it, so the close button is the way out, and closing also calls the
 * optional delegate's ok. Views and drawables sit in two parallel lists matched by index, and each
 * image is loaded only while its page is attached to the pager.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助信息图片，只有关闭一个按钮
 */
public class HelpPopup extends Dialog {
	// 点击关闭按钮
	private Button mClose;

	/**
	 * Optional; if setDelegate was never called, close only cancels.
	 */
	private ConfirmPopup.ConfirmDelegate delegate;

	private TextView mPage;

	// UI
	private ViewPager mViewPager;

	/**
	 * Holds five views, and page i pairs view i with drawable i in mDrawables, so both lists must
	 * grow together.
	 */
	private final List<ImageView> mHelpList = new ArrayList<ImageView>();

	private final List<Integer> mDrawables = new ArrayList<Integer>();

	public HelpPopup() {
		super(APP.CONTEXT, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.pop_help);
		initUI();
		// Back press cannot dismiss, leaving the close button as the exit.
		setCancelable(false);
	}

	public void setDelegate(ConfirmPopup.ConfirmDelegate delegate) {
		this.delegate = delegate;
	}

	private void initUI() {
		mClose = (Button) findViewById(R.id.close);
		mPage = (TextView) findViewById(R.id.page);
		
		mViewPager=(ViewPager)findViewById(R.id.vp_help);
		
		ImageView help1=new ImageView(APP.CONTEXT);
		mHelpList.add(help1);
		
		ImageView help2=new ImageView(APP.CONTEXT);
		mHelpList.add(help2);
		
		ImageView help3=new ImageView(APP.CONTEXT);
		mHelpList.add(help3);
		
		ImageView help4=new ImageView(APP.CONTEXT);
		mHelpList.add(help4);
		
		ImageView help5=new ImageView(APP.CONTEXT);
		mHelpList.add(help5);
		
		mDrawables.add(R.drawable.help_1);
		mDrawables.add(R.drawable.help_2);
		mDrawables.add(R.drawable.help_3);
		mDrawables.add(R.drawable.help_4);
		mDrawables.add(R.drawable.help_5);
		mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancels first, then notifies the delegate if one is set.
				cancel();
				if (delegate != null) {
					delegate.ok();
				}
			}
		});
		mPage.setText("1/"+mHelpList.size());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// The page index is zero-based, so the third page shows "3/5".
				mPage.setText((arg0+1)+"/"+mHelpList.size());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mHelpList.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the view itself, so an identity comparison is enough.
				return arg0 == arg1;
			}

			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			public void destroyItem(View container, int position, Object object) {
				ImageView imageView = mHelpList.get(position);
				// Clears the bitmap when a page leaves the pager, so only attached pages hold
				// images; instantiateItem sets the drawable again when the page returns.
				imageView.setImageBitmap(null);
				((ViewPager) container).removeView(imageView);
			}

			public Object instantiateItem(View container, int position) {
				ImageView imageView = mHelpList.get(position);
				((ViewPager) container).addView(imageView);
				imageView.setImageResource(mDrawables.get(position));
				return imageView;
			}
		});
	}
}
