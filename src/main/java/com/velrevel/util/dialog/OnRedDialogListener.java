package com.velrevel.util.dialog;

/**
 * 弹出框监听
 *
 */
public abstract class OnRedDialogListener{

	/**
	 * @param oreferenceSetId
	 *            点击OK时，从dialog传递参数的对象
	 */
	public void onOkClick(final Object oreferenceSetId){

	}

	/**
	 *
	 * 点击关闭时 ，从dialog传递参数的对象
	 */
	public void onCloseClick(final Object oreferenceSetId){

	}

}
