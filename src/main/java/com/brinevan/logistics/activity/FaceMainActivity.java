/*
 * Starts real-person identity verification through the RPVerify library, using a token handed in
 * by the launching Intent. Each of the two buttons passes that same token to a different RPVerify
 * entry point, and the result of the first is written to the log.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.dorvatra.driversec.activity.R;

public class FaceMainActivity extends Activity {

    /**
     * Read once in onCreate. It stays null if the Intent carries no "veryToken" extra, and both
     * buttons pass it on as it is.
     */
    private String veryToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_main);

        veryToken = getIntent().getStringExtra("veryToken");

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onFinish. code and msg are logged first, then one line for
                // each of the three listed audit statuses; any other status logs nothing beyond
                // that first line.
                RPVerify.start(FaceMainActivity.this, veryToken, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult auditStatus, String code, String msg) {
                        Log.i("test", "testHttpPost ... onResponse() response=>>>>>>>>> code : " + code + ", msg : " + msg);
                        if (auditStatus == RPResult.AUDIT_PASS) {
                            Log.i("test", "testHttpPost ... onResponse() response=" + "成功");
                        } else if (auditStatus == RPResult.AUDIT_FAIL) {
                            Log.i("test", "testHttpPost ... onResponse() response=" + "失败");
                        } else if (auditStatus == RPResult.AUDIT_NOT) {
                            Log.i("test", "testHttpPost ... onResponse() response=" + "错误");
                        }
                    }
                });
            }
        });

        findViewById(R.id.btn_start_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RPVerify.startByNative(FaceMainActivity.this, veryToken, new RPEventListener() {
                    @Override
                    public void onFinish(RPResult rpResult, String s, String s1) {

                    }
                });
            }
        });
    }
}
