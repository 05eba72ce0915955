package com.velvitix.minibay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that measures itself to the full height of all its cells, so it shows every cell inside
 * its dialog without scrolling.
 */
public class SuperGridView extends GridView
{
	public SuperGridView(Context context) 
	{
		super(context);
	}
	
	public SuperGridView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public SuperGridView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// As in DisableEventListView: the largest AT_MOST size makes the grid report the height of
		// all rows instead of scrolling.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
