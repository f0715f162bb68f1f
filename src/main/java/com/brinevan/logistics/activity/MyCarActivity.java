/*
 * Lists the vehicles returned by the car-list request and lets the user make one the default,
 * change a plate number, or open a screen to add a vehicle. getMyCarList runs a GetDataThread that
 * reports to mHandler, which replaces mData; Myadapter reads mData on every call, so
 * notifyDataSetChanged is all a refresh needs. changeCarNumber reports to mChangeHandler and
 * changeCar to mchangeHandler, and each reloads the list on success. The list request and the
 * plate change share mThread, so starting one interrupts the other if it is still running, while
 * changeCar keeps its own mchangeThread. A "type" extra of "1" makes tapping the default vehicle,
 * or a confirmed default change, return its plate with result code 200 and close the screen.
 */
package com.brinevan.logistics.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.CarData;
import com.brinevan.logistics.data.ChangeCarData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class MyCarActivity extends BaseActivity implements OnClickListener {
    private ListView lv_driver;
    private Myadapter adapter;
    private RelativeLayout rlayout_back;
    private TextView tv_title_content;
    private TextView tv_title_right;
    private GetDataThread mThread;
    /**
     * Vehicle list bound by the adapter; replaced by each successful list reply and never left
     * null.
     */
    private CarData mData = new CarData();
    private ProgressDialog mDialog;
    /**
     * The launching Intent's "type" extra; only "1" is tested, in the row click rules and after a
     * default change.
     */
    private String type;
    /**
     * Passed to the default-change request and replaced by its reply.
     */
    private ChangeCarData mchangeData = new ChangeCarData();
    private GetDataThread mchangeThread;
    /**
     * Plate of the row whose status button was tapped last; mchangeHandler returns and stores it
     * once the server confirms.
     */
    private String vehiclenum;
    /**
     * Passed unchanged to the add-vehicle screen.
     */
    private String addFormType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_my_car);
        initview();
        // onResume runs right after onCreate and also calls this, so opening the screen issues two
        // list requests, and the second interrupts the first if it is still running.
        getMyCarList();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1001:
                // The progress dialog is dismissed on every outcome. The adapter reads mData at
                // call time, so mData is assigned before notifyDataSetChanged. An empty or null
                // list clears the rows and shows a toast.
                dismissProgressDialog();
                mData = (CarData) msg.obj;
                if (mData == null) {
                    mData = new CarData();
                }
                adapter.notifyDataSetChanged();
                if (mData.getVehicleList() == null || mData.getVehicleList().size() == 0) {
                    Tools.showToast(MyCarActivity.this, "您暂时还没有车辆哟...");
                }
                break;
            case 1002:
                dismissProgressDialog();
                if (msg.obj != null) {
                    Tools.showToast(MyCarActivity.this, msg.obj.toString());
                }
                break;
            default:
                dismissProgressDialog();
                if (msg.obj != null) {
                    Tools.showToast(MyCarActivity.this, msg.obj.toString());
                }
                break;
            }
        }
    };

    /**
     * The progress dialog is shown before the thread starts, and every branch of every handler
     * here dismisses it. Without network a 0x4 message with the not-connected text goes to
     * mHandler instead.
     */
    private void getMyCarList() {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(MyCarActivity.this, mHandler, Config.getInstance().getURL_getMyCarList(),
                    mData);
            showProgressDialog();
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 0x4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Handles plate-change replies. Success needs the result to be exactly "true", after which the
     * list is reloaded to show the new plate. Any other result shows the server's error text, and
     * a null reply only dismisses the dialog.
     */
    private Handler mChangeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    BaseData changeData = (BaseData) msg.obj;
                    if (changeData != null && changeData.getResult().equals("true")) {
                        Tools.showToast(MyCarActivity.this, "修改成功");
                        getMyCarList();
                    } else if (changeData != null) {
                        Tools.showToast(MyCarActivity.this, changeData.getErrorstr());
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Sends the vehicle id, its current plate and the typed plate, with a fresh BaseData as the
     * reply holder each time.
     */
    private void changeCarNumber(String carId, String oldCarNumber, String newCarNumber) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(MyCarActivity.this, mChangeHandler, Config.getInstance().getURL_changeCarNumber(carId, oldCarNumber, newCarNumber),
                    new BaseData());
            showProgressDialog();
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 0x4;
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
        tv_title_content.setText("我的车辆");
        tv_title_right = (Button) findViewById(R.id.tv_title_right);
        tv_title_right.setText("新增");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);
        lv_driver = (ListView) findViewById(R.id.lv_driver_car);
        adapter = new Myadapter();
        lv_driver.setAdapter(adapter);
        addFormType = getIntent().getStringExtra("addFormType");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlayout_back:
            finish();
            break;
        case R.id.tv_title_right:// 新增
            // A "bussinessType" extra of "10" opens AddCarInfoActivity, and any other value or
            // none opens AddNewCarActivity; both get type "2" and the incoming addFormType.
            String agent = getIntent().getStringExtra("bussinessType");
            if ("10".equals(agent)) {
                Intent intent = new Intent(MyCarActivity.this, AddCarInfoActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("addFormType",addFormType);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MyCarActivity.this,
                        AddNewCarActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("addFormType",addFormType);
                startActivity(intent);
            }

            break;

        default:
            break;
        }
    }

    /**
     * Binds each vehicle in mData to a row. getItem and getItemId return fixed placeholders, so
     * row data is always read from mData by position.
     */
    private class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mData.getVehicleList() != null) {
                return mData.getVehicleList().size();
            } else {
                return 0;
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
        public View getView(final int position, View convertview, ViewGroup parent) {
            // Rows are recycled through ViewHolder tags, so text, colors, clickability and
            // listeners are set on every bind; otherwise a reused row would keep the previous
            // vehicle's state.
            ViewHolder holder = null;
            View view = null;
            if (convertview == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(MyCarActivity.this).inflate(R.layout.item_driver_my_car, null);
                holder.tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
                holder.tv_car_status = (TextView) view.findViewById(R.id.tv_car_status);
                holder.tv_change_car = (TextView) view.findViewById(R.id.tv_change_car);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
                view = convertview;
            }

            holder.tv_car_number.setText(mData.getVehicleList().get(position).getVehicleNum());//车辆

            // Status "10" marks the default vehicle: a grey "当前车辆" button that is clickable only
            // when type is "1". Any other status gets a blue "设为默认" button that is always
            // clickable.
            if ("10".equals(mData.getVehicleList().get(position).getStatus())) {// 默认状态
                holder.tv_car_status.setText("当前车辆");// 按钮状态
                holder.tv_car_status.setTextColor(getResources().getColor(
                        R.color.black_dan));
                holder.tv_car_status.setBackground(getResources().getDrawable(
                        R.drawable.button_gray));
                if ("1".equals(type)) {// 当前车辆可以点击
                    holder.tv_car_status.setFocusable(true);
                    holder.tv_car_status.setClickable(true);
                } else {// 不能点击
                    holder.tv_car_status.setFocusable(false);
                    holder.tv_car_status.setClickable(false);
                }

            } else {// 设为默认状态
                holder.tv_car_status.setText("设为默认");
                holder.tv_car_status.setFocusable(true);
                holder.tv_car_status.setClickable(true);
                holder.tv_car_status.setTextColor(getResources().getColor(
                        R.color.white_general));
                holder.tv_car_status.setBackground(getResources().getDrawable(
                        R.drawable.button_blue));
            }

            // Opens a dialog for a new plate; both the cancel text and the give-up button only
            // dismiss it.
            holder.tv_change_car.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    View dialogView = View.inflate(MyCarActivity.this, R.layout.dialog_change_car, null);
                    //初始化Dialog相关内容
                    final Dialog dialog = new Dialog(MyCarActivity.this, R.style.Theme_GeneralDialog);
                    TextView cancle = (TextView) dialogView.findViewById(R.id.tv_cancle_dialog);
                    cancle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    final EditText et_vehicle = (EditText) dialogView.findViewById(R.id.et_vehicle);
                    Button bt_giveup = (Button) dialogView.findViewById(R.id.bt_giveup);
                    Button bt_affirm = (Button) dialogView.findViewById(R.id.bt_affirm);
                    bt_giveup.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    bt_affirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The typed text is sent as is, even when empty. The dialog closes
                            // right after the request starts, and the outcome arrives in
                            // mChangeHandler.
                            String registration = et_vehicle.getText().toString();
                            Log.i("test", "testHttpPost ... onResponse() response=" + "----车牌号：" + registration);
                            // position is fixed at bind time but looked up in mData at click time,
                            // so it reads whatever list mData holds then.
                            changeCarNumber(mData.getVehicleList().get(position).getVehicleId(), mData.getVehicleList().get(position).getVehicleNum(),registration);
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(dialogView);
                    dialog.show();
                }
            });

            holder.tv_car_status.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Saved before any request so mchangeHandler can return or store this plate
                    // after the reply.
                    vehiclenum = mData.getVehicleList().get(position).getVehicleNum();
                    // Tapping the default row returns its plate with result 200 only when type is
                    // "1", and otherwise does nothing. Other rows ask the server to make them the
                    // default, using their relation id and driver id.
                    if ("10".equals(mData.getVehicleList().get(position).getStatus())) {//默认车辆
                        if ("1".equals(type)) {// 当前车辆可以点击
                            Intent in = new Intent();
                            in.putExtra("vehiclenum", vehiclenum);
                            setResult(200, in);
                            finish();
                        }
                    } else {//其他车辆
                        String vehicleRelationId = mData.getVehicleList().get(position).getRelationId();
                        String driverid = mData.getVehicleList().get(position).getDriverId();
                        changeCar(vehicleRelationId, driverid);
                    }
                }
            });
            return view;
        }
    }

    class ViewHolder {
        TextView tv_car_number, tv_car_status, tv_change_car;
    }

    /**
     * Handles default-change replies. An isDefault of "10" counts as success: with type "1" the
     * plate goes back with result 200 and the screen finishes, otherwise a toast shows and the
     * list reloads. In both cases the plate is then saved in preferences, because finish() does
     * not stop the rest of the method. Any other isDefault shows a failure toast, and a null reply
     * only dismisses the dialog.
     */
    private Handler mchangeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
            case 1001:
                dismissProgressDialog();
                mchangeData = (ChangeCarData) msg.obj;
                if (mchangeData != null) {
                    if ("10".equals(mchangeData.getIsDefault())) {
                        if ("1".equals(type)) {
                            Intent in = new Intent();
                            in.putExtra("vehiclenum", vehiclenum);
                            setResult(200, in);
                            finish();
                        } else {
                            Tools.showToast(MyCarActivity.this, "设置成功");
                            getMyCarList();
                        }
                        // 把默认值存起来
                        PrefsUtils.getInstance().setValue("com.brinevan.logistics.drivevechile", vehiclenum);
                    } else {
                        Tools.showToast(MyCarActivity.this, "设置失败");
                    }
                }

                break;
            case 1002:
                dismissProgressDialog();
                if (msg.obj != null) {
                    Tools.showToast(MyCarActivity.this, msg.obj.toString());
                }
                break;
            default:
                dismissProgressDialog();
                if (msg.obj != null) {
                    Tools.showToast(MyCarActivity.this, msg.obj.toString());
                }
                break;
            }
        }
    };

    /**
     * Its own thread field means it never cancels a list load, but a second default change
     * interrupts the first if it is still running. The no-network message is sent to mHandler.
     */
    private void changeCar(String vehicleRelationId, String driverid) {
        if (Tools.isNetworkConnected(this)) {
            if (mchangeThread != null && mchangeThread.isRunning()) {
                mchangeThread.interrupt();
            }
            mchangeThread = new GetDataThread(MyCarActivity.this,
                    mchangeHandler, Config.getInstance().getURL_getchangeCar(
                            vehicleRelationId, driverid), mchangeData);
            showProgressDialog();
            mchangeThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 0x4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMyCarList();
    }

    private void showProgressDialog() {
        // One dialog is created on first use and reused after.
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(MyCarActivity.this);
        }
        mDialog.show();
    }

    private void dismissProgressDialog() {
        // A no-network message can reach a handler before any dialog was ever created, hence the
        // null check.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
