/*
 * Verification-dialog callback with empty defaults; subclasses override only the outcome they
 * need.
 */
package com.velrevel.util.dialog;

/**
 * 弹出框监听
 *
 */
public abstract class OnRedCodeDialogMissListener{

	public void onVerifySucc(String ticket, String randstr){

	}

	public void onVerifyFail(){

	}

}
