/*
 * Builds an overlay that guides the player through a quest's steps by framing one screen point
 * with four touch-blocking panels around a clickable hole, plus either a bouncing arrow or a
 * pulsing light. setData, run through GAME.runQueue, picks dimmed or transparent panels from
 * quest.focus, parses the comma-separated guide into the step queue and shows the first step
 * through doJob. Tapping the hole while steps remain only sets the static WAITING flag; a later
 * GUIDE observation, run on the UI thread, shows the overlay again, clears the flag and calls
 * doJob for the next step. With focus 0, taps on the panels or arrow call endGuide; a hole tap
 * with an empty queue only hides the overlay.
 */
package com.velvitix.minibay.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Observation;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;

public class GuideView implements Observer {

	/**
	 * Static, so shared by every instance; set by a hole tap, consumed by update, and reset by
	 * endGuide, so a GUIDE notice advances the guide only after such a tap.
	 */
	public static boolean WAITING = false;

	private RelativeLayout mContainer;
	private RelativeLayout.LayoutParams leftParams;
	private RelativeLayout.LayoutParams rightParams;
	private RelativeLayout.LayoutParams topParams;
	private RelativeLayout.LayoutParams bottomParams;
	private RelativeLayout.LayoutParams arrowParams;
	private RelativeLayout.LayoutParams holeParams;
	private RelativeLayout.LayoutParams lightParams;
	private TranslateAnimation mAnimation;

	private RelativeLayout mLeftLayout;
	private RelativeLayout mRightLayout;
	private RelativeLayout mTopLayout;
	private RelativeLayout mBottomLayout;
	private BasicButton mHole;
	private ImageView mArrow;
	private ImageView mLight;

	private final View mView;

	private UserQuest mUserQuest;

	/**
	 * Step ids parsed from quest.guide; setData clears and refills it, doJob removes one per call.
	 */
	private Queue<Integer> mStepList;

	/**
	 * Unscaled sizes; every use passes them through BasicUtil.scalePixel.
	 */
	private final int HOLE_WIDTH = 40;
	private final int HOLE_HEIGHT = 40;

	/**
	 * Arrow images for each direction; D is the resource bitmap unchanged, the others are rotated
	 * copies made in initView.
	 */
	private Bitmap mUBitmap;
	private Bitmap mDBitmap;
	private Bitmap mLBitmap;
	private Bitmap mRBitmap;

