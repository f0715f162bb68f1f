/*
 * Lists nearby stations fetched from the server for the device's position, and offers a QR scan
 * that routes to refuelling or maintenance screens. onCreate builds the header and list, then gets
 * a position from ProxyLocation or reuses the last one; getNearStation runs a GetDataThread whose
 * reply reaches mHandler, which replaces mData and refreshes Myadapter. initType is shared state:
 * it must be set before init() or cancle() runs, since both read it to choose the location flow
 * ("0") or the camera flow ("1"). A broadcast receiver registered in initview triggers a refetch
 * until onDestroy unregisters it.
 */
package com.brinevan.logistics.plugin.activity;

import android.Manifest;
import android.app.Activity;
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

import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.StationListData;
import com.brinevan.logistics.ui.GeneralDialogWithButtonTwo;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;
import com.zxing.activity.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 附近轮胎列表
 *
 */
public class GoodsListActivity extends CheckPermissionsActivity implements OnClickListener {
    private ListView lv_gas_station;
    private Myadapter adapter;
    /**
     * Request code passed to startActivityForResult in openCamera and matched again in
     * onActivityResult.
     */
    protected final int EWM_REQUEST_CODE = 1000;

    /**
     * initHeader and initview must run before any fetch starts, because mHandler calls
     * adapter.notifyDataSetChanged and the adapter is created in initview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_station);
        initHeader();
        initview();

        // On success the proxy's city, longitude and latitude are copied into the fields. On
        // failure city falls back to 上海 while lan and lon keep their current values (0.0 on first
        // run), and the fetch still runs.
        pLocation = new ProxyLocation(this) {
            @Override
            public void success(String addressInfo) {
                city = getCity();
                lon = getLongitude();
                lan = getLatitude();
                dismissProgressDialog();
                getNearStation();
            }

            @Override
            public void fail(String info) {
                city = "上海";
                dismissProgressDialog();
                Tools.showToast(GoodsListActivity.this, "定位失败...");
                getNearStation();
            }
        };
        //定位间隔大于5秒则重新定位，否则使用上次的定位结果
        if (pLocation.countTime() > 5) {
            needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            boolean permission = checkPermissions(needPermissions);
            initType = "0";
            // When the location permissions are already held, init() is called directly and, since
            // initType is "0", starts locating.
            if (permission)
                init();
        } else {
            // Reuses the proxy's last fix without a new location request; the progress dialog
            // first appears inside getNearStation.
            city = pLocation.getCity();
            lon = pLocation.getLongitude();
            lan = pLocation.getLatitude();
            getNearStation();
        }
    }

    /**
     * lan holds the latitude and lon the longitude; both start at 0.0 until a location result
     * arrives.
     */
    private double lan = 0.0;
    private double lon = 0.0;


    private ProxyLocation pLocation;

