/*
 * Keeps library-wide settings in static fields: the application context, a version type and the
 * log level that SKLog restores after a remote logcat session; the setters return this for
 * chaining but write shared statics, so every instance sees the same values.
 */
package com.velrevel.util;

import android.content.Context;
import android.util.Log;

/**
 * 全局配置类
 */
public final class WKUtilConfig
{
	// Context
	public static Context mContext;

	// 版本类型
	public static int mVersionType = 2;

	// 日志级别(LevelLog)
	public static int mLever = Log.ERROR;
	
	public WKUtilConfig setContext(Context context)
	{
		mContext = context.getApplicationContext();

		return this;
	}
	
	public WKUtilConfig setLever(int lever)
	{
		mLever = lever;

		return this;
	}
	public WKUtilConfig setVersionType(int versionType)
	{
		mVersionType = versionType;
		return this;
	}
}
