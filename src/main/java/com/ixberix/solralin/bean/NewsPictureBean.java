/*
 * Holds one news picture's url, title and description. With setters only, its values are read back
 * through BaseBean's reflective getJsonObject.
 */
package com.ixberix.solralin.bean;

import com.ixberix.solralin.base.BaseBean;

public class NewsPictureBean extends BaseBean {
	private String url;// picture url
	private String title;// picture title
	private String description;// picture description

	public void setUrl(String url) {
		this.url = url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