    /**
     * Online, this builds the request URL from GetConfig with latitude first, then longitude,
     * hands the current mData and mHandler to a new GetDataThread and shows the progress dialog
     * before starting it. Offline, it posts a message with what 4 and the not-connected text,
     * which mHandler's default branch turns into a toast.
     */
    private void getNearStation() {
        if (Tools.isNetworkConnected(this)) {
            // An earlier request that is still running is interrupted before mThread is replaced
            // by the new one.
            if (mThread != null && mThread.isRunning())
                mThread.interrupt();
            //地址使用纬度 经度
            String lanStr = String.valueOf(lan);
            String lonStr = String.valueOf(lon);
            mThread = new GetDataThread(this, mHandler,
                    GetConfig.getInstance().getNearbyTyreStationList(lanStr, lonStr), mData);
            showProgressDialog();
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = ConstantsDef.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The right title text and the scan button are hidden, but the button still gets this activity
     * as its listener, so onClick's add_car_exchange branch stays wired; the back area finishes
     * the activity.
     */
    private void initHeader() {
        TextView right = (TextView) findViewById(R.id.tv_title_right);
        right.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_title_content);
        title.setText("附近轮胎");
        Button add_exchange = (Button) findViewById(R.id.add_car_exchange);
        add_exchange.setVisibility(View.GONE);
        add_exchange.setText("扫码加油");
        add_exchange.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
    }

    /**
     * The receiver registered here is unregistered in onDestroy. Item clicks do nothing, so all
     * row actions come from the listeners set on views inside each row in getView.
     */
    private void initview() {
        lv_gas_station = (ListView) findViewById(R.id.lv_gas_station);
        adapter = new Myadapter();
        lv_gas_station.setAdapter(adapter);

        refreshBroadcastReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brinevan.logistics.stationlist.broadcast");
        registerReceiver(refreshBroadcastReceiver, intentFilter);

        lv_gas_station.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Reads mData live on every call instead of keeping its own copy, so replacing mData and
     * calling notifyDataSetChanged is enough to refresh. getCount returns 0 when mData or its list
     * is null.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData != null && mData.getStationList() != null ? mData.getStationList().size() : 0;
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
            // Inflates a row and caches its child views in a ViewHolder stored as the tag only
            // when no recycled view is given; otherwise it reuses the cached holder.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GoodsListActivity.this).inflate(R.layout.item_goods_list, null);

                holder.tv_station_name = (TextView) convertView.findViewById(R.id.tv_station_name);
                holder.tv_station_location = (TextView) convertView.findViewById(R.id.tv_station_location);
                holder.tv_station_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.liner_station_location = convertView.findViewById(R.id.liner_location);
                holder.tv_gas_price = (TextView) convertView.findViewById(R.id.tv_gas_price);
                holder.tv_real_price = (TextView) convertView.findViewById(R.id.tv_real_price);
                holder.tv_add_oil = (TextView) convertView.findViewById(R.id.tv_add_oil2);
                holder.tv_oil_type = (TextView) convertView.findViewById(R.id.tv_oil_type);
                holder.tv_store_type = (TextView) convertView.findViewById(R.id.tv_store_type);
                holder.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);
                holder.liner_phone = (LinearLayout) convertView.findViewById(R.id.liner_phone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_station_name.setText(mData.getStationList().get(position).getOilsStationName());
            holder.tv_station_location.setText(mData.getStationList().get(position).getOilsStationAddr());
            // The distance string is formatted to two decimals, for example "1.2345" becomes
            // "1.23" and shows as 距您1.23km; a null or empty distance shows 0.00.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            String d = mData.getStationList().get(position).getDistance();
            String distanceString =
                    decimalFormat.format((d != null && !"".equals(d)) ? Double.parseDouble(d) : 0);
            holder.tv_station_distance.setText("距您" + distanceString + "km");
            String str = mData.getStationList().get(position).getUnitPrice();
            holder.tv_gas_price.setText(str);
            mData.getStationList().get(position).getRet4();
            mData.getStationList().get(position).getStoreType();
            String tel = mData.getStationList().get(position).getMobile();
            // Visibility is set in both branches because rows are recycled, so a reused row must
            // not keep the phone area from its previous station.
            if (tel == null || "".equals(tel)) {
                holder.liner_phone.setVisibility(View.GONE);
            } else {
                holder.liner_phone.setVisibility(View.VISIBLE);
                holder.tv_phone_number.setText(mData.getStationList().get(position).getMobile());


                // The listener captures the final position and reads the number from mData again
                // at click time.
                holder.liner_phone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.makeCall(GoodsListActivity.this, mData.getStationList().get(position).getMobile());
                    }
                });
            }

            //跳转商品详情界面
            holder.tv_add_oil.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                        showDialog("登录后才能加油", "取消", "去登录", "0");
                    } else {
                        Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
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
            });
            return convertView;
        }
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        TextView tv_station_name;
        View liner_station_location;
        TextView tv_station_location;
        TextView tv_station_distance;
        TextView tv_gas_price;
        TextView tv_real_price;
        TextView tv_add_oil;
        TextView tv_oil_type;
        TextView tv_store_type;
        TextView tv_phone_number;
        LinearLayout liner_phone;
    }

    /**
     * Starts as an empty object so getCount works before any reply; mHandler later replaces it,
     * possibly with null.
     */
    private StationListData mData = new StationListData();
    private GetDataThread mThread;

    /**
     * The scan button needs a logged-in user, then the camera permission; initType "1" makes
     * init() open the camera.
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
                needPermissions = new String[]{Manifest.permission.CAMERA};
                boolean permission = checkPermissions(needPermissions);
                initType = "1";
                if (permission)
                    init();
            }
        }
    }

    /**
     * The "kind" and "ewm" extras go to CaptureActivity; its answer returns through
     * onActivityResult with EWM_REQUEST_CODE.
     */
    public void openCamera() {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("kind", "one");
        intent.putExtra("ewm", "yes");
        startActivityForResult(intent, EWM_REQUEST_CODE);
    }


    private RefreshBroadcastReceiver refreshBroadcastReceiver;

    /**
     * Refetches the list with the current lan and lon when the station-list action arrives.
     */
    class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.brinevan.logistics.stationlist.broadcast".equals(intent.getAction())) {
                getNearStation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshBroadcastReceiver != null)
            unregisterReceiver(refreshBroadcastReceiver);
    }

    /**
     * Shows no dialog when content is null or Tools.isLiving reports ctx as not alive; ctx is used
     * only for that check, and the dialog itself is built on this activity. The right button opens
     * AddGasActivity with the row at position, then dismisses; the left button only dismisses.
     */
    public void commonDialogTwoBtn(
            Context ctx, String content, String top, String bottom, String btnRightText, String btnLeftText, final int position) {
        if (content == null)
            return;
        if (!Tools.isLiving(ctx)) {
            return;
        }
        final GeneralDialogWithButtonTwo dialog = new GeneralDialogWithButtonTwo(
                GoodsListActivity.this, R.style.Theme_GeneralDialog);
        dialog.setContent(content);
        dialog.setTop(top);
        dialog.setBottom(bottom);
        dialog.showRightButton(btnRightText, new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(GoodsListActivity.this, AddGasActivity.class);
                intent.putExtra("address", mData.getStationList().get(position).getOilsStationName());
                intent.putExtra("price", mData.getStationList().get(position).getUnitPrice());
                intent.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
                intent.putExtra("oilName", mData.getStationList().get(position).getOilName());
                intent.putExtra("providerName", mData.getStationList().get(position).getProviderName());
                intent.putExtra("oilVoucher", mData.getOilVoucher());
                intent.putExtra("storeType", mData.getStationList().get(position).getStoreType());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.showLeftButton(btnLeftText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.invisible();

        dialog.show();
    }

    private ProgressDialog mDialog;

    /**
     * One progress dialog is created lazily and reused for every request.
     */
    private void showProgressDialog() {
        if (null == mDialog) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }

    /**
     * Does nothing if no progress dialog has been created yet.
     */
    private void dismissProgressDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * Filled from the location result, or set to 上海 when locating fails.
     */
    private String city = "";
    private String starNote = "";
    private String initType = "0";//0:去定位   1：去扫码

    /**
     * Runs on the main thread that built the activity. Code 1001 carries the StationListData
     * reply; 1002 and every other code, including the offline 4, dismiss the progress dialog and
     * toast msg.obj when present.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:

                    dismissProgressDialog();
                    System.out.println(msg.obj + "88888888888888888888888");
                    // mData is replaced by whatever the thread returns. If it is null the adapter
                    // is still notified, and getCount then reports 0 rows.
                    mData = (StationListData) msg.obj;
                    if (mData == null) {
                        adapter.notifyDataSetChanged();
                        Tools.showToast(GoodsListActivity.this, "附近没有加油站哦...");
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(GoodsListActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(GoodsListActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Hides the progress dialog when the activity leaves the foreground, so it is not left showing
     * over another screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Handles only RESULT_OK replies for the scan request; the first entry of the "result" string
     * list is the decoded QR text passed to smjy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EWM_REQUEST_CODE:
                    Bundle bundleObj = data.getExtras();
                    ArrayList<String> restr = bundleObj.getStringArrayList("result");
                    if (restr != null && restr.size() > 0) {
                        String res = restr.get(0);
                        System.err.println("-----" + res);
                        smjy(res);
                    }
                    break;
            }
        }
    }

    /**
     * The text is split on "@" and the first part picks the target. For example "jy@123" opens
     * AddOilActivity with station "123" and "wx@45" opens MaintenanceActivity with "45", and both
     * finish this screen. Text without "@", or "jy@" (split drops the trailing empty part), has
     * fewer than 2 parts and gets the error toast. Parts after the second are ignored, so "jy@1@2"
     * passes "1".
     */
    private void smjy(String qrstr) {
        String[] qrArr = qrstr.split("@");
        if (qrArr.length < 2) {
            //错误二维码
            Toast.makeText(GoodsListActivity.this, "错误的二维码...!", Toast.LENGTH_LONG).show();
        } else {
            String type = qrArr[0];
            if ("jy".equals(type)) {
                //加油二维码
                Intent intent = new Intent(GoodsListActivity.this, AddOilActivity.class);
                intent.putExtra("station", qrArr[1]);
                startActivity(intent);
                finish();
            } else if ("wx".equals(type)) {
                //维修二维码
                Intent intent = new Intent(GoodsListActivity.this, MaintenanceActivity.class);
                intent.putExtra("station", qrArr[1]);
                startActivity(intent);
                finish();
            } else {
                //错误二维码
                Toast.makeText(GoodsListActivity.this, "非加油二维码...!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a prompt with the fixed title 友情提示 and content as the second line. The left button,
     * the right button and the dialog's own close hook all dismiss it, and show() is skipped if it
     * is already showing.
     */
    private void showDialog(String content, String btnLeftText, String btnRightText, final String type) {
        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(GoodsListActivity.this, R.style.Theme_GeneralDialog);
        dialog.setContentTwo(content);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton(btnLeftText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton(btnRightText, new OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("0".equals(type)) {
                }
                dialog.dismiss();
            }
        });
        dialog.dissmissDialog(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * With initType "0" it shows the progress dialog and starts locating, and the result arrives
     * through the ProxyLocation callbacks; with "1" it opens the scanner; any other value does
     * nothing.
     */
    @Override
    public void init() {
        if ("0".equals(initType)) {
            showProgressDialog();
            pLocation.startLocation();
        } else if ("1".equals(initType)) {
            openCamera();
        }
    }

    /**
     * In the location flow the activity finishes instead of showing a list without a position; in
     * the scan flow it stays open.
     */
    @Override
    public void cancle() {
        if ("0".equals(initType)) {
            finish();
        }
    }
}
