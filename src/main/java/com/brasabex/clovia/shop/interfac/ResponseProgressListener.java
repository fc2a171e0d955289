/*
 * Reports an async response's progress: started, completed with two T values, or failed with a
 * code.
 */
package com.brasabex.clovia.shop.interfac;

import com.brasabex.clovia.shop.error.FailureCodes;

public interface ResponseProgressListener<T> {
	
	public void onResponseInProgress();
	public void onResponseCompleted(T t,T a);
	public void onResponseFailed(FailureCodes code);

}
