/*
 * Shows a list of point entries, each with a type name and an amount, loaded from a server when
 * the screen opens. Network calls run on GetDataThread and report back through one of three
 * Handlers, using 1001 for success, 1002 for failure and other codes such as 4 for no connection.
 * mHandler feeds the list adapter, and the two change handlers deal with vehicle-change replies.
 * All paths share one lazily created progress dialog, which is shown before each thread starts and
 * dismissed in every handler branch.
 */
package com.brinevan.logistics.activity;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.ChangeCarData;
import com.brinevan.logistics.data.ScoreListData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class ScoreListDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlayout_back;
    private TextView tv_title_content;
    private ListView lv_driver;
    private TextView tv_title_right;
    /**
     * Shared by getMyCarList and changeCarNumber, so starting either one interrupts a running
     * instance of the other.
     */
    private GetDataThread mThread;
    private GetDataThread mchangeThread;
    private ProgressDialog mDialog;
    private Myadapter adapter;
    /**
     * Backing data for Myadapter; it is replaced as a whole by the reply object that mHandler
     * receives.
     */
    private ScoreListData mData = new ScoreListData();
    private ChangeCarData mchangeData = new ChangeCarData();
    private String vehiclenum;
    /**
     * Read from the Intent; a value of "1" makes a successful vehicle change return a result and
     * close the screen instead of reloading.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_my_car);
        initview();
        getMyCarList();
    }

    /**
     * Handles replies to the list request made by getMyCarList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mData = (ScoreListData) msg.obj;
                    // The adapter is only refreshed when the reply has a non-empty list; otherwise
                    // a "no point details yet" toast is shown.
                    if (mData != null&&mData.getVehicleIntegralList()!=null&&mData.getVehicleIntegralList().size()!=0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        Tools.showToast(ScoreListDetailActivity.this, "您暂时还没有积分明细");
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ScoreListDetailActivity.this, msg.obj.toString());
                    }
                    break;
                // Also handles code 4, sent when there is no connection, and shows the
                // NET_NOT_CONNECTED text from msg.obj.
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ScoreListDetailActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Handles replies to changeCarNumber; on a "true" result it shows a success toast and reloads
     * the list.
     */
    private Handler mChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    BaseData data = (BaseData) msg.obj;
                    // getResult is compared as the string "true", so any other value, including a
                    // null result, is not treated as success.
                    if (data != null && data.getResult().equals("true")) {

                        Tools.showToast(ScoreListDetailActivity.this, "修改成功");
                        getMyCarList();
                    } else if (data != null) {
                        Tools.showToast(ScoreListDetailActivity.this, data.getErrorstr());
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ScoreListDetailActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ScoreListDetailActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Handles replies to changeCar; an isDefault value of "10" counts as success.
     */
    private Handler mchangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mchangeData = (ChangeCarData) msg.obj;
                    if (mchangeData != null) {

                        if ("10".equals(mchangeData.getIsDefault())) {
                            //设置成功
                            if (("1").equals(type)) {
                                Intent intent = new Intent();
                                intent.putExtra("vehiclenum", vehiclenum);
                                // Returns result code 200 carrying vehiclenum to the activity that
                                // started this one.
                                setResult(200, intent);
                                finish();
                            } else {
                                Tools.showToast(ScoreListDetailActivity.this, "设置成功");
                                getMyCarList();
                            }
                            // Runs on both success paths, after finish or reload has been
                            // requested, and saves vehiclenum under this preference key.
                            PrefsUtils.getInstance().setValue("com.brinevan.logistics.drivevechile", vehiclenum);
                        } else {
                            Tools.showToast(ScoreListDetailActivity.this, "设置失败");

                        }

                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ScoreListDetailActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(ScoreListDetailActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the list from the score-list URL. With no network, nothing starts, and code 4 goes
     * straight to mHandler, whose default branch shows the message.
     */
    private void getMyCarList() {
        if (Tools.isNetworkConnected(ScoreListDetailActivity.this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(ScoreListDetailActivity.this, mHandler, Config.getInstance().getScoreList(), mData);
            showProgressDialog();
            mThread.start();
        } else {
            // No dialog has been shown on this path, so dismissProgressDialog in the handler has
            // no effect unless an earlier dialog exists.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    private void changeCarNumber(String carNumber, String vehtype, String oldName) {
        if (Tools.isNetworkConnected(ScoreListDetailActivity.this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            // A fresh BaseData is passed as the reply container, so mData is left untouched.
            mThread = new GetDataThread(ScoreListDetailActivity.this, mChangeHandler, Config.getInstance().getURL_changeCarNumber(carNumber, vehtype, oldName), new BaseData());
            showProgressDialog();
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mChangeHandler.sendMessage(msg);
        }
    }

    private void initview() {
        rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        rlayout_back.setOnClickListener(this);
        rlayout_back.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra("type");
        tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tv_title_content.setText("积分明细");
        tv_title_right = (Button) findViewById(R.id.tv_title_right);
        tv_title_right.setText("新增");
        // The "add" button is hidden, so its click branch only runs if it is made visible
        // elsewhere.
        tv_title_right.setVisibility(View.GONE);
        tv_title_right.setOnClickListener(this);
        lv_driver = (ListView) findViewById(R.id.lv_driver_car);
        adapter = new Myadapter();
        lv_driver.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_back:
                finish();
                break;
            case R.id.tv_title_right:
                // Opens the add-vehicle screen with type "2"; no result is expected back.
                Intent intent = new Intent(ScoreListDetailActivity.this, AddNewCarActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        TextView tv_car_number;
        TextView tv_car_status;
        TextView tv_change_car;

    }

    /**
     * getCount returns 0 while the list is null, so getView is only asked for rows that exist.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mData.getVehicleIntegralList() != null) {
                return mData.getVehicleIntegralList().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are exposed; rows are bound straight from mData by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycles rows through the ViewHolder stored in the view's tag, so the findViewById
            // lookups happen only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ScoreListDetailActivity.this).inflate(R.layout.item_score_list, null);
                holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
                holder.tv_car_status = (TextView) convertView.findViewById(R.id.tv_car_status);
                holder.tv_change_car = (TextView) convertView.findViewById(R.id.tv_change_car);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // tv_car_status is looked up but never set, so it keeps whatever the layout gives it.
            holder.tv_car_number.setText(mData.getVehicleIntegralList().get(position).getTypeName());
            // The amount is always shown with a leading plus sign; an integral of 5 displays as
            // "+5".
            holder.tv_change_car.setText("+" + mData.getVehicleIntegralList().get(position).getIntegral());

            return convertView;
        }
    }

    /**
     * Uses its own thread field, so it runs alongside list and number requests instead of
     * interrupting them; the reply is written into mchangeData.
     */
    private void changeCar(String carnumber, String vehtype) {
        if (Tools.isNetworkConnected(ScoreListDetailActivity.this)) {
            if (mchangeThread != null && mchangeThread.isRunning()) {
                mchangeThread.interrupt();
            }
            mchangeThread = new GetDataThread(ScoreListDetailActivity.this, mchangeHandler, Config.getInstance().getURL_getchangeCar(carnumber, vehtype), mchangeData);
            showProgressDialog();
            mchangeThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates the dialog once and reuses it for every request.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(ScoreListDetailActivity.this);
        }
        mDialog.show();
    }

    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
