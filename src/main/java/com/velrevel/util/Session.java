/*
 * Holds one process-wide instance of the signed-in user's code, name, password, ticket, User
 * object and login flags. Callers reach it through getInstance and read or write it through its
 * getters and setters. The login check combines the stored flag with the User object's ticket, so
 * both must be set for a session to count as logged in.
 */
package com.velrevel.util;

import com.velrevel.transport.usercenter.dto.User;

/**
 * SESION是一个单例，包含了用户基本信息以及认证信息，全局访问;
 * 
 */
public class Session
{

	/**
	 * 用户全局session.
	 */
	private static Session mSession;
	private String stbTicket;
	
	/**
	 * 用户编码
	 */
	private String userCode = "";
	
	/**
	 * 用户名
	 */
	private String userName = "";
	
	/**
	 * 用户密码
	 */
	private String passWord = "";

	/**
	 * 是否登录标示.
	 */
	private boolean isLogined = false;

	/**
	 * 是否成功登录网盘.
	 */
	private boolean isNetDiskLogined = false;
	
	private User userInfo = new User();
	
	/**
	 * 私有化构造方法
	 */
	private Session()
	{
	}
	
	public static Session getInstance()
	{
		// Created lazily on the first call; later calls return the same object, so values set
		// anywhere are seen everywhere.
		if(mSession == null)
		{
			mSession = new Session();
		}
		return mSession;
	}
	
	public String getUserCode()
	{
		return userCode;
	}

	public void setUserCode(String ticket) 
	{
		this.userCode = ticket;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 获取是否登录标示.
	 * 
	 * @return 是否登录标示
	 */
	public boolean isLogined()
	{

		// Returns true only when the flag was set and the current User is non-null with a ticket
		// that SKTextUtil.isNull does not reject; setLogined(true) alone is not enough, and
		// setUserInfo(null) makes this false.
		if (!isLogined || getUserInfo() == null || SKTextUtil.isNull(getUserInfo().getTicket()))
		{
			return false;
		}
		else
		{
			return isLogined;
		}
	}

	/**
	 * 设置是否登录标示.
	 */
	public void setLogined(boolean isLogined)
	{
		this.isLogined = isLogined;
	}

	/**
	 * 是否成功登录网盘.
	 */
	public boolean isNetDiskLogined()
	{
		return isNetDiskLogined;
	}

	/**
	 * 获取用户信息.
	 */
	public User getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(User userInfo) {
		this.userInfo = userInfo;
	}

	public void setNetDiskLogined(boolean isNetDiskLogined)
	{
		this.isNetDiskLogined = isNetDiskLogined;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getStbTicket() {
		return stbTicket;
	}

	public void setStbTicket(String stbTicket) {
		this.stbTicket = stbTicket;
	}

}
