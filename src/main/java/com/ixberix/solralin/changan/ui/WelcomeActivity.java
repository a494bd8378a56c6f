/*
 * Shows the welcome layout, then after two seconds opens MainActivityNew and finishes itself.
 * BaseActivity's onCreate sets the layout through initView, and LoadData posts the delayed step on
 * a main-looper Handler that onDestroy clears.
 */
package com.ixberix.solralin.changan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixberix.changan.R;
import com.ixberix.solralin.base.BaseActivity;

/**
 * Welcome screen: shown for a moment, then the main screen
 */
public class WelcomeActivity extends BaseActivity {

    private static final long DELAY_MILLIS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity never calls LoadData, so the timer starts here, after super.onCreate has
        // set the context and layout.
        LoadData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initViewVisible() {

    }

    @Override
    protected void LoadData() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                startActivity(new Intent(aContext, MainActivityNew.class));
                aContext.finish();
            }
        }, DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending step so a destroyed screen never opens the main screen.
        handler.removeCallbacksAndMessages(null);
    }
}
