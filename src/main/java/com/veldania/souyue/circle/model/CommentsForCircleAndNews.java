/*
 * Holds one comment: its ids, author, text, images, like count, flags and the replies beneath it.
 * Field names keep the server's underscore spelling because parsing maps JSON keys to fields by
 * name, so renaming a field drops that value. Getters exist only for the fields that are read
 * back. Setters cover nearly every field, so a comment can be assembled in code.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条评论 (帖子或资讯下), 由 Gson 解析评论列表得到, 或由评论框发出后在本地补全.
 */
public class CommentsForCircleAndNews implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized comments readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private long comment_id;
	private long blog_id;
	private long user_id;
	private String content;
	private String create_time;
	private String nickname;
	private String image_url;
	private List<String> images;
	/**
	 * The like count is a string as received, not a number; parse it before doing arithmetic on
	 * it.
	 */
	private String good_num;
	private String srp_id;
	private int type;
	private int role;
	private int is_anonymity;
	private int is_private;
	private int is_current_comment;
	/**
	 * Starts as an empty list, so a comment created with new has somewhere to append replies.
	 * setReplyList replaces the list outright and can set it to null.
	 */
	private ArrayList<Reply> replyList = new ArrayList<Reply>();

	public long getComment_id() {
		return comment_id;
	}

	public void setComment_id(long comment_id) {
		this.comment_id = comment_id;
	}

	public void setBlog_id(long blog_id) {
		this.blog_id = blog_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getGood_num() {
		return good_num;
	}

	public void setGood_num(String good_num) {
		this.good_num = good_num;
	}

	public void setSrp_id(String srp_id) {
		this.srp_id = srp_id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setIs_anonymity(int is_anonymity) {
		this.is_anonymity = is_anonymity;
	}

	public void setIs_private(int is_private) {
		this.is_private = is_private;
	}

	public int getIs_current_comment() {
		return is_current_comment;
	}

	public void setIs_current_comment(int is_current_comment) {
		this.is_current_comment = is_current_comment;
	}

	public ArrayList<Reply> getReplyList() {
		return replyList;
	}

	public void setReplyList(ArrayList<Reply> replyList) {
		this.replyList = replyList;
	}
}
