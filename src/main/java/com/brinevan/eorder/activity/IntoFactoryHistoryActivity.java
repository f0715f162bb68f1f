/*
 * Lists the driver's factory-entry records: a GetDataThread fetches the list for
 * Config.getFactoryList("40"), mHandler receives the result on the main thread and hands it to
 * Myadapter, which draws one row per entry of getSignTaskList. Loading starts from onCreate, again
 * from every onResume, and from pull-to-refresh on the XListView. mThread is the state these paths
 * share: loadData interrupts a running thread before starting a new one, and CommonMethod
 * interrupts and clears it once any reply arrives. Each reply also ends the list's refresh state
 * through onLoad.
 */
package com.brinevan.eorder.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.eorder.data.IntoFactoryData;
import com.brinevan.logistics.data.CarExpensesData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class IntoFactoryHistoryActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
    private LinearLayout liner_back;
    /**
     * Passed to GetDataThread with each request and replaced by the IntoFactoryData that arrives
     * in a 1001 message.
     */
    private IntoFactoryData mData = new IntoFactoryData();
    private Myadapter adapter;
    private ProgressDialog mDialog;
    private ArrayList<CarExpensesData.costList> accountdata = new ArrayList<CarExpensesData.costList>();
    private String mPage = "1";
    private String mSize = "10";
    private TextView tv_history;
    private XListView lv_money_list;
    private LinearLayout liner_no_register;
    private LinearLayout liner_register;
    private GetDataThread mThread;


    /**
     * Code 1001 carries an IntoFactoryData; 1002 and any other code carry optional text for a
     * toast. Every branch first clears the dialog and thread and stops the list's refresh spinner.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    CommonMethod();
                    onLoad();
                    mData = (IntoFactoryData) msg.obj;
                    // A null or empty list only toasts; the adapter keeps showing the rows it
                    // already had.
                    if (mData != null && mData.getSignTaskList() != null && mData.getSignTaskList().size() != 0) {
                        adapter.resetData(mData);
                    } else {
                        Tools.showToast(IntoFactoryHistoryActivity.this, "暂时没有获取到数据");
                    }

                    break;
                case 1002:
                    CommonMethod();
                    onLoad();
                    if (msg.obj != null) {
                        Tools.showToast(IntoFactoryHistoryActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    CommonMethod();
                    onLoad();
                    if (msg.obj != null) {
                        Tools.showToast(IntoFactoryHistoryActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_factory);
        // onResume follows onCreate, so a fresh start calls loadData twice; the second call
        // interrupts the first thread if it is still running.
        init();
        loadData();

    }

    private void init() {
        // The dialog is created once here; showProgressDialog only shows it and skips when it is
        // null.
        mDialog = Tools.createProgressDialog(this);
        // 初始化头布局
        liner_back = (LinearLayout) findViewById(R.id.liner_back);
        lv_money_list = (XListView) findViewById(R.id.lv_money_list);
        liner_back.setOnClickListener(this);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_history.setVisibility(View.GONE);
        lv_money_list.setXListViewListener(this);
        adapter = new Myadapter(mData);
        lv_money_list.setAdapter(adapter);
        liner_no_register = (LinearLayout) findViewById(R.id.liner_no_register);
        liner_register = (LinearLayout) findViewById(R.id.liner_register);
        liner_no_register.setVisibility(View.GONE);
        liner_register.setVisibility(View.GONE);
        if(lv_money_list!=null){
            // Rows come only from loadData, which sends no page values, so the load-more footer is
            // hidden.
            lv_money_list.hideFoot();
        }
    }

    private void loadData() {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            // The "40" is passed as is to Config.getFactoryList, and mData goes along with the
            // URL.
            mThread = new GetDataThread(this, mHandler, Config.getInstance().getFactoryList("40"), mData);
            mThread.start();
        } else {
            // Offline, a what-4 message goes through the handler's default branch, which closes
            // the dialog, stops the refresh and toasts Constants.NET_NOT_CONNECTED.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    public void showProgressDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Run at the start of every handler branch, so after any reply the next loadData or onRefresh
     * finds mThread null.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * accountdata starts non-null and is never set to null here, so this only ends the list's
     * refresh and load-more state.
     */
    protected void toListData(CarExpensesData data) {
        if (accountdata == null) {
            return;
        }
        onLoad();
    }

    public void dismissProgressDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liner_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Keeps its own reference to the list data; resetData swaps that reference and asks the list
     * to redraw.
     */
    private class Myadapter extends BaseAdapter {
        private IntoFactoryData mData;

        public Myadapter(IntoFactoryData mData) {
            this.mData = mData;
        }

        public void resetData(IntoFactoryData data) {
            this.mData = data;
            // Goes through the outer adapter field, which holds this same instance.
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Null data or a null list gives zero rows, so the list is empty until the first
            // successful reply.
            if (mData != null && mData.getSignTaskList() != null) {
                return mData.getSignTaskList().size();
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
            // Rows are recycled: a new row inflates the layout and caches its views in a
            // ViewHolder tag, and a reused row reads that holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(IntoFactoryHistoryActivity.this).inflate(R.layout.item_into_factory_history, null);
                holder.tv_waybillid = (TextView) convertView.findViewById(R.id.tv_waybillId);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_place_name = (TextView) convertView.findViewById(R.id.tv_palce_name);
                holder.tv_contacts_name = (TextView) convertView.findViewById(R.id.tv_contacts_name);
                holder.tv_mengang = (TextView) convertView.findViewById(R.id.tv_mengang);
                holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
                holder.tv_goods_detail = (TextView) convertView.findViewById(R.id.tv_goods_detail);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_in_date = (TextView) convertView.findViewById(R.id.tv_in_date);
                holder.tv_out_date = (TextView) convertView.findViewById(R.id.tv_out_date);
                holder.tv_left_name = (TextView) convertView.findViewById(R.id.tv_left_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_waybillid.setText(mData.getSignTaskList().get(position).getEbillId());
            holder.tv_status.setText(mData.getSignTaskList().get(position).getStatusName());
            // A zxType of "10" labels the place as a loading point; any other value, null
            // included, labels it as an unloading point.
            if("10".equals(mData.getSignTaskList().get(position).getZxType())){
                holder.tv_left_name.setText("装       点 ：");
            }else{
                holder.tv_left_name.setText("卸       点 ：");
            }
            holder.tv_place_name.setText(mData.getSignTaskList().get(position).getPortName());
            holder.tv_contacts_name.setText(mData.getSignTaskList().get(position).getContacts());
            holder.tv_mengang.setText(mData.getSignTaskList().get(position).getGateName());
            holder.tv_car_number.setText(mData.getSignTaskList().get(position).getVehicleNum());
            holder.tv_goods_detail.setText(mData.getSignTaskList().get(position).getProductName());
            holder.tv_date.setText(mData.getSignTaskList().get(position).getStartDate());
            holder.tv_in_date.setText(mData.getSignTaskList().get(position).getEnterTime());
            holder.tv_out_date.setText(mData.getSignTaskList().get(position).getOutTime());
            return convertView;
        }
    }

    class ViewHolder {
        private TextView tv_waybillid;
        private TextView tv_status;
        private TextView tv_goods_detail;
        private TextView tv_car_number;
        private TextView tv_mengang;
        private TextView tv_contacts_name;
        private TextView tv_place_name;
        private TextView tv_date;
        private TextView tv_in_date;
        private TextView tv_out_date;
        private TextView tv_left_name;
    }

    @Override
    public void onRefresh() {
        if (Tools.isNetworkConnected(this)) {
            // While a request is pending, only the reference is dropped and nothing new starts;
            // the pending reply still ends the refresh through the handler. When no thread is
            // held, the usual state after CommonMethod, a full reload runs.
            if (mThread != null) {
                mThread = null;
            } else {
                loadData();
            }
        } else {
            // An empty message has a null obj, so the default branch ends the refresh without a
            // toast.
            mHandler.sendEmptyMessage(4);
        }

    }

    @Override
    public void onLoadMore() {
    }

    private void onLoad() {
        lv_money_list.stopRefresh();
        lv_money_list.stopLoadMore();
        // Stamps the list header with the current time, to the minute.
        lv_money_list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the entries again every time the screen returns to the front.
        loadData();
    }
}
