/*
 * Button built on APP.CONTEXT that hands touch events to a delegate instead of using the normal
 * click listener.
 */
package com.velvitix.minibay.view;

import android.view.MotionEvent;
import android.widget.Button;

import com.velvitix.minibay.core.APP;

public class BasicButton extends Button {

	private OnClickDelegate delegate;
	
	public BasicButton() {
		super(APP.CONTEXT);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// click runs for each MotionEvent received while visible, not once per tap; returning
		// false leaves the event unconsumed.
		if(delegate != null && getVisibility() == VISIBLE)
			delegate.click();
		return false;
	}
	
	public void setOnClickDelegate(OnClickDelegate delegate) {
		this.delegate = delegate;
	}
	
	public interface OnClickDelegate{
		public void click();
	}
}
