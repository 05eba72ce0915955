/*
 * Wraps one background job of type T with dialog and id flags. Subclasses supply start and done,
 * and finish forwards the outcome to an optional ServiceHandler.
 */
package com.velvitix.minibay.api;

import android.os.AsyncTask;

import com.velvitix.minibay.core.service.ServiceHandler;

public abstract class AsyncWork<T> {

	public ServiceHandler<T> handler;	
    public boolean showDialog;
    
    public AsyncTask<Void, Void, T> task;
    
    public int id;
    
    public AsyncWork(boolean show){
    	this(show, null);
    }
    
    public AsyncWork(boolean show, ServiceHandler<T> handler){
    	this.showDialog = show;
    	this.handler = handler;
    }
    
    public abstract T start();
    
    /**
     * When no handler is set, the outcome is dropped. Otherwise done selects onSuccess with the
     * result or onFail.
     */
    public void finish(boolean done ,T result){
    	if(this.handler != null){
    		if(done){
    			handler.onSuccess(result);
    		}else{
    			handler.onFail();
    		}
    	}
    }
    
    public abstract boolean done(T result);

}
