/*
 * Links a news item to a related news item by their ids, plus its own database id.
 */
package com.ixberix.solralin.bean;

import com.ixberix.solralin.base.BaseBean;

public class NRelativenewsBean extends BaseBean {
	
	private Integer Id;//数据库ID
	private Integer newsid;//正文id
	private Integer relativenewsid;//相关id
	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		// The field is named Id, so the lowercase parameter does not shadow it.
		Id = id;
	}
	public Integer getNewsid() {
		return newsid;
	}
	public void setNewsid(Integer newsid) {
		this.newsid = newsid;
	}
	public Integer getRelativenewsid() {
		return relativenewsid;
	}
	public void setRelativenewsid(Integer relativenewsid) {
		this.relativenewsid = relativenewsid;
	}
	
}
