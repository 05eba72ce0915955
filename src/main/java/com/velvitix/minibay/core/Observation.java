/*
 * Fixed pair of an OBSERVER_KEY and a typed payload, which APPObservable passes to observers.
 */
package com.velvitix.minibay.core;

import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;

public class Observation<T> {

	private OBSERVER_KEY mKey;
	
	private T mBundle;
	
	public Observation(OBSERVER_KEY key, T bundle){
		mKey = key;
		mBundle = bundle;
	}
	
	public OBSERVER_KEY getKey(){return mKey;}
	
	public T getBundle(){return mBundle;}
	
}
