/*
 * Shows a list of appointments fetched over the network in a ListView and routes taps and a scan
 * button to detail, login or verification screens. Network work runs on a GetDataThread whose
 * results come back as Messages to one of two Handlers, which update shared fields such as mData
 * and the adapter on the main thread. loadData and getPhoneNum share the single mThread field, so
 * starting either one stops a worker the other started. A permission step sets perimissionType
 * before init(), which then either fetches a phone number to dial or opens the QR scanner, whose
 * result returns through onActivityResult. A broadcast receiver registered in initView triggers
 * reloads and is unregistered in onDestroy.
 */
package com.brinevan.logistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinevan.logistics.activity.AppointDetailsActivity;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.activity.DriverGrabDetailsActivity;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.WriteIdentificationActivity;
import com.brinevan.logistics.activity.web.AdActivity;
import com.brinevan.logistics.adapter.HomePageAdapter;
import com.brinevan.logistics.data.AppointmentData;
import com.brinevan.logistics.data.PhoneNumData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.activity.AddOilActivity;
import com.brinevan.logistics.plugin.activity.MaintenanceActivity;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;
import com.brinevan.logistics.util.UpdateManager;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends CheckPermissionsFragmentTwo implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 首页fragment
     */
    private ListView mList;
    private View v;
    private HomePageAdapter mAdapter;
    /**
     * Holds the latest list response: it is handed to GetDataThread, replaced by the object in
     * each 1001 message, and read by onItemClick for the account flags.
     */
    private AppointmentData mData = new AppointmentData();
    /**
     * Rows currently shown by the adapter; onItemClick indexes into this list, so it must stay the
     * one last passed to mAdapter.resetData.
     */
    private List<AppointmentData.appointList> datas = new ArrayList<AppointmentData.appointList>();
    public String mType = "2";
    private GetDataThread mThread;
    private PopupWindow statusPopup;
    private LinearLayout ly_more_m;
    private ProgressBar mProgressBar;
    private RefreshBroadcastReceiver refreshBroadcastReceiver;
    private PhoneNumData mPhoneData = new PhoneNumData();
    private String phoneNum = "";
    /**
     * Selects init()'s branch: "1" fetches and dials a phone number, and any other value,
     * including the initial "0", opens the scanner.
     */
    private String perimissionType = "0";
    /**
     * Epoch milliseconds, as a string, of the last message mHandler handled; while it is empty,
     * onResume always loads.
     */
    private String lastSearchTime = "";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Stamped for every message, including the no-network message 4, so onResume's
            // throttle counts from the last attempt rather than the last successful load.
            lastSearchTime = "" + System.currentTimeMillis();
            switch (msg.what) {
            case 1005:
                System.out.println("HAND_TOCKEN_TIMEOUT load ....");
                break;
            case 1001:
                dismissProgressDialog();
                // In case 1001 the obj is an AppointmentData that replaces mData, and the visible
                // list is rebuilt from it.
                mData = (AppointmentData) msg.obj;
                updateList();
                break;
            case 1002:
                dismissProgressDialog();
                Object result1 = msg.obj;
                break;
            default:
                dismissProgressDialog();
                Object result = msg.obj;
                break;
            }
        };
    };

    @SuppressLint("HandlerLeak")
    private Handler mPhoneHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1005:
                System.out.println("HAND_TOCKEN_TIMEOUT load ....");
                break;
            case 1001:
                dismissProgressDialog();
                // The returned object replaces mPhoneData; a null result shows a toast instead of
                // dialing.
                mPhoneData = (PhoneNumData) msg.obj;
                if (mPhoneData != null) {
                    phoneNum = mPhoneData.getPhoneNum();
                    Tools.makeCall(getActivity(), phoneNum);
                } else {
                    Tools.showToast(getActivity(), "没有获取到相应的号码");
                }
                break;
            case 1002:
                dismissProgressDialog();
                Object result1 = msg.obj;
                break;
            default:
                dismissProgressDialog();
                Object result = msg.obj;
                break;
            }
        };
    };

    private void updateList() {
        datas = mData.getAppointList();
        // A null or empty list shows the ly_more_m panel in place of rows; the adapter is reset in
        // both cases.
        if (datas == null || datas.size() == 0) {
            ly_more_m.setVisibility(View.VISIBLE);
        } else {
            ly_more_m.setVisibility(View.GONE);
        }
        mAdapter.resetData(datas);
    }

    @Override
    public void setTitle(TextView title) {
        title.setText("找货");
    }

    @Override
    protected void backOnclick() {
        // perimissionType is set before init() can read it, so this path takes the phone branch
        // rather than the scanner branch.
        needPermissions = new String[] { android.Manifest.permission.CALL_PHONE };
        boolean isNeed = checkPermissions(needPermissions);
        perimissionType = "1";
        if (isNeed) {
            init();
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, null);
        Button tv_title_right = (Button) v.findViewById(R.id.tv_title_right);
        tv_title_right.setText("扫码接单");
        tv_title_right.setOnClickListener(this);
        LinearLayout liner_right = (LinearLayout) v.findViewById(R.id.liner_right);
        liner_right.setVisibility(View.VISIBLE);
        liner_right.setOnClickListener(this);

        ly_more_m = (LinearLayout) v.findViewById(R.id.ly_more_m);
        ly_more_m.setOnClickListener(this);

        mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        dismissProgressDialog();

        // Unregisters any receiver left from an earlier view creation, so the same fragment never
        // has two receivers reloading the list.
        if (refreshBroadcastReceiver != null) {
            getActivity().unregisterReceiver(refreshBroadcastReceiver);
        }
        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brinevan.logistics.broadcast.refresh");
        intentFilter.addAction("com.brinevan.logistics.broadcast.appoint.list.refresh");
        getActivity().registerReceiver(refreshBroadcastReceiver, intentFilter);

        // Must run before any click can arrive, because onClick dismisses statusPopup without a
        // null check.
        initPopub();
        mAdapter = new HomePageAdapter(getActivity(), datas);
        mList = (ListView) v.findViewById(R.id.listview);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
        mList.setDividerHeight(0);
        mList.setVerticalScrollBarEnabled(false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        long times = countTime(lastSearchTime);
        System.err.println("resume load ...." + times);
        // Example: the last message at t and a resume at t+20 s gives 20 > 15, so the list
        // reloads; a resume at t+10 s skips it.
        if (("".equals(lastSearchTime)) || times > 15) {
            String url = Config.getInstance().getAppointList();
            loadData(url);
        }
    }

    private long countTime(String time) {
        if (time == null || "".equals(time.trim())) {
            // A missing stamp counts as 10000 seconds, which is far past the 15-second limit.
            return 10000;
        } else {
            long ns = 1000;
            Date timeOld = new Date(Long.parseLong(time));
            Date timeNew = new Date();
            long diff = timeNew.getTime() - timeOld.getTime();
            // Integer division truncates, so 15999 ms gives 15, which does not exceed the limit of
            // 15.
            long second = diff / ns;
            System.err.println("两个时间相差" + second + "秒");
            return second;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void getPhoneNum(String url) {
        if (!Tools.isNetworkConnected(getActivity())) {
            android.os.Message msg = android.os.Message.obtain();
            // Without a network the message goes to mHandler, whose default case hides the
            // progress bar.
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        } else {
            // The worker slot is shared with loadData, so a phone lookup stops a list load still
            // in progress, and the reverse.
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
                mThread = null;
            }
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            mThread = new GetDataThread(getActivity(), mPhoneHandler, url, mPhoneData);
            showProgressDialog();
            mThread.start();
        }
    }

    private void loadData(String url) {
        if (!Tools.isNetworkConnected(getActivity())) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        } else {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
                mThread = null;
            }
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            // The suffix starts with "&", so it only extends a query string the base URL already
            // carries.
            mThread = new GetDataThread(getActivity(), mHandler, url + "&queryListCount=5", mData);
            showProgressDialog();
            mThread.start();
        }
    }

    public void dissmiss() {
        if (statusPopup != null)
            statusPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ly_more_m:
            // Tapping the empty-list panel forwards to the adapter's extra-item handler with
            // position 0 and no data.
            mAdapter.extraItemClick(0, null);
            break;
        case R.id.tv_title_right:
            statusPopup.dismiss();
            if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                    showDialog("登录后才能扫码预约哦", "取消", "去登录", "0");
                }
            } else {
                // Scanning needs camera and storage permissions; type "2" makes init() open
                // CaptureActivity.
                needPermissions = new String[] { android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE};
                boolean isNeed = checkPermissions(needPermissions);
                perimissionType = "2";
                if (isNeed) {
                    init();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        // For request code 200, dials the service_tel resource only if the first requested
        // permission was granted.
        case 200:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Tools.makeCall(getActivity(), getResources().getString(R.string.service_tel));
            } else {
                Tools.showToast(getActivity(), "暂无权限");
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position;
        // Clicked positions are shifted down by one, so position 3 reads datas index 2, while
        // positions 0 and 1 both read index 0.
        if (position > 0) {
            pos = position - 1;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        // Serializing the empty map gives "{}", which is sent with the "button_grabOrder" event on
        // every row tap.
        String json = gson.toJson(map);
        DataStatisticsConfig.request("button_grabOrder", json, getActivity());

        // Rows of type "20" must pass three checks in order: logged in, mData's info-full flag
        // "1", then mData's success flag "1". Only then does the details screen open.
        if ("20".equals(datas.get(pos).getType())) {// 抢单
            if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                showDialog("登录后才能抢单哦", "取消", "去登录", "0");
                return;
            }

            if (!"1".equals(mData.getInfoIsFull())) {
                showDialog("补全认证信息才能抢单哦", "取消", "去补全", "1");
            } else {
                if (!"1".equals(mData.getIsSuccess())) {
                    Tools.showToast(getActivity(), "您还没有抢单权限哟");
                } else {
                    Intent intent = new Intent(getActivity(), DriverGrabDetailsActivity.class);
                    intent.putExtra("planId", datas.get(pos).getAppointId());
                    intent.putExtra("resultSign", datas.get(pos).getResultSign());
                    startActivity(intent);
                }
            }

        } else {
            // 预约
            if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                showDialog("登录后才能预报哦", "取消", "去登录", "0");
            } else {
                Intent intent = new Intent(getActivity(), AppointDetailsActivity.class);
                intent.putExtra("appointId", datas.get(pos).getAppointId());
                startActivity(intent);
            }
        }
    }

    /**
     * 登录提示框
     */
    private void showDialog(String text, String btnLeftName, String btnRightName, final String type) {
        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(getActivity(), R.style.Theme_GeneralDialog);
        dialog.setContentTwo(text);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton(btnLeftName, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton(btnRightName, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type "0" sends the user to a login screen; any other type opens
                // WriteIdentificationActivity.
                if ("0".equals(type)) {
                    String loginModel = PrefsUtils.getInstance()
                            .getValueFromKey("com.brinevan.logistics.dorvatra.login.model.change");
                    // The stored login model, compared case-insensitively with LOGIN_TAG, picks
                    // which of the two login activities opens.
                    if (DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(loginModel)) {
                        Intent login = new Intent(getActivity(), DriverLoginUpwActivity.class);
                        startActivity(login);
                    } else {
                        Intent login = new Intent(getActivity(), DriverLoginActivity.class);
                        startActivity(login);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), WriteIdentificationActivity.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        dialog.dissmissDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showProgressDialog() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // Hiding the progress bar also interrupts and drops any live worker, so mHandler's 1001
        // case clears mThread as it shows the result.
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        if (refreshBroadcastReceiver != null) {
            getActivity().unregisterReceiver(refreshBroadcastReceiver);
        }
    }

    private void initPopub() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View views = inflater.inflate(R.layout.dialog_insurance, null);
        statusPopup = new PopupWindow(views, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Both registered refresh actions trigger the same reload of the appointment list.
            if ("com.brinevan.logistics.broadcast.appoint.list.refresh".equals(action)) {// 刷新预约单列表

                String url = Config.getInstance().getAppointList();
                loadData(url);
            }

            if ("com.brinevan.logistics.broadcast.refresh".equals(action)) {// 刷新预约单列表

                String url = Config.getInstance().getAppointList();
                loadData(url);
            }

            if ("com.brinevan.logistics.is.refresh.main".equals(action)) {// 退出
                ((BaseActivity) getActivity()).exit();
            }
        }

    }

    @SuppressLint("NewApi")
    public void commonDialogTwoBtn(Context context, String title, String content, String btnLName, String btnRName) {
        // 判断content是否为空
        if (content == null)
            return;

        final GeneralDialogWithButton dialog = new GeneralDialogWithButton(getActivity(), R.style.Theme_GeneralDialog);
        dialog.setContent(content);
        dialog.showLeftButton(btnLName, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton(btnRName, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");

                String url = Config.DOMAIN + "/inFactory.htm" + "?projectId=BGGL" + "&userId=" + userId;
                url = url.replace("http://", "");
                Intent intent1 = new Intent(getActivity(), AdActivity.class);
                intent1.putExtra("flag", url);
                intent1.putExtra("position", 101);
                intent1.putExtra("title", "安全培训");
                startActivity(intent1);
                dialog.dismiss();
            }
        });
        dialog.invisible();
        dialog.show();

    }

    @Override
    protected boolean backIsShow() {
        return true;
    }

    @Override
    protected void startToFetchData(View v, Bundle savedInstanceState) {
    }

    /**
     * Runnable that creates an UpdateManager for the host activity and asks it for a forced-update
     * check.
     */
    private class CheckUpdate implements Runnable {
        @Override
        public void run() {
            UpdateManager manager = new UpdateManager(getActivity());
            manager.checkForceUpdate();
        }
    }

    @Override
    public void init() {
        // Dispatch on the value set by backOnclick or onClick just before this call.
        if ("1".equals(perimissionType)) {
            String phoneNumUrl = Config.getInstance().getPhoneNum();
            getPhoneNum(phoneNumUrl);
        } else {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("kind", "one");
            intent.putExtra("type", "2");
            intent.putExtra("scanType", "1");
            // Request code 1000 is the only code onActivityResult acts on.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void cancle() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println("1111111111111------------");
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
        case Activity.RESULT_OK:
            // Acts only when the scanner returned RESULT_OK with data and the request code is
            // 1000; only the first entry of the "result" list is used.
            if (intent != null && requestCode == 1000) {
                Bundle bundle = intent.getExtras();
                List<String> result = bundle.getStringArrayList("result");
                if (result != null && result.size() > 0) {
                    String scanResult = result.get(0);
                    Log.d("UpLoadThread", scanResult);
                    // Any non-empty scan containing "BL" or "YB" anywhere is passed on as the
                    // appointment id with type "2".
                    if (scanResult != null && !"".equals(scanResult)
                            && (scanResult.contains("BL") || scanResult.contains("YB"))) {
                        Intent intent1 = new Intent(getActivity(), AppointDetailsActivity.class);
                        intent1.putExtra("type", "2");
                        intent1.putExtra("appointId", scanResult);
                        startActivity(intent1);
                    } else {
                        // A duration of 1 equals Toast.LENGTH_LONG.
                        Toast.makeText(getActivity(), "错误的二维码...!", 1).show();
                    }

                }
            }
            break;
        }
    }

    private void smjy(String scanResult) {
        // Splits on "@": "jy@S01" gives type "jy" and station "S01". Type "jy" opens
        // AddOilActivity and "wx" opens MaintenanceActivity; either one also finishes the host
        // activity.
        String[] result = scanResult.split("@");
        if (result.length < 2) {
            Toast.makeText(getActivity(), "错误的二维码...!", 1).show();
        } else {
            String type = result[0];
            if ("jy".equals(type)) {
                Intent intent = new Intent(getActivity(), AddOilActivity.class);
                intent.putExtra("station", result[1]);
                startActivity(intent);
                getActivity().finish();
            } else if ("wx".equals(type)) {
                Intent intent = new Intent(getActivity(), MaintenanceActivity.class);
                intent.putExtra("station", result[1]);
                startActivity(intent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), "非加油二维码...!", 1).show();
            }

        }

    }

}
