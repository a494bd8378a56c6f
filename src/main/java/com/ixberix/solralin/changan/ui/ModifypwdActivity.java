/*
 * Changes the logged-in user's password. On submit, validate runs and stops at the first failed
 * rule with a single toast. Next come two checks: the old password must match the stored login,
 * and the new one must differ from it. The current profile of the logged-in user is then copied
 * into a bean with the new password, and that bean is posted to the user-info update service. A
 * progress dialog covers the request. On success, the new password is written to the in-memory
 * login bean and saved, and the screen closes.
 */
package com.ixberix.solralin.changan.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModifypwdActivity extends BaseActivity {

	@ViewInject(R.id.tvCenteruserinfo)
	private TextView tvCenterTitle;// 标题
	@ViewInject(R.id.tvOldPsw)
	private TextView tvOldPassword;
	@ViewInject(R.id.etOldPsw)
	private EditText etOldPassword;
	@ViewInject(R.id.tvPassword)
	private TextView tvPassword;// 新密码
	@ViewInject(R.id.etPassword)
	private EditText etPassword;// 新密码

	@ViewInject(R.id.tvRepeat)
	private TextView tvRepeat;// 重复密码
	@ViewInject(R.id.etRepeat)
	private EditText etRepeat;// 重复密码

	@ViewInject(R.id.btnRightCommit)
	private TextView btnsubmit;
	@ViewInject(R.id.btnLeft)
	private Button btnLeft;

	/**
	 * Holds the "flag" intent extra, which initData reads.
	 */
	private String flag;

	/**
	 * Assigned in the request's onStart and dismissed in onSuccess or onFailure, so those
	 * callbacks depend on onStart having run first.
	 */
	ProgressDialog progressDialog;

	@OnClick(R.id.btnLeft)
	public void onClick(View v) {
		finish();
	}

	@OnClick(R.id.btnRightCommit)
	public void onClickbtnmodify(View v) {
		if (validate()) {

			// Starts from whatever getLocationBean returns, then overwrites each profile field
			// with the logged-in user's value. That way the update request carries the full
			// current profile, and only the password differs.
			LoginUserBean bean = UtilTools.getLocationBean(new LoginUserBean());
			bean.setUserid(BaseApplication.getLoginUserBean().getUserid());
			bean.setUsername(BaseApplication.getLoginUserBean().getUsername());
			bean.setNickname(BaseApplication.getLoginUserBean().getNickname());
			bean.setBirthday(BaseApplication.getLoginUserBean().getBirthday());
			bean.setEmail(BaseApplication.getLoginUserBean().getEmail());
			bean.setRealname(BaseApplication.getLoginUserBean().getRealname());
			bean.setAddress(BaseApplication.getLoginUserBean().getAddress());
			bean.setPhonenum(BaseApplication.getLoginUserBean().getPhonenum());
			bean.setFacepicurl(BaseApplication.getLoginUserBean().getFacepicurl());
			bean.setSex(BaseApplication.getLoginUserBean().getSex());

			// The old-password check runs only after validate passes. A wrong old password stops
			// here with a toast, and no request is sent.
			if (!UtilTools.isLoginPassword(aContext, etOldPassword.getText().toString())) {
				ViewTools.showShortToast(aContext, R.string.old_password_error);
			} else {
				// A new password that exactly equals the old one is rejected.
				if (etOldPassword.getText().toString().equals(etPassword.getText().toString())) {
					ViewTools.showShortToast(aContext, R.string.new_password_cannot_be_thesame_old);
				} else {
					bean.setPassword(etPassword.getText().toString());
					try {
						// The bean's JSON is the request body. The stored password is changed only
						// after the server reports SUCCESS.
						new ModifypwdRequest().execute(CommonRequestUrl.UpdateCAUserInfoService, bean.getJsonObject());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the title and label texts, so the views must be injected before this call.
		LoadData();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_modifypwd);
	}

	/**
	 * Returns true only when every rule passes, checked in this order. First, the new and confirm
	 * fields must be non-empty; the old field has only the length rule. Second, the old, new and
	 * confirm fields must each be 6 to 20 characters long. Third, new must equal confirm. For
	 * example, an old password of "abc12" (5 characters) fails at the first length check, even if
	 * the other fields are valid.
	 */
	public boolean validate() {
		boolean ret = false;
		if (validateDataIsNull(etPassword, getResources().getString(R.string.user_password)))
			return ret;
		if (validateDataIsNull(etRepeat, getResources().getString(R.string.user_password_confirm)))
			return ret;

		if (etOldPassword.getText().toString().length() < 6) {
			ViewTools.showShortToast(aContext, R.string.user_old_password_minlenth);
		} else if (etPassword.getText().toString().length() < 6) {
			ViewTools.showShortToast(aContext, R.string.user_password_minlenth);
		} else if (etRepeat.getText().toString().length() < 6) {
			ViewTools.showShortToast(aContext, R.string.user_confirm_password_minlenth);
		} else if (etOldPassword.getText().toString().length() > 20) {
			ViewTools.showShortToast(aContext, R.string.user_old_password_maxlenth);
		} else if (etPassword.getText().toString().length() > 20) {
			ViewTools.showShortToast(aContext, R.string.user_password_maxlenth);
		} else if (etRepeat.getText().toString().length() > 20) {
			ViewTools.showShortToast(aContext, R.string.user_confirm_password_maxlenth);
		} else if (!etPassword.getText().toString().equals(etRepeat.getText().toString())) {
			ViewTools.showShortToast(aContext, R.string.password_isnot_same);
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns true when the field is empty, after showing a toast built from name and the
	 * can_not_null string and focusing the field. Callers treat true as a failure.
	 */
	private boolean validateDataIsNull(EditText editText, String name) {
		if (UtilTools.isNullOrEmpty(editText.getText().toString())) {
			ViewTools.showShortToast(aContext, name + " " + getResources().getString(R.string.can_not_null));
			editText.requestFocus();
			return true;
		} else
			return false;

	}

	@Override
	protected void initData() {
		flag = getIntent().getStringExtra("flag");
	}

	@Override
	protected void initViewVisible() {
		// Makes the back and submit buttons visible on this screen.
		btnLeft.setVisibility(View.VISIBLE);
		btnsubmit.setVisibility(View.VISIBLE);

	}

	@Override
	protected void LoadData() {
		tvCenterTitle.setText(getResources().getString(R.string.change_password));
		tvOldPassword.setText(getResources().getString(R.string.old_password));
		tvPassword.setText(getResources().getString(R.string.new_password));
		tvRepeat.setText(getResources().getString(R.string.user_password_confirm));
		btnsubmit.setText(getResources().getString(R.string.done));
	}

	class ModifypwdRequest extends BaseRequestPost {
		public ModifypwdRequest() {
			super(mHttpUtils, new RequestCallBack<String>() {

				@Override
				public void onStart() {

					progressDialog = ViewTools.showLoading(aContext, getResources().getString(R.string.is_to_modify_the_password));
					// Touching outside does not close the dialog, so it stays until a callback
					// dismisses it.
					progressDialog.setCanceledOnTouchOutside(false);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					progressDialog.dismiss();

					try {

						JSONObject jsonResult = new JSONObject(responseInfo.result);
						// A result other than SUCCESS, MESSAGE or FAIL shows nothing and leaves
						// the user on the screen.
						if (jsonResult != null && CommonResult.SUCCESS.equals(jsonResult.getString("result"))) {

							ViewTools.showShortToast(aContext, R.string.password_updated_successfully);
							// Takes the new password from the field's current text, then saves the
							// updated login bean through setSPFromLoginUserBean before finishing.
							BaseApplication.getLoginUserBean().setPassword(etPassword.getText().toString());
							UtilTools.setSPFromLoginUserBean(aContext, BaseApplication.getLoginUserBean());
							aContext.finish();
						} else if (jsonResult != null && CommonResult.MESSAGE.equals(jsonResult.getString("result"))) {
							ViewTools.showShortToast(aContext, jsonResult.getString("message"));
						} else if (jsonResult != null && CommonResult.FAIL.equals(jsonResult.getString("result"))) {
							ViewTools.showShortToast(aContext, R.string.service_error_show);
						}

					} catch (Exception e) {
						e.printStackTrace();
						// A reply that is not valid JSON or lacks "result" ends here with a
						// generic error toast.
						ViewTools.showShortToast(aContext, R.string.exception_error_show);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On a transport failure, the dialog is dismissed first and then the network
					// error toast is shown.
					progressDialog.dismiss();

					ViewTools.showShortToast(aContext, R.string.net_error_show);

				}
			});
		}

	}

}
