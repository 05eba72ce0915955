/*
 * Shows one page of the collection screen as a list without dividers, whose adapter is given a
 * list of collection ids. setData swaps in a new id list by building a fresh adapter and setting
 * it on the same list view, rather than updating the existing adapter.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.widget.ListView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.view.adapter.CollectionViewAdapter;

import java.util.List;

public class CollectionView {
	
	private View mView ;
	private List<Integer> pageCollectionId; 
	private ListView mListView ; 
	private CollectionViewAdapter mListViewAdapter; 
	
	public CollectionView(List<Integer> tempCollectionId) 
	{ 
		mView = GAME.LAYOUT_INFLATER.inflate(R.layout.collection_page_item, null);
		pageCollectionId = tempCollectionId ; 
		initView(); 
	}

	private void initView()
	{  
		mListViewAdapter = new CollectionViewAdapter() ;
		mListView  = (ListView)mView.findViewById(R.id.collection_listview) ;
		mListViewAdapter.setData(pageCollectionId) ;
		mListView.setAdapter(mListViewAdapter);
		mListView.setDivider(null);
	}
	
	public View getView(){ 
		
		return mView;
	}
	
	public void setData(List<Integer> tempCollectionId){
		
		pageCollectionId = tempCollectionId ; 
		initView(); 
	}
}
