/*
 * Screen with two pager pages, SureAppointFragment and UnSureAppointFragment, chosen by two header
 * tabs. onCreate requests appointments with the duration argument "30" on a GetDataThread. The
 * result reaches mHandler on the main thread and is handed to the UnSure fragment as mData_sec.
 * Tapping a tab restyles both headers, moves the pager and asks that page's fragment to reload.
 * onDestroy stops the thread and drops pending handler messages.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.data.MyAppointmentData;
import com.brinevan.logistics.fragment.SureAppointFragment;
import com.brinevan.logistics.fragment.UnSureAppointFragment;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

/**
 * 我的预约信息页面
 */
public class MyAppointActivity extends BaseActivity implements View.OnClickListener {
    // 导航label
    private TextView titleTV, leftTV, middleTV;

    private ViewPager mViewPager;

    private SureAppointFragment sureFragment;
    private UnSureAppointFragment unsureFragment;
    private SupportFragmentAdapter MSupFraAdapter;

    /**
     * -1 matches no page, so the first refreshPos call always moves the pager.
     */
    private int mPosition = -1;
    // 返回按钮
    private RelativeLayout rlayout_back, rlayout_phone;

    private GetDataThread mThread;
    private ProgressDialog mDialog;

    /**
     * Filled by GetDataThread; the handler then replaces it with the object the thread sends.
     */
    private MyAppointmentData mData = new MyAppointmentData();
    
    //控制按钮显示，默认显示
    public boolean showButton = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        // Runs before initView creates mDialog, so this first load shows no progress dialog. The
        // result is handled after onCreate returns, by which time unsureFragment exists.
        loadData("30");
        initView();
    }

    private void loadData(String DurationTime) {

        if (Tools.isNetworkConnected(this)) {
            // Only one request runs at a time: an earlier thread that is still running is
            // interrupted before a new one starts.
            if(mThread != null && mThread.isRunning()){
                mThread.interrupt();
            }
            showProgressDialog();
            mThread = new GetDataThread(this, mHandler, Config.getInstance().myAppoint(DurationTime), mData);
            mThread.start();
        } else {
            // Offline, the error goes through the same handler as a failed request, so the default
            // branch dismisses the dialog and shows the message.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Code 1001 delivers the parsed data; 1002 and any other code carry an error text that is
     * shown as a toast. Every branch dismisses the dialog first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mData = (MyAppointmentData) msg.obj;
                    // Only the UnSure page receives this data; the Sure page loads its own through
                    // getData.
                    unsureFragment.mData_sec=mData;
                    break;
                case 1002:
                    dismissProgressDialog();
                    if(msg.obj != null) {
                        Tools.showToast(MyAppointActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if(msg.obj != null) {
                        Tools.showToast(MyAppointActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    private void initView() {
        // Created and dismissed at once, so later show and dismiss calls have a dialog to act on.
        mDialog = Tools.createProgressDialog(this);
        dismissProgressDialog();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        titleTV = (TextView) findViewById(R.id.tv_title_content);
        rlayout_phone = (RelativeLayout)findViewById(R.id.rlayout_phone);
        TextView wenzi_title_left =(TextView)findViewById(R.id.wenzi_title_left);
        wenzi_title_left.setText("调度");
        leftTV = (TextView) findViewById(R.id.tv_header_left);
        middleTV = (TextView) findViewById(R.id.tv_header_middle);

        titleTV.setText("我的预约");
        rlayout_back.setOnClickListener(this);
        rlayout_phone.setOnClickListener(this);
        leftTV.setOnClickListener(this);
        middleTV.setOnClickListener(this);

        ArrayList<Fragment> listFragment = new ArrayList<Fragment>();
        sureFragment = new SureAppointFragment();
        unsureFragment = new UnSureAppointFragment();
        listFragment.add(sureFragment);
        listFragment.add(unsureFragment);

        MSupFraAdapter = new SupportFragmentAdapter(
                getSupportFragmentManager(), listFragment);
        mViewPager.setAdapter(MSupFraAdapter);
        // A limit of 3 is above the two pages, so neither fragment is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.tv_header_left:
                leftTV.setBackgroundResource(R.drawable.button_blue);
                middleTV.setBackgroundResource(R.drawable.white_right);
                leftTV.setTextColor(getResources().getColor(R.color.bg_white));
                middleTV.setTextColor(getResources().getColor(R.color.blue_dan));
                refreshPos(0);
                // getData runs on every tap, even when refreshPos returns early because this page
                // is already current.
                sureFragment.getData();
                break;
            case R.id.tv_header_middle:
                leftTV.setBackgroundResource(R.drawable.white_left);
                middleTV.setBackgroundResource(R.drawable.button_blue);
                leftTV.setTextColor(getResources().getColor(R.color.blue_dan));
                middleTV.setTextColor(getResources().getColor(R.color.bg_white));
                refreshPos(1);
                unsureFragment.getData();
                break;
            case R.id.rlayout_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the pager only when pos differs from the last page requested here.
     */
    @SuppressWarnings("static-access")
    public void refreshPos(int pos) {
        if (mPosition == pos) {
            return;
        }
        mPosition = pos;
        mViewPager.setCurrentItem(pos);
    }

    public void showProgressDialog() {
        if (null != mDialog) {
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

        }
    }

    public void dismissProgressDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        dismissProgressDialog();
        // Interrupting the thread and removing queued messages stops a late result from reaching
        // the views of the destroyed activity.
        if(mThread != null && mThread.isRunning()){
            mThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
