package com.veldania.souyue.circle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一条圈子/资讯评论: 作者、所属帖子、作者在圈中的角色、时间、文字与图片.
 */
public class CommentsForCircleAndNews implements Serializable {

	private static final long serialVersionUID = 1L;

	private long user_id;
	private long blog_id;
	private int role;
	private String create_time;
	private String content;
	private List<String> images;

	public void setUser_id(long userId) {
		this.user_id = userId;
	}

	public void setBlog_id(long blogId) {
		this.blog_id = blogId;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setCreate_time(String createTime) {
		this.create_time = createTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
