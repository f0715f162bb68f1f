/*
 * Shows the user's vehicles in a list and lets them unbind a vehicle, rename its plate number or
 * make it the default, each through a background GetDataThread whose reply comes back to one of
 * four Handlers on the UI thread. The list loads in onCreate and again in onResume. Every
 * successful unbind, rename or non-picker default change reloads it, so mData is always replaced
 * by a fresh server copy rather than edited in place. The list load, unbind and rename share
 * mThread, so starting one interrupts another still running; the default change uses its own
 * mchangeThread. When the "type" extra is "1" the screen also works as a picker that hands a
 * vehicle number back with result code 200.
 */
package com.brinevan.logistics.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class MyCarActivityNew extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout rlayout_back;
    private TextView tv_title_content;
    private TextView tv_title_right;
    /**
     * The last vehicle list received; the adapter reads it directly on every bind, and mHandler
     * swaps in a whole new object after each load.
     */
    private CarData mData = new CarData();
    private ChangeCarData mchangeData = new ChangeCarData();
    private ListView lv_driver;
    private Myadapter adapter;
    private GetDataThread mThread;
    /**
     * Kept apart from mThread so a default-vehicle request is not interrupted by a list reload or
     * unbind started meanwhile.
     */
    private GetDataThread mchangeThread;
    private ProgressDialog mDialog;
    private TextView tv_add_car;
    /**
     * When equal to "1", tapping the current vehicle's status label returns its number to the
     * caller instead of doing nothing.
     */
    private String type;
    private String addFormType;
    /**
     * Written by the status-label click before changeCar starts, then read by mchangeHandler when
     * the reply arrives, so it carries the chosen plate across the asynchronous request.
     */
    private String vehiclenum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_my_car);
        // The adapter must exist before the first load, because mHandler calls
        // notifyDataSetChanged on it when the reply arrives.
        initview();
        getMyCarList();
    }

    private void initview() {
        rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        rlayout_back.setOnClickListener(this);
        rlayout_back.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra("type");
        tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tv_title_content.setText("我的车辆");
        // The view is cast to Button and then hidden; onClick has no case for it, so a click would
        // do nothing.
        tv_title_right = (Button) findViewById(R.id.tv_title_right);
        tv_title_right.setText("新增");
        tv_title_right.setVisibility(View.GONE);
        tv_title_right.setOnClickListener(this);
        lv_driver = (ListView) findViewById(R.id.lv_driver_car);
        adapter = new Myadapter();
        lv_driver.setAdapter(adapter);
        addFormType = getIntent().getStringExtra("addFormType");
        // A long press asks for confirmation and then unbinds that row's vehicle by its relation
        // id.
        lv_driver.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                Tools.commonDialogTwoBtn(MyCarActivityNew.this, "温馨提示",
                        "是否确定解除绑定", "是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is looked up in mData when the user confirms, using the
                                // position captured at long-press time.
                                String relationId = mData.getVehicleList().get(
                                        position).getRelationId();
                                removeCar(relationId);
                                dialog.dismiss();
                            }
                        }, "否", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // Returning true consumes the long press, so the item-click listener below does
                // not also open the register screen.
                return true;
            }
        });

        lv_driver.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A normal tap opens the register screen with enterType "3", passing that row's
                // plate number and vehicle id.
                Intent intent = new Intent(MyCarActivityNew.this,
                        CarRegisterActivityNew.class);
                intent.putExtra("enterType", "3");
                intent.putExtra("carNumber", mData.getVehicleList().get(position)
                        .getVehicleNum());
                intent.putExtra("vehicleId", mData.getVehicleList().get(position)
                        .getVehicleId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; any other view falls to the empty default.
        switch (view.getId()) {
            case R.id.rlayout_back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Asks the server to make the given relation the driver's default vehicle; the reply goes to
     * mchangeHandler as a ChangeCarData.
     */
    private void changeCar(String relationId, String driverId) {
        if (Tools.isNetworkConnected(this)) {
            if (mchangeThread != null && mchangeThread.isRunning()) {
                mchangeThread.interrupt();
            }
            mchangeThread = new GetDataThread(this, mchangeHandler, Config
                    .getInstance().getURL_getchangeCarNew(relationId, driverId),
                    mchangeData);
            showProgressDialog();
            mchangeThread.start();
        } else {
            // Offline, a message with what 4 goes to mHandler, not mchangeHandler; mHandler has no
            // case 4, so its default branch closes the dialog and toasts the not-connected text.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Unbinds one vehicle; the reply is parsed into a fresh BaseData and handled by
     * mRemoveHandler.
     */
    private void removeCar(String relationId) {
        if (Tools.isNetworkConnected(this)) {
            // Shares mThread with the list load and rename, so any of those still running is
            // interrupted first.
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(this, mRemoveHandler, Config
                    .getInstance().getURL_getRemoveCar(relationId), new BaseData());
            showProgressDialog();
            mThread.start();

        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * On first start this follows the load in onCreate, so the second request interrupts the first
     * if it has not finished.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMyCarList();
    }

    /**
     * 获取我的车辆列表
     */
    private void getMyCarList() {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(this, mHandler, Config.getInstance()
                    .getURL_getMyCarList(), mData);
            showProgressDialog();
            mThread.start();
        } else {
            // The offline case reuses the handler's default branch, which closes the progress
            // dialog and shows the message text.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Reply for the list load: 1001 is treated as carrying the parsed CarData, while 1002 and any
     * other code carry text to toast.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mData = (CarData) msg.obj;
                    // Both branches refresh the adapter, so an emptied list also clears the old
                    // rows; only the empty case adds the no-vehicle toast.
                    if (mData != null && mData.getVehicleList() != null
                            && mData.getVehicleList().size() != 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        Tools.showToast(MyCarActivityNew.this, "您暂时还没有车辆哟...");
                    }
                    break;

                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
                    break;

                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Reply for an unbind request, reached only through removeCar.
     */
    private Handler mRemoveHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    BaseData baseData = (BaseData) msg.obj;
                    if (baseData != null) {
                        // Comparing from the literal side means a null result counts as failure
                        // instead of throwing.
                        if (("true").equals(baseData.getResult())) {
                            Tools.showToastNew(MyCarActivityNew.this, "解除绑定成功");
                            // Reloading the list makes the unbound vehicle disappear from the
                            // rows.
                            getMyCarList();// 重新请求
                        } else {
                            // A parse with no payload object skips both toasts; the dialog is
                            // still dismissed above.
                            Tools.showToastNew(MyCarActivityNew.this,
                                    baseData.getErrorstr());
                        }
                    }
                    break;

                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
                    break;

                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
                    break;
            }
        }

        ;
    };
    /**
     * Reply for a plate-number rename from changeCarNumber; it differs from mchangeHandler, which
     * handles default changes, only in the case of one letter.
     */
    private Handler mChangeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    BaseData changeData = (BaseData) msg.obj;
                    if (changeData != null && changeData.getResult().equals("true")) {
                        Tools.showToast(MyCarActivityNew.this, "修改成功");
                        // After a rename the list is reloaded so the row shows the new plate.
                        getMyCarList();
                    } else if (changeData != null) {
                        Tools.showToast(MyCarActivityNew.this, changeData.getErrorstr());
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Reply for a default-vehicle change, in which an isDefault of "10" counts as success.
     */
    private Handler mchangeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    mchangeData = (ChangeCarData) msg.obj;
                    if (mchangeData != null) {
                        if ("10".equals(mchangeData.getIsDefault())) {
                            // In picker mode the chosen plate is returned with result code 200 and
                            // the screen closes; otherwise the list is reloaded so the status
                            // labels move.
                            if ("1".equals(type)) {
                                Intent it = new Intent();
                                it.putExtra("vehiclenum", vehiclenum);
                                MyCarActivityNew.this.setResult(200, it);
                                finish();
                            } else {
                                Tools.showToast(MyCarActivityNew.this, "设置成功");
                                getMyCarList();
                            }
                            // finish() only schedules closing, so this preference write still runs
                            // in picker mode as well as in the reload case.
                            PrefsUtils.getInstance().setValue(
                                    "com.brinevan.logistics.drivevechile", vehiclenum);
                        } else {
                            Tools.showToast(MyCarActivityNew.this, "设置失败");
                        }
                    }
                    break;


                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(MyCarActivityNew.this, msg.obj.toString());
                    }
            }

        }

        ;
    };

    /**
     * The dialog is built once and reused, so overlapping requests show and dismiss the same
     * instance.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }

    private void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 加载listview的数据适配器
     */

    private class Myadapter extends BaseAdapter {


        /**
         * A list that has not loaded yet, or came back without vehicles, gives zero rows.
         */
        @Override
        public int getCount() {
            if (mData.getVehicleList() != null) {
                return mData.getVehicleList().size();
            } else {
                return 0;
            }
        }

        /**
         * Neither item nor id is used; every listener indexes mData.getVehicleList() by position
         * instead.
         */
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
            ViewHolder holder;
            // Recycled rows keep their looked-up views in a ViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MyCarActivityNew.this).inflate(
                        R.layout.item_driver_my_car_new, null);
                holder.tv_car_number = (TextView) convertView
                        .findViewById(R.id.tv_car_number);
                holder.tv_car_status = (TextView) convertView
                        .findViewById(R.id.tv_car_status);
                holder.tv_change_car = (TextView) convertView
                        .findViewById(R.id.tv_change_car);
                holder.tv_car_type = (TextView) convertView.findViewById(R.id.tv_car_type);
                holder.tv_car_date = (TextView) convertView.findViewById(R.id.tv_car_date);
                holder.tv_car_weight = (TextView) convertView.findViewById(R.id.tv_car_weight);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_car_number.setText(mData.getVehicleList().get(position)
                    .getVehicleNum());
            holder.tv_car_type.setText(mData.getVehicleList().get(position).getTailgateName());

            // The freight quantity is left blank both for a missing value and for the literal text
            // "null"; otherwise the ton unit is appended, e.g. "5" shows as "5吨".
            if ("null".equals(mData.getVehicleList().get(position).getFreightQty()) || mData.getVehicleList().get(position).getFreightQty() == null) {
                holder.tv_car_weight.setText("");
            } else {
                holder.tv_car_weight.setText(mData.getVehicleList().get(position)
                        .getFreightQty() + "吨");
            }

            holder.tv_car_date.setText(mData.getVehicleList().get(position).getRegister());

            // A status of "10" marks the current vehicle with a gray label that is clickable only
            // in picker mode; any other status shows a blue set-as-default button.
            if ("10".equals(mData.getVehicleList().get(position).getStatus())) {
                holder.tv_car_status.setText("当前车辆");
                holder.tv_car_status.setTextColor(getResources().getColor(
                        R.color.black_dan));
                holder.tv_car_status.setBackground(getResources()
                        .getDrawable(R.drawable.button_gray));
                if ("1".equals(type)) {
                    holder.tv_car_status.setFocusable(true);
                    holder.tv_car_status.setClickable(true);
                } else {
                    holder.tv_car_status.setFocusable(false);
                    holder.tv_car_status.setClickable(false);
                }

            } else {
                holder.tv_car_status.setText("设为默认");
                holder.tv_car_status.setFocusable(true);
                holder.tv_car_status.setClickable(true);
                holder.tv_car_status.setTextColor(getResources().getColor(
                        R.color.white_general));
                holder.tv_car_status.setBackground(getResources().getDrawable(
                        R.drawable.button_blue));
            }

            // Listeners are set again on every bind because rows are recycled, and each one
            // captures this bind's final position.
            holder.tv_change_car.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    View inflate = View.inflate(MyCarActivityNew.this, R.layout.dialog_change_car, null);
                    final Dialog dialog = new Dialog(MyCarActivityNew.this, R.style.Theme_GeneralDialog);
                    TextView tv_dialog = (TextView) inflate.findViewById(R.id.tv_cancle_dialog);
                    tv_dialog.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final EditText et_vehicle = (EditText) inflate.findViewById(R.id.et_vehicle);
                    Button bt_giveup = (Button) inflate.findViewById(R.id.bt_giveup);
                    Button bt_affirm = (Button) inflate.findViewById(R.id.bt_affirm);
                    bt_giveup.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    bt_affirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The typed text is sent exactly as entered; an empty field is not
                            // checked and is passed on as an empty string.
                            String editvehicle = et_vehicle.getText().toString();
                            Log.i("test", "testHttpPost ... onResponse() response=----车牌号：" + editvehicle);
                            // Sends the vehicle id, its current plate and the new plate together.
                            changeCarNumber(mData.getVehicleList().get(position).getVehicleId(), mData.getVehicleList().get(position).getVehicleNum(), editvehicle);
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(inflate);
                    dialog.show();
                }
            });
            holder.tv_car_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stored before branching so mchangeHandler, or the picker result, can use the
                    // plate after the asynchronous reply.
                    vehiclenum = mData.getVehicleList().get(position)
                            .getVehicleNum();
                    if ("10".equals(mData.getVehicleList().get(position)
                            .getStatus())) {
                        // Tapping the current vehicle outside picker mode does nothing.
                        if ("1".equals(type)) {
                            Intent it = new Intent();

                            it.putExtra("vehiclenum", vehiclenum);
                            MyCarActivityNew.this.setResult(200, it);
                            finish();
                        }

                    } else {
                        // Any non-current row starts a default-vehicle change for its relation and
                        // driver ids.
                        String relationId = mData.getVehicleList().get(position)
                                .getRelationId();
                        String driverId = mData.getVehicleList().get(position)
                                .getDriverId();
                        changeCar(relationId, driverId);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the six row views so rebinding a recycled row skips the view lookups.
     */
    class ViewHolder {
        TextView tv_car_number;
        TextView tv_car_status;
        TextView tv_change_car;
        TextView tv_car_type;
        TextView tv_car_date;
        TextView tv_car_weight;

    }

    /**
     * Renames a vehicle's plate; it shares mThread with the list load and unbind, so starting it
     * interrupts those.
     */
    private void changeCarNumber(String vehicleId, String vehicleNum,
                                 String editvehicle) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(this, mChangeHandler, Config.getInstance().getURL_changeCarNumber(vehicleId, vehicleNum, editvehicle), new BaseData());
            showProgressDialog();
            mThread.start();
        } else {
            // Unlike the other requests, the offline message goes to this request's own handler,
            // whose default branch closes the dialog and toasts it.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mChangeHandler.sendMessage(msg);
        }
    }

}
