package com.velrevel.transport.usercenter.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 影视详情的用户行为(评论与资源)
 */
public class ResourceDetailUserAction implements Serializable {
	private List<UserComment> comment;
	private List<Resource> resource;

	public List<UserComment> getComment() {
		return comment;
	}

	public void setComment(List<UserComment> comment) {
		this.comment = comment;
	}

	public List<Resource> getResource() {
		return resource;
	}

	public void setResource(List<Resource> resource) {
		this.resource = resource;
	}
}
