/*
 * Shows the signed-in user's profile and lets them edit nickname, phone, email and sex, save the
 * result to the server, change the password or sign out. Every field is filled from
 * BaseApplication.getLoginUserBean(), so a logged-in user must exist before the screen is created.
 * switchVisibleView moves between a read-only mode and an edit mode and rebinds the fields each
 * time. The right title button enters edit mode and, while editing, saves. saveData builds an
 * edited copy in userBean and posts it with UpdateUserInfoRequest, whose callback adopts that copy
 * and returns to read-only mode only when the server reports success.
 */
package com.ixberix.solralin.changan.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.ixberix.solralin.common.CommonData;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.more.PhoneTools;
import com.ixberix.solralin.push.manager.XmppManager;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;
import com.ixberix.solralin.view.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
	@ViewInject(R.id.btnLeft)
	private Button btnLeft;

	@ViewInject(R.id.tvCenteruserinfo)
	private TextView tvCenteruserinfo;

	@ViewInject(R.id.etrealName)
	private EditText etrealName;

	@ViewInject(R.id.etPhoneNum)
	private EditText etPhoneNum;

	@ViewInject(R.id.etEmail)
	private EditText etEmail;

	@ViewInject(R.id.tvSex)
	private TextView tvSex;

	@ViewInject(R.id.rgSex)
	private RadioGroup rgSex;

	@ViewInject(R.id.modifyPassword)
	private Button btnModifyPassword;

	@ViewInject(R.id.btnSignOut)
	private Button btnSignOut;

	@ViewInject(R.id.btnRightCommit)
	private TextView btnRightText;

	private DatePickerDialog datePickerDialog;
	
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	DisplayImageOptions options640x340;
	
	/* UI显示模式 */
	private final int MODE_DISABLE_EDIT = 0;// 不可编辑
	private final int MODE_EDIT = 1; // 可编辑
	/**
	 * Holds the mode last applied by switchVisibleView; onClickChange reads it to choose between
	 * entering edit mode and saving.
	 */
	int curMode = MODE_DISABLE_EDIT; // 当前状态，默认不可编辑

	/**
	 * Edited copy written by saveData and read by the update callback on success. It stays null
	 * until the first valid save.
	 */
	LoginUserBean userBean = null;

	private ProgressDialog progressDialog;

	/**
	 * Edit mode is detected by the centre title text, which bindDataToEdit sets to the compile
	 * string. Leaving edit mode rebinds from the stored user, so unsaved edits are discarded.
	 * Outside edit mode, the screen closes.
	 */
	@OnClick(R.id.btnLeft)
	public void onClick(View v) {
		if (tvCenteruserinfo.getText().equals(
				getResources().getString(R.string.compile))) {
			switchVisibleView(MODE_DISABLE_EDIT);
		} else {
			finish();
		}
	}

	/**
	 * Back follows the same rule as the left button. This method returns false for every key and
	 * never calls the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (tvCenteruserinfo.getText().equals(
					getResources().getString(R.string.compile))) {
				switchVisibleView(MODE_DISABLE_EDIT);
			} else {
				finish();
			}

			return false;
		}
		return false;
	}

	@OnClick(R.id.btnRightCommit)
	public void onClickChange(View v) {
		// Hides the soft keyboard before switching or saving. peekDecorView can return null when
		// the window has no decor yet.
		View cv = aContext.getWindow().peekDecorView();
		if (cv != null) {
			InputMethodManager imm = (InputMethodManager) aContext
					.getSystemService(aContext.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(cv.getWindowToken(), 0);
		}
		if (curMode == MODE_DISABLE_EDIT) {
			switchVisibleView(MODE_EDIT);
		} else if (curMode == MODE_EDIT) {
			// saveData does not change the mode; the screen returns to read-only only in the
			// success callback.
			saveData();
		}

	}

	@OnClick(R.id.modifyPassword)
	public void onClickGetNewPassword(View v) {
		Intent intent = new Intent(aContext, ModifypwdActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.btnSignOut)
	public void onClickbtnSignOut(View v) {
		startQuit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadData();
	}

	/**
	 * Confirming clears the stored user info and the in-memory login user, opens LoginActivity and
	 * finishes. It then registers the device IMEI with XmppManager. The cancel listener does
	 * nothing.
	 */
	public void startQuit() {
		ViewTools.showConfirm(
				aContext,
				getResources().getString(R.string.hint),
				getResources().getString(R.string.do_you_confirm_signout),
				getResources().getString(R.string.confirm_signout),
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UtilTools.clearSharedPreferences(aContext,
								CommonData.SP_USERINFO);
						BaseApplication.setLoginUserBean(null);

						Intent intent = new Intent(aContext,
								LoginActivity.class);
						startActivity(intent);
						finish();
						notifyDataSetChanged();
						XmppManager.addXmmpTokenUser(aContext, PhoneTools
								.getPhoneInfo().getPhoneIMEI());

					}

					private void notifyDataSetChanged() {

					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

	}

	/**
	 * 切换mode
	 * 
	 * @param mode
	 */
	private void switchVisibleView(int mode) {
		// Sets the title button text, then curMode, then rebinds the fields from the login user.
		// Edit mode makes the text fields focusable, swaps the sex label for the radio group and
		// hides the password and sign-out buttons. Read-only mode reverses each of these.
		switchTitlebarText(mode);

		if (mode == MODE_EDIT) {
			curMode = MODE_EDIT;
			bindDataToEdit();
			/* 昵称 */
			etrealName.setVisibility(View.VISIBLE);
			
			/* 电话 */
			etPhoneNum.setVisibility(View.VISIBLE);
			etPhoneNum.setFocusable(true);
			etPhoneNum.setFocusableInTouchMode(true);

			/* 邮箱 */
			etEmail.setVisibility(View.VISIBLE);
			etEmail.setFocusableInTouchMode(true);
			etEmail.setFocusable(true);

			etrealName.setFocusableInTouchMode(true);
			etrealName.setFocusable(true);
			rgSex.setVisibility(View.VISIBLE);
			tvSex.setVisibility(View.GONE);

			btnModifyPassword.setVisibility(View.GONE);
			btnSignOut.setVisibility(View.GONE);
		} else if (mode == MODE_DISABLE_EDIT) {
			curMode = MODE_DISABLE_EDIT;
			bindDataToView();
			etrealName.setVisibility(View.VISIBLE);
			// setFocusable(false) also clears focusable-in-touch-mode, so the fields stay visible
			// but cannot be edited until edit mode restores both flags.
			etPhoneNum.setFocusable(false);
			etEmail.setFocusable(false);
			etrealName.setFocusable(false);

			etPhoneNum.setVisibility(View.VISIBLE);
			etEmail.setVisibility(View.VISIBLE);
			tvSex.setVisibility(View.VISIBLE);
			rgSex.setVisibility(View.GONE);

			btnModifyPassword.setVisibility(View.VISIBLE);
			btnSignOut.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 不可编辑状态下-绑定数据显示
	 */
	private void bindDataToView() {
		tvCenteruserinfo.setText(getResources()
				.getString(R.string.personal_center));
			etrealName.setText(BaseApplication.getLoginUserBean()
					.getNickname());
			etPhoneNum.setText(BaseApplication.getLoginUserBean()
					.getPhonenum());
			etEmail.setText(BaseApplication.getLoginUserBean()
					.getEmail());
			// Shows woman only when sex is exactly 0; null or any other value, such as 1, shows
			// man.
			if (BaseApplication.getLoginUserBean().getSex() != null
					&& BaseApplication.getLoginUserBean().getSex() == 0) {
				tvSex.setText(getResources().getString(R.string.woman));
			} else {
				tvSex.setText(getResources().getString(R.string.man));
			}
		

	}

	/**
	 * Title显示更改
	 * 
	 * @param mode
	 */
	private void switchTitlebarText(int mode) {
		// Any other mode value leaves the text unchanged.
		if (mode == MODE_EDIT) {
			btnRightText.setText(getResources().getString(R.string.preserve));
		} else if (mode == MODE_DISABLE_EDIT) {
			btnRightText.setText(getResources().getString(R.string.compile));
		}
	}

	/**
	 * 编辑状态下-绑定数据显示
	 */
	private void bindDataToEdit() {
		// This title text is the value that onClick and onKeyDown test to detect edit mode.
		tvCenteruserinfo.setText(getResources()
				.getString(R.string.compile));

		etrealName.setText(BaseApplication.getLoginUserBean().getNickname());
		etPhoneNum.setText(BaseApplication.getLoginUserBean().getPhonenum());

		etEmail.setText(BaseApplication.getLoginUserBean().getEmail());

		// Same rule as the read-only label: 0 checks female, while null or any other value checks
		// male.
		if (BaseApplication.getLoginUserBean().getSex() != null
				&& BaseApplication.getLoginUserBean().getSex() == 0) {
			rgSex.check(R.id.rbFemale);
		} else {
			rgSex.check(R.id.rbMale);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_userinfo);

	}

	/**
	 * 获取编辑数据并保存，服务器交互
	 */
	private LoginUserBean saveData() {
		/* 验证保存内容 */
		if (validate()) {
			// 在副本上编辑：保存成功后才替换当前登录用户
			userBean = UtilTools.getBeanFromJSONObject(BaseApplication.getLoginUserBean().getJsonObject(), LoginUserBean.class);

			// Id, username and password come from the current login user; the remaining fields
			// come from the form.
			userBean.setUserid(BaseApplication.getLoginUserBean().getUserid());
			userBean.setUsername(BaseApplication.getLoginUserBean()
					.getUsername());
			userBean.setNickname(etrealName.getText().toString());
			userBean.setPassword(BaseApplication.getLoginUserBean()
					.getPassword());
			userBean.setEmail(etEmail.getText().toString());
			userBean.setPhonenum(etPhoneNum.getText().toString());
			int radioBtnId = rgSex.getCheckedRadioButtonId();
			// The male button gives 1. Any other id, including -1 when nothing is checked, gives
			// 0.
			if (R.id.rbMale == radioBtnId) {
				userBean.setSex(1);
			} else {
				userBean.setSex(0);
			}
			// 提交个人信息
			try {
				new UpdateUserInfoRequest().execute(
						CommonRequestUrl.UpdateCAUserInfoService,
						userBean.getJsonObject());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the previous copy, or null, when validation fails.
		return userBean;
	}

	/**
	 * 验证用户输入邮箱
	 */
	public boolean validate() {
		// An empty email is accepted. Only a non-empty address that fails UtilTools.isEmail is
		// rejected, with a toast, and the form stays in edit mode.
		boolean result = true;

		if (!"".equals(etEmail.getText().toString())
				&& !UtilTools.isEmail(etEmail.getText().toString())) {
			ViewTools.showShortToast(aContext, R.string.etEmail_address_error);
			result = false;
		}
		return result;
	}

	class UpdateUserInfoRequest extends BaseRequestPost {
		public UpdateUserInfoRequest() {
			super(mHttpUtils, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					progressDialog = ViewTools
							.showLoading(aContext, getResources().getString(
									R.string.is_being_submitted));
				}

				@Override
				public void onSuccess(ResponseInfo<String> result) {
					// Dismissed before parsing, so the dialog closes even if the body is not JSON.
					progressDialog.dismiss();
					try {

						JSONObject json = new JSONObject(result.result);
						if (json != null
								&& CommonResult.SUCCESS.equals(json.getString("result"))) {
							// The login user and stored preferences are updated before
							// switchVisibleView, because bindDataToView reads BaseApplication's
							// login user; in the reverse order the old values would be shown.
							UtilTools.setLoginUserBean(userBean.getJsonObject());
							UtilTools.setSPFromLoginUserBean(aContext,
									userBean);

							switchVisibleView(MODE_DISABLE_EDIT);

						} else if (json != null
								&& CommonResult.MESSAGE.equals(json.getString("result"))) {
							// The server's message is shown and the form stays in edit mode. Any
							// other result leaves the screen unchanged without notice.
							ViewTools.showShortToast(aContext,
									json.getString("message"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// The form stays in edit mode, so the user can retry the save.
					progressDialog.dismiss();
					ViewTools.showShortToast(aContext,
							R.string.net_error_show);
				}
			});
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initViewVisible() {
		btnLeft.setVisibility(View.VISIBLE);
		tvCenteruserinfo.setVisibility(View.VISIBLE);
		btnRightText.setVisibility(View.VISIBLE);
		tvCenteruserinfo.setText(getResources()
				.getString(R.string.personal_center));
		// Starts with the compile text, which matches curMode's default read-only state.
		btnRightText.setText(getResources().getString(R.string.compile));
	}

	@Override
	protected void LoadData() {
		// Runs from onCreate after super.onCreate and fills the read-only view, so the injected
		// views must be ready by then.
		switchVisibleView(MODE_DISABLE_EDIT);

	}

}
