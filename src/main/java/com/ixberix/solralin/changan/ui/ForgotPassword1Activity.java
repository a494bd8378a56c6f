/*
 * First step of password recovery: collects a user name and passes it to the second step as the
 * "username" extra. initViewVisible shows the title and the back button, and tapping back finishes
 * this screen.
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
import com.ixberix.solralin.tools.ViewTools;

/**
 * 忘记密码
 * 
 */
public class ForgotPassword1Activity extends BaseActivity {
    @ViewInject(R.id.btnLeft)
    private Button btnLeft;
    @ViewInject(R.id.tvCenteruserinfo)
    private TextView tvCenterTitle;
    @ViewInject(R.id.btnNext)
    private Button btnNext;

    @ViewInject(R.id.etUserName)
    private EditText etUserName;

    @OnClick(R.id.btnLeft)
    public void onClick(View v) {
        finish();
    }

    @OnClick(R.id.btnNext)
    public void onClickbtnNext(View v) {
        Intent next1 = new Intent(aContext, ForgotPassword2Activity.class);
        // An empty name shows a toast and keeps the user on this screen. Any non-empty text is
        // passed on as typed.
        if (!StringTools.isEmpty(etUserName.getText().toString())) {
            next1.putExtra("username", etUserName.getText().toString());
            startActivity(next1);
        } else {
            ViewTools.showShortToast(aContext, R.string.user_name_cannot_be_empty);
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
        setContentView(R.layout.activity_forgotpassword1);

    }

    @Override
    protected void initViewVisible() {
        tvCenterTitle.setVisibility(View.VISIBLE);
        btnLeft.setVisibility(View.VISIBLE);
        tvCenterTitle.setText(R.string.password_assistance);
    }
}
