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
 * 用户信息修改请求参数
 */
public class UserModifyParameters extends BaseParameters {
	private String ticket;
	private String nickname; /** 昵称 */
	private String password; /** 原密码 */
	private String newPassword; /** 新密码 */

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(ticket)) {
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// An unset ticket is left out, so the logged-in user's ticket from the base params stays.
		if (ticket != null) {
			params.put("ticket", ticket);
		}
		params.put("nickname", nickname);
		params.put("password", password);
		params.put("newPassword", newPassword);
		return params;
	}

	@Override
	public UsertJson fromJson(String jsonData) {
		UsertJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<UsertJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}
