/*
 * Draws a step-by-step tutorial overlay. Four semi-transparent, clickable panels cover the screen
 * except a square gap at the current step's point, where a clickable hole button and a pulsing
 * light sit. setData must be called first with a non-empty queue of points; it styles the views
 * and shows the first step. Tapping the hole sets the static WAITING flag. Each FIRSTBATTLEGUIDE
 * notification received in update then advances to the next point on the UI thread, or hides the
 * overlay once the queue is empty.
 */
package com.velvitix.minibay.view;

import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Observation;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;

import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

public class FirstBattleGuideView implements Observer {

	private RelativeLayout mLeftLayout, mRightLayout, mTopLayout,
			mBottomLayout, mContainer;
	private ImageView mLight;
	private BasicButton mHole;

	private RelativeLayout.LayoutParams hParams, lParams, rParams, tParams,
			bParams, lightParams;

	private final int HOLE_WIDTH = 40, HOLE_HEIGHT = 40;

	/**
	 * Static and public, so every instance and outside code share this flag. True means the
	 * current step has been tapped and the next notification may advance the guide.
	 */
	public static boolean WAITING = false;
	/**
	 * Holds the caller's own queue, which doJob consumes through poll.
	 */
	private Queue<Point> mStepList;
	private final View mView;

	public FirstBattleGuideView() {

		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_guide, null);

