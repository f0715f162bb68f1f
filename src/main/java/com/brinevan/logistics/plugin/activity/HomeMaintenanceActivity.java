/*
 * Shows a list of maintenance stations near the user's position and lets the user get directions,
 * open a station's maintenance page, view a price page, or scan a QR code that leads to a
 * refuelling or maintenance screen. onCreate builds a ProxyLocation whose success and fail
 * callbacks both end in getMaintenceList. That method runs a GetDataThread, which reports back
 * through mHandler, and the handler swaps in the new mData and refreshes Myadapter. The shared
 * field permissionType decides what init and cancle do after a permission check: "0" means locate
 * the user, "1" means open the scanner.
 */
package com.brinevan.logistics.plugin.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.HomeMaintenanceData;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;
import com.zxing.activity.CaptureActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 附近维修站
 */
public class HomeMaintenanceActivity extends CheckPermissionsActivity implements View.OnClickListener {

    private ImageView iv_left;
    private Button btn_right;
    private TextView tvRight, tvTitle;
    private ListView lv_gas_station;
    private Myadapter adapter;
    /**
     * Starts as an empty object so the adapter can count rows before any response. The handler
     * replaces it, and the new value may be null.
     */
    private HomeMaintenanceData mData = new HomeMaintenanceData();
    // 自定义定位类
    private ProxyLocation pLocation;
    private ProgressDialog mDialog;
    /**
     * Both stay at 0.0 until a location success or a cached read sets them. The fail callback
     * leaves them unchanged, so a first failure sends "0.0" coordinates.
     */
    private double lan = 0.0, lon = 0.0;// 经纬度
    private GetDataThread mThread;
    /**
     * starNote is the route origin given to navigation. endNote is overwritten with the tapped
     * row's address on each tap.
     */
    private String starNote = "", endNote = "", city = "", district = "";
    /**
     * Read by init and cancle, so it must be set before those run for the current request.
     */
    private String permissionType = "0";    // 权限请求类型 0-定位，1-扫一扫

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_station);
        // Reset so the first permission result on this screen is handled as a location request,
        // not a scan.
        permissionType = "0";
        // needPermissions is the inherited array that checkPermissions inspects. The scan button
        // later replaces it with the camera permission.
        needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        initHeader();
        initview();
        // 初始化定位类
        pLocation = new ProxyLocation(this) {

            @Override
            public void success(String result) {
                dismissProgressDialog();
                // 获取定位结果
                city = this.getCity();
                lon = this.getLongitude();
                lan = this.getLatitude();
                district = this.getDistrict();
                starNote = this.getStarNote();
                getMaintenceList();
            }

            @Override
            public void fail(String result) {
                // On failure only the city and district get fixed values. The request itself sends
                // lan and lon, not these names.
                city = "上海";
                district = "宝山区";
                dismissProgressDialog();
                Tools.showToast(HomeMaintenanceActivity.this, "定位失败...");
                getMaintenceList();
            }
        };
        // When pLocation.countTime() is 10 or more, a fresh location is started, but only once
        // permissions pass. Otherwise the values pLocation already holds are used, and the list is
        // requested straight away with no permission check.
        if (pLocation.countTime() >= 10) {
            if (checkPermissions(needPermissions)) {
                init();
            }
        } else {
            city = pLocation.getCity();
            lon = pLocation.getLongitude();
            lan = pLocation.getLatitude();
            district = pLocation.getDistrict();
            starNote = pLocation.getStarNote();
            getMaintenceList();
        }
    }

    // 获取维修站列表
    private void getMaintenceList() {
        // When offline, no thread is started. Instead a message with what 4 is posted, and the
        // handler's default branch toasts its text.
        if (Tools.isNetworkConnected(this)) {
            // A still-running earlier request is interrupted before mThread is pointed at the new
            // one.
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            // The coordinates are sent as decimal strings, e.g. 31.25 becomes "31.25" and an unset
            // value becomes "0.0".
            String lan1 = String.valueOf(lan);
            String lon1 = String.valueOf(lon);
            // The thread gets mHandler and mData. The handler's 1001 branch treats msg.obj as the
            // HomeMaintenanceData result.
            mThread = new GetDataThread(this, mHandler, GetConfig.getInstance()
                    .getMaintenceList(lan1, lon1), mData);
            // Every handler branch dismisses this dialog, so each request path needs a message to
            // reach the handler.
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
     * The right-hand button is relabelled for scanning. Its id, add_car_exchange, is what onClick
     * matches for the scan flow.
     */
    private void initHeader() {
        tvRight = (TextView) findViewById(R.id.tv_title_right);
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title_content);
        tvTitle.setText("附近维修站");
        btn_right = (Button) findViewById(R.id.add_car_exchange);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("扫码维修");
        btn_right.setOnClickListener(this);
        iv_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_left.setOnClickListener(this);
    }

    /**
     * The adapter reads mData directly, so it starts with zero rows until the handler calls
     * notifyDataSetChanged.
     */
    private void initview() {
        lv_gas_station = (ListView) findViewById(R.id.lv_gas_station);
        adapter = new Myadapter();
        lv_gas_station.setAdapter(adapter);
    }

    /**
     * The back icon closes the screen. The scan button needs the stored login flag to be true,
     * then asks for the camera permission.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            finish();
        } else if (id == R.id.add_car_exchange) {
            if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                Toast.makeText(HomeMaintenanceActivity.this, "请先登录...!", Toast.LENGTH_LONG).show();
                return;
            }
            // 扫一扫先查相机权限
            needPermissions = new String[]{Manifest.permission.CAMERA};
            boolean b = checkPermissions(needPermissions);
            permissionType = "1";
            if (b) {
                init();
            }
        }
    }

    /**
     * Rows come straight from mData.getStationList() by position. getItem and getItemId return
     * fixed placeholders, so nothing in this class relies on them.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Covers both a null mData (the handler's "no data" case) and a null list by reporting
            // zero rows.
            if (mData != null && mData.getStationList() != null) {
                return mData.getStationList().size();
            }
            return 0;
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
            ViewHolder holder = null;
            // Views are looked up once per inflated row and stored in the tag. Recycled rows reuse
            // the holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(HomeMaintenanceActivity.this).inflate(R.layout.item_maintenance, null);
                holder.iv_store_picture = (ImageView) convertView.findViewById(R.id.iv_store_picture);
                holder.tv_store_phone_number = (TextView) convertView.findViewById(R.id.tv_store_phone_number);
                holder.tv_store_person_name = (TextView) convertView.findViewById(R.id.tv_store_person_name);
                holder.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
                holder.liner_call_store = (RelativeLayout) convertView.findViewById(R.id.liner_call_store);
                holder.liner_store_address = (RelativeLayout) convertView.findViewById(R.id.liner_store_address);
                holder.tv_store_induction = (TextView) convertView.findViewById(R.id.tv_store_induction);
                holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
                holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.tv_maintenance = (TextView) convertView.findViewById(R.id.tv_maintenance);
                holder.liner_oil = (LinearLayout) convertView.findViewById(R.id.liner_price);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null or empty distance shows "--". Otherwise the string is parsed and rounded to
            // two places, e.g. "3.14159" gives "距您3.14km". A non-numeric string makes parseDouble
            // throw NumberFormatException.
            DecimalFormat dd = new DecimalFormat("0.00");
            String istance = mData.getStationList().get(position).getDistance();
            if (istance == null || "".equals(istance)) {
                istance = "--";
            } else {
                istance = dd.format(Double.parseDouble(istance));
            }
            holder.tv_store_address.setText(mData.getStationList().get(position).getOilsStationAddr());
            holder.tv_distance.setText("距您" + istance + "km");
            // Listeners are set again on every getView because a recycled row may now show a
            // different position. Each listener captures its own final position.
            holder.liner_store_address.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeMaintenanceActivity.this, NavigeLinesActivity.class);
                    Bundle bundle = new Bundle();
                    // The destination is read at tap time from the row's address. The origin,
                    // coordinates and city come from the latest location values.
                    endNote = mData.getStationList().get(position).getOilsStationAddr();
                    bundle.putString("chufadi", starNote);
                    bundle.putString("mudi", endNote);
                    intent.putExtra("lan", lan);
                    intent.putExtra("lon", lon);
                    intent.putExtra("city", city);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Only the exact string "1" shows the maintenance button. Null or any other value
            // hides it.
            if ("1".equals(mData.getStationList().get(position).getRet4())) {
                holder.tv_maintenance.setVisibility(View.VISIBLE);

            } else {
                holder.tv_maintenance.setVisibility(View.GONE);
            }
            holder.tv_maintenance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without login, a dialog of type "0" is shown instead. Its confirm button
                    // closes this screen.
                    if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
                        showDialog("登录后才能加油", "取消", "去登录", "0");
                    } else {
                        // Passes the row's station fields, type "1", and the voucher stored at
                        // list level in mData, not per station.
                        Intent intent = new Intent(HomeMaintenanceActivity.this, MaintenanceActivity.class);
                        intent.putExtra("address", mData.getStationList().get(position).getOilsStationAddr());
                        intent.putExtra("goodsId", mData.getStationList().get(position).getGoodsId());
                        intent.putExtra("oilName", mData.getStationList().get(position).getOilsStationName());
                        intent.putExtra("providerName", mData.getStationList().get(position).getProviderName());
                        intent.putExtra("type", "1");
                        intent.putExtra("oilVoucher", mData.getOilVoucher());
                        startActivity(intent);
                    }
                }
            });
            holder.tv_store_name.setText(mData.getStationList().get(position).getOilsStationName());

            // Only the exact string "1" shows the price row.
            if ("1".equals(mData.getStationList().get(position).getIsMaterialsPrice())) {
                holder.liner_oil.setVisibility(View.VISIBLE);
            } else {
                holder.liner_oil.setVisibility(View.GONE);
            }
            holder.liner_oil.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The page address is GetConfig.oilPriceUrl with a fixed page name appended.
                    Intent intent = new Intent(HomeMaintenanceActivity.this, WebviewActivity.class);
                    intent.putExtra("url_text", GetConfig.oilPriceUrl + "materialsDictionaryPrice.htm");
                    intent.putExtra("type", "4");
                    startActivity(intent);
                }
            });

            return convertView;
        }

    }

    /**
     * Holds the views found in one inflated item_maintenance row, so getView does not call
     * findViewById again for recycled rows.
     */
    class ViewHolder {
        private RelativeLayout liner_call_store;// 拨打电话
        private RelativeLayout liner_store_address;// 导航
        private ImageView iv_store_picture;
        private TextView tv_store_name, tv_store_phone_number, tv_store_person_name, tv_store_address, tv_distance, tv_store_induction, tv_maintenance;
        private LinearLayout liner_oil;// 油价

    }

    /**
     * Created with the no-argument constructor on the activity's thread, so results posted from
     * GetDataThread are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    System.out.println(msg.obj + "88888888888888888888888");
                    // When msg.obj is null, mData becomes null and the adapter is not notified. On
                    // its next layout getCount returns 0 because of its null guard.
                    mData = (HomeMaintenanceData) msg.obj;
                    if (mData == null) {
                        Tools.showToast(HomeMaintenanceActivity.this, "暂无数据...");
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Shows the message text if the request sends one back.
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(HomeMaintenanceActivity.this, msg.obj.toString());  // 请求信息提示
                    }
                    break;

                // Also handles the what 4 message posted by getMaintenceList when offline.
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(HomeMaintenanceActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * type "0" makes the right button toast a login prompt and finish the activity. The left
     * button and the close action only dismiss. The isShowing check avoids a second show call on
     * the same dialog.
     */
    private void showDialog(String content, String left, String right, final String type) {
        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
        dialog.setContentTwo(content);
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton(left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton(right, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("0".equals(type)) {
                    Toast.makeText(HomeMaintenanceActivity.this, "请先登录...!", Toast.LENGTH_LONG).show();
                    finish();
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

    /**
     * One progress dialog is created lazily and reused for every request.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }

    /**
     * Does nothing if no request has created the dialog yet.
     */
    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 扫描二维码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Request code 1000 matches the scanner started in init. Only a successful result carrying
        // a non-empty "result" string list is used, and only its first entry.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    ArrayList<String> result = data.getExtras().getStringArrayList("result");
                    if (result != null && result.size() > 0) {
                        String stateString = result.get(0);
                        System.err.println("-----" + stateString);
                        smjy(stateString);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Splits the scanned text on "@". For example, "wx@123" opens MaintenanceActivity with station
     * "123", and "jy@123" opens AddOilActivity. Both close this screen. Text with no "@", such as
     * "abc", gives an error toast. Parts after the second are ignored.
     */
    private void smjy(String state) {


        String[] str = state.split("@");
        if (str.length < 2) {
            Toast.makeText(HomeMaintenanceActivity.this, "错误的二维码...!", Toast.LENGTH_LONG).show();
            return;
        }
        String sign = str[0];
        if ("jy".equals(sign)) {
            Intent intent = new Intent(HomeMaintenanceActivity.this, AddOilActivity.class);
            intent.putExtra("station", str[1]);
            startActivity(intent);
            finish();
        } else if ("wx".equals(sign)) {
            Intent intent = new Intent(HomeMaintenanceActivity.this, MaintenanceActivity.class);
            intent.putExtra("station", str[1]);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(HomeMaintenanceActivity.this, "非维修二维码...!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * With permissionType "0", it shows the progress dialog and starts locating, and the
     * ProxyLocation callbacks then request the list. Any other value opens the scanner for request
     * code 1000.
     */
    @Override
    public void init() {// 初始化
        if ("0".equals(permissionType)) {
            showProgressDialog();
            pLocation.startLocation();
        } else {
            Intent intent = new Intent(HomeMaintenanceActivity.this, CaptureActivity.class);
            intent.putExtra("kind", "one");
            intent.putExtra("ewm", "yes");
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * A refused location request closes the screen. A refused camera request leaves it open.
     */
    @Override
    public void cancle() {// 取消权限请求
        if ("0".equals(permissionType)) {
            finish();
        }
    }
}
