/*
 * Collects a username and password, checks that both are non-empty and 6 to 20 characters long,
 * then posts them as JSON to the login service through the inner LoginRequest. When the result is
 * a success, the response JSON is normalized with nickname and userid, stored through UtilTools in
 * memory and in shared preferences, and the user info screen is opened. This activity then
 * finishes and the device IMEI is registered with XmppManager. Other results only show toasts. The
 * progressDialog field is shared between the request's start and outcome callbacks. Registration
 * is launched with request code 1, and a RESULT_OK reply closes this screen too.
 */
package com.ixberix.solralin.changan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solralin.xutils.exception.HttpException;
import com.solralin.xutils.http.ResponseInfo;
import com.solralin.xutils.http.callback.RequestCallBack;
import com.solralin.xutils.view.annotation.ViewInject;
import com.solralin.xutils.view.annotation.event.OnClick;
import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseActivity;
import com.ixberix.solralin.base.request.BaseRequestPost;
import com.ixberix.solralin.base.request.CommonResult;
import com.ixberix.solralin.common.CommonRequestUrl;
import com.ixberix.solralin.more.PhoneTools;
import com.ixberix.solralin.push.manager.XmppManager;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;

import org.json.JSONObject;

/**
 * @ClassName: LoginActivity
 * @Description: 本地用户登陆
 */