		initView();
	}

	// 初始化视图
	private void initView() {
		mContainer = (RelativeLayout) mView.findViewById(R.id.guide_bg);
		mHole = new BasicButton();// 挖空处为可点击
		mHole.setClickable(true);
		//HOLE 的监听
		mHole.setOnClickDelegate(new BasicButton.OnClickDelegate() {
			@Override
			public void click() {
				// Both branches leave WAITING true, so any tap on the hole marks the step as done.
				// setData must have run first, because mStepList is null until then.
				if (!mStepList.isEmpty()) {
					if (!WAITING) {
						WAITING = true;
					}
				} else {
					WAITING = true;
				}
			}
		});

		// The panels are clickable, so they take taps outside the gap and keep those taps from
		// reaching the views beneath.
		mLeftLayout = new RelativeLayout(APP.CONTEXT);
		mLeftLayout.setClickable(true);

		mRightLayout = new RelativeLayout(APP.CONTEXT);
		mRightLayout.setClickable(true);

		mTopLayout = new RelativeLayout(APP.CONTEXT);
		mTopLayout.setClickable(true);

		mBottomLayout = new RelativeLayout(APP.CONTEXT);
		mBottomLayout.setClickable(true);

		mLight = new ImageView(APP.CONTEXT);
		mLight.setClickable(false);

		// add to bg
		mContainer.addView(mLeftLayout);
		mContainer.addView(mRightLayout);
		mContainer.addView(mTopLayout);
		mContainer.addView(mBottomLayout);
		// The light and the hole are added after the panels, so they draw above them.
		mContainer.addView(mLight);
		mContainer.addView(mHole);

	}

	public View getView() {
		return mView;
	}

	// 第一次战斗指引
	private void doJob() {
		// poll returns null on an empty queue, so this must only be reached with a point left;
		// update checks for that, but setData does not.
		Point point = mStepList.poll();
		hParams = new RelativeLayout.LayoutParams((int)BasicUtil.scalePixel(50), (int)BasicUtil.scalePixel(50));
		hParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The scalePixel(50) hole sits about 5.3 scaled units left of and above the point, roughly
		// centring it on the 40-unit gap, since (50 - 40) / 2 is 5. With ALIGN_PARENT_BOTTOM, a
		// bottom margin of screenHeight - (y - 5.3) - 50 puts its top edge at y - 5.3.
		hParams.leftMargin = (int) (point.x - BasicUtil.scalePixel(5.3f)) ;
		hParams.bottomMargin = (int) (GAME.mScreenHeight - (point.y - BasicUtil.scalePixel(5.3f)) - (int)BasicUtil.scalePixel(50));
		mHole.setLayoutParams(hParams);

		lightParams = new RelativeLayout.LayoutParams((int)BasicUtil.scalePixel(80), (int)BasicUtil.scalePixel(80));
		lightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The 80-unit light uses the same placement: (80 - 40) / 2 is 20, so the offset is about
		// 20.6.
		lightParams.leftMargin = (int) (point.x - BasicUtil.scalePixel(20.6f)) ;
		lightParams.bottomMargin = (int) (GAME.mScreenHeight - (point.y - BasicUtil.scalePixel(20.6f)) - (int)BasicUtil.scalePixel(80));
		mLight.setLayoutParams(lightParams);

		// The left panel covers everything from x = 0 up to the gap.
		lParams = new RelativeLayout.LayoutParams(point.x, RelativeLayout.LayoutParams.FILL_PARENT);
		mLeftLayout.setLayoutParams(lParams);

		// The right panel starts at the gap's right edge. For example, with a screen width of 720,
		// a point.x of 100 and a scalePixel(HOLE_WIDTH) of 60, it is 560 wide with a left margin
		// of 160.
		rParams = new RelativeLayout.LayoutParams(GAME.mScreenWidth - point.x - (int)BasicUtil.scalePixel(HOLE_WIDTH), RelativeLayout.LayoutParams.FILL_PARENT);
		rParams.leftMargin = point.x + (int)BasicUtil.scalePixel(HOLE_WIDTH);
		mRightLayout.setLayoutParams(rParams);

		// The top and bottom strips cover only the gap's column, above and below the gap.
		tParams = new RelativeLayout.LayoutParams((int)BasicUtil.scalePixel(HOLE_WIDTH), point.y);
		tParams.leftMargin = point.x;
		mTopLayout.setLayoutParams(tParams);

		bParams = new RelativeLayout.LayoutParams((int)BasicUtil.scalePixel(HOLE_WIDTH), GAME.mScreenHeight - point.y - (int)BasicUtil.scalePixel(HOLE_HEIGHT));
		bParams.leftMargin = point.x;
		bParams.topMargin = point.y + (int)BasicUtil.scalePixel(HOLE_HEIGHT);
		mBottomLayout.setLayoutParams(bParams);

		// The light fades from half to full opacity over 300 ms and repeats indefinitely.
		AlphaAnimation mAnimation = new AlphaAnimation(0.5f, 1.0f);
		mAnimation.setDuration(300);
		mAnimation.setRepeatCount(Animation.INFINITE);
		mLight.startAnimation(mAnimation);
	}

	@Override
	// 接受消息刷新界面
	public void update(Observable observable, Object data) {
		Observation<?> obs = (Observation<?>) data;
		final OBSERVER_KEY key = obs.getKey();
		switch (key) {
		case FIRSTBATTLEGUIDE:
			// View changes are posted to the UI thread, where Android requires them to run.
			APP.CONTEXT.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The guide advances only after the current step was tapped. Once the queue is
					// empty, the next notification after a tap hides the overlay. While WAITING is
					// false, nothing changes.
					if (!mStepList.isEmpty()) {
						if (WAITING) {
							FirstBattleGuideView.this.setVisibility(View.VISIBLE);
							WAITING = false;
							FirstBattleGuideView.this.doJob();
						}
					} else {
						if (WAITING) {
							FirstBattleGuideView.this.setVisibility(View.GONE);
						}
					}
				}
			});
			break;
		default:
			break;
		} 
	}

	public void setData(Queue<Point> step) {
		// 背景阴影遮罩颜色
		mLeftLayout.setBackgroundColor(ResUtil
				.getColor(R.color.black_transparent));
		mRightLayout.setBackgroundColor(ResUtil
				.getColor(R.color.black_transparent));
		mTopLayout.setBackgroundColor(ResUtil
				.getColor(R.color.black_transparent));
		mBottomLayout.setBackgroundColor(ResUtil
				.getColor(R.color.black_transparent));

		// 挖空处焦点图
		mHole.setBackgroundResource(R.drawable.hole);

		// 呼吸灯
		mLight.setBackgroundResource(R.drawable.hole_light);

		mStepList = step;
		doJob();
	}

	/**
	 * Shows or hides the root view and the hole together.
	 */
	public void setVisibility(int v) {
		mView.setVisibility(v);
		mHole.setVisibility(v);
	}
}
