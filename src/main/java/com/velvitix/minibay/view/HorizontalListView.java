package com.velvitix.minibay.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * List that lays its rows out side by side and scrolls them sideways by drag and fling. The list
 * takes every touch: a tap on a row child tagged with getClickTag clicks that child, any other tap
 * is an item click with the row view itself. After each layout the scroll-end listener hears where
 * the rows stand.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Where the rows stand: NONE when they all fit, Left at the left end, Right at the right end,
	 * Middle in between.
	 */
	public enum ArrowPostion {
		NONE, Left, Right, Middle
	}

	public interface OnScrollEndListner {
		public void onScrollEnd(ArrowPostion postion);
	}

	private static final List<Object> mClickTags = new ArrayList<Object>();

	/**
	 * Tag for a clickable child inside a row; the same index always gives the same tag.
	 */
	public static Object getClickTag(int index) {
		synchronized (mClickTags) {
			while (mClickTags.size() <= index) {
				mClickTags.add("HorizontalListView.click." + mClickTags.size());
			}
			return mClickTags.get(index);
		}
	}

	private ListAdapter mAdapter;
	private boolean mDataChanged = false;
	private List<Integer> mViewTypes = new ArrayList<Integer>();
	private int mCurrentX = 0;
	private int mNextX = 0;
	private int mMaxX = 0;
	private int mTotalWidth = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private OnScrollEndListner mOnScrollEndListener;

	private DataSetObserver mDataObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init();
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				tap((int) e.getX(), (int) e.getY());
				return true;
			}
		});
		mGesture.setIsLongpressEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * A new adapter starts from the left end with new rows.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		removeAllViewsInLayout();
		mViewTypes.clear();
		mCurrentX = 0;
		mNextX = 0;
		mScroller.forceFinished(true);
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	public void setOnScrollEndListener(OnScrollEndListner l) {
		mOnScrollEndListener = l;
	}

	/**
	 * Moves the rows so that x is the scroll offset; y is ignored.
	 */
	@Override
	public void scrollTo(int x, int y) {
		mScroller.forceFinished(true);
		mNextX = x;
		requestLayout();
	}

	/**
	 * Binds every row again, handing each old row back as the convert view when its type matches.
	 */
	private void fillRows() {
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		List<Integer> oldTypes = new ArrayList<Integer>(mViewTypes);
		removeAllViewsInLayout();
		mViewTypes.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			View convertView = i < old.size() && oldTypes.get(i) == type ? old.get(i) : null;
			View child = mAdapter.getView(i, convertView, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, params, true);
			mViewTypes.add(type);
		}
		mDataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			fillRows();
		}
		int vertical = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0;
		mTotalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			int childWidthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vertical, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			mTotalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}

		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? mTotalWidth
				+ getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize(maxHeight + vertical, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mDataChanged) {
			// Data changed after the last measure; rows are bound and measured again first.
			measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		mMaxX = Math.max(0, mTotalWidth - (right - left - getPaddingLeft() - getPaddingRight()));
		if (mNextX < 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX > mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		mCurrentX = mNextX;

		int x = getPaddingLeft() - mCurrentX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}

		if (mOnScrollEndListener != null) {
			ArrowPostion postion;
			if (mMaxX == 0) {
				postion = ArrowPostion.NONE;
			} else if (mCurrentX == 0) {
				postion = ArrowPostion.Left;
			} else if (mCurrentX == mMaxX) {
				postion = ArrowPostion.Right;
			} else {
				postion = ArrowPostion.Middle;
			}
			mOnScrollEndListener.onScrollEnd(postion);
		}

		// A running fling lays the rows out again on the next frame.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGesture.onTouchEvent(event);
		return true;
	}

	/**
	 * A tap on a tagged child of a row clicks that child; otherwise it is an item click on the row.
	 */
	private void tap(int x, int y) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				View tagged = findTagged(child, x - child.getLeft(), y - child.getTop());
				if (tagged != null) {
					tagged.performClick();
				} else if (mAdapter != null) {
					performItemClick(child, i, mAdapter.getItemId(i));
				}
				return;
			}
		}
	}

	/**
	 * The visible descendant of view that carries a click tag and holds the point (x, y), given in
	 * view's own coordinates.
	 */
	private View findTagged(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			Rect rect = new Rect();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				child.getHitRect(rect);
				if (rect.contains(x, y)) {
					View found = findTagged(child, x - child.getLeft(), y - child.getTop());
					if (found != null) {
						return found;
					}
				}
			}
		}
		Object tag = view.getTag();
		synchronized (mClickTags) {
			if (tag != null && mClickTags.contains(tag)) {
				return view;
			}
		}
		return null;
	}
}
