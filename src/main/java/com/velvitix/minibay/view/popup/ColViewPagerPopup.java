package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Collection;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.CollectionView;
import com.velvitix.minibay.view.PopupManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * A pager dialog with four collection pages, each built from a group of up to three collection
 * ids.
 */
public class ColViewPagerPopup extends Dialog{

	private ImageButton backButton;
	private ArrayList<View> mPageViews;
	private CollectionView[] cView;
	private View[] mView;
	private MyPagerAdapter myPagerAdapter;
	private TextView pageNum;
	private List<Collection> mCollectionList;
	private HashMap<Integer,List<Integer>> pageCollectionId = new HashMap<Integer,List<Integer>>();
	private List<Integer> collectionId = new ArrayList<Integer>();
	public ColViewPagerPopup(){
		super(APP.CONTEXT, R.style.dialog);
		// The back key cannot dismiss it. Leaving only goes through the close button, which also
		// changes the scene.
		this.setCancelable(false);
		initView();
	}
	private ViewGroup mainViewGroup;
	private ViewPager mViewPager;
	public void initView(){
		mCollectionList = DATA.getCollections();
		// Ascending by id. The subtraction comparator assumes the difference of two ids fits in an
		// int.
		Collections.sort(mCollectionList, new Comparator<Collection>() {

			@Override
			public int compare(Collection object1, Collection object2) {
				return object1.id - object2.id;
			}
		});
		mPageViews = new ArrayList<View>();
		cView = new CollectionView[4];
		mView = new View[4];

		myPagerAdapter = new MyPagerAdapter();
		// This has to run before the pages are built, since each CollectionView takes its page's
		// id list.
		getCollectionHashMap();

		for(int i=0;i<cView.length;i++){
			// A page index with no completed group of three gets null from the map.
			cView[i] = new CollectionView(pageCollectionId.get(i));
			mView[i] = cView[i].getView();
			mPageViews.add(mView[i]);
		}
		mainViewGroup = (ViewGroup) GAME.LAYOUT_INFLATER.inflate(R.layout.collection_viewpager, null);
		mViewPager = (ViewPager) mainViewGroup.findViewById(R.id.myviewpager);
		setContentView(mainViewGroup);
		pageNum = (TextView) mainViewGroup.findViewById(R.id.pagenum);
		backButton = (ImageButton) mainViewGroup.findViewById(R.id.close);
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The label is 1-based; position 0 of 4 pages shows "1/4".
				pageNum.setText(position + 1 + "/" + mPageViews.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismiss first, then switch scenes.
				ColViewPagerPopup.this.cancel();
				GAME.changeScene();
			}
		});




	}

	/**
	 * Regroups the ids and pushes the new lists into the existing page views instead of rebuilding
	 * them.
	 */
	public void setData(){
		getCollectionHashMap();
		for(int i=0;i<cView.length;i++){
			cView[i].setData(pageCollectionId.get(i));
		}
	}


	/**
	 * Serves the fixed list of page views. Each page's view is also its key, so isViewFromObject
	 * compares identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mPageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mPageViews.get(arg1));

			return mPageViews.get(arg1);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {


		}

	}

	// Groups the sorted collection ids into pages of three
	private void getCollectionHashMap(){
		int count = 0;
		collectionId = new ArrayList<Integer>();
		mCollectionList = DATA.getCollections();
		Collections.sort(mCollectionList, new Comparator<Collection>() {

			@Override
			public int compare(Collection object1, Collection object2) {
				return object1.id - object2.id;
			}
		});

		if (mCollectionList != null) {
			for (Collection mycollection : mCollectionList) {
				// Null entries are skipped and do not advance count.
				if (mycollection!= null) {


					collectionId.add(mycollection.id);

						// A group is stored after its third id: counts 0,1,2 fill page 0 and
						// counts 3,4,5 fill page 1. A final group of fewer than three is not put
						// in the map.
						if (count%3 == 2) {
							pageCollectionId.put(count/3, collectionId);
							collectionId = new ArrayList<Integer>();
						}
					count++;
				}
			}
		}

	}
	public void cancel(){
		super.cancel();
		PopupManager.release();
	}
}
