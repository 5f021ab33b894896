/*
 * Callback hooks for a network request, each a no-op, so subclasses override only the ones they
 * need.
 */
package com.velrevel.transport.framework;

import com.velrevel.transport.framework.util.SKError;

/**
 * 网络请求回调函数
 * 
 */

public abstract class RequestListener {
	public void onComplete(BaseJsonBean jsonBean) {
	};
	
	public void onCache(BaseJsonBean jsonBean) {
		
	}

	public void onStart() {
	};

	public void onError(SKError error) {
	}
}
