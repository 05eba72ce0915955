/*
 * Callback pair for service outcomes: a typed result on success, nothing on failure.
 */
package com.velvitix.minibay.core.service;

public interface ServiceHandler<T> {
	
	public void onSuccess(T data);
	
	public void onFail();
}
