/*
 * Holds a user's profile; BaseApplication keeps the current user in a static field of this type.
 * Through BaseBean, a JSON object whose keys match these field names fills it, and getJsonObject
 * turns it back into one.
 */
package com.ixberix.solralin.bean;

import com.ixberix.solralin.base.BaseBean;

public class LoginUserBean extends BaseBean {
	/**
	 * Boxed types let a value that was never set stay null, and getJsonObject writes out only
	 * non-null fields.
	 */
	private Integer userid;// user id
	private String username;// login name
	private String password;// password
	private String nickname;// nickname
	private String realname;// real name
	/**
	 * Starts at 1, so a new bean counts as a man, and getJsonObject writes sex even when nothing
	 * set it.
	 */
	private Integer sex = 1;// 1 man, 0 woman
	private String birthday;// birthday
	private String email;// email
	private String phonenum;// phone number
	private String qq;// QQ
	private String sina;// Sina Weibo
	private Integer point;// points
	private Integer level;// level
	private String coordinate;// latitude,longitude (UtilTools.getLocationBean)
	private String location;// location (UtilTools.getLocationBean)
	private String street;// street (UtilTools.getLocationBean)
	private String address;// address
	private String lastlogintime;// last login time
	private String facepicurl;// face picture
	/**
	 * supportnum, attentionnum and pronum are counts kept as strings, unlike point and level, so
	 * they go into JSON as text values rather than numbers.
	 */
	private String supportnum;// number of supports
	private String attentionnum;// number of followers
	private String pronum;// number of posts

	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhonenum() {
		return phonenum;
	}
	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
	/**
	 * qq, sina, point, level, coordinate, location and lastlogintime have setters only; their
	 * values leave the bean only through getJsonObject's reflection.
	 */
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setSina(String sina) {
		this.sina = sina;
	}
	public void setPoint(Integer point) {
		this.point = point;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	public String getFacepicurl() {
		return facepicurl;
	}
	public void setFacepicurl(String facepicurl) {
		this.facepicurl = facepicurl;
	}
	public String getSupportnum() {
		return supportnum;
	}
	public void setSupportnum(String supportnum) {
		this.supportnum = supportnum;
	}
	public String getAttentionnum() {
		return attentionnum;
	}
	public void setAttentionnum(String attentionnum) {
		this.attentionnum = attentionnum;
	}
	public String getPronum() {
		return pronum;
	}
	public void setPronum(String pronum) {
		this.pronum = pronum;
	}

}
