/*
 * Final step of password recovery. On creation it posts the user name and email from its intent to
 * the password-retrieval URL and shows the outcome in a text view. The request runs through a
 * BaseRequestPost subclass. Its callback shows a loading dialog on start and dismisses it on
 * success or failure. The "result" field of the JSON reply decides the message: success, a
 * server-supplied message, or a service failure.
 */
package com.ixberix.solralin.changan.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.ixberix.solralin.tools.ViewTools;

import org.json.JSONObject;

/**
 * 忘记密码
 * 
 */
public class ForgotPassword3Activity extends BaseActivity {
    @ViewInject(R.id.btnLeft)
    private Button btnLeft;
    @ViewInject(R.id.tvCenteruserinfo)
    private TextView tvCenterTitle;

    @ViewInject(R.id.tvCallBack)
    private TextView tvCallBack;

    /**
     * Created in onStart and dismissed in both onSuccess and onFailure, so it stays up for the
     * whole request.
     */
    ProgressDialog progressDialog;

    @OnClick(R.id.btnLeft)
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadData();
    }

    @Override
    protected void LoadData() {
        // The request body uses the keys "username" and "email". Their values come from the "name"
        // and "email" extras set by the second step.
        JSONObject userinfo = new JSONObject();
        try {
            userinfo.put("username", aContext.getIntent().getStringExtra("name"));// 用户名
            userinfo.put("email", aContext.getIntent().getStringExtra("email"));// EMail
            // Passes the URL and the JSON body. The response is handled by the callback defined in
            // GetUserPasswordService.
            new GetUserPasswordService().execute(CommonRequestUrl.GetUserPasswordService, userinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forgotpassword3);

    }

    @Override
    protected void initViewVisible() {
        tvCenterTitle.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.VISIBLE);
        tvCenterTitle.setText(R.string.password_assistance);
    }

    class GetUserPasswordService extends BaseRequestPost {

        public GetUserPasswordService() {
            // Uses this activity's HttpUtils instance. The callback methods update this activity's
            // views and dialog.
            super(ForgotPassword3Activity.this.mHttpUtils, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    // Touches outside the dialog do not close it; the callback dismisses it when
                    // the request ends.
                    progressDialog = ViewTools.showLoading(aContext, getResources().getString(R.string.loading_show));
                    progressDialog.setCanceledOnTouchOutside(false);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The dialog is dismissed before parsing, so it closes even when the body is
                    // not valid JSON and the catch below runs.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonResult = new JSONObject(responseInfo.result);
                        // A result equal to SUCCESS only sets the success notice in the text view.
                        if (jsonResult != null && CommonResult.SUCCESS.equals(jsonResult.getString("result"))) {
                            tvCallBack.setText(getResources().getString(R.string.get_password_ok_show));
                        } else {
                            // MESSAGE shows the server's own "message" as a toast together with
                            // the email error text. FAIL shows the service error text and a toast.
                            // Any other result value leaves the view unchanged.
                            if (jsonResult != null && CommonResult.MESSAGE.equals(jsonResult.getString("result"))) {
                                ViewTools.showShortToast(aContext,jsonResult.getString("message"));
                                tvCallBack.setText(getResources().getString(R.string.get_password_email_error_show));
                            } else if (jsonResult != null && CommonResult.FAIL.equals(jsonResult.getString("result"))) {
                                tvCallBack.setText(getResources().getString(R.string.get_password_service_error_show));
                                ViewTools.showShortToast(aContext, R.string.service_error_show);
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON, or a missing "result" or "message" key, ends up here and
                        // shows a generic error toast.
                        e.printStackTrace();
                        ViewTools.showShortToast(aContext, R.string.exception_error_show);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Network or HTTP failure: the dialog closes, the view shows the network error
                    // text and a service error toast appears.
                    progressDialog.dismiss();
                    tvCallBack.setText(getResources().getString(R.string.net_error_show));
                    ViewTools.showShortToast(aContext, R.string.service_error_show);
                }
            });
        }

    }

}
