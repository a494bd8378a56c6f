/*
 * Registers a new account and shows the result. validate checks the username, password and repeat
 * fields in a fixed order, then onClickbtnRegister posts username and password as JSON through
 * RegisterRequest. That request's callback shows a progress dialog, reads the reply's "result"
 * field and, on success, stores the new user in BaseApplication and shared preferences before
 * opening UserInfoActivity and finishing. Views and click handlers are bound by xUtils
 * annotations. LoginRequest uses the same dialog and result-parsing pattern for a login call, and
 * handleMessage maps five message codes to toasts.
 */
package com.ixberix.solralin.changan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.goso.utility.NumberTools;

import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.view.annotation.ViewInject;
import com.solralin.xutils.view.annotation.event.OnClick;
import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseActivity;
import com.ixberix.solralin.base.BaseApplication;
import com.ixberix.solralin.base.request.BaseRequestPost;
import com.ixberix.solralin.base.request.CommonResult;
import com.ixberix.solralin.bean.LoginUserBean;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.more.PhoneTools;
import com.ixberix.solralin.push.manager.XmppManager;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;

import org.json.JSONObject;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	// 返回
	@ViewInject(R.id.btnLeft)
	private Button btnLeft;
	@ViewInject(R.id.btnRegister)
	private Button btnRegister;
	// 顶部标题
	@ViewInject(R.id.tvCenteruserinfo)
	private TextView tvCenteruserinfo;
	@ViewInject(R.id.btnRightCommit)
	private TextView btnRightText;// 登录
	/**
	 * Read from the launching intent in initData; null when that extra is absent.
	 */
	private String flag;
	/**
	 * Codes 1 to 5 are matched in handleMessage, each to its own toast.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	@ViewInject(R.id.etUserName)
	private EditText etUserName;
	@ViewInject(R.id.etPassword)
	private EditText etPassword;
	@ViewInject(R.id.etRepeat)
	private EditText etRepeat;
	/**
	 * Shared by RegisterRequest and LoginRequest: onStart assigns it, and onSuccess and onFailure
	 * dismiss it.
	 */
	ProgressDialog progressDialog;

	@ViewInject(R.id.WeiboLogin)
	private LinearLayout weiboLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LoadData dereferences tvCenteruserinfo and btnRightText, so super.onCreate must already
		// have set the layout and injected those views.
		LoadData();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_register);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick({ R.id.btnLeft })
	@Override
	public void onClick(View v) {
		// Bound to the back button through @OnClick; it closes the screen without returning a
		// result.
		finish();
	}

	@OnClick({ R.id.tvSignin })
	public void onClickLogin(View v) {
		finish();
	}

	@OnClick({ R.id.btnRegister })
	public void onClickbtnRegister(View v) {

		// The request is sent only when validate returns true; validate has already shown a toast
		// for the first failed check.
		if (validate()) {

			JSONObject bean = new JSONObject();
			try {
				bean.put("username", etUserName.getText().toString());
				bean.put("password", etPassword.getText().toString());
				// Only username and password go to the server; the repeat field is used just for
				// the local match check, and any exception here is only printed.
				new RegisterRequest().execute(CommonRequestUrl.CARegisterService, bean);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void initViewVisible() {
		btnLeft.setVisibility(View.VISIBLE);
		btnRightText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void LoadData() {
		tvCenteruserinfo.setText(getResources().getString(R.string.sign_up));
		btnRightText.setText(getResources().getString(R.string.sign_in));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Codes other than 1 to 5 are ignored, and every path returns false.
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(aContext, R.string.userid_found, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_LOGIN: {
			// msg.obj fills the format placeholder of the logining string.
			String text = getString(R.string.logining, msg.obj);
			Toast.makeText(aContext, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(aContext, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(aContext, R.string.auth_error, Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(aContext, R.string.auth_complete, Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	class RegisterRequest extends BaseRequestPost {
		public RegisterRequest() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					// 显示进度对话框
					progressDialog = ViewTools.showLoading(aContext, getResources().getString(R.string.is_being_submitted));
					// 设置点击不会消失
					progressDialog.setCanceledOnTouchOutside(false);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 关闭对话框
					progressDialog.dismiss();
					try {
						JSONObject jsonResult = new JSONObject(responseInfo.result);
						// 注册成功
						if (jsonResult != null && CommonResult.SUCCESS.equals(jsonResult.getString("result"))) {
							ViewTools.showShortToast(aContext, R.string.registration_successful);
							LoginUserBean userBean = new LoginUserBean();
							// The server's userid string is turned into an int; the nickname is
							// the username, because registration asks for no separate name.
							userBean.setUserid(NumberTools.stringToInt(UtilTools.getJSONString("userid", jsonResult)));
							userBean.setUsername(etUserName.getText().toString());
							userBean.setNickname(etUserName.getText().toString());
							userBean.setPassword(etPassword.getText().toString());

							// Stored both in the application and in preferences, so later screens
							// see the new user as logged in.
							BaseApplication.setLoginUserBean(userBean);

							UtilTools.setSPFromLoginUserBean(aContext, userBean);
							// 设置返回结果
							setResult(RESULT_OK);
							Intent mIntent = new Intent(aContext, UserInfoActivity.class);
							startActivity(mIntent);
							aContext.finish();

						} else if (jsonResult != null && CommonResult.MESSAGE.equals(jsonResult.getString("result"))) {
							ViewTools.showShortToast(aContext, jsonResult.getString("message"));

						} else if (jsonResult != null && CommonResult.FAIL.equals(jsonResult.getString("result"))) {

							ViewTools.showShortToast(aContext, R.string.service_error_show);
						}

					} catch (Exception e) {
						e.printStackTrace();
						ViewTools.showShortToast(aContext, R.string.exception_error_show);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// 关闭对话框
					progressDialog.dismiss();
					// The network-error toast is shown after the dialog is dismissed.
					ViewTools.showShortToast(aContext, R.string.net_error_show);
				}
			});
		}
	}

	/**
	 * 登录服务器
	 */
	class LoginRequest extends BaseRequestPost {
		public LoginRequest() {
			super(mHttpUtils, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					// 显示进度对话框
					progressDialog = ViewTools.showLoading(aContext, getResources().getString(R.string.is_logining));
					// 设置点击不会消失
					progressDialog.setCanceledOnTouchOutside(false);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// 关闭对话框
					progressDialog.dismiss();
					try {
						JSONObject jsonResult = new JSONObject(responseInfo.result);

						// 登录成功
						if (jsonResult != null && CommonResult.SUCCESS.equals(jsonResult.getString("result"))) {

							// Greets with the nickname when the reply has one, otherwise with the
							// username.
							if (UtilTools.getJSONString("nickname", jsonResult) != null) {
								ViewTools.showShortToast(aContext, getResources().getString(R.string.welcome_back) + UtilTools.getJSONString("nickname", jsonResult));

							} else {
								ViewTools.showShortToast(aContext, getResources().getString(R.string.welcome_back) + UtilTools.getJSONString("username", jsonResult));

							}

							UtilTools.setLoginUserBean(jsonResult);// 设置当前用户登录信息
							// 保存登录信息
							UtilTools.setSPFromLoginUserJson(aContext, jsonResult);
							aContext.finish();
							// After finishing, the push-token registration is sent with the device
							// IMEI.
							XmppManager.addXmmpTokenUser(aContext, PhoneTools.getPhoneInfo().getPhoneIMEI());

						}
						// 显示服务器返回的提示信息
						if (jsonResult != null && CommonResult.MESSAGE.equals(jsonResult.getString("result"))) {
							ViewTools.showShortToast(aContext, jsonResult.getString("message"));

						}
						// Unlike the if/else chain in RegisterRequest, the three result checks
						// here are separate ifs, but only one can match a given result value.
						if (jsonResult != null && CommonResult.FAIL.equals(jsonResult.getString("result"))) {
							ViewTools.showShortToast(aContext, R.string.service_error_show);
						}

					} catch (Exception e) {
						e.printStackTrace();
						ViewTools.showShortToast(aContext, R.string.failed_login);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// 关闭对话框
					progressDialog.dismiss();

					ViewTools.showShortToast(aContext, R.string.net_error_show);
				}
			});
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a single toast; for example, username
	 * "abcde" (5 characters) fails the minimum check and the password is not checked. Each field
	 * must be 6 to 20 characters long, and the password must equal the repeat field.
	 */
	public boolean validate() {
		boolean valid = false;
		if (!validateDataIsNull(etUserName, getResources().getString(R.string.user_name))) {
			if (!validateDataIsNull(etPassword, getResources().getString(R.string.user_password))) {
				if (!validateDataIsNull(etRepeat, getResources().getString(R.string.user_password_confirm))) {
					if (etUserName.getText().toString().length() < 6) {
						ViewTools.showShortToast(aContext, R.string.user_name_minlenth);
					} else if (etPassword.getText().toString().length() < 6) {
						ViewTools.showShortToast(aContext, R.string.user_password_minlenth);
					} else if (etRepeat.getText().toString().length() < 6) {
						ViewTools.showShortToast(aContext, R.string.user_confirm_password_minlenth);
					} else if (etUserName.getText().toString().length() > 20) {
						ViewTools.showShortToast(aContext, R.string.user_name_maxlenth);
					} else if (etPassword.getText().toString().length() > 20) {
						ViewTools.showShortToast(aContext, R.string.user_password_maxlenth);
					} else if (etRepeat.getText().toString().length() > 20) {
						ViewTools.showShortToast(aContext, R.string.user_confirm_password_maxlenth);
					} else if (!etPassword.getText().toString().equals(etRepeat.getText().toString())) {
						ViewTools.showShortToast(aContext, R.string.password_isnot_same);
					} else {
						valid = true;
					}
				}

			}

		}
		return valid;
	}

	// 验证数据是否为null
	private boolean validateDataIsNull(EditText editText, String name) {
		// Returns true for empty input after showing a toast built from the field name and moving
		// focus to that field.
		if (UtilTools.isNullOrEmpty(editText.getText().toString())) {
			ViewTools.showShortToast(aContext, name + " " + getResources().getString(R.string.can_not_null));
			editText.requestFocus();
			return true;
		}

		return false;
	}

	@Override
	protected void initData() {
		// Called with the other data-loading steps; it reads only the "flag" extra.
		flag = getIntent().getStringExtra("flag");
	}

}
