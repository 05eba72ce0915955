/*
 * Wraps Observable so that each notification carries an Observation, which pairs an OBSERVER_KEY
 * with a payload. setChanged runs before notifyObservers, because observers are not called
 * otherwise.
 */
package com.velvitix.minibay.core;

import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;

import java.util.Observable;
import java.util.Observer;

public class APPObservable extends Observable{
		
	public <T> void setChanged(OBSERVER_KEY key, T bundle){	    
	    setChanged();
	    notifyObservers(new Observation<T>(key, bundle));
	}

	public void add(Observer observer){
		this.addObserver(observer);
	}
	
	public void removeObserver(Observer observer){
		this.deleteObserver(observer);
	}
}
