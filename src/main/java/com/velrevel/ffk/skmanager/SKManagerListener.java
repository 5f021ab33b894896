package com.velrevel.ffk.skmanager;

/**
 * SKManager 及工具类的通用结果回调,结果类型由调用处约定(如 Boolean、String、Favorite)。
 */
public abstract class SKManagerListener {
	public void onComplete(Object object) {
	}
}
