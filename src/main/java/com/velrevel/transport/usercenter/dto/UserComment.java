package com.velrevel.transport.usercenter.dto;

import java.io.Serializable;

/**
 * 用户评论
 */
public class UserComment implements Serializable {
	private String id; /** 评论ID */
	private String userId; /** 评论用户ID */
	private String userName; /** 评论用户名 */
	private String userPicUrl; /** 评论用户头像 */
	private String content; /** 评论内容 */
	private String createTime; /** 评论时间 */
	private int likeUsers; /** 点赞数 */
	private int replys; /** 回复数 */
	private boolean isLike; /** 当前用户是否点赞 */

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(int likeUsers) {
		this.likeUsers = likeUsers;
	}

	public int getReplys() {
		return replys;
	}

	public void setReplys(int replys) {
		this.replys = replys;
	}

	public boolean getIsLike() {
		return isLike;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}
}
