/*
 * A list view that ignores touch until setTouch(true) is called. It also measures against an
 * effectively unlimited height, so it reports the height of all its rows and can sit inside
 * another scrolling container.
 */
package com.velvitix.minibay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velvitix.minibay.core.APP;

public class DisableEventListView extends ListView
{
	private boolean touch = false;
	
	public DisableEventListView() 
	{
		super(APP.CONTEXT);
	}
	
	public DisableEventListView(Context context) 
	{
		super(context);
	}
	
	public DisableEventListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public DisableEventListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public void setTouch(boolean t)
	{
		touch = t;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		if(touch)
		{
			return super.onTouchEvent(ev);
		}
		// Returning false leaves the event unconsumed, so the parent can handle it.
		return false;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
		// size it can hold. AT_MOST with that size lets the list grow to its full content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
