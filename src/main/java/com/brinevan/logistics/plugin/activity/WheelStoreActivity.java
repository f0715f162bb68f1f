/*
 * Shows a scrollable, searchable list of tyre stores for one city and district, loaded from the
 * network, and lets the user call a store, navigate to it or open its details. The city and
 * district come from one of three sources: location values the location proxy already holds, a
 * fresh fix started through init() after the permission check, or a city picked in CityActivity.
 * Each source ends in getStore(), which runs a GetDataThread that posts its result to mHandler.
 * mHandler replaces mData and refreshes Myadapter, which reads mData directly. While the list
 * scrolls, the title background fades in according to how far the header image has moved off
 * screen.
 */
package com.brinevan.logistics.plugin.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.CheckPermissionsActivity;
import com.brinevan.logistics.activity.CityActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.StoreListData;
import com.brinevan.logistics.ui.AbsListViewScrollDetector;
import com.brinevan.logistics.ui.MyImageView;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮胎门店信息页面
 *
 */
public class WheelStoreActivity extends CheckPermissionsActivity implements View.OnClickListener {

    private ImageView iv_back;// 返回
    private TextView tv_now_city;// 当前城市
    private EditText et_serach_store;// 搜索门店
    private ListView lv_serach;// 列表
    private ImageView iv_title_bg;// 头部背景
    private ImageView iv_return_top;// 返回顶部
    private MyImageView iv_header;// listview头部
    private LinearLayout liner_select_city;// 选择城市

    /**
     * Set on the first pre-draw pass, so the header height is recorded only once by that listener.
     */
    private boolean hasMeasured;// 是否已经测量
    /**
     * Header image height in pixels, the distance over which the title background fades from clear
     * to opaque.
     */
    private int height;// 头部图片设置高度
    /**
     * Ranges from 0 (title background clear) to 1 (fully opaque).
     */
    private float title_alpha = 0;// title透明度
    private Myadapter adapter;// 适配器
    private ProgressDialog mDialog;
    private GetDataThread mThread;
    /**
     * Sent with every getStore() request, including ones started by location or a city choice,
     * until the next search replaces it.
     */
    private String serchCondition = "";// 搜索条件
    /**
     * Starts as an empty object so Myadapter.getCount() works before the first response, and is
     * replaced by each successful response.
     */
    private StoreListData mData = new StoreListData();

