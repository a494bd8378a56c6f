/*
 * Holds phone and SIM details as strings, one field per value. As a BaseBean it turns into a JSON
 * object whose keys are these field names.
 */
package com.ixberix.solralin.base;

/**
 * The phone's basic information (filled by PhoneTools.getPhoneInfo)
 */
public class PhoneInfoBean extends BaseBean {
	/**
	 * tableName and createTime are serialized like the other fields; getJsonObject leaves out only
	 * fields that are still null.
	 */
	private String tableName;
	private String createTime;
	private String simState;// SIM state
	private String simNumber;// SIM serial number
	private String simOperator;// operator code
	private String simOperatorName;// operator name
	private String simCountry;// SIM country
	private String phoneType;// GSM/CDMA
	private String phoneNum;// phone number
	private String simIMSI;// IMSI
	/**
	 * Only the IMEI has a getter; the other private fields are read back only by reflection, as in
	 * BaseBean.getJsonObject.
	 */
	private String phoneIMEI;// IMEI

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setSimState(String simState) {
		this.simState = simState;
	}
	public void setSimNumber(String simNumber) {
		this.simNumber = simNumber;
	}
	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}
	public void setSimOperatorName(String simOperatorName) {
		this.simOperatorName = simOperatorName;
	}
	public void setSimCountry(String simCountry) {
		this.simCountry = simCountry;
	}
	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public void setSimIMSI(String simIMSI) {
		this.simIMSI = simIMSI;
	}
	public String getPhoneIMEI() {
		return phoneIMEI;
	}
	public void setPhoneIMEI(String phoneIMEI) {
		this.phoneIMEI = phoneIMEI;
	}
}
