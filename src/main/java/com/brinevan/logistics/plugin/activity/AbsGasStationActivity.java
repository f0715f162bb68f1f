/*
 * Shows fuel stations near the user's current position and lets a logged-in user start fueling
 * from a list row or by scanning a QR code. A one-shot AMap location fix stores the coordinates,
 * city and address in fields, then calls getNearStation, which starts a GetDataThread that reports
 * back through mHandler. The handler replaces mData and refreshes the adapter, whose row click
 * handlers read the same mData, coordinates and address at click time. A broadcast with the
 * station-list action reloads the list with the stored coordinates, and each onResume starts a new
 * fix. Subclasses supply openLogin for the login prompt.
 */
package com.brinevan.logistics.plugin.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.StationListData;
import com.brinevan.logistics.ui.GeneralDialogWithButtonTwo;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.LocationUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;
import com.zxing.activity.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Subclasses must implement openLogin, which is reached only from the login prompt's right button.
 * Clicks on the back area and on the scan button are routed to this class's own onClick.
 */
public abstract class AbsGasStationActivity extends BaseActivity implements
        OnClickListener {
    /**
     * The adapter reads mData directly in getCount and getView, so new results reach the list only
     * by replacing mData and then calling notifyDataSetChanged.
     */
    private Myadapter adapter;
    private ListView lv_gas_station;
    /**
     * Passed to startActivityForResult for the scanner and matched again in onActivityResult to
     * recognise the scanner's reply.
     */
    protected final int EWM_REQUEST_CODE = 1000;
    /**
     * Starts as an empty object so getCount can run before any reply arrives. The handler later
     * replaces it with the object from the thread's message, which may be null.
     */
    private StationListData mData = new StationListData();
    /**
     * At most one request is referenced; starting a new one requests interruption of a previous
     * one that is still running.
     */
    private GetDataThread mThread;
    private ProgressDialog mDialog;
    /**
     * lan holds latitude and lon holds longitude. Both keep their last value, initially 0.0, until
     * a fix arrives with error code 0, and requests are sent with whatever values they hold.
     */
    private double lan = 0.0;
    private double lon = 0.0;
    /**
     * Reverse-geocoded address text, passed to the navigation screen as the starting point.
     */
    private String starNote = "";
    /**
     * Filled from the fix, or replaced with fixed defaults when the fix has no city or district;
     * city is also passed to the navigation screen.
     */
    private String city = "";
    private String district = "";
    /**
     * Registered in initview and unregistered in onDestroy.
     */
    private RefreshBroadcastReceiver refreshBroadcastReceiver;

    /**
     * Created in initLocation during onCreate, so it exists before the first onResume calls
     * startLocation.
     */
    private AMapLocationClient locationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeader and initview look up views by id.
        setContentView(R.layout.activity_gas_station);
        initHeader();
        initview();
    }

    /**
     * When a network is available, converts the coordinates with String.valueOf (31.25 becomes
     * "31.25"), builds the request from GetConfig, shows the progress dialog and starts the
     * thread. With no network it posts what=4 instead; no case matches 4, so the handler's default
     * branch dismisses the dialog and toasts the message.
     */
    private void getNearStation(){
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            String lan1 = String.valueOf(lan);
            String lon1 = String.valueOf(lon);

            // mHandler is the thread's way back to the UI thread, and mData is handed to the
            // thread as well.
            mThread = new GetDataThread(this, mHandler,
                    GetConfig.getInstance().getNearStation(lan1, lon1), mData);
            showProgressDialog();
            mThread.start();
        } else {
            // Going through the handler reuses its default branch, so the offline path dismisses
            // the dialog and shows the toast the same way a failed request does.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = ConstantsDef.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1001: {
                    dismissProgressDialog();
                    System.out.println(msg.obj + "88888888888888888888888");
                    // The cast expects obj to be a StationListData or null. With null, getCount
                    // returns 0, so the list empties, and the branch below also shows a toast.
                    mData = (StationListData) msg.obj;
                    if(mData == null){
                        adapter.notifyDataSetChanged();
                        Tools.showToast(AbsGasStationActivity.this,"附近没有加油站哦...");
                    }else{
                        adapter.notifyDataSetChanged();
                    }

                    break;

                }
                // On failure only the dialog is dismissed and a message shown; mData and the list
                // stay as they were.
                case 1002: {
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(AbsGasStationActivity.this, msg.obj.toString());
                    }
                    break;
                }
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(AbsGasStationActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };




    /**
     * Hides the right-hand title text, sets the title, and shows the scan button. The scan button
     * and the back area both go to onClick.
     */
    private void initHeader() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title_content);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_title_right);
        tv_cancel.setVisibility(View.GONE);
        tv_title.setText("附近加油站");
        Button add_car_exchange = (Button) findViewById(R.id.add_car_exchange);
        add_car_exchange.setVisibility(View.VISIBLE);
        add_car_exchange.setText("扫码加油");
        add_car_exchange.setOnClickListener(this);

        RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        rlayout_back.setOnClickListener(this);
    }

    /**
     * The adapter is attached before location starts, because the fix callback leads to a refresh
     * through that adapter. initLocation must run before startLocation, since startLocation uses
     * locationClient.
     */
    private void initview() {
        lv_gas_station = (ListView) findViewById(R.id.lv_gas_station);
        adapter = new Myadapter();
        lv_gas_station.setAdapter(adapter);
        initLocation();
        startLocation();

        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // onReceive checks for the same action string. Any sender of this action reloads the list
        // with the stored coordinates, without taking a new fix.
        filter.addAction("com.brinevan.logistics.stationlist.broadcast");
        registerReceiver(refreshBroadcastReceiver, filter);


        // Row clicks do nothing; every action comes from the views inside each row.
        lv_gas_station.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    private void startLocation() {
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * The client gets the application context, and it is stopped and destroyed in onDestroy.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationClient.setLocationOption(getDefaultOption());
        //设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Requests a single high-accuracy fix with network positioning not forced to GPS first and a
     * 30000 ms HTTP timeout. The address is requested because the listener reads city, district
     * and street address from the result.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置gps不优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(true);//设置单次定位
        return mOption;
    }

    /**
     * Every call ends with getNearStation, even when the fix is null or failed. So each
     * startLocation call, in onCreate and again in each onResume, leads to a station request.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result leaves the coordinates, city, district and starNote unchanged.
            if (null != aMapLocation) {
                //解析定位结果
                city = LocationUtils.getLocationStrCity(aMapLocation, AbsGasStationActivity.this);
                district = LocationUtils.getLocationStrDistrict(aMapLocation, AbsGasStationActivity.this);
                starNote = LocationUtils.getLocationStrAddress(aMapLocation, AbsGasStationActivity.this);

                // Coordinates are taken from every fix without error. When city or district is
                // empty, only city and district get fixed defaults.
                if (aMapLocation.getErrorCode() == 0) {
                    lon = aMapLocation.getLongitude();
                    lan = aMapLocation.getLatitude();
                }
                // Both branches dismiss the progress dialog; the else branch also toasts a failure
                // message before overwriting city and district.
                if (!city.equals("") && !district.equals("")) {
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    Tools.showToast(AbsGasStationActivity.this, "定位失败...");
                    city = "上海";
                    district = "宝山区";
                }

            } else {
                dismissProgressDialog();
                Tools.showToast(AbsGasStationActivity.this, "定位失败...");
            }
            //获取附近加油站
            getNearStation();
        }
    };

    /**
     * Builds one row per entry of mData.getStationList() and finds each station by position in
     * mData, so getItem returns null and getItemId returns 0.
     */
    private class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Covers both a null mData, left by an empty reply, and a null station list, so the
            // list shows zero rows instead of failing.
            if (mData == null || mData.getStationList() == null) {
                return 0;
            }
            return mData.getStationList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated once and their child views stored in a ViewHolder kept in the
            // tag; recycled rows reuse it. All texts and listeners are set again on each bind, so
            // a recycled row does not keep the previous station's values.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(AbsGasStationActivity.this).inflate(
                        R.layout.item_gas_station, null);
                holder.tv_station_name = (TextView) convertView
                        .findViewById(R.id.tv_station_name);
                holder.tv_station_location = (TextView) convertView
                        .findViewById(R.id.tv_station_location);
                holder.tv_station_distance = (TextView) convertView
                        .findViewById(R.id.tv_distance);
                holder.liner_station_location = convertView
                        .findViewById(R.id.liner_location);
                holder.tv_gas_price = (TextView) convertView
                        .findViewById(R.id.tv_gas_price);
                holder.tv_real_price = (TextView) convertView
                        .findViewById(R.id.tv_real_price);
                holder.tv_add_oil = (TextView) convertView
                        .findViewById(R.id.tv_add_oil);
                holder.tv_oil_type = (TextView) convertView
                        .findViewById(R.id.tv_oil_type);
                holder.tv_store_type = (TextView) convertView
                        .findViewById(R.id.tv_store_type);
                holder.tv_phone_number = (TextView) convertView
                        .findViewById(R.id.tv_phone_number);
                holder.liner_phone = (LinearLayout) convertView
                        .findViewById(R.id.liner_phone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_station_name.setText(mData.getStationList().get(position).getOilsStationName());
            holder.tv_station_location.setText(mData.getStationList().get(position).getOilsStationAddr());
            // Distance is shown with two decimals: "0.346" shows as "0.35", "2" as "2.00", and a
            // null or empty value as "0.00". Double.parseDouble throws NumberFormatException for
            // non-numeric text.
            DecimalFormat df = new DecimalFormat("0.00");

            // Kept as the raw string and final so the add-oil click handler can test it later
            // without the rounding used for display.
            final String distance = mData.getStationList().get(position).getDistance();
            double distanceDouble = 0.00;
            if (!(distance == null || "".equals(distance))) {
                distanceDouble = Double.parseDouble(distance);

            }
            String payDistanceStr = df.format(distanceDouble);

            holder.tv_station_distance.setText("距您" + payDistanceStr + "km");

            String gas_price = mData.getStationList().get(position).getUnitPrice();
            holder.tv_gas_price.setText(gas_price);

            String ret4 = mData.getStationList().get(position).getRet4();
            String type = mData.getStationList().get(position).getStoreType();
            // The phone row is hidden when the mobile number is null or empty. Otherwise clicking
            // it reads the number again by position and passes it to Tools.makeCall.
            if (mData.getStationList().get(position).getMobile() == null || "".equals(mData.getStationList().get(position).getMobile())) {
                holder.liner_phone.setVisibility(View.GONE);
            } else {
                holder.liner_phone.setVisibility(View.VISIBLE);
                holder.tv_phone_number.setText(mData.getStationList().get(position).getMobile());
                holder.liner_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.makeCall(AbsGasStationActivity.this, mData.getStationList().get(position).getMobile());
                    }
                });
            }

            // Store type "4" switches the labels to gas-station wording priced per kilogram. Any
            // other value, including null, uses oil-station wording priced per litre.
            if ("4".equals(type)) {
                holder.tv_oil_type.setText("气站");
                holder.tv_add_oil.setText("加气");
                holder.tv_store_type.setText("/公斤");
            } else {
                holder.tv_oil_type.setText("油站");
                holder.tv_add_oil.setText("加油");
                holder.tv_store_type.setText("/升");
            }
            // The add button shows only when ret4 is "1"; its listener is attached below either
            // way.
            if("1".equals(ret4)){
                holder.tv_add_oil.setVisibility(View.VISIBLE);
            } else{
                holder.tv_add_oil.setVisibility(View.GONE);
            }
            // Without the login flag in prefs, shows the login prompt with type "0". Logged in, a
            // missing distance opens AddGasActivity directly, a distance above 1.00 asks for
            // confirmation first, and a distance up to 1.00 opens AddGasActivity directly.
            holder.tv_add_oil.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                        showDialog("登录后才能加油", "取消", "去登录", "0");

                    } else {
                        if (distance == null || "".equals(distance)) {
                            // The same seven extras are sent on all three launch paths: here, in
                            // the near branch below, and in the confirm dialog's right button. A
                            // new extra has to be added to all three.
                            Intent intent1 = new Intent(AbsGasStationActivity.this, AddGasActivity.class);

                            intent1.putExtra("address", mData.getStationList().get(position).getOilsStationName());
                            intent1.putExtra("price", mData.getStationList().get(position).getUnitPrice());
                            intent1.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
                            intent1.putExtra("oilName", mData.getStationList().get(position).getOilName());
                            intent1.putExtra("providerName", mData.getStationList().get(position).getProviderName());
                            intent1.putExtra("oilVoucher", mData.getOilVoucher());
                            intent1.putExtra("storeType", mData.getStationList().get(position).getStoreType());

                            startActivity(intent1);
                        } else {

                            // Compares the raw parsed value, not the rounded text. "1.004"
                            // displays as "1.00" but is still above 1.00, so it triggers the
                            // confirmation; "1.00" itself does not.
                            if (Double.parseDouble(distance) > 1.00) {
                                commonDialogTwoBtn(AbsGasStationActivity.this, "已选站点距您过远,请确认是否该站点加油", "您当前位置不在该站点内",
                                        mData.getStationList().get(position).getOilsStationName(), "继续加油", "重新选站", position);
                            } else {
                                Intent intent = new Intent(AbsGasStationActivity.this, AddGasActivity.class);

                                intent.putExtra("address", mData.getStationList().get(position).getOilsStationName());
                                intent.putExtra("price", mData.getStationList().get(position).getUnitPrice());
                                intent.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
                                intent.putExtra("oilName", mData.getStationList().get(position).getOilName());
                                intent.putExtra("providerName", mData.getStationList().get(position).getProviderName());
                                intent.putExtra("oilVoucher", mData.getOilVoucher());
                                intent.putExtra("storeType", mData.getStationList().get(position).getStoreType());

                                startActivity(intent);
                            }
                        }
                    }
                }
            });

            // Sends the current address as "chufadi" and the station address as "mudi" inside a
            // Bundle. Latitude, longitude and city go as direct extras, and putExtras merges the
            // bundle into the same extras.
            holder.liner_station_location.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AbsGasStationActivity.this, NavigeLinesActivity.class);
                    Bundle bundle = new Bundle();

                    String str_mudi = mData.getStationList().get(position).getOilsStationAddr();
                    bundle.putString("chufadi", starNote);
                    bundle.putString("mudi", str_mudi);
                    intent.putExtra("lan", (double) lan);
                    intent.putExtra("lon", (double) lon);
                    intent.putExtra("city", city);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            return convertView;
        }

    }


    /**
     * One instance is stored per inflated row view. liner_station_location is kept as a plain View
     * because only its click listener is set.
     */
    class ViewHolder {
        TextView tv_station_name, tv_station_location, tv_station_distance,
                tv_gas_price, tv_real_price, tv_add_oil, tv_oil_type, tv_store_type, tv_phone_number;
        View liner_station_location;
        LinearLayout liner_phone;
    }

    /**
     * The back area finishes the activity. The scan button needs the login flag in prefs, and
     * without it shows the login prompt.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlayout_back) {
            finish();
        } else if (id == R.id.add_car_exchange) {
            if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                showDialog("登录后才能扫码加油", "取消", "去登录", "0");

            } else {
                openCamera();
            }
        }
    }

    /**
     * Called only from showDialog's right button when the prompt type is "0".
     */
    public abstract void openLogin();

    /**
     * 调用二维码扫描功能
     */
    public void openCamera() {
        // The scanner's reply comes back through onActivityResult under EWM_REQUEST_CODE.
        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        openCameraIntent.putExtra("kind", "one");
        openCameraIntent.putExtra("ewm", "yes");
        startActivityForResult(openCameraIntent, EWM_REQUEST_CODE);
    }




    /**
     * 广播
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver's filter lists only this action; the check repeats it before reloading.
            String action = intent.getAction();
            if("com.brinevan.logistics.stationlist.broadcast".equals(action)){
                getNearStation();
            }
        }
    }

    /**
     * The receiver is unregistered and the location client is stopped and destroyed, matching the
     * setup done in initview.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshBroadcastReceiver != null){
            unregisterReceiver(refreshBroadcastReceiver);
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * 选择站点偏远时提示框
     *
     * @param context
     * @param title        提示内容
     * @param top          顶部文字
     * @param bottom       底部文字
     * @param rightBtnName 右侧按钮文字
     * @param leftBtnName  左侧按钮文字
     * @param position     站点位置
     */
    public void commonDialogTwoBtn(Context context, String title, String top, String bottom, String rightBtnName, String leftBtnName, final int position) {
        // A null title returns without showing anything; the other texts are passed through as
        // given.
        if (title == null)
            return;
        final GeneralDialogWithButtonTwo generalDialog = new GeneralDialogWithButtonTwo(AbsGasStationActivity.this,
                R.style.Theme_GeneralDialog);
        generalDialog.setContent(title);
        generalDialog.setTop(top);
        generalDialog.setBottom(bottom);
        // The right button launches AddGasActivity for the station at position with the shared
        // extras, then closes the dialog. The left button only closes it.
        generalDialog.showRightButton(rightBtnName, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(AbsGasStationActivity.this, AddGasActivity.class);

                intent.putExtra("address", mData.getStationList().get(position).getOilsStationName());
                intent.putExtra("price", mData.getStationList().get(position).getUnitPrice());
                intent.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
                intent.putExtra("oilName", mData.getStationList().get(position).getOilName());
                intent.putExtra("providerName", mData.getStationList().get(position).getProviderName());
                intent.putExtra("oilVoucher", mData.getOilVoucher());
                intent.putExtra("storeType", mData.getStationList().get(position).getStoreType());

                startActivity(intent);
                generalDialog.dismiss();
            }
        });
        generalDialog.showLeftButton(leftBtnName, new OnClickListener() {
            @Override
            public void onClick(View v) {
                generalDialog.dismiss();
            }
        });

        generalDialog.invisible();

        generalDialog.show();
    }

    /**
     * Creates the dialog on first use and reuses that single instance for every later request.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();

    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    /**
     * Closes a showing dialog when the activity is hidden. A later onResume starts location but
     * does not show it again; only getNearStation does.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 处理扫描结果
         */
        if (resultCode == RESULT_OK) {
            if (requestCode == EWM_REQUEST_CODE) {

                Bundle bundle = data.getExtras();
                ArrayList<String> results = bundle.getStringArrayList("result");
                if (results != null && results.size() > 0) {
                    String result = results.get(0);
                    System.err.println("-----" + result);

                    smjy(result);
                }

            }

        }
    }

    /**
     * Splits the code on "@" and needs at least a prefix and a station value. "jy@S01" opens
     * AddOilActivity with station "S01" and "wx@S01" opens MaintenanceActivity, each finishing
     * this screen. Other prefixes show an error toast. Because String.split drops trailing empty
     * parts, "jy@" gives one part and shows the error toast too.
     */
    private void smjy(String result) {
        String rs[] = result.split("@");

        if (rs.length < 2) {
            Toast.makeText(this, "错误的二维码...!", Toast.LENGTH_LONG).show();

        } else {

            String type = rs[0];

            if ("jy".equals(type)) {
                Intent intent0 = new Intent(this, AddOilActivity.class);
                intent0.putExtra("station", rs[1]);
                startActivity(intent0);
                this.finish();

            } else if ("wx".equals(type)) {
                Intent intent0 = new Intent(this, MaintenanceActivity.class);
                intent0.putExtra("station", rs[1]);
                startActivity(intent0);
                this.finish();
            } else {
                Toast.makeText(this, "非加油二维码...!", Toast.LENGTH_LONG).show();

            }
        }
    }


    /**
     * Builds a new prompt on every call. Type "0" makes the right button call openLogin; every
     * button and the close control dismiss the dialog.
     */
    private void showDialog(String contentTwo, String left, String
            right, final String type) {
        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
                AbsGasStationActivity.this, R.style.Theme_GeneralDialog);

        dialog.setContentTwo(contentTwo);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);

        // 显示取消按钮
        dialog.showLeftButton(left, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton(right, new OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("0".equals(type)) {
                    openLogin();
                }
                dialog.dismiss();

            }
        });
        // 设置关闭
        dialog.dissmissDialog(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Starts a new one-shot fix each time the activity returns to the foreground. Through the
     * listener this also reloads the stations, and on first launch it follows the startLocation
     * call already made in initview.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocation();
    }
}
