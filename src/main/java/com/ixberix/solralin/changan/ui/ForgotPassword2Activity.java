/*
 * Second step of password recovery: checks the entered email address, then opens the third step
 * with the email and the user name carried over from the first step. The user name arrives as the
 * "username" extra and is sent on as "name", which is the key the third step reads.
 */
package com.ixberix.solralin.changan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.goso.utility.StringTools;

import com.solralin.xutils.view.annotation.ViewInject;
import com.solralin.xutils.view.annotation.event.OnClick;
import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseActivity;
import com.ixberix.solralin.tools.UtilTools;
import com.ixberix.solralin.tools.ViewTools;

/**
 * 忘记密码
 * 
 */
public class ForgotPassword2Activity extends BaseActivity {
    @ViewInject(R.id.btnLeft)
    private Button btnLeft;
    @ViewInject(R.id.tvCenteruserinfo)
    private TextView tvCenterTitle;
    @ViewInject(R.id.btnNext2)
    private Button btnNext2;

    @ViewInject(R.id.etEmail)
    private EditText etEmail;

    @OnClick(R.id.btnLeft)
    public void onClick(View v) {
        finish();
    }

    @OnClick(R.id.btnNext2)
    public void onClickbtnNext(View v) {
        Intent next2 = new Intent(aContext, ForgotPassword3Activity.class);
        // Requires both a non-empty field and a passing isEmail check. Either failure shows the
        // same address error toast and the user stays on this screen.
        if (!StringTools.isEmpty(etEmail.getText().toString()) && UtilTools.isEmail(etEmail.getText().toString())) {
            next2.putExtra("email", etEmail.getText().toString());
            // Copied from this activity's launching intent. It is null if this screen was started
            // without the "username" extra.
            next2.putExtra("name", aContext.getIntent().getStringExtra("username"));
            startActivity(next2);
        } else {
            ViewTools.showShortToast(aContext, R.string.etEmail_address_error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LoadData is called explicitly after the base setup; here it does nothing.
        LoadData();
    }

    @Override
    protected void LoadData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_forgotpassword2);

    }

    @Override
    protected void initViewVisible() {
        tvCenterTitle.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.VISIBLE);
        tvCenterTitle.setText(R.string.password_assistance);
    }
}
