/*
 * Holds the common result fields of a server reply and decides whether a reply counts as success.
 * Gson fills the fields by name. The static checkResult overloads read either respseStatus or ret,
 * and SKAsyncTask uses the one-argument form to decide whether a response may be cached.
 */
package com.velrevel.transport.framework;

import android.app.Activity;

import com.velrevel.util.SKTextUtil;

import java.io.Serializable;

/**
 * 返回对象基础实体
 * 
 */

public class BaseJsonBean implements Serializable {
	private int ret;// 返回结果
	private String retInfo;// 返回结果描述
	private String respseDesc;
	private String respseStatus;
	private String jsonData;

	public BaseJsonBean() {}
	public BaseJsonBean(int ret,String retInfo){
		this.ret = ret;
		this.retInfo = retInfo;
	}
	public BaseJsonBean(String respseDesc,String respseStatus){
		this.respseDesc = respseDesc;
		this.respseStatus = respseStatus;
	}
	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public void setRetInfo(String retInfo) {
		this.retInfo = retInfo;
	}

    /**
     * 判断返回结果
     *
     * @param activity Activity
     * @param result BaseJsonBean对象
     * @return 返回是否成功
     */
    @Deprecated
    public static boolean checkResult(Activity activity, BaseJsonBean result) {
        // A non-empty respseStatus takes precedence over ret: with respseStatus "1" and ret 0 the
        // result is false, and with respseStatus "0" and ret 5 it is true; only when respseStatus
        // is empty is ret compared with 0.
        boolean bol = true;
        if (result == null) {
            bol = false;
        } else if (!SKTextUtil.isNull(result.getRespseStatus())) {
            if (!"0".equals(result.getRespseStatus())) {
                bol = false;
            }
        } else if (result.getRet() != 0) {
            bol = false;
        }
        return bol;
    }

    public static boolean checkResult(BaseJsonBean result) {
        return checkResult(null, result);
    }

	/**
	 * 判断返回结果
	 *
	 * @param activity
	 * @param result
	 * @return 是否成功
	 */
	public static boolean checkResult(Activity activity, BaseJsonBean result,String msg) {
		// Unlike the two-argument form, this version ignores respseStatus and decides from ret
		// alone, so null or any non-zero ret means failure.
		boolean bol = true;
		if (result == null) {
			bol = false;
		} else if (result.getRet() != 0) {
			bol = false;
		}
		return bol;
	}


	public String getRespseDesc() {
		return respseDesc;
	}

	public void setRespseDesc(String respseDesc) {
		this.respseDesc = respseDesc;
	}

	public String getRespseStatus() {
		return respseStatus;
	}

	public void setRespseStatus(String respseStatus) {
		this.respseStatus = respseStatus;
	}
	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
