package com.velrevel.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {
	private String id; /** 用户ID */
	private String name; /** 用户名(账号) */
	private String password; /** 密码 */
	private String ticket; /** 登录凭证 */
	private String nickname; /** 昵称 */
	private String phone; /** 手机号 */
	private String headPicUrl; /** 头像地址 */
	private String userType; /** 用户类型 */
	private String ethAddress; /** 以太坊账户地址 */
	private boolean nameCanSet; /** 用户名是否可修改 */
	private boolean passwordCanSet; /** 密码是否可设置 */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getEthAddress() {
		return ethAddress;
	}

	public void setEthAddress(String ethAddress) {
		this.ethAddress = ethAddress;
	}

	public boolean isNameCanSet() {
		return nameCanSet;
	}

	public void setNameCanSet(boolean nameCanSet) {
		this.nameCanSet = nameCanSet;
	}

	public boolean isPasswordCanSet() {
		return passwordCanSet;
	}

	public void setPasswordCanSet(boolean passwordCanSet) {
		this.passwordCanSet = passwordCanSet;
	}
}
