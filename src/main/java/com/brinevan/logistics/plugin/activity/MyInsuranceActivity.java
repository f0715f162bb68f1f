/*
 * Shows the user's insurance waybill list in two tabs keyed by a tag string: "20" (the default,
 * left header) and "10" (middle header). Each load builds a URL from the current tag and runs a
 * GetDataThread that posts its result to mHandler. On code 1001 the handler swaps in the returned
 * InsuranceData and refreshes MyAdapter. mThread is shared state: LoadData refuses to start while
 * it is running, and each of the handler's three codes clears it through CommonMethod so the next
 * load can proceed. Loads are triggered at creation, on each resume, on tab switches and on a
 * refresh broadcast registered in initView and unregistered in onDestroy.
 */
package com.brinevan.logistics.plugin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.InsuranceData;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

public class MyInsuranceActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_title_content;
    private View view_one;
    private View view_two;

    private LinearLayout mFatherTransport;
    private RelativeLayout rl_back;//加了一个点击回退的地方

    private ListView mList;
    private MyAdapter adapter;

    /**
     * Holds the latest response; the handler replaces it wholesale on 1001, the adapter reads
     * every row from it, and getCount returns 0 while its waybill list is null.
     */
    private InsuranceData mData = new InsuranceData();
    private ArrayList<InsuranceData.waybillList> mInsurance = new ArrayList<InsuranceData.waybillList>();
    String url = "";
    private View mView;
    private ProgressBar mProgressBar;
    private GetDataThread mThread;
    private TextView mPlan;
    private TextView mTransport;

    /**
     * Current tab, "20" for the left header and "10" for the middle one; it picks the list URL and
     * which panels each row shows, and must be set before getData so the request uses the new tab.
     */
    private String mTag = "20";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        initView();
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        ((Button) findViewById(R.id.tv_title_right)).setVisibility(View.GONE);
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.VISIBLE);

        tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tv_title_content.setText("我的保险");
        view_one = (View) findViewById(R.id.view_one);
        view_two = (View) findViewById(R.id.view_two);
        rl_back = (RelativeLayout) findViewById(R.id.rlayout_back);
        rl_back.setOnClickListener(this);

        mList = (ListView) findViewById(R.id.list);
        mPlan = (TextView) findViewById(R.id.tv_header_left);
        mTransport = (TextView) findViewById(R.id.tv_header_middle);
        mFatherTransport = (LinearLayout) findViewById(R.id.mid_item_line);
        mPlan.setOnClickListener(this);
        mFatherTransport.setOnClickListener(this);
        adapter = new MyAdapter();
        mList.setAdapter(adapter);
        mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);
        // Starts hidden because showProgressDialog only flips GONE to VISIBLE, so the bar must be
        // GONE here for the first load to reveal it.
        dismissProgressDialog();
        mList.setOnItemClickListener(this);
        // First load happens in onCreate; onResume runs right after and calls LoadData again,
        // which returns early if this request's thread still reports running.
        url = GetConfig.getInstance().getInsuranceList(mTag);
        LoadData(url);
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.brinevan.logistics.myinsurance.broadcast");
        // The matching unregister is in onDestroy; each matching broadcast triggers a reload for
        // the current tab.
        registerReceiver(mBroadcast, intent);
    }

    private void LoadData(String url) {
        if (Tools.isNetworkConnected(this)) {
            // A request already in flight wins: tab clicks, resumes and broadcasts that arrive
            // meanwhile are dropped rather than queued.
            if (mThread != null && mThread.isRunning()) {
                return;
            }
            // A thread that is still alive but no longer running is interrupted and dropped so a
            // new one can take its place.
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            // The thread gets mHandler and mData; results come back as handler messages, handled
            // on the thread that created mHandler.
            mThread = new GetDataThread(this, mHandler, url, mData);
            mThread.start();
            showProgressDialog();
        } else {
            // When offline, no thread is started and the request goes through handler code 4,
            // which hides the bar and shows the no-network toast.
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Runs when any handled response arrives: it hides the progress bar, then interrupts and
     * clears mThread, which is what lets the next LoadData start.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left || id == R.id.rlayout_back) {
            finish();
        } else if (id == R.id.tv_header_left) {
            // Ignored while loading and when this tab is already selected, so repeated taps do not
            // refetch.
            if (mThread != null && mThread.isRunning()) {
                return;
            }
            if ("20".equals(mTag)) {
                return;
            }
            mTag = "20";
            mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
            mTransport.setTextColor(getResources().getColor(R.color.transparent));
            mList.setVisibility(View.VISIBLE);
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.GONE);
            // Rebinds rows now so their panels match the new tag; they still show the previous
            // tab's data until the new response replaces mData.
            adapter.notifyDataSetChanged();
            getData();
        } else if (id == R.id.mid_item_line) {
            if (mThread != null && mThread.isRunning()) {
                return;
            }
            if ("10".equals(mTag)) {
                return;
            }
            mTag = "10";
            mPlan.setTextColor(getResources().getColor(R.color.transparent));
            mTransport.setTextColor(getResources().getColor(R.color.blue_dan));
            mList.setVisibility(View.VISIBLE);
            view_one.setVisibility(View.GONE);
            view_two.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    /**
     * Loads the list for whatever mTag holds at the moment of the call.
     */
    private void getData() {
        LoadData(GetConfig.getInstance().getInsuranceList(mTag));
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows when there is no response yet or it carries no waybill list.
            if (null != mData && mData.getWaybillList() != null) {
                return mData.getWaybillList().size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches the row's child views once per new row; recycled rows get them
            // back from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(
                        MyInsuranceActivity.this).inflate(
                        R.layout.item_insurance, null);
                holder.tv_waybillId = (TextView) convertView.findViewById(R.id.tv_waybillId);
                holder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_content_startname);
                holder.tv_end_address = (TextView) convertView.findViewById(R.id.tv_content_endname);
                holder.liner_right = (LinearLayout) convertView.findViewById(R.id.liner_right);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_insurance_money = (TextView) convertView.findViewById(R.id.tv_insurance_money);
                holder.tv_insurance = (TextView) convertView.findViewById(R.id.tv_insurance);
                holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);
                holder.tv_goods_detail = (TextView) convertView.findViewById(R.id.tv_goods_detail);
                holder.tv_waybill_date = (TextView) convertView.findViewById(R.id.tv_waybill_date);
                holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_startTime);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.liner_money = (LinearLayout) convertView.findViewById(R.id.liner_money);
                holder.liner_insurance_money = (LinearLayout) convertView.findViewById(R.id.liner_insurance_money);
                holder.tv_insurance_status = (TextView) convertView.findViewById(R.id.tv_insurance_status);
                holder.liner_insurance_status = (LinearLayout) convertView.findViewById(R.id.liner_insurance_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Visibility is set both ways on every bind because recycled rows may have been laid
            // out for the other tab: "10" shows only the insurance button, and any other tag hides
            // it and shows the right, money, insurance money and insurance status panels.
            if ("10".equals(mTag)) {
                holder.tv_insurance.setVisibility(View.VISIBLE);
                holder.liner_right.setVisibility(View.GONE);
                holder.liner_money.setVisibility(View.GONE);
                holder.liner_insurance_money.setVisibility(View.GONE);
                holder.liner_insurance_status.setVisibility(View.GONE);
            } else {
                holder.tv_insurance.setVisibility(View.GONE);
                holder.liner_right.setVisibility(View.VISIBLE);
                holder.liner_money.setVisibility(View.VISIBLE);
                holder.liner_insurance_money.setVisibility(View.VISIBLE);
                holder.liner_insurance_status.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind so a recycled row opens the detail screen for its
            // current position, passing the response's cid plus that waybill's addresses, id and
            // loading bill id.
            holder.tv_insurance.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyInsuranceActivity.this,
                            InsuranceDetailActivity.class);
                    intent.putExtra("cid", mData.getCid());
                    intent.putExtra("startAddress", mData.getWaybillList().get(position).getStartAddress());
                    intent.putExtra("endAddress", mData.getWaybillList().get(position).getEndAddress());
                    intent.putExtra("waybillId", mData.getWaybillList().get(position).getWaybillId());
                    intent.putExtra("loadingBillDId", mData.getWaybillList().get(position).getLoadingBillDId());

                    startActivity(intent);
                }
            });
            holder.tv_waybillId.setText(mData.getWaybillList().get(position).getWaybillId());
            holder.tv_start_address.setText(mData.getWaybillList().get(position).getStartAddress());
            holder.tv_end_address.setText(mData.getWaybillList().get(position).getEndAddress());
            holder.tv_car_number.setText(mData.getWaybillList().get(position).getCarNumber());
            holder.tv_goods_detail.setText(mData.getWaybillList().get(position).getProductInfo());
            holder.tv_waybill_date.setText(mData.getWaybillList().get(position).getOrderTime());
            holder.tv_start_time.setText(mData.getWaybillList().get(position).getWaybillId());
            holder.tv_money.setText(mData.getWaybillList().get(position).getInvoiceAmount());
            holder.tv_insurance_money.setText(mData.getWaybillList().get(position).getAmount());

            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_waybillId;
        TextView tv_status;
        TextView tv_insurance_money;
        TextView tv_start_address;
        TextView tv_end_address;
        TextView tv_insurance;
        TextView tv_car_number;
        TextView tv_goods_detail;
        TextView tv_waybill_date;
        TextView tv_start_time;
        TextView tv_money;
        TextView tv_insurance_status;
        LinearLayout liner_right;
        LinearLayout liner_money;
        LinearLayout liner_insurance_money;
        LinearLayout liner_insurance_status;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    CommonMethod();
                    // The thread's result replaces the whole data object rather than being merged
                    // into it.
                    mData = (InsuranceData) msg.obj;
                    adapter.notifyDataSetChanged();
                    break;
                case 1002:
                    CommonMethod();
                    // A failure carries a message string in obj, which is shown as a toast.
                    String s = (String) msg.obj;
                    Tools.showToast(MyInsuranceActivity.this, s);
                    break;
                case 4: // 网络不可用
                    CommonMethod();
                    Tools.showToast(MyInsuranceActivity.this, getResources()
                            .getString(R.string.net_not_connected));
                    break;
            }
        }

        ;
    };
    private Handler mHandlertwo = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    CommonMethod();

                    break;
                case 1002:
                    CommonMethod();

                    String s = (String) msg.obj;

                    Tools.showToast(MyInsuranceActivity.this, s);
                    break;
                case 4: // 网络不可用
                    CommonMethod();
                    Tools.showToast(MyInsuranceActivity.this, getResources()
                            .getString(R.string.net_not_connected));
                    break;
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void showProgressDialog() {
        // Only toggles from GONE to VISIBLE; an INVISIBLE bar is left as it is.
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On the refresh action, reloads the current tab; LoadData drops the request if a load
            // is still running.
            if (action.equals("com.brinevan.logistics.myinsurance.broadcast")) {
                if (mInsurance != null) {
                    mInsurance.clear();
                }
                String url = GetConfig.getInstance().getInsuranceList(mTag);
                LoadData(url);
            }

        }
    };

    ;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(mBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the default tab's colours when it is selected, then refetches the current tab
        // on every resume.
        if ("20".equals(mTag)) {
            if (null != mPlan && null != mTransport) {
                mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
                mTransport.setTextColor(getResources().getColor(R.color.transparent));
            }
        }
        url = GetConfig.getInstance().getInsuranceList(mTag);
        LoadData(url);
    }
}