@SuppressWarnings("unused")
public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    // 主界面
    public static View rootView;

    @ViewInject(R.id.btnLeft)
    private Button btnLeft; // 返回

    @ViewInject(R.id.tvCenteruserinfo)
    private TextView tvCenteruserinfo; // 标题

    @ViewInject(R.id.btnRightCommit)
    private TextView btnRightCommit; // 注册按钮

    @ViewInject(R.id.etUserName)
    private EditText etUserName; // 用户名文本框

    @ViewInject(R.id.etPassword)
    private EditText etPassword; // 密码文本框

    @ViewInject(R.id.btnLogin)
    private Button btnLogin; // 登陆按钮

    @ViewInject(R.id.tvForgotPassword)
    private TextView tvForgotPassword;

    public static final String ARG_OBJECT = "object";
    private LinearLayout weiboLogin;
    private LinearLayout WeixinLogin;
    private LinearLayout QQLogin;
    private LinearLayout RenrenLogin;
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    ProgressDialog progressDialog = null;

    /*
     * 登陆请求
     */
    class LoginRequest extends BaseRequestPost {
        /**
         * Binds the callback to the shared mHttpUtils. The dialog that onStart stores in
         * progressDialog is dismissed in both onSuccess and onFailure.
         */
        public LoginRequest() {
            super(mHttpUtils, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    // The dialog cannot be dismissed by touching outside it, so it stays up until
                    // a response or failure arrives.
                    progressDialog = ViewTools.showLoading(aContext, getResources().getString(R.string.is_logining));
                    progressDialog.setCanceledOnTouchOutside(false);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    progressDialog.dismiss();
                    try {
                        // A body that is not valid JSON throws here and lands in the catch below,
                        // which shows the failed_login toast.
                        JSONObject jsonResult = new JSONObject(responseInfo.result);
                        // 返回1表示登录成功
                        if (jsonResult != null && CommonResult.SUCCESS.equals(jsonResult.getString("result"))) {
                            // Falls back to the username so the stored user always has a nickname.
                            // For example, {"username":"user01"} with no nickname is stored with
                            // nickname "user01".
                            if (!jsonResult.has("nickname")) {
                                jsonResult.put("nickname", jsonResult.get("username"));
                            }
                            // Copies the server's "id" into "userid". If "id" is absent, get
                            // throws and the catch shows failed_login before anything is stored.
                            jsonResult.put("userid", jsonResult.get("id"));
                            // The user is kept both as the in-memory login bean and in shared
                            // preferences.
                            UtilTools.setLoginUserBean(jsonResult);
                            UtilTools.setSPFromLoginUserJson(aContext, jsonResult);

                            Intent userInfo = new Intent(aContext, UserInfoActivity.class);
                            startActivity(userInfo);
                            // Finishing removes the login screen, so Back from the user info
                            // screen does not return here.
                            aContext.finish();
                            // The push token is registered with the device IMEI after navigation
                            // has already been started.
                            XmppManager.addXmmpTokenUser(aContext,
                                    PhoneTools.getPhoneInfo().getPhoneIMEI());
                        }
                        if (jsonResult != null && CommonResult.MESSAGE.equals(jsonResult.getString("result"))) {
                            ViewTools.showShortToast(aContext, jsonResult.getString("message"));
                        }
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
                    progressDialog.dismiss();
                    ViewTools.showShortToast(aContext, R.string.net_error_show);

                }
            });
        }

    }


    /*
     * 用户名密码重置
     */
    @OnClick(R.id.tvForgotPassword)
    public void onClickForgot(View rootView) {


        // Opens the first password reset screen; the login screen stays on the back stack.
        Intent forgot = new Intent(aContext, ForgotPassword1Activity.class);
        startActivity(forgot);

    }

    /**
     * 返回
     */
    @OnClick(R.id.btnLeft)
    public void onClickBack(View rootView) {
        finish();
    }

    /*
     * 登陆按钮
     */
    @OnClick(R.id.btnLogin)
    public void onClickLogin(View rootView) {
        // peekDecorView can return null before the window exists, so the keyboard is hidden only
        // when a decor view is present; this keeps validation toasts visible.
        View view = aContext.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) aContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (validate()) {

            // Both fields are sent as typed, untrimmed, under the "username" and "password" keys.
            JSONObject params = new JSONObject();
            try {
                params.put("username", etUserName.getText().toString());
                params.put("password", etPassword.getText().toString());
                new LoginRequest().execute(CommonRequestUrl.CALoginService, params);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /*
     * 用户注册
     */
    @OnClick(R.id.btnRightCommit)
    public void onClickRegister(View rootView) {
        Intent register = new Intent(aContext, RegisterActivity.class);
        // Request code 1 is the value checked in onActivityResult.
        startActivityForResult(register, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a registration screen that returns RESULT_OK closes the login screen; a cancelled
        // registration leaves it open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadData();
    }

    /**
     * 验证输入
     */
    public boolean validate() {
        boolean isValidate = false;
        if (!validateDataIsNull(etUserName, getResources().getString(R.string.user_name))
                && !validateDataIsNull(etPassword, getResources().getString(R.string.user_password))) {
            if (etUserName.getText().toString().length() < 6) {
                ViewTools.showShortToast(aContext, getResources().getString(R.string.user_name_minlenth));
            } else if (etPassword.getText().toString().length() < 6) {
                ViewTools.showShortToast(aContext, getResources().getString(R.string.user_password_minlenth));

            } else if (etUserName.getText().toString().length() > 20) {
                ViewTools.showShortToast(aContext,
                        getResources().getString(R.string.user_name_maxlenth));
            } else if (etPassword.getText().toString().length() > 20) {
                ViewTools.showShortToast(aContext,
                        getResources().getString(R.string.user_password_maxlenth));
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    /**
     * APK是否安装
     */
    boolean checkApkExist(Context context, String packageName) {
        // Returns true when the package manager knows the package. GET_UNINSTALLED_PACKAGES also
        // matches packages removed with their data kept. A null or empty name returns false
        // without a lookup.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 验证输入是否为空
     */
    private boolean validateDataIsNull(EditText editText, String infomation) {
        // Returns true when the field is empty. In that case it shows a toast with the given label
        // followed by can_not_null and moves focus to that field.
        boolean isNull = false;
        if (UtilTools.isNullOrEmpty(editText.getText().toString())) {
            ViewTools.showShortToast(aContext,
                    infomation + " " + getResources().getString(R.string.can_not_null));
            editText.requestFocus();
            isNull = true;
        }
        return isNull;
    }

    @Override
    protected void initData() {

    }


    /**
     * Maps each MSG_ code to a toast; MSG_LOGIN formats its text with msg.obj. Unknown codes do
     * nothing, and returning false reports the message as not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text = null;
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(aContext, R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                text = getString(R.string.logining, msg.obj);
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

    @Override
    protected void initViewVisible() {
        // Shows the back button, title and register button of the shared title bar, and sets the
        // sign-in title and the sign-up label.
        this.btnLeft.setVisibility(View.VISIBLE);
        this.tvCenteruserinfo.setVisibility(View.VISIBLE);
        this.btnRightCommit.setVisibility(View.VISIBLE);
        this.tvCenteruserinfo.setText(getResources().getString(R.string.sign_in));
        this.btnRightCommit.setText(getResources().getString(R.string.sign_up));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void LoadData() {

    }

    @Override
    protected void initView() {
        // Inflates the login layout and looks up the four social login containers into their
        // fields.
        setContentView(R.layout.activity_login);

        weiboLogin = (LinearLayout) findViewById(R.id.WeiboLogin);
        WeixinLogin = (LinearLayout) findViewById(R.id.WeixinLogin);
        QQLogin = (LinearLayout) findViewById(R.id.QQLogin);
        RenrenLogin = (LinearLayout) findViewById(R.id.RenrenLogin);

    }

    @Override
    public void onClick(View v) {
    }

}
