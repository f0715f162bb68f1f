/*
 * Shows one tire store's details. The header fields (name, phone, contact person, address, store
 * type, image and coordinates) are read straight from the launching intent's extras, while the
 * store's tire list is fetched over the network. init wires the views and calls LoadData, which
 * starts a GetDataThread that reports back through mHandler. A message whose what is 1001 swaps in
 * a new StoresDetailsData, and MyAdapter then redraws its rows from that same object. Clicks dial
 * the store, jump the list to its top, open route navigation to the store address, or open
 * TireDetailsActivity for a tapped tire.
 */
package com.brinevan.logistics.plugin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.StoresDetailsData;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮胎门店详情
 */

public class StoresDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_tire_icon;//锚点标识
    private TextView tv_companyname;//公司名
    private TextView tv_phoneNum;//拨打电话
    private TextView tv_address;//地址
    private TextView tv_gundin;//固定门店,流动门店
    private GetDataThread mThread;
    /**
     * Starts as an empty object so that MyAdapter.getCount can run before any response arrives; it
     * is passed to GetDataThread and replaced wholesale when the handler receives a 1001 message.
     */
    private StoresDetailsData data = new StoresDetailsData();
    private ListView list;
    private MyAdapter adapter;
    private ProgressDialog mDialog;
    private String url;
    private LinearLayout linlayout_2;//点击导航
    /**
     * Start coordinates for navigation. They stay 0 unless the intent carries "lan"/"lon" extras,
     * and they are forwarded unchanged to NavigeLinesActivity.
     */
    private double startLan = 0;
    private double startLon = 0;
    /**
     * Overwritten in init by the "city" extra, so it becomes null when the launcher did not supply
     * one.
     */
    private String city = "";
    private TextView tv_person_name;
    private SmartImageView iv_stores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_details);
        init();
    }

    private void init() {
        list = (ListView) findViewById(R.id.list);
        adapter = new MyAdapter(this);
        // The store id extra is used twice: here to build the detail URL, and again in onClick as
        // the storesId in the call-phone statistics payload.
        String id = getIntent().getStringExtra("id");
        url = GetConfig.getInstance().TYTyreStoreDesc(id);
        // LoadData runs before the adapter is attached. This is harmless because mHandler belongs
        // to the main thread: its messages, including the no-network message 4, are handled only
        // after onCreate returns.
        LoadData(url);
        list.setAdapter(adapter);
        ((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_content)).setText("门店详情");

        LinearLayout linlayout_1 = (LinearLayout) findViewById(R.id.linlayout_1);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        linlayout_1.setOnClickListener(this);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same tyre list that MyAdapter counts, so rows
                // and goods ids stay aligned as long as data is not replaced between drawing and
                // tapping.
                String goodsId = data.getTyreList().get(position).getId();
                Intent intent = new Intent(StoresDetailsActivity.this, TireDetailsActivity.class);
                intent.putExtra("goodsId", goodsId);
                startActivity(intent);
            }
        });


        iv_tire_icon = (ImageView) findViewById(R.id.iv_tire_icon);
        iv_tire_icon.setOnClickListener(this);
        //添加门店显示的图片
        iv_stores = (SmartImageView) findViewById(R.id.iv_stores);
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // An absent or empty imgUrl extra falls back to the bundled default drawable. Only a real
        // URL is fetched, and it is stretched to fill the view.
        if (imgUrl == null || "".equals(imgUrl)) {
            iv_stores.setImageResource(R.drawable.def_lt);
        } else {
            iv_stores.setImageUrl(imgUrl);
            iv_stores.setScaleType(ImageView.ScaleType.FIT_XY);
        }


        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_companyname.setText(getIntent().getStringExtra("storeName"));

        //添加电话
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        tv_phoneNum.setText(getIntent().getStringExtra("contactMobile"));

        //添加联系人
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_name.setText(getIntent().getStringExtra("contactUser"));

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setText(getIntent().getStringExtra("address"));

        tv_gundin = (TextView) findViewById(R.id.tv_gundin);
        // The store-type label is chosen only by an exact string match. "10" shows the fixed-store
        // text; anything else, including a missing extra, shows the mobile-store text.
        if ("10".equals(getIntent().getStringExtra("storeType"))) {
            tv_gundin.setText("固定门店");
        } else {
            tv_gundin.setText("流动门店");
        }

        linlayout_2 = (LinearLayout) findViewById(R.id.linlayout_2);
        linlayout_2.setOnClickListener(this);
        // getDoubleExtra returns the current field value (0) when the key is missing, so
        // navigation then starts from 0,0.
        startLan = getIntent().getDoubleExtra("lan", startLan);
        startLon = getIntent().getDoubleExtra("lon", startLon);
        city = getIntent().getStringExtra("city");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlayout_back) {
            finish();
        } else if (id == R.id.linlayout_1) {
            // The dial intent takes its number from what the phone TextView shows, trimmed. For
            // example, " 13800 " becomes tel:13800. ACTION_DIAL only opens the dialer and does not
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + tv_phoneNum.getText()
                            .toString().trim()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // After opening the dialer, a "callPhone" statistics event is sent. Its payload is the
            // store id serialised by Gson, for example {"storesId":"A7"}.
            Map<String, String> params = new HashMap<String, String>();

            params.put("storesId", getIntent().getStringExtra("id"));

            String json = new Gson().toJson(params);

            DataStatisticsConfig.request("callPhone", json, this);
        } else if (id == R.id.iv_tire_icon) {
            // Tapping the anchor icon scrolls the tire list back to its first row.
            list.setSelection(0);
        } else if (id == R.id.linlayout_2) {
            // The route screen receives the start coordinates, the city, the "start" extra as
            // origin text, and the displayed address as the destination.
            Intent intent1 = new Intent(StoresDetailsActivity.this, NavigeLinesActivity.class);
            intent1.putExtra("lan", startLan);
            intent1.putExtra("lon", startLon);
            intent1.putExtra("city", city);
            intent1.putExtra("chufadi", getIntent().getStringExtra("start"));
            intent1.putExtra("mudi", tv_address.getText().toString().trim());
            startActivity(intent1);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, including errors and the no-network message, first runs CommonMethod.
            // This closes the progress dialog and drops the finished thread, so the next LoadData
            // call can start a fresh request.
            CommonMethod();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // For a 1001 message, msg.obj is cast to StoresDetailsData and replaces data.
                    // notifyDataSetChanged then makes MyAdapter re-read getTyreList from the new
                    // object.
                    data = (StoresDetailsData) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
                // For a 1002 message, msg.obj is taken as a text string and shown as a toast.
                case 1002:
                    String result = (String) msg.obj;
                    Tools.showToast(StoresDetailsActivity.this, result);
                    break;
                case 4:
                    Tools.showToast(StoresDetailsActivity.this,
                            getResources().getString(
                                    R.string.net_not_connected));
                    break;
            }
        }
    };

    private void LoadData(String path) {
        // Without a network connection no thread is started. Message 4 is queued to mHandler
        // instead, which shows the not-connected toast.
        if (Tools.isNetworkConnected(this)) {

            // A request still running is left alone and this call is ignored, so repeated calls
            // never stack requests.
            if (mThread != null && mThread.isRunning()) {
                // 正在请求中..
                return;
            }
            // A thread that is alive but no longer reports running is interrupted and discarded
            // before a new one replaces it.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            showProgressDialog("请求中");
            // The thread is given this activity's handler and the current data object. Results
            // come back only as messages to mHandler.
            mThread = new GetDataThread(this, mHandler, path, data);
            mThread.start();
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Ends the current request: it hides the dialog, interrupts the thread if one exists, and
     * clears mThread so that LoadData's guards see no request in progress.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Feeds the store's tire rows to the ListView, reading everything from the activity's data
     * field rather than keeping its own copy.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // A null tyre list counts as zero rows, so the list stays empty until a response
            // supplies one.
            if (data.getTyreList() == null) {
                return 0;
            } else {
                return data.getTyreList().size();
            }

        }

        /**
         * Returns the position itself rather than a tire object. Callers that need the tire must
         * look it up in data.getTyreList(), as the item-click listener does.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_stores_details, null);
                holder.iv_icon = (SmartImageView) convertView.findViewById(R.id.iv_icon);
                holder.tire_model = (TextView) convertView.findViewById(R.id.tire_model);//轮胎model
                holder.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);//使用场景
                holder.tv_nature = (TextView) convertView.findViewById(R.id.tv_nature);//轮胎性能
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//轮胎价格
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String imgUrl = data.getTyreList().get(position).getImgUrl();
            // Every row must set its image explicitly, because recycled views keep the previous
            // row's picture. A missing or empty URL gets the default tire drawable.
            if (imgUrl != null && !"".equals(imgUrl)) {
                //加载图片并设置图片填充方式
                holder.iv_icon.setImageUrl(imgUrl);
                holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.iv_icon.setImageResource(R.drawable.tire_picture_new);
            }
            holder.tire_model.setText(data.getTyreList().get(position).getGoodsName());
            holder.tv_apply.setText(data.getTyreList().get(position).getApplyDesc());
            holder.tv_nature.setText(data.getTyreList().get(position).getPerformanceDesc());
            holder.tv_price.setText(data.getTyreList().get(position).getPrice());

            return convertView;
        }

    }

    /**
     * Caches one row's child views so getView can fill them without searching the layout again.
     */
    static class ViewHolder {
        public SmartImageView iv_icon;
        public TextView tire_model;
        public TextView tv_apply;
        public TextView tv_nature;
        public TextView tv_price;
    }

    /**
     * Creates a new dialog on every call and keeps only the latest in mDialog, which is the one
     * dismissProgressDialog closes.
     */
    public void showProgressDialog(String msg) {
        mDialog = Tools.createProgressDialog(this, msg);
        mDialog.show();
    }

    /**
     * 取消进度对话框
     */
    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
