/*
 * Describes a request to change the bound phone number: the new number, the SMS code sent to it
 * and a ticket. checkParams insists on the new number and then its code, but leaves ticket
 * optional. getParamsMap still always sends ticket, as null when unset. fromJson parses the reply
 * into a UsertJson and falls back to null on any parse error.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 修改绑定手机
 */
public class UserModifyPhoneParameters extends BaseParameters{

	 /**
     * 新手机号码				//string	必填
     */
    private String newPhone;
    /**
     * 新手机验证码			//string	必填
     */
    private String newSmsActCode;
    /**
     * 验证码
     */
    private String ticket;
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

    /**
     * Any argument may be null; checking is left to checkParams.
     */
    public UserModifyPhoneParameters(String newPhone, String newSmsActCode, String ticket) {
        this.newPhone = newPhone;
        this.newSmsActCode = newSmsActCode;
        this.ticket = ticket;
    }
    public UserModifyPhoneParameters() {
    }
    public String getNewPhone() {
        return newPhone;
    }
    public String getNewSmsActCode() {
        return newSmsActCode;
    }
	public void setNewPhone(String newPhone) {
		this.newPhone = newPhone;
	}
	public void setNewSmsActCode(String newSmsActCode) {
		this.newSmsActCode = newSmsActCode;
	}

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(this.newPhone)) {
            return new SKError(SKError.CHECK_ERROR, "newPhone", "newPhone不能为空");
        }
        if (SKTextUtil.isNull(this.newSmsActCode)) {
            return new SKError(SKError.CHECK_ERROR, "newSmsActCode", "newSmsActCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Sorted keys: newPhone, newSmsActCode, ticket, since 'P' sorts before 'S'.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("newPhone", this.newPhone);
        paramsMap.put("newSmsActCode", this.newSmsActCode);
        paramsMap.put("ticket", this.ticket);
        return paramsMap;
    }

	@Override
	public UsertJson fromJson(String str) {
		// Remains null when parsing throws.
		UsertJson json = null;
		try {
			json = gson.fromJson(str, new TypeToken<UsertJson>() {
			}.getType());
        } catch (Exception e) {
			SKLog.e(e);
        }
		return json;
	}

}
