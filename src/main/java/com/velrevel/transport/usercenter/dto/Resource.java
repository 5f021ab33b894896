package com.velrevel.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 用户提交的影视资源
 */
public class Resource implements Serializable {
	private String id; /** 资源ID */
	private String type; /** 资源类型 */
	private String content; /** 资源介绍 */
	private String resourceUrl; /** 资源地址 */
	private String userName; /** 提交用户名 */
	private String userPicUrl; /** 提交用户头像 */
	private String time; /** 提交时间 */
	private int likeUsers; /** 点赞数 */
	private int isLike; /** 当前用户是否点赞(1:是) */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPicUrl() {
		return userPicUrl;
	}

	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(int likeUsers) {
		this.likeUsers = likeUsers;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}
}