	public GuideView() {
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.pop_guide, null);
		initView();
	}

	private void initView() {
		this.mContainer = (RelativeLayout) mView.findViewById(R.id.guide_bg);

		// The hole is added to the container last, so it draws above the panels, arrow and light
		// and takes touches at its spot first.
		this.mHole = new BasicButton();
		this.mHole.setClickable(true);
		this.mHole.setOnClickDelegate(new BasicButton.OnClickDelegate() {

			@Override
			public void click() {
				// Steps remain: only flag the tap and wait for a GUIDE notice in update to
				// advance.
				if (!mStepList.isEmpty()) {
					if (!WAITING) {
						WAITING = true;
					}

				} else {// no steps left: hide the guide
					setVisibility(View.GONE);
				}
			}
		});

		this.mLeftLayout = new RelativeLayout(APP.CONTEXT);
		// Panels are clickable even when their listener does nothing (focus not 0), so they
		// swallow touches meant for views behind the overlay.
		this.mLeftLayout.setClickable(true);
		this.mLeftLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (GuideView.this.mUserQuest.quest.focus == 0) {
					endGuide();
				}
			}
		});

		this.mRightLayout = new RelativeLayout(APP.CONTEXT);
		this.mRightLayout.setClickable(true);
		this.mRightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GuideView.this.mUserQuest.quest.focus == 0) {
					endGuide();
				}
			}
		});

		this.mTopLayout = new RelativeLayout(APP.CONTEXT);
		this.mTopLayout.setClickable(true);
		this.mTopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GuideView.this.mUserQuest.quest.focus == 0) {
					endGuide();
				}
			}
		});

		this.mBottomLayout = new RelativeLayout(APP.CONTEXT);
		this.mBottomLayout.setClickable(true);
		this.mBottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GuideView.this.mUserQuest.quest.focus == 0) {
					endGuide();
				}
			}
		});

		this.mArrow = new ImageView(APP.CONTEXT);
		this.mArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GuideView.this.mUserQuest.quest.focus == 0) {
					endGuide();
				}

			}
		});

		// rotated copies of the arrow bitmap
		Bitmap bitmap = ((BitmapDrawable) ResUtil.instanceResources().getDrawable(R.drawable.icon_menu_arrow)).getBitmap();
		// Rotating the downward resource by 180, 270 and 90 degrees gives the up, right and left
		// arrows; the last argument asks for filtered scaling.
		Matrix matrix = new Matrix();

		this.mDBitmap = bitmap;
		matrix.setRotate(180);
		this.mUBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		matrix.setRotate(270);
		this.mRBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		matrix.setRotate(90);
		this.mLBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		this.mLight = new ImageView(APP.CONTEXT);
		this.mLight.setClickable(false);

		this.mArrow.setClickable(true);

		this.mContainer.addView(this.mLeftLayout);
		this.mContainer.addView(this.mRightLayout);
		this.mContainer.addView(this.mTopLayout);
		this.mContainer.addView(this.mBottomLayout);
		this.mContainer.addView(this.mArrow);
		this.mContainer.addView(this.mLight);
		this.mContainer.addView(this.mHole);

		this.mStepList = new LinkedList<Integer>();
	}

	public View getView() {
		return this.mView;
	}

	/**
	 * Needs a non-empty queue: poll returns null on empty and unboxing it to int throws
	 * NullPointerException; setData and update are the callers.
	 */
	private void doJob() {
		GAME.mMapScene.mUiScene.mMenu.showMenu();

		int step = this.mStepList.poll();

		Point point = QUEST.getPosition(TYPE.QUEST_GUIDE.getType(step));

		// A step whose position is (0,0) ends the whole guide instead of being shown.
		if (point.x == 0 && point.y == 0) {
			endGuide();
			return;
		}

		// reset holeParams
		this.holeParams = new RelativeLayout.LayoutParams(
				(int) BasicUtil.scalePixel((float) this.HOLE_WIDTH + 10f),
				(int) BasicUtil.scalePixel((float) this.HOLE_HEIGHT + 10f));
		// The hole is a 50-unit square placed 5.3 units up and left of the point; bottomMargin
		// turns its top into a bottom-aligned margin, e.g. scale 1, screen height 800, point.y
		// 300: (int)(800 - 294.7 - 50) = 455.
		this.holeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.holeParams.leftMargin = (int) (point.x - BasicUtil
				.scalePixel(5.3f));
		this.holeParams.bottomMargin = (int) (GAME.mScreenHeight
				- (point.y - BasicUtil.scalePixel(5.3f)) - (int) BasicUtil
				.scalePixel((float) this.HOLE_HEIGHT + 10f));
		this.mHole.setLayoutParams(this.holeParams);

		// reset left layout
		this.leftParams = new RelativeLayout.LayoutParams(point.x,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.mLeftLayout.setLayoutParams(this.leftParams);
		// reset right layout
		this.rightParams = new RelativeLayout.LayoutParams(GAME.mScreenWidth
				- point.x - (int) BasicUtil.scalePixel(this.HOLE_WIDTH),
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.rightParams.leftMargin = point.x
				+ (int) BasicUtil.scalePixel(this.HOLE_WIDTH);
		this.mRightLayout.setLayoutParams(this.rightParams);
		// reset top layout
		this.topParams = new RelativeLayout.LayoutParams(
				(int) BasicUtil.scalePixel(this.HOLE_WIDTH), point.y);
		this.topParams.leftMargin = point.x;
		this.mTopLayout.setLayoutParams(this.topParams);
		// reset bottom layout
		this.bottomParams = new RelativeLayout.LayoutParams(
				(int) BasicUtil.scalePixel(this.HOLE_WIDTH), GAME.mScreenHeight
						- point.y
						- (int) BasicUtil.scalePixel(this.HOLE_HEIGHT));
		this.bottomParams.leftMargin = point.x;
		this.bottomParams.topMargin = point.y
				+ (int) BasicUtil.scalePixel(this.HOLE_HEIGHT);
		this.mBottomLayout.setLayoutParams(this.bottomParams);

		this.arrowParams = new RelativeLayout.LayoutParams(
				(int) BasicUtil.scalePixel(this.HOLE_WIDTH * 1.5f),
				(int) BasicUtil.scalePixel(this.HOLE_HEIGHT * 1.5f));
		// Parked off screen first, so the arrow stays out of view when focus is not 0 or the
		// direction is not 0 to 3.
		this.arrowParams.leftMargin = -100;
		this.arrowParams.topMargin = -100;
		this.mArrow.setLayoutParams(this.arrowParams);

		if (this.mUserQuest.quest.focus == 0) {

			float fromXDelta = 0;
			float fromYDelta = 0;
			float toXDelta = 0;
			float toYDelta = 0;

			// Each case puts the arrow 60 units before the target on the side it points from, 10
			// units off across, and animates it 20% of its own size toward the target: case 0 sits
			// above and moves down, case 1 sits below and moves up.
			switch (TYPE.QUEST_GUIDE.getType(step).diraction) {
			case 0:// D
				fromXDelta = 0.0f;
				toXDelta = 0.0f;
				fromYDelta = 0.0f;
				toYDelta = 0.2f;
				this.arrowParams.leftMargin = (int) (point.x - BasicUtil
						.scalePixel(10.0f));
				this.arrowParams.topMargin = (int) (point.y - BasicUtil
						.scalePixel(60.0f));
				this.mArrow.setLayoutParams(this.arrowParams);
				this.mArrow.setImageBitmap(this.mDBitmap);
				break;
			case 1:// U
				fromXDelta = 0.0f;
				toXDelta = 0.0f;
				fromYDelta = 0.2f;
				toYDelta = 0.0f;
				this.arrowParams.leftMargin = (int) (point.x - BasicUtil
						.scalePixel(10.0f));
				this.arrowParams.topMargin = (int) (point.y + BasicUtil
						.scalePixel(40.0f));
				this.mArrow.setLayoutParams(this.arrowParams);
				this.mArrow.setImageBitmap(this.mUBitmap);
				break;
			case 2:// R
				fromXDelta = 0.0f;
				// Case 2 sits left of the target and moves right; case 3 sits right of it and
				// moves left.
				toXDelta = 0.2f;
				fromYDelta = 0.0f;
				toYDelta = 0.0f;
				this.arrowParams.leftMargin = (int) (point.x - BasicUtil
						.scalePixel(60.0f));
				this.arrowParams.topMargin = (int) (point.y - BasicUtil
						.scalePixel(10.0f));
				this.mArrow.setLayoutParams(this.arrowParams);
				this.mArrow.setImageBitmap(this.mRBitmap);
				break;
			case 3:// L
				fromXDelta = 0.2f;
				toXDelta = 0.0f;
				fromYDelta = 0.0f;
				toYDelta = 0.0f;
				this.arrowParams.leftMargin = (int) (point.x + BasicUtil
						.scalePixel(40.0f));
				this.arrowParams.topMargin = (int) (point.y - BasicUtil
						.scalePixel(10.0f));
				this.mArrow.setLayoutParams(this.arrowParams);
				this.mArrow.setImageBitmap(this.mLBitmap);
				break;
			}

			// Move arrow.
			this.mAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, fromXDelta,
					TranslateAnimation.RELATIVE_TO_SELF, toXDelta,
					TranslateAnimation.RELATIVE_TO_SELF, fromYDelta,
					TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
			this.mAnimation.setDuration(500L);
			// -1 repeats the 500 ms sweep until clearAnimation in endGuide.
			this.mAnimation.setRepeatCount(-1);
			this.mArrow.startAnimation(this.mAnimation);
		} else {
			// remove arrow
			this.mArrow.setVisibility(View.INVISIBLE);
			// move light
			this.lightParams = new RelativeLayout.LayoutParams(
					(int) BasicUtil.scalePixel(this.HOLE_WIDTH * 2f),
					(int) BasicUtil.scalePixel(this.HOLE_HEIGHT * 2f));
			this.lightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.lightParams.leftMargin = (int) (point.x - BasicUtil
					.scalePixel(20f));
			this.lightParams.bottomMargin = (int) (GAME.mScreenHeight
					- (point.y - BasicUtil.scalePixel(20.6f)) - (int) BasicUtil
					.scalePixel((float) this.HOLE_HEIGHT * 2f));
			this.mLight.setLayoutParams(this.lightParams);
			AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f); // from,
																// to(50%~100%)
			aa.setDuration(300);
			aa.setRepeatCount(-1);
			this.mLight.startAnimation(aa);
		}
	}

	/**
	 * Replaces the current quest and drops any steps left from the previous one; focus 1 dims the
	 * panels, any other value leaves them transparent and shows the arrow.
	 */
	public void setData(final UserQuest userQuest) {

		GAME.runQueue(new Runnable() {
			public void run() {
				mArrow.setVisibility(View.INVISIBLE);
				if (userQuest.quest.focus == 1) {
					mLeftLayout.setBackgroundColor(ResUtil
							.getColor(R.color.black_transparent));
					mRightLayout.setBackgroundColor(ResUtil
							.getColor(R.color.black_transparent));
					mTopLayout.setBackgroundColor(ResUtil
							.getColor(R.color.black_transparent));
					mBottomLayout.setBackgroundColor(ResUtil
							.getColor(R.color.black_transparent));
					mHole.setBackgroundResource(R.drawable.hole);
					mLight.setBackgroundResource(R.drawable.hole_light);
				} else {
					mArrow.setVisibility(View.VISIBLE);
					mLeftLayout.setBackgroundColor(ResUtil
							.getColor(R.color.transparent));
					mRightLayout.setBackgroundColor(ResUtil
							.getColor(R.color.transparent));
					mTopLayout.setBackgroundColor(ResUtil
							.getColor(R.color.transparent));
					mBottomLayout.setBackgroundColor(ResUtil
							.getColor(R.color.transparent));
					mHole.setBackgroundColor(ResUtil
							.getColor(R.color.transparent));
					mLight.setBackgroundColor(ResUtil
							.getColor(R.color.transparent));
				}
				mStepList.clear();
				mUserQuest = userQuest;
				// Every comma-separated element must parse as an int, spaces included, or parseInt
				// throws NumberFormatException; "3,5" gives the queue 3 then 5.
				String[] guideSteps = userQuest.quest.guide.split(",");

				for (String step : guideSteps) {
					mStepList.add(Integer.parseInt(step));
				}
				doJob();

			}
		});

	}

	/**
	 * Sets the hole along with the root view; update passes 0, which is View.VISIBLE.
	 */
	public void setVisibility(int visible) {
		this.mView.setVisibility(visible);
		this.mHole.setVisibility(visible);
	}

	/**
	 * True for both VISIBLE and INVISIBLE; only GONE counts as hidden.
	 */
	public boolean isVisibility() {
		return this.mView.getVisibility() != View.GONE;
	}

	@Override
	public void update(Observable observable, Object data) {
		// data must be an Observation or the cast throws ClassCastException; keys other than GUIDE
		// are ignored.
		Observation<?> obs = (Observation<?>) data;
		OBSERVER_KEY key = obs.getKey();
		switch (key) {
		case GUIDE:
			APP.CONTEXT.runOnUiThread(new Runnable() {
				public void run() {
					if (WAITING) {
						setVisibility(0);
						WAITING = false;
						doJob();
					}
				}
			});
			break;
		}
	}

	/**
	 * Besides hiding the overlay, reports the quest as briefed through QuestService and clears
	 * GAME.userQuest.
	 */
	private void endGuide(){
		WAITING = false;
		setVisibility(View.GONE);
		mArrow.clearAnimation();
		mArrow.setVisibility(View.GONE);
		QuestService.briefed(mUserQuest);
		if (GAME.userQuest != null) {
			GAME.userQuest = null;
		}
	}
	
}
