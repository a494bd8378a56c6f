/*
 * Holds a news video's url, set by setter and read back only reflectively.
 */
package com.ixberix.solralin.bean;

import com.ixberix.solralin.base.BaseBean;

public class NewsVideoBean extends BaseBean {
	private String url;// video url

	public void setUrl(String url) {
		this.url = url;
	}

}
