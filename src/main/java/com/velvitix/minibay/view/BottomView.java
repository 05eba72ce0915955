/*
 * Bottom bar that shows cash, coin, population and nine resource counts, the counts in a
 * horizontal list fed by BottomRightAdapter. Values are read from USER and CashService: setData
 * refreshes everything, while update, as an Observer, refreshes only the part named by the
 * observation key. Each widget change is posted with APP.CONTEXT.runOnUiThread, so the methods can
 * be called from the game thread. setState first runs on GAME.runQueue and then posts the
 * visibility change.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Observation;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.adapter.BottomRightAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BottomView implements Observer{

	private View mView;
	private HorizontalListView mHorizontialListView;
	private ImageView mLeftArrow;
	private ImageView mRightArrow;
	private BottomRightAdapter mAdapter;
	/**
	 * Nine counts in fixed order from wood to medal; the same list object is cleared and refilled
	 * on each refresh.
	 */
	private List<Integer> mList = new ArrayList<Integer>();
	private TextView mCash;
	private TextView mCoin;
	private TextView mPop;
	private RelativeLayout mCashLayout;
	public BottomView() {
		// Inflated with no parent; the caller attaches it through getView.
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.bottom_view, null);
		initView();
	}
	
	public void initView(){
		mCashLayout = (RelativeLayout)mView.findViewById(R.id.bottom_left_cash);
		mCashLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupManager.showStorePopup(2);
			}
		});
		mCash = (TextView)mView.findViewById(R.id.bottom_left_cashtext_1);
		mCoin = (TextView)mView.findViewById(R.id.bottom_left_cointext_1);
		mPop = (TextView)mView.findViewById(R.id.bottom_left_poptext_1);
		
		mLeftArrow = (ImageView)mView.findViewById(R.id.bottom_arrow_left);
		mRightArrow = (ImageView)mView.findViewById(R.id.bottom_arrow_right);
		mHorizontialListView = (HorizontalListView)mView.findViewById(R.id.bottom_right_scrollview);
		mAdapter = new BottomRightAdapter();
		mHorizontialListView.setAdapter(mAdapter);
		
		HorizontalListView.OnScrollEndListner onScrollEndListner = new HorizontalListView.OnScrollEndListner() {
			// Last position handled, so the arrow images change only when the position changes; it
			// starts null, so the first call always sets them.
			HorizontalListView.ArrowPostion mState;
			@Override
			public void onScrollEnd(HorizontalListView.ArrowPostion postion) {
				
				if (postion != mState) {
					switch (postion) {
					// Left turns the left arrow off and the right one on, Right does the reverse,
					// and any other position turns both on.
					case Left:
						mLeftArrow.setImageResource(R.drawable.arrow_left_off);
						mRightArrow.setBackgroundResource(R.drawable.arrow_right_on);
						break;
					case Right:
						mLeftArrow.setImageResource(R.drawable.arrow_left_on);
						mRightArrow.setBackgroundResource(R.drawable.arrow_right_off);
						break;
					default:
						mLeftArrow.setImageResource(R.drawable.arrow_left_on);
						mRightArrow.setBackgroundResource(R.drawable.arrow_right_on);
						break;
					}
					mState = postion;
				}
			}
		};
		mHorizontialListView.setOnScrollEndListener(onScrollEndListner);
	}
	
	public void setData(){
		APP.CONTEXT.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mList.clear();
				mCash.setText(""+CashService.balance());
				mCoin.setText(""+USER.getCoin());
				// Shown as used/(base + extra), e.g. 12 used with 20 base and 5 extra gives
				// "12/25".
				mPop.setText(USER.getPoped()+"/"+(USER.getPop()+USER.getExtrapop()));
				
				mList.add(USER.getRes(RESOURCES.RESOURCE.WOOD.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.STONE.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.IRON.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.COAL.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.LUMBER.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.CUTSTONE.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.REFINEDIRON.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.JOLLY_ROGER.type));
				mList.add(USER.getRes(RESOURCES.RESOURCE.MEDAL.type));
				// The RESOURCE branch of update never calls mAdapter.setData; it only refills
				// mList and calls notifyDataSetChanged.
				mAdapter.setData(mList);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	public View getView(){
		return mView;
	}

	public void setVisibility(final int visibility) {
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mView.setVisibility(visibility);
			}
		});
	}
	
	public void setState(final STATE.Game state) {
		GAME.runQueue(new Runnable() {
			@Override
			public void run() {
				// Only DEFAULT shows the bar; EDIT, BUY, FOCUS and SNAPSHOT hide it, and other
				// states leave it unchanged.
				switch (state) {
				case DEFAULT:
					setVisibility(View.VISIBLE);
					break;
				case EDIT:
				case BUY:
				case FOCUS:
				case SNAPSHOT:
					setVisibility(View.GONE);
					break;
				}

			}
		});
	}

	@Override
	public void update(Observable observable, Object data) {
		@SuppressWarnings("unchecked")
		Observation<?> obs = (Observation<Object>) data;
		final OBSERVER_KEY key = obs.getKey();
		
		APP.CONTEXT.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Keys other than COIN, CASH, POP and RESOURCE change nothing.
				switch (key) {
				case COIN:
					mCoin.setText(USER.getCoin()+"");
					break;
				case CASH:
					mCash.setText(CashService.balance()+"");
					break;
				case POP:
					mPop.setText(USER.getPoped()+"/"+(USER.getPop()+USER.getExtrapop()));
					break;
				case RESOURCE:
					if (mList != null) {
						mList.clear();
						mList.add(USER.getRes(RESOURCES.RESOURCE.WOOD.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.STONE.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.IRON.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.COAL.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.LUMBER.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.CUTSTONE.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.REFINEDIRON.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.JOLLY_ROGER.type));
						mList.add(USER.getRes(RESOURCES.RESOURCE.MEDAL.type));
						mAdapter.notifyDataSetChanged();
						// An open storage popup is refreshed as well, so its counts match the bar.
						if (PopupManager.mStoragePopup != null
								&& PopupManager.mStoragePopup.isShowing()) {
							PopupManager.mStoragePopup.setData();
						}
					}
					break;
				}
			}
		});
	}
}
