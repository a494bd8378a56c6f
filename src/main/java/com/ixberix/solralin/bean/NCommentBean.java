/*
 * Holds one comment, which CommentAdapter shows as a row of name, time and text. The three fields
 * stay null until set and are passed to setText unchanged.
 */
package com.ixberix.solralin.bean;

import com.ixberix.solralin.base.BaseBean;

public class NCommentBean extends BaseBean {
	private String name;// commenter's name
	private String createtime;// time of the comment
	private String content;// comment text

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}

}
