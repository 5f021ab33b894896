/*
 * Abstract fragment whose onCreateView builds the view with initUI, then loads data with initData,
 * and returns that view to the framework.
 */
package com.velrevel.ffk.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrevel.util.log.SKLog;

public abstract class BaseFragment extends Fragment {

	private final String TAG = BaseFragment.class.getName();

	protected View mView;

	/**
	 * 界面初始化
	 * 
	 * @throws Exception
	 */
	protected abstract View initUI() throws Exception;

	/**
	 * 数据初始化
	 * 
	 * @throws Exception
	 */
	protected abstract void initData() throws Exception;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			
			// If initUI throws, initData is skipped and mView keeps its earlier value, null on
			// first creation; errors are only logged under TAG.
			mView = initUI();
			
			initData();
			
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
		return mView;
	}
	/**
	 * 更新界面数据UI
	 * 
	 * @param isEdit
	 */
	public void updateUI(boolean isEdit) {

	}
}
