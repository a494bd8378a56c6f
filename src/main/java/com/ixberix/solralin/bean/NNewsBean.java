package com.ixberix.solralin.bean;

import com.ixberix.solralin.base.BaseBean;

public class NNewsBean extends BaseBean {
	private Integer id;// news id
	private String newstitle;// title
	private String listpicurl;// list picture
	private String topicid;// topic id, null when the news is no topic
	private String videotime;// time shown in the list
	private String newsvideourl;// video url
	private Integer commentnum;// number of comments
	private Integer supportnum;// number of supports

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getNewstitle() {
		return newstitle;
	}
	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}
	public String getListpicurl() {
		return listpicurl;
	}
	public String getTopicid() {
		return topicid;
	}
	public String getVideotime() {
		return videotime;
	}
	public String getNewsvideourl() {
		return newsvideourl;
	}
	public Integer getCommentnum() {
		return commentnum;
	}
	public void setCommentnum(Integer commentnum) {
		this.commentnum = commentnum;
	}
	public Integer getSupportnum() {
		return supportnum;
	}
	public void setSupportnum(Integer supportnum) {
		this.supportnum = supportnum;
	}

}