    private String city = "";// 当前城市
    private String district = "";// 区域
    /**
     * Only written when a row is tapped, just before it is passed to the details page.
     */
    private String id_2 = "";// 门店id
    private ProxyLocation pLocation;// 定位代理类
    /**
     * Passed to the navigation page as the starting point, while endNote is set from the tapped
     * store's address.
     */
    private String starNote = "";// 起始地
    private String endNote = "";// 目的地
    /**
     * Holds the latitude taken from getLatitude(), while lon holds the longitude, and both stay
     * 0.0 until a location is known.
     */
    private double lan = 0.0;// 用户当前经纬度
    private double lon = 0.0;
    private PrefsUtils preUtils;
    /**
     * Only filled in the branch that reuses already held location values, so it stays empty after
     * a fresh fix and is passed to the details page that way.
     */
    private String startAddress = "";//临时地址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_store);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_now_city = (TextView) findViewById(R.id.tv_now_city);
        et_serach_store = (EditText) findViewById(R.id.et_wheel_store);
        lv_serach = (ListView) findViewById(R.id.lv_wheel_store);
        iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);
        iv_return_top = (ImageView) findViewById(R.id.iv_return_top);
        liner_select_city = (LinearLayout) findViewById(R.id.liner_select_city);

        iv_back.setOnClickListener(this);
        iv_return_top.setOnClickListener(this);
        liner_select_city.setOnClickListener(this);

        adapter = new Myadapter();
        View header = View.inflate(this, R.layout.wheel_store_header, null);
        iv_header = (MyImageView) header.findViewById(R.id.iv_header);

        // The header must be added before setAdapter() on older Android releases, and it takes
        // list position 0, which shifts every store row down by one.
        lv_serach.addHeaderView(header);

        iv_title_bg.setAlpha(title_alpha);
        lv_serach.setAdapter(adapter);
        lv_serach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so data index is position - 1, and tapping position 3
                // opens the store at index 2.
                if (position != 0) {
                    Intent intent = new Intent(WheelStoreActivity.this, StoresDetailsActivity.class);
                    id_2 = mData.getTyreStoreList().get(position - 1).getId();
                    intent.putExtra("id", id_2);
                    intent.putExtra("imgUrl", mData.getTyreStoreList().get(position - 1).getImgUrl());
                    intent.putExtra("storeName", mData.getTyreStoreList().get(position - 1).getStoreName());
                    intent.putExtra("contactUser", mData.getTyreStoreList().get(position - 1).getContactUser());
                    intent.putExtra("contactMobile", mData.getTyreStoreList().get(position - 1).getContactMobile());
                    intent.putExtra("address", mData.getTyreStoreList().get(position - 1).getAddress());
                    intent.putExtra("brandName", mData.getTyreStoreList().get(position - 1).getBrandName());
                    intent.putExtra("storeType", mData.getTyreStoreList().get(position - 1).getStoreType());

                    intent.putExtra("lan", lan);
                    intent.putExtra("lon", lon);
                    intent.putExtra("city", city);
                    intent.putExtra("start",startAddress);
                    startActivity(intent);
                }
            }
        });

        // Stores the measured height the first time the header is about to draw, and returning
        // true lets drawing go on.
        iv_header.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    height = iv_header.getMeasuredHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });

        // Returning false leaves every touch unconsumed, so the list keeps its normal scrolling
        // and clicks.
        lv_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        lv_serach.setOnScrollListener(new AbsListViewScrollDetector() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once any row past the header is first on screen, the title is opaque, and
                // otherwise its alpha is the share of the header scrolled off: a 400 px header
                // with top at -100 gives 100 / 400 = 0.25.
                View firstChild = view.getChildAt(0);// 拿到第一个可见的组件
                if (view.getFirstVisiblePosition() != 0) {
                    title_alpha = 1;
                    iv_title_bg.setAlpha(title_alpha);
                } else if (firstChild != null) {
                    Float top = (float) Math.abs(firstChild.getTop());
                    // Read again on each scroll, so the ratio uses the header's current size
                    // rather than only the value captured at first draw.
                    height = iv_header.getMeasuredHeight();
                    if (top >= height) {// 当头部滑出手机屏幕时
                        title_alpha = 1;
                        iv_title_bg.setAlpha(title_alpha);
                    } else if (top != 0 && height != 0) {//当头部没有完全滑出去时，设置透明度
                        title_alpha = (float) top / (float) height;
                        iv_title_bg.setAlpha(title_alpha);
                    }
                }
            }
        });

        et_serach_store.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key, and event
                // is null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    serchCondition = et_serach_store.getText().toString();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        // Toggles the soft keyboard so it is put away once the search is
                        // submitted.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Reloads for the current city and district with the new search text.
                    getStore(city,district);
                    return true;
                }
                return false;
            }
        });

        // Both callbacks close the progress dialog shown by init(), then set the place and reload
        // the list, so each fix attempt ends in exactly one request.
        pLocation = new ProxyLocation(this) {
            @Override
            public void success(String msg) {
                dismissProgressDialog();
                city = getCity();// 得到当前所在城市
                lon = getLongitude();
                lan = getLatitude();
                district = getDistrict();
                starNote = getStarNote();
                tv_now_city.setText(district);
                getStore(city,district);
            }
            @Override
            public void fail(String error) {
                dismissProgressDialog();
                Tools.showToast(WheelStoreActivity.this,"\u5b9a\u4f4d\u5931\u8d25...");
                //给默认值避免参数传空
                city = "\u4e0a\u6d77";
                district = "\u5b9d\u5c71\u533a";
                tv_now_city.setText("\u5b9d\u5c71\u533a");
                getStore(city,district);
            }
        };

        // needPermissions belongs to the base activity, and when checkPermissions() returns true
        // init() starts locating at once.
        needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        preUtils = PrefsUtils.getInstance();
        // When countTime() exceeds 10 a fresh fix is requested, and otherwise the values the
        // location proxy already holds are reused and the list is loaded at once.
        if (pLocation.countTime() > 10) {
            if (checkPermissions(needPermissions)) {
                init();
            }
        } else {
            lon = pLocation.getLongitude();
            lan = pLocation.getLatitude();
            city = pLocation.getCity();// 得到当前所在城市
            district = pLocation.getDistrict();
            starNote = pLocation.getStarNote();
            startAddress = pLocation.getStarNote();
            // This branch shows the city name, while the other paths show the district.
            tv_now_city.setText(city);
            getStore(city,district);
        }
    }


    /**
     * Loads stores for the given place plus serchCondition into mData, and when offline it posts
     * code 4 carrying NET_NOT_CONNECTED, which the handler's default branch shows as a toast.
     */
    private void getStore(String city,String distridt) {
        if (Tools.isNetworkConnected(this)) {
            // An earlier request still running is interrupted before the new one starts, since
            // both would parse into mData.
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(this, mHandler, GetConfig.getInstance().getURL_getScoreList(city,distridt, serchCondition), mData);
            // The dialog opens before the thread starts, and every handler branch closes it.
            showProgressDialog("\u8bf7\u6c42\u4e2d...");
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = ConstantsDef.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {// 返回
            finish();
        } else if (id == R.id.iv_return_top) {// 返回顶部
            // Scrolls back to the header and resets the title background to clear, matching the
            // scroll listener's state at the top.
            adapter.notifyDataSetChanged();
            lv_serach.setSelection(0);
            title_alpha = 0;
            iv_title_bg.setAlpha(title_alpha);
        } else if (id == R.id.liner_select_city) {// 选择城市
            Intent intent_citychoose_indent = new Intent(WheelStoreActivity.this, CityActivity.class);
            // Request code 0 is the one onActivityResult() handles for a city choice.
            intent_citychoose_indent.putExtra("falg", "1");
            startActivityForResult(intent_citychoose_indent, 0);
        }
    }


    /**
     * Each call creates a new dialog and overwrites mDialog, so dismissProgressDialog() closes
     * only the most recent one.
     */
    private void showProgressDialog(String msg) {
        mDialog = Tools.createProgressDialog(this, msg);
        mDialog.show();
    }

    /**
     * 取消等待提示
     */
    private void dismissProgressDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }


    /**
     * Created on the main thread, so results from GetDataThread are handled there: 1001 is
     * success, 1002 is failure, and any other code, such as the offline code 4, shows msg.obj as a
     * toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:// 请求成功
                    dismissProgressDialog();
                    // The response object replaces mData, and a missing or empty store list still
                    // refreshes the adapter, clearing old rows after showing a toast.
                    mData = (StoreListData) msg.obj;
                    if (mData != null) {
                        if (mData.getTyreStoreList() == null || mData.getTyreStoreList().size() == 0) {
                            Tools.showToast(WheelStoreActivity.this, "\u6682\u65f6\u6ca1\u6709\u95e8\u5e97\u4fe1\u606f\u54df...");
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 1002:// 请求失败
                    dismissProgressDialog();
                    if (msg.obj != null)
                        Tools.showToast(WheelStoreActivity.this, msg.obj.toString());
                    break;

                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(WheelStoreActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }

    };


    /**
     * Reads mData directly on every call, and getItem() and getItemId() return placeholders, so
     * click handlers index mData themselves.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both a null list and an empty list give 0 rows, so only the header shows.
            if (mData.getTyreStoreList() == null || mData.getTyreStoreList().size() == 0) {
                return 0;
            } else {
                return mData.getTyreStoreList().size();
            }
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
            // A new row inflates its layout once and keeps its child views in a ViewHolder tag,
            // and a recycled row reuses them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(WheelStoreActivity.this).inflate(R.layout.item_wheel_store, null);
                holder.iv_store_picture = (SmartImageView) convertView.findViewById(R.id.iv_store_picture);
                holder.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
                holder.liner_call_store = (RelativeLayout) convertView.findViewById(R.id.liner_call_store);
                holder.tv_store_phone_number = (TextView) convertView.findViewById(R.id.tv_store_phone_number);
                holder.tv_store_person_name = (TextView) convertView.findViewById(R.id.tv_store_person_name);
                holder.liner_store_address = (RelativeLayout) convertView.findViewById(R.id.liner_store_address);
                holder.tv_store_address = (TextView) convertView.findViewById(R.id.tv_store_address);
                holder.tv_wheel_safe = (TextView) convertView.findViewById(R.id.tv_wheel_safe);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String url = mData.getTyreStoreList().get(position).getImgUrl();
            // An empty or null URL falls back to the built-in drawable, which also replaces the
            // image a recycled row showed before.
            if (url != null && !"".equals(url)) {
                holder.iv_store_picture.setImageUrl(url);
                holder.iv_store_picture.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.iv_store_picture.setImageResource(R.drawable.def_lt);
            }
            holder.tv_store_name.setText(mData.getTyreStoreList().get(position).getStoreName());
            holder.tv_store_phone_number.setText(mData.getTyreStoreList().get(position).getContactMobile());
            holder.tv_store_person_name.setText(mData.getTyreStoreList().get(position).getContactUser());
            holder.tv_store_address.setText(mData.getTyreStoreList().get(position).getAddress());
            holder.tv_wheel_safe.setText(mData.getTyreStoreList().get(position).getBrandName());

            // Listeners are set again on each bind so a recycled row acts on the store at its
            // current position.
            holder.liner_call_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the store, then sends a callPhone statistics event whose payload is
                    // JSON like {"storesId":"<store id>"}.
                    Tools.makeCall(WheelStoreActivity.this, mData.getTyreStoreList().get(position).getContactMobile());
                    // 数据统计埋点，拨打电话
                    Map<String, String> dataMap = new HashMap<String, String>();
                    dataMap.put("storesId", mData.getTyreStoreList().get(position).getId());
                    DataStatisticsConfig.request("callPhone", new Gson().toJson(dataMap), WheelStoreActivity.this);
                }
            });

            holder.liner_store_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens route navigation from starNote to the store's address, passing the
                    // user's coordinates and city as well.
                    endNote = mData.getTyreStoreList().get(position).getAddress();
                    Intent intent = new Intent(WheelStoreActivity.this, NavigeLinesActivity.class);
                    Bundle bundle = new Bundle();
                    //设置起始地
                    bundle.putString("chufadi", starNote);
                    //设置目的地
                    bundle.putString("mudi", endNote);
                    intent.putExtra("lan", lan);
                    intent.putExtra("lon", lon );
                    intent.putExtra("city", city);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Kept as the row view's tag so getView() avoids repeated findViewById lookups.
     */
    class ViewHolder {
        SmartImageView iv_store_picture;// 门店图片
        TextView tv_store_name;// 门店名称
        RelativeLayout liner_call_store;// 打电话
        TextView tv_store_phone_number;// 电话号码
        TextView tv_store_person_name;// 联系人
        RelativeLayout liner_store_address;//导航
        TextView tv_store_address;// 地址
        TextView tv_wheel_safe;// 品牌
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running request, closes the dialog, and drops queued messages so a late result
        // does not update views of a destroyed activity.
        if (null != mThread && mThread.isRunning()) {
            mThread.interrupt();
        }
        dismissProgressDialog();
        mHandler.removeCallbacksAndMessages(null);
        if (pLocation != null) {
            // Stops location updates and clears the proxy so its callbacks no longer reach this
            // activity.
            pLocation.stopLocation();
            pLocation = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the current place and list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            // A non-empty startdistrictId means the start* extras are used. This branch reloads
            // the stores and returns before the cityName/districtName handling.
            if(requestCode ==0 || requestCode == 1){
                String districtId = data.getStringExtra("startdistrictId");//市区id
                if(null!=districtId && !"".equals(districtId)){
                    district = data.getStringExtra("startdistrictName");
                    city = data.getStringExtra("startCityName");
                    tv_now_city.setText(district);
                    getStore(city,district);
                    return;
                }
            }
            // Codes 0 and 1 read the same extras, though only code 0 is started on this page.
            if (requestCode == 0) {
                city = data.getStringExtra("cityName");
                district = data.getStringExtra("districtName");
                tv_now_city.setText(district);
            }
            if (requestCode == 1) {
                city = data.getStringExtra("cityName");
                district = data.getStringExtra("districtName");
                tv_now_city.setText(district);
            }
            // Reloads for the current place whenever data is present, for any request code.
            getStore(city,district);
        }
    }

    @Override
    public void init() {
        // The dialog opened here is closed by the location proxy's success or fail callback.
        showProgressDialog("\u5b9a\u4f4d\u4e2d...");
        pLocation.startLocation();
    }

    @Override
    public void cancle() {
        // Leaves the page without loading any stores.
        finish();
    }
}
