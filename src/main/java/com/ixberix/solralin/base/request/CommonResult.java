/*
 * Codes compared with the result field of server JSON responses.
 */
package com.ixberix.solralin.base.request;

public class CommonResult {

	//返回结果
	public static String SUCCESS="1";
	public static String MESSAGE="2";
	public static String FAIL="3";
}
