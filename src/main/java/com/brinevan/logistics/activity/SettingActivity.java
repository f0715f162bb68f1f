/*
 * Settings screen with two optional entries: a background-permission row that opens
 * RequestDaemonDialog, and a test button that opens TestActivity. The row appears only on API 26
 * (Android O) and above, and the button only when Config.DEBUG is true.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.test.TestActivity;
import com.brinevan.logistics.custom.RequestDaemonDialog;
import com.brinevan.logistics.util.Config;

/**
 * 设置
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    LinearLayout mBackgroundPermissionLlt;
    Button mTestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title_content)).setText("设置");
        mBackgroundPermissionLlt = (LinearLayout) findViewById(R.id.activity_setting__background_permission__llt);
        mBackgroundPermissionLlt.setOnClickListener(this);
        mTestBtn = (Button) findViewById(R.id.activity_setting__test);
        mTestBtn.setOnClickListener(this);
        // GONE hides the button and removes it from layout, so in non-debug builds its onClick
        // case cannot fire.
        mTestBtn.setVisibility(Config.DEBUG ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        // On SDK 25 and lower the row is hidden, so the dialog is reachable only on O and later.
        mBackgroundPermissionLlt.setVisibility(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting__background_permission__llt:
                // A new dialog is built on each tap; none is kept in a field.
                RequestDaemonDialog requestDaemonDialog = new RequestDaemonDialog(this);
                requestDaemonDialog.show();
                break;
            case R.id.activity_setting__test:
                goToTestActivity();
                break;
        }
    }

    private void goToTestActivity() {
        Intent intent = new Intent(this, TestActivity.class);
        startActivity(intent);
    }

}
