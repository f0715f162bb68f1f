/*
 * Subclass of AbsGasStationActivity whose openLogin only shows a long toast prompting login.
 */
package com.brinevan.logistics.plugin.activity;

import android.widget.Toast;

/**
 *
 * 加油站
 */
public class DefGasStationActivity extends AbsGasStationActivity {
    @Override
    public void openLogin() {
        Toast.makeText(this, "请先登录...!", Toast.LENGTH_LONG).show();
    }
}
