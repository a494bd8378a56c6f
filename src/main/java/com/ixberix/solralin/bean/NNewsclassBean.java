/*
 * Holds one news category: database id, category type id, name, picture URL and sort number, each
 * exposed through a getter and setter pair.
 */
package com.ixberix.solralin.bean;

import com.ixberix.solralin.base.BaseBean;

public class NNewsclassBean extends BaseBean{
	private Integer id;//数据库ID
	private Integer typeid;//分类ID
	private String newsclassname;//分类名称
	private String newsclasspicurl;//图片
	private Integer sort;//序号
	/**
	 * 构造对象
	 * @param id
	 * @param typeid
	 * @param newsclassname
	 */
	public NNewsclassBean(Integer id, Integer typeid, String newsclassname) {
		// The three-argument form leaves newsclasspicurl and sort null; fill them through their
		// setters when needed.
		super();
		this.id = id;
		this.typeid = typeid;
		this.newsclassname = newsclassname;
	}
	/**
	 * The no-argument form leaves every field null.
	 */
	public NNewsclassBean() {
		super();
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getTypeid() {
		return typeid;
	}
	public void setTypeid(Integer typeid) {
		this.typeid = typeid;
	}
	public String getNewsclassname() {
		return newsclassname;
	}
	public void setNewsclassname(String newsclassname) {
		this.newsclassname = newsclassname;
	}
	public String getNewsclasspicurl() {
		return newsclasspicurl;
	}
	public void setNewsclasspicurl(String newsclasspicurl) {
		this.newsclasspicurl = newsclasspicurl;
	}
	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
}
