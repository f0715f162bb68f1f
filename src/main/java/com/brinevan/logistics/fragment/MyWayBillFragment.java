/*
 * Shows a driver's waybills under five header tabs, each identified by a string tag (mTag) that is
 * sent to the server through Config.getURL_MyTranOrder along with mPage and mSize. Tab clicks, the
 * two broadcasts, onResume, pull-to-refresh and load-more all build that URL and start a
 * GetDataThread that fills a data object and posts the result to one of three Handlers. mHandler
 * feeds the XListView through MyTranOrderAdapter, or through MyMoneyAdapter on tag "50".
 * mHandlertwo feeds the rated list through MyAdapter, and mHandlerSign opens the withdrawal
 * screen. The loaders share mThread, skip a new request while it reports running, and each reply
 * releases it through CommonMethod.
 */
package com.brinevan.logistics.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.driversec.activity.GasStationActivity;
import com.brinevan.logistics.activity.ActivityActivity;
import com.brinevan.logistics.activity.AppointmentActivity;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.activity.DriverDrawMoneyActivity;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.LogisticsSteel;
import com.brinevan.logistics.activity.WaybillDetailHasEntruckActivity;
import com.brinevan.logistics.activity.web.AdActivity;
import com.brinevan.logistics.adapter.MyTranOrderAdapter;
import com.brinevan.logistics.data.MyTranOrderData;
import com.brinevan.logistics.data.SingUrlData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.PublicDialog;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DisplayUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MyWayBillFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Used only by the exception logs in the three handlers, each of which is gated by DEBUG.
     */
    private static final String TAG = "MyTranOrderFragment";
    /**
     * The non-short-circuit AND with true leaves DEBUG equal to LogisticsSteel.GLOBAL_DEBUG.
     */
    private static final boolean DEBUG = LogisticsSteel.GLOBAL_DEBUG & true;

    private View mView;
    private ImageView mImgTu;
    private XListView mList;
    private ListView list_comment;

    private TextView tv_title_content;
    /**
     * Filled from the reply's vehicle count; it is shown only when that value is non-null, not "0"
     * and not blank, and is otherwise emptied and set to GONE.
     */
    private TextView vehicleCount;// 标题栏未点击当前页面图标上显示title消息数目
    private TextView mTVFont;
    private TextView mPlan, mTransport, mFinish;
    private TextView tv_header_right_five;//已支付
    private ImageView iv_backB, iv_left;
    private TextView tv_header_right_right;
    private View view;
    private View view_one, view_two, view_three, view_four, view_five;//底部线
    /**
     * tv_first_top shows the reply's noVehicleCount and tv_three_number shows its sureCount, using
     * the same show-or-hide rule as vehicleCount.
     */
    private TextView tv_first_top, tv_three_number;// 计划运单 上面显示数字
    /**
     * mAdapter backs mList for tags "10", "20" and "30"; adapter backs list_comment on tag "40";
     * moneyAdapter replaces mAdapter on mList for tag "50".
     */
    private MyTranOrderAdapter mAdapter;
    private MyAdapter adapter;
    private MyMoneyAdapter moneyAdapter;
    private ProgressBar mProgressBar;
    /**
     * Shared by LoadData, LoadDataTwo and getSignUrl, so while one request reports running, the
     * others return without starting.
     */
    private GetDataThread mThread;
    /**
     * Passed to each list request as the object the thread fills, and replaced by msg.obj when a
     * reply succeeds; onLoadMore reads its page count from here.
     */
    private MyTranOrderData mData = new MyTranOrderData();
    /**
     * Rows of the settled tab drawn by MyMoneyAdapter. On that tab, pages after the first are
     * appended to these rows, so this list must be cleared before any page-1 reload.
     */
    private ArrayList<MyTranOrderData.waybillList> mTranOrders = new ArrayList<MyTranOrderData.waybillList>();
    /**
     * Rows of the rated list; set only by mHandlertwo and read by MyAdapter and the list_comment
     * click handler.
     */
    private ArrayList<MyTranOrderData.waybillList> mwaybillList = new ArrayList<MyTranOrderData.waybillList>();
    /**
     * Kept as strings because they go straight into the URL builder; mPage is parsed with
     * Integer.parseInt wherever it is compared or stepped, so it must stay a decimal number.
     */
    private String mPage = "1";
    private String mSize = "10";
    /**
     * Set by onResume and the complaint entry; the local url variables in the receiver, onClick,
     * getData, onRefresh and onLoadMore shadow it.
     */
    String url = "";
    /**
     * Current tab code: "10" plan, "20" in transit, "30" finished, "40" rated, "50" settled, as
     * marked on the header views in initView. It is public and is reset to "10" in onDestroyView.
     */
    public String mTag = "10";
    private LinearLayout liner_goods, liner_oil, liner_suggestion;
    private boolean isFirst = false; // 是否是第一次进来，加载数据
    /**
     * Countdown seconds for the login dialog; the complaint entry resets it to 5 before each
     * start.
     */
    private int timer_success = 5;
    /**
     * Runs updateThread_success on the main thread, once per second while the login dialog counts
     * down.
     */
    private Handler handler_success = new Handler();
    private PublicDialog dialog;
    private TextView tv;
    /**
     * Registered in initView for the two actions below and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A plain refresh keeps the current tab and reloads page 1. Settled rows are cleared
            // first, so MyMoneyAdapter starts again from this reply.
            if (action.equals("com.brinevan.logistics.mytranorder.broadcast")) {
                mPage = "1";
                if (mTranOrders != null) {
                    mTranOrders.clear();
                }
                String url = Config.getInstance().getURL_MyTranOrder("0",
                        mTag, mPage, mSize);
                LoadData(url);
            } else if ("com.brinevan.logistics.broadcast.waybilllist.refresh".equals(action)) {
                /*
                 * 计划运单的广播接收到后， 隐藏布局和布局的小三角 刷新数据
                 */
                mTag = "10";
                mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
                mTransport.setTextColor(getResources().getColor(
                        R.color.transparent));
                mFinish.setTextColor(getResources().getColor(
                        R.color.transparent));
                tv_header_right_right.setTextColor(getResources().getColor(
                        R.color.transparent));
                tv_header_right_five.setTextColor(getResources().getColor(
                        R.color.transparent));
                view_five.setVisibility(View.GONE);
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);
                view_four.setVisibility(View.GONE);
                // Re-attached because the settled tab may have put moneyAdapter on mList.
                mList.setAdapter(mAdapter);
                mList.setVisibility(View.VISIBLE);
                list_comment.setVisibility(View.GONE);
                if (!PrefsUtils.getInstance().getBoolVFromKey(
                        "com.brinevan.logistics.isLogin")) {
                    return;
                }
                // Empties the visible rows before the fetch, so the previous tab's waybills are
                // not shown while the request runs.
                if (mData != null) {
                    mAdapter.resetData(null);
                }
                getData();

            }
        }

    };

    /**
     * On any message it asks mAdapter to redraw; task posts what=1 messages to it from the timer
     * thread, so the redraw happens on the main thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };
    public TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };
    /**
     * Replaced by startTimer and cancelled and nulled by cancelTimer in onDestroyView.
     */
    public Timer timer = new Timer();

    // Handler取消
    private void cancel_handler_success() {
        handler_success.removeCallbacks(updateThread_success);
    }

    // Handler执行
    private void showDialog() {
        dialog = new PublicDialog(getActivity(),
                R.style.Theme_GeneralDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_login, null);
        dialog.setContentView(view);
        tv = (TextView) view.findViewById(R.id.tv_second_title);
        TextView tv_button = (TextView) view.findViewById(R.id.tv_button_text);
        LinearLayout liner_colse = (LinearLayout) view
                .findViewById(R.id.liner_close);

        dialog.setCanceledOnTouchOutside(false);
        tv_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancel_handler_success();
                // A stored model equal to DriverLoginUpwActivity.LOGIN_TAG, ignoring case, opens
                // DriverLoginUpwActivity; any other value, including a missing one, opens
                // DriverLoginActivity.
                String loginModel = PrefsUtils.getInstance().getValueFromKey(
                        "com.brinevan.logistics.dorvatra.login.model.change");
                if (DriverLoginUpwActivity.LOGIN_TAG
                        .equalsIgnoreCase(loginModel)) {
                    Intent intent = new Intent(getActivity(),
                            DriverLoginUpwActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            DriverLoginActivity.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });
        liner_colse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancel_handler_success();
                dialog.dismiss();
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
        // Any key event stops the countdown. Returning false still lets the dialog handle the key
        // as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                cancel_handler_success();
                return false;
            }
        });

    }

    /**
     * Each tick shows the count and reposts itself one second later, then either decrements or, at
     * zero, opens the login screen and removes the repost it just queued. Starting from 5, the
     * runs show 5, 4, 3, 2, 1, then 0, so the login screen opens on the sixth run, about five
     * seconds in.
     */
    private Runnable updateThread_success = new Runnable() {
        public void run() {
            tv.setText("" + timer_success);
            // 继续发handler消息
            handler_success.postDelayed(updateThread_success, 1000);
            if (timer_success == 0) {
                String loginModel = PrefsUtils.getInstance().getValueFromKey(
                        "com.brinevan.logistics.dorvatra.login.model.change");
                if (DriverLoginUpwActivity.LOGIN_TAG
                        .equalsIgnoreCase(loginModel)) {
                    Intent intent = new Intent(getActivity(),
                            DriverLoginUpwActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            DriverLoginActivity.class);
                    startActivity(intent);
                }
                dialog.dismiss();
                // 结束handler
                handler_success.removeCallbacks(updateThread_success);
            } else {
                tv.setText("" + timer_success);
                timer_success--;
                tv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Inflates fragment_waybill with no parent and hands the root to the private initView, which
     * wires every view and listener.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup,
            Bundle bundle) {
        view = inflater.inflate(R.layout.fragment_waybill,
                null);
        initView(view);
        return view;
    }

    /**
     * A null reply is ignored. Otherwise the list's refresh and load-more indicators are stopped,
     * and the page number decides between appending and replacing; for example, mPage "2" appends
     * the rows and "1" replaces them.
     */
    private void toListData(MyTranOrderData data) {
        if (data == null)
            return;
        onLoad();
        if (Integer.parseInt(mPage) > 1) {
            // 加载分页数据
            mAdapter.addPageData(data);
        } else {
            mAdapter.resetData(data);
        }
    }

    /**
     * Binds the header tabs, lists, empty-state view and bottom shortcuts, attaches the three
     * adapters, registers the broadcast receiver and starts the timer. The title's right button,
     * left icon and back layout are hidden.
     */
    private void initView(View view) {
        iv_backB = (ImageView) view.findViewById(R.id.iv_title_left);
        iv_backB.setBackgroundResource(R.drawable.service);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_backB
                .getLayoutParams();
        // Makes the service icon a 20 dp square, converted to pixels for the current screen.
        layoutParams.width = layoutParams.height = DisplayUtil.dip2px(
                getActivity(), 20.0F);
        iv_backB.setLayoutParams(layoutParams);
        vehicleCount = (TextView) view.findViewById(R.id.whitepagergrid_point_tv);

        Button button = (Button) view.findViewById(R.id.tv_title_right);
        button.setText("抽奖");
        button.setVisibility(View.GONE);

        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_left.setVisibility(View.GONE);
        tv_title_content = ((TextView) view.findViewById(R.id.tv_title_content));
        tv_title_content.setText("我的运单");
        RelativeLayout rl_back = (RelativeLayout) view.findViewById(R.id.rlayout_back);
        rl_back.setOnClickListener(this);
        rl_back.setVisibility(View.GONE);
        view_four = view.findViewById(R.id.view_four);
        tv_header_right_right = (TextView) view
                .findViewById(R.id.tv_header_right_right);

        tv_header_right_right.setOnClickListener(this);
        mView = view.findViewById(R.id.nodata_view);
        mImgTu = (ImageView) view.findViewById(R.id.img_view);
        mTVFont = (TextView) view.findViewById(R.id.tv_view);

        view_one = view.findViewById(R.id.view_one);
        view_two = view.findViewById(R.id.view_two);
        view_three = view.findViewById(R.id.view_three);
        tv_first_top = (TextView) view.findViewById(R.id.first_top_number);
        tv_three_number = (TextView) view.findViewById(R.id.three_top_number);
        mList = (XListView) view.findViewById(R.id.list);
        list_comment = (ListView) view.findViewById(R.id.list_comment);
        mPlan = (TextView) view.findViewById(R.id.tv_header_left);// 计划
        mTransport = (TextView) view.findViewById(R.id.tv_header_middle);// 在途
        // The in-transit tab takes clicks on its wrapping layout, which is why onClick matches
        // R.id.mid_item_line instead of tv_header_middle.
        mFatherTransport = (LinearLayout) view.findViewById(R.id.mid_item_line);// 在途+布局
        mFinish = (TextView) view.findViewById(R.id.tv_header_right);// 完成
        mPlan.setOnClickListener(this);
        mFatherTransport.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        tv_header_right_five = (TextView) view.findViewById(R.id.tv_header_right_five);
        view_five = view.findViewById(R.id.view_five);
        tv_header_right_five.setOnClickListener(this);
        adapter = new MyAdapter();
        list_comment.setAdapter(adapter);
        moneyAdapter = new MyMoneyAdapter();
        mAdapter = new MyTranOrderAdapter(getActivity().getLayoutInflater(), mData, getActivity());
        mList.setAdapter(mAdapter);
        mList.setXListViewListener(this);
        if (mList != null) {
            // Hides the load-more footer until the user asks for more.
            mList.hideFoot();
        }
        mProgressBar = (ProgressBar) view.findViewById(R.id.jindutiao);
        dismissProgressDialog();
        mList.setOnItemClickListener(this);
        // Clicks on the rated list. list_comment is a plain ListView with no header row, so
        // position indexes mwaybillList directly, unlike onItemClick's offset of one.
        list_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final ArrayList<MyTranOrderData.waybillList> list = mwaybillList;
                if (list.size() == 0) {
                    return;
                } else {
                    // On tag "4", a transfer row (transportFlag "1") has a deadline of
                    // custOrderTime plus a timeout in seconds: orderTimeOutSecond while
                    // transportStatus is "10", otherwise carTimeOutSecond. A tap after the
                    // deadline does nothing. For example, with orderTimeOutSecond "600", a tap
                    // eleven minutes after the order time is ignored.
                    if ("4".equals(mTag)) {
                        //转运
                        try {
                            if ("1".equals(list.get(position).getTransportFlag())) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date = simpleDateFormat.parse(list.get(position).getCustOrderTime());
                                final Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);

                                if ("10".equals(list.get(position).getTransportStatus())) {
                                    //转运司机待委托 审核通过跳转到委托司机（还没有运单）
                                    calendar.add(Calendar.SECOND, Integer.parseInt(list.get(position).getOrderTimeOutSecond()));
                                } else {
                                    calendar.add(Calendar.SECOND, Integer.parseInt(list.get(position).getCarTimeOutSecond()));
                                }
                                if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                                    return;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //运  到厂/已卸货
                        Intent intentThree = new Intent(getActivity(), WaybillDetailHasEntruckActivity.class);
                        intentThree.putExtra("loadingBillId", list.get(position).getLoadingBillId());
                        // A transfer row still in status "10" passes its wayBillId as tranOrderId
                        // with orderType "1"; every other row passes its own id with orderType
                        // "2".
                        if ("1".equals(list.get(position).getTransportFlag())
                                && "10".equals(list.get(position).getTransportStatus())) {
                            intentThree.putExtra("tranOrderId", list.get(position).getWayBillId());
                            intentThree.putExtra("orderType", "1");
                        } else {
                            intentThree.putExtra("orderType", "2");
                            intentThree.putExtra("tranOrderId", list.get(position).getId());
                        }
                        intentThree.putExtra("status", list.get(position).getStatus());
                        intentThree.putExtra("wayBillId", list.get(position).getWayBillId());
                        intentThree.putExtra("transportStatus", list.get(position).getTransportStatus());
                        intentThree.putExtra("transportFlag", list.get(position).getTransportFlag());
                        intentThree.putExtra("timeScore", list.get(position).getTimeScore());
                        intentThree.putExtra("qualityScores", list.get(position).getQualityScores());
                        intentThree.putExtra("scoreRemark", list.get(position).getScoreRemark());
                        intentThree.putExtra("mTag", mTag);
                        startActivity(intentThree);
                    } else {
                        // Outside tag "4" the tap opens the vehicle detail screen, keyed by the
                        // row's loadingBillDId, tranOrderId, driver id and waybill id.
                        Intent intent2 = new Intent(getActivity(), CarDetailActivity.class);
                        dismissProgressDialog();
                        intent2.putExtra("loadingBillId", list.get(position).getLoadingBillDId());
                        intent2.putExtra("tranOrderId", list.get(position).getTranOrderId());
                        intent2.putExtra("carName", list.get(position).getCarNumber());
                        intent2.putExtra("carId", list.get(position).getDriverId());
                        intent2.putExtra("carStatus", list.get(position).getCarStatus());
                        intent2.putExtra("wayBillId", list.get(position).getWayBillId());
                        startActivity(intent2);
                    }
                    Log.i("test", "testHttpPost ... onResponse() response=" + "carId9999999" + list.get(position).getDriverId());

                }
            }
        });
        // Both actions share the single receiver; onReceive tells them apart by the action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brinevan.logistics.mytranorder.broadcast");
        filter.addAction("com.brinevan.logistics.broadcast.waybilllist.refresh");
        getActivity().registerReceiver(mBroadcast, filter);
        liner_goods = (LinearLayout) view.findViewById(R.id.liner_goods);
        liner_oil = (LinearLayout) view.findViewById(R.id.liner_oil);
        liner_suggestion = (LinearLayout) view.findViewById(R.id.liner_suggestion);
        liner_goods.setOnClickListener(this);
        liner_oil.setOnClickListener(this);
        liner_suggestion.setOnClickListener(this);
        // Marks that the view has been built.
        isFirst = true;
        startTimer();

    }

    /**
     * Cancels any previous timer before creating a new one, so at most one timer from this
     * fragment is live. The new task runs every second after a one-second delay until cancelTimer
     * is called.
     */
    private void startTimer() {

        // 取消已存在的 timer
        cancelTimer();
        // 初始化 timer
        timer = new Timer();

        // 开启定时器，间隔 1s
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
            }
        }, 1000L, 1000L);
    }

    /**
     * Nulling after cancel makes a repeated call a no-op.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Offline, it posts message 4 so mHandler shows the no-network toast. Online, it returns
     * without queuing while the current thread reports running. A thread that is still alive but
     * no longer running is interrupted and dropped. A new GetDataThread is then started that fills
     * mData and replies to mHandler, and the progress bar is shown.
     */
    private void LoadData(String url) {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null) {
                if (mThread.isRunning()) {
                    return;
                }
            }
            if (mThread != null) {
                if (mThread.isAlive()) {
                    mThread.interrupt();
                    mThread = null;
                }
            }
            mThread = new GetDataThread(getActivity(), mHandler,
                    url, mData);
            mThread.start();// 启动线程
            showProgressDialog();
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Same guards as LoadData, but the reply goes to mHandlertwo to fill the rated list. The
     * offline case still posts to mHandler, which shows the same toast.
     */
    private void LoadDataTwo(String url) {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null) {
                if (mThread.isRunning()) {
                    return;
                }
            }
            if (mThread != null) {
                if (mThread.isAlive()) {
                    mThread.interrupt();
                    mThread = null;
                }
            }
            mThread = new GetDataThread(getActivity(), mHandlertwo,
                    url, mData);
            mThread.start();// 启动线程
            showProgressDialog();
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Filled by the sign-link request and replaced by the reply object in mHandlerSign.
     */
    private SingUrlData signData = new SingUrlData();

    //  得到签约链接
    private void getSignUrl(String wayBillId) {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null) {
                if (mThread.isRunning()) {
                    return;
                }
            }
            if (mThread != null) {
                if (mThread.isAlive()) {
                    mThread.interrupt();
                    mThread = null;
                }
            }
            mThread = new GetDataThread(getActivity(), mHandlerSign,
                    Config.getInstance().getSignUrl(wayBillId), signData);
            mThread.start();// 启动线程
            showProgressDialog();
        } else {
            mHandlerSign.sendEmptyMessage(4);
        }
    }

    /**
     * Clicks on the XListView, whose header occupies position 0. Tapping the first waybill gives
     * position 1 and index 0, and a header tap gives -1, which is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        /**
         * 重要：解决向下移位，标题栏会占一行。所以要减一
         * 0 头部
         */
        final ArrayList<MyTranOrderData.waybillList> list = mAdapter.getData().getTranOrders();
        int positionNext = position - 1;
        if (positionNext < 0 || list.size() == 0) {
            return;
        } else {
            // Applies the same tag "4" deadline check and extras as the rated-list click handler,
            // reading rows from mAdapter's data.
            if ("4".equals(mTag)) {
                //转运
                try {
                    if ("1".equals(list.get(positionNext).getTransportFlag())) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = simpleDateFormat.parse(list.get(positionNext).getCustOrderTime());
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        if ("10".equals(list.get(positionNext).getTransportStatus())) {
                            //转运司机待委托 审核通过跳转到委托司机（还没有运单）
                            calendar.add(Calendar.SECOND, Integer.parseInt(list.get(positionNext).getOrderTimeOutSecond()));
                        } else {
                            calendar.add(Calendar.SECOND, Integer.parseInt(list.get(positionNext).getCarTimeOutSecond()));
                        }
                        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                            return;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //运  到厂/已卸货
                Intent intentThree = new Intent(getActivity(), WaybillDetailHasEntruckActivity.class);
                intentThree.putExtra("loadingBillId",
                        list.get(positionNext).getLoadingBillId());
                if ("1".equals(list.get(positionNext).getTransportFlag())
                        && "10".equals(list.get(positionNext).getTransportStatus())) {
                    intentThree.putExtra("tranOrderId", list.get(positionNext).getWayBillId());
                    intentThree.putExtra("orderType", "1");
                } else {
                    intentThree.putExtra("orderType", "2");
                    intentThree.putExtra("tranOrderId", list.get(positionNext).getId());
                }
                intentThree.putExtra("status", list.get(positionNext).getStatus());
                intentThree.putExtra("wayBillId", list.get(positionNext).getWayBillId());
                intentThree.putExtra("transportStatus", list.get(positionNext).getTransportStatus());
                intentThree.putExtra("transportFlag", list.get(positionNext).getTransportFlag());
                intentThree.putExtra("timeScore", list.get(positionNext).getTimeScore());
                intentThree.putExtra("qualityScores", list.get(positionNext).getQualityScores());
                intentThree.putExtra("scoreRemark", list.get(positionNext).getScoreRemark());
                intentThree.putExtra("mTag", mTag);
                startActivity(intentThree);
            } else {
                Intent intent2 = new Intent(getActivity(), CarDetailActivity.class);
                dismissProgressDialog();
                intent2.putExtra("loadingBillId", list.get(positionNext).getLoadingBillDId());
                intent2.putExtra("tranOrderId", list.get(positionNext).getTranOrderId());
                intent2.putExtra("carName", list.get(positionNext).getCarNumber());
                intent2.putExtra("carId", list.get(positionNext).getDriverId());
                intent2.putExtra("carStatus", list.get(positionNext).getCarStatus());
                intent2.putExtra("wayBillId", list.get(positionNext).getWayBillId());
                startActivity(intent2);
            }

        }

    }

    /**
     * Reply handler for LoadData. 1001 carries a MyTranOrderData in msg.obj, 4 means no network,
     * and 1002 carries an error string. Each of these branches first calls CommonMethod to hide
     * the progress bar, stop the list indicators and release mThread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    CommonMethod();// 公共方法
                    try {
                        if (msg.obj != null) {
                            // Any exception while applying the reply, such as a wrong object type
                            // or a bad number, is swallowed and logged only when DEBUG is on.
                            mData = (MyTranOrderData) msg.obj;
                            final ArrayList<MyTranOrderData.waybillList> list = mData.getTranOrders();
                            if (mData.getVehicleCount() != null && !"0".equals(mData.getVehicleCount()) && !"".equals(mData.getVehicleCount().trim())) {
                                vehicleCount.setText(mData.getVehicleCount());
                                vehicleCount.setVisibility(View.VISIBLE);
                            } else {
                                vehicleCount.setText("");
                                vehicleCount.setVisibility(View.GONE);
                            }
//                         计划顶部数字显示
                            if (mData.getNoVehicleCount() != null && !"0".equals(mData.getNoVehicleCount()) && !"".equals(mData.getNoVehicleCount().trim())) {
                                tv_first_top.setText(mData.getNoVehicleCount());
                                tv_first_top.setVisibility(View.VISIBLE);
                            } else {
                                tv_first_top.setText("");
                                tv_first_top.setVisibility(View.GONE);
                            }

//                         已完成顶部数字显示
                            if (mData.getSureCount() != null && !"0".equals(mData.getSureCount()) && !"".equals(mData.getSureCount().trim())) {
                                tv_three_number.setText(mData.getSureCount());
                                tv_three_number.setVisibility(View.VISIBLE);
                            } else {
                                tv_three_number.setText("");
                                tv_three_number.setVisibility(View.GONE);
                            }


                            // A missing or empty row list shows the empty-state picture and text
                            // and clears mAdapter.
                            if (list == null || list.size() == 0) {
                                mView.setVisibility(View.VISIBLE);
                                mImgTu.setBackgroundResource(R.drawable.yundan);
                                mTVFont.setText(getResources().getString(R.string.no_yundan_page));
                                mAdapter.resetData(null);
                            } else {
                                mView.setVisibility(View.GONE);
                                mData = (MyTranOrderData) msg.obj;
                                // On the settled tab, later pages are built by putting the rows
                                // already held in front of the new page. For example, page 1 with
                                // rows A and B followed by page 2 returning C gives A, B, C. The
                                // identity check stops a list from being prepended to itself.
                                if ("50".equals(mTag) && Integer.parseInt(mPage) > 1 && mTranOrders != list) {
                                    list.addAll(0, mTranOrders);
                                }
                                // After this assignment, mTranOrders and mData.getTranOrders() are
                                // the same list, which the withdraw button in MyMoneyAdapter
                                // relies on to find the same row.
                                mTranOrders = mData.getTranOrders();
                                if ("50".equals(mTag)) {
                                    moneyAdapter.notifyDataSetChanged();
                                } else {
                                    toListData(mData);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (DEBUG) Log.v(TAG, e.toString());
                    }
                    break;
                case 4:
                    CommonMethod();// 公共方法
                    Tools.showToast(
                            getActivity(),
                            getResources().getString(R.string.net_not_connected));
                    break;
                case 1002:
                    CommonMethod();// 公共方法
                    // A failed request steps mPage back by one when above 1, so the next load-more
                    // asks for the same page again. For example, a failure on "3" leaves "2", and
                    // the retry requests "3".
                    if (Integer.parseInt(mPage) > 1) {
                        mPage = "" + (Integer.parseInt(mPage) - 1);
                    }
                    String str = (String) msg.obj;
                    Tools.showToast(getActivity(), str);
                    break;
                default:
                    break;
            }
        }

    };
    // 评价接口
    private Handler mHandlertwo = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    CommonMethod();// 公共方法
                    try {
                        if (msg.obj != null) {
                            mData = (MyTranOrderData) msg.obj;
                            mwaybillList = mData.getTranOrders();
                            adapter.notifyDataSetChanged();
                            if (mData.getVehicleCount() != null && !"0".equals(mData.getVehicleCount()) && !"".equals(mData.getVehicleCount().trim())) {
                                vehicleCount.setText(mData.getVehicleCount());
                                vehicleCount.setVisibility(View.VISIBLE);
                            } else {
                                vehicleCount.setText("");
                                vehicleCount.setVisibility(View.GONE);
                            }
//                           计划顶部数字显示
                            if (mData.getNoVehicleCount() != null && !"0".equals(mData.getNoVehicleCount()) && !"".equals(mData.getNoVehicleCount().trim())) {
                                tv_first_top.setText(mData.getNoVehicleCount());
                                tv_first_top.setVisibility(View.VISIBLE);
                            } else {
                                tv_first_top.setText("");
                                tv_first_top.setVisibility(View.GONE);
                            }

//                         已完成顶部数字显示
                            if (mData.getSureCount() != null && !"0".equals(mData.getSureCount()) && !"".equals(mData.getSureCount().trim())) {
                                tv_three_number.setText(mData.getSureCount());
                                tv_three_number.setVisibility(View.VISIBLE);
                            } else {
                                tv_three_number.setText("");
                                tv_three_number.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                        if (DEBUG) Log.v(TAG, e.toString());
                    }
                    break;
                case 4:
                    CommonMethod();// 公共方法
                    Tools.showToast(
                            getActivity(),
                            getResources().getString(R.string.net_not_connected));
                    break;
                case 1002:
                    CommonMethod();// 公共方法
                    String str = (String) msg.obj;
                    Tools.showToast(getActivity(), str);
                    break;
                default:
                    break;
            }
        }

    };

    // 得到签约链接后跳转提现页面
    private Handler mHandlerSign = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    CommonMethod();// 公共方法
                    try {
                        if (msg.obj != null) {
                            signData = (SingUrlData) msg.obj;
                            Intent intent3 = new Intent(getActivity(), DriverDrawMoneyActivity.class);
                            intent3.putExtra("isSign", signData.getIsSign());
                            intent3.putExtra("signUrl", signData.getSignUrl());
                            intent3.putExtra("amount", amount);
                            intent3.putExtra("waybillId", waybillId);
                            intent3.putExtra("type", "2");
                            startActivity(intent3);
                        }
                    } catch (Exception e) {
                        if (DEBUG) Log.v(TAG, e.toString());
                    }
                    break;
                case 4:
                    CommonMethod();// 公共方法
                    Tools.showToast(
                            getActivity(),
                            getResources().getString(R.string.net_not_connected));
                    break;
                case 1002:
                    CommonMethod();// 公共方法
                    Intent intent = new Intent(getActivity(), DriverDrawMoneyActivity.class);
                    intent.putExtra("isSign", "");
                    intent.putExtra("signUrl", "");
                    intent.putExtra("amount", amount);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                    String str = (String) msg.obj;
                    Tools.showToast(getActivity(), str);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Both are set by the withdraw button just before getSignUrl and are read when the sign reply
     * arrives.
     */
    private String amount;//提现金额
    private String waybillId;//提现waybillId
    private LinearLayout mFatherTransport;

    /**
     * Ends the loading UI and interrupts and drops mThread, so the next loader is not blocked by
     * the running check.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        onLoad();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    //是否是当前显示的fragment
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            boolean isshow = isFirst;
        }
    }

    /**
     * Each tab branch returns while a request reports running or when its tab is already selected.
     * It then sets mTag, colours its own header blue_dan and the others transparent, shows only
     * its underline among view_one to view_five, picks the list and adapter, and fetches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
            case R.id.tv_title_right:// 抽奖
                Intent intentLottery = new Intent(getActivity(), ActivityActivity.class);
                startActivity(intentLottery);
                break;
            // Unlike the plan, finished and settled tabs, this one fetches without the login check
            // and without clearing mAdapter first.
            case R.id.mid_item_line:// 在途
                if (mThread != null && mThread.isRunning()) {
                    return;
                }
                if ("20".equals(mTag)) {
                    return;
                }
                mTag = "20";
                mPlan.setTextColor(getResources().getColor(R.color.transparent));
                mTransport.setTextColor(getResources().getColor(R.color.blue_dan));
                mFinish.setTextColor(getResources().getColor(R.color.transparent));
                tv_header_right_right
                        .setTextColor(getResources().getColor(R.color.transparent));
                tv_header_right_five.setTextColor(getResources().getColor(R.color.transparent));
                view_five.setVisibility(View.GONE);
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.VISIBLE);
                view_three.setVisibility(View.GONE);
                view_four.setVisibility(View.GONE);
                mList.setAdapter(mAdapter);
                mList.setVisibility(View.VISIBLE);
                list_comment.setVisibility(View.GONE);
                getData();

                break;
            case R.id.tv_header_left:// 计划
                if (mThread != null && mThread.isRunning()) {
                    return;
                }
                if ("10".equals(mTag)) {
                    return;
                }
                mTag = "10";
                mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
                mTransport.setTextColor(getResources().getColor(
                        R.color.transparent));
                mFinish.setTextColor(getResources().getColor(
                        R.color.transparent));
                tv_header_right_right.setTextColor(getResources().getColor(
                        R.color.transparent));
                tv_header_right_five.setTextColor(getResources().getColor(
                        R.color.transparent));
                view_five.setVisibility(View.GONE);
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);
                view_four.setVisibility(View.GONE);
                mList.setAdapter(mAdapter);
                mList.setVisibility(View.VISIBLE);
                list_comment.setVisibility(View.GONE);
                // Logged out, the tab still switches, but nothing is fetched and the old rows
                // stay.
                if (!PrefsUtils.getInstance().getBoolVFromKey(
                        "com.brinevan.logistics.isLogin")) {
                    return;
                }
                if (mData != null) {
                    mAdapter.resetData(null);
                }
                getData();
                break;
            case R.id.tv_header_right:// 已完成
                if (mThread != null && mThread.isRunning()) {
                    return;
                }
                if ("30".equals(mTag)) {
                    return;
                }
                mTag = "30";
                mPlan.setTextColor(getResources().getColor(R.color.transparent));
                mTransport.setTextColor(getResources().getColor(
                        R.color.transparent));
                mFinish.setTextColor(getResources().getColor(R.color.blue_dan));
                tv_header_right_right
                        .setTextColor(getResources().getColor(R.color.transparent));
                tv_header_right_five.setTextColor(getResources().getColor(R.color.transparent));
                view_five.setVisibility(View.GONE);
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.VISIBLE);
                view_four.setVisibility(View.GONE);
                mList.setAdapter(mAdapter);
                mList.setVisibility(View.VISIBLE);
                list_comment.setVisibility(View.GONE);
                if (!PrefsUtils.getInstance().getBoolVFromKey(
                        "com.brinevan.logistics.isLogin")) {
                    return;
                }
                if (mData != null) {
                    mAdapter.resetData(null);
                }
                getData();
                break;
            // Hides the empty view and mList, shows list_comment with a fresh MyAdapter, and loads
            // page 1 through LoadDataTwo. There is no login check on this tab.
            case R.id.tv_header_right_right://已评价
                if (mThread != null && mThread.isRunning()) {
                    return;
                }
                if ("40".equals(mTag)) {
                    return;
                }
                mTag = "40";
                mView.setVisibility(View.GONE);
                mList.setVisibility(View.GONE);
                list_comment.setVisibility(View.VISIBLE);
                mPlan.setTextColor(getResources().getColor(
                        R.color.transparent));
                mTransport.setTextColor(getResources().getColor(
                        R.color.transparent));
                mFinish.setTextColor(getResources().getColor(
                        R.color.transparent));
                tv_header_right_right.setTextColor(getResources().getColor(
                        R.color.blue_dan));
                tv_header_right_five.setTextColor(getResources().getColor(
                        R.color.transparent));
                view_five.setVisibility(View.GONE);
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);
                view_four.setVisibility(View.VISIBLE);
                adapter = new MyAdapter();
                list_comment.setAdapter(adapter);
                mPage = "1";
                String url = Config.getInstance().getURL_MyTranOrder("0", mTag,
                        mPage, mSize);
                LoadDataTwo(url);
                break;
            // Puts a fresh MyMoneyAdapter on mList and empties mTranOrders before the fetch, so
            // mHandler starts the settled rows from page 1.
            case R.id.tv_header_right_five:// 已结清
                if (mThread != null && mThread.isRunning()) {
                    return;
                }
                if ("50".equals(mTag)) {
                    return;
                }
                mTag = "50";
                mPlan.setTextColor(getResources().getColor(R.color.transparent));
                mTransport.setTextColor(getResources().getColor(
                        R.color.transparent));
                mFinish.setTextColor(getResources().getColor(
                        R.color.transparent));
                tv_header_right_right.setTextColor(getResources().getColor(
                        R.color.transparent));
                tv_header_right_five.setTextColor(getResources().getColor(
                        R.color.blue_dan));
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);
                view_four.setVisibility(View.GONE);
                view_five.setVisibility(View.VISIBLE);
                mView.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
                moneyAdapter = new MyMoneyAdapter();
                mList.setAdapter(moneyAdapter);
                list_comment.setVisibility(View.GONE);
                if (!PrefsUtils.getInstance().getBoolVFromKey(
                        "com.brinevan.logistics.isLogin")) {
                    return;
                }
                if (mData != null) {
                    mTranOrders.clear();
                    moneyAdapter.notifyDataSetChanged();
                }
                getData();
                break;

            case R.id.liner_goods://小助手
                Intent intentHelper = new Intent(getActivity(), AppointmentActivity.class);
                startActivity(intentHelper);
                break;
            case R.id.liner_oil://加油站
                Intent intentOil = new Intent(getActivity(), GasStationActivity.class);
                startActivity(intentOil);
                break;
            // Logged out, it starts the countdown and shows the login dialog. Posting before
            // showDialog still works because the posted tick runs on the main thread only after
            // this click returns, by which time tv has been assigned. Logged in, it opens the
            // feedback page in AdActivity with the stored driver user id in the query.
            case R.id.liner_suggestion: {//投诉
                if (!PrefsUtils.getInstance().getBoolVFromKey(
                        "com.brinevan.logistics.isLogin")) {
                    // 开始handler
                    timer_success = 5;
                    handler_success.post(updateThread_success);
                    showDialog();
                    return;
                }
                String uId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
                url = Config.DOMAIN +"/feedbackQuestion.htm?waybillNum=&projectId=83&userId=" + uId;
                Intent intent = new Intent(getActivity(), AdActivity.class);
                intent.putExtra("flag", url);
                intent.putExtra("position", 102);
                intent.putExtra("title", "投诉");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        mPage = "1";
        String url = Config.getInstance().getURL_MyTranOrder("0",
                mTag, mPage, mSize);
        LoadData(url);
    }

    /**
     * 已评价列表的适配器
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            if (mwaybillList != null) {
                return mwaybillList.size();
            } else {

                return 0;
            }

        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            // Inflates item_has_comment only when there is no recycled view, and caches the child
            // views in a ViewHolder stored as the view's tag.
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity())
                        .inflate(R.layout.item_has_comment, null);
                holder.tv_waybill_id = (TextView) convertView
                        .findViewById(R.id.tv_waybill_id);
                holder.ratingbar_arrive = (RatingBar) convertView
                        .findViewById(R.id.ratingbar_arrive);
                holder.ratingbar_transport = (RatingBar) convertView
                        .findViewById(R.id.ratingbar_transport);
                holder.tv_arrive_score = (TextView) convertView
                        .findViewById(R.id.tv_arrive_score);
                holder.tv_transport_score = (TextView) convertView
                        .findViewById(R.id.tv_transport_score);
                holder.tv_comment_content = (TextView) convertView
                        .findViewById(R.id.tv_comment_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_waybill_id.setText(mwaybillList.get(position).getWaybillId());
            // Scores must be numeric strings, because Float.parseFloat throws on null or other
            // text. A timeScore of "4.5" gives 4.5 stars and the label "4.5分".
            String timeScore = mwaybillList.get(position).getTimeScore();
            String qualityScores = mwaybillList.get(position).getQualityScores();
            holder.ratingbar_arrive.setRating(Float.parseFloat(timeScore));
            holder.ratingbar_transport.setRating(Float.parseFloat(qualityScores));
            holder.tv_arrive_score.setText(mwaybillList.get(position).getTimeScore() + "分");
            holder.tv_transport_score.setText(mwaybillList.get(position).getQualityScores() + "分");
            holder.tv_comment_content.setText(mwaybillList.get(position).getRemark());

            return convertView;
        }

    }

    // 显示进度条
    private void showProgressDialog() {
        // Only a GONE bar is made visible, and dismissProgressDialog only hides a VISIBLE one, so
        // an INVISIBLE bar stays as it is.
        if (mProgressBar.getVisibility() == View.GONE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    // 隐藏进度条
    private void dismissProgressDialog() {
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        if (mBroadcast != null) {
            getActivity().unregisterReceiver(mBroadcast);
        }

    }


    /**
     * Each return to the screen reloads the current tab from page 1, but only when logged
     * in.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Tag "4" has no header of its own, so the plan header and its underline are highlighted
        // for it.
        if ("4".equals(mTag)) {
            if (mPlan != null && mTransport != null && mFinish != null) {
                mPlan.setTextColor(getResources().getColor(R.color.blue_dan));
                mTransport.setTextColor(getResources().getColor(
                        R.color.transparent));
                mFinish.setTextColor(getResources().getColor(
                        R.color.transparent));
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);

            }

        }

        mPage = "1";
        url = Config.getInstance().getURL_MyTranOrder("0",
                mTag, mPage, mSize);
        if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
            return;
        }
        // The rated tab has its own reply handler, so its reload must go through LoadDataTwo;
        // every other tag reloads through mHandler.
        if ("40".equals(mTag)) {
            LoadDataTwo(url);
        } else {
            LoadData(url);
        }
    }

    // 切换fragment调用其onDestoryView方法
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer and resets the tab to plan, so a recreated view loads tag "10" in
        // onResume.
        cancelTimer();
        mTag = "10";
    }

    // 停止刷新和加载
    private void onLoad() {
        // Stops both pull indicators and stamps the refresh time as yyyy-MM-dd HH:mm in the
        // Chinese locale. Every reply path reaches this through CommonMethod or toListData.
        mList.stopRefresh();
        mList.stopLoadMore();
        mList.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINESE).format(new Date()));
    }

    @Override
    public void onRefresh() {
        // Offline, it posts the no-network toast. With no request thread held, it resets to page
        // 1, empties the settled rows and reloads the current tab through mHandler.
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null) {
                mThread = null;
            } else {
                mPage = "1";
                if (mTranOrders != null) {
                    mTranOrders.clear();
                }
                String url = Config.getInstance().getURL_MyTranOrder("0",
                        mTag, mPage, mSize);
                LoadData(url);
            }
        } else {
            mHandler.sendEmptyMessage(4);
        }

    }

    // 加载
    @Override
    public void onLoadMore() {
        // Nothing happens until a reply has supplied a page count. When mPage has reached it, for
        // example "3" of "3", a last-page toast is shown. Otherwise mPage is incremented before
        // the request, for example "2" becomes "3", and mHandler's failure branch steps it back.
        // While a request runs, only the indicators are stopped and mPage is left unchanged.
        if (Tools.isNetworkConnected(getActivity())) {
            if (TextUtils.isEmpty(mData.getPagenum())) {
                return;
            }
            if (Integer.parseInt(mPage) >= Integer.parseInt(mData.getPagenum())) {
                Tools.showToast(getActivity(), "已到最后一页");
                onLoad();
                if (mList != null) {
                    mList.hideFoot();
                }
            } else {
                // 说明有可能还有下一页
                if (mThread != null && mThread.isRunning()) {
                    onLoad();
                    return;
                }
                mPage = "" + (Integer.parseInt(mPage) + 1);
                String url = Config.getInstance().getURL_MyTranOrder("0",
                        mTag, mPage, mSize);
                LoadData(url);
                if (mList != null) {
                    mList.hideFoot();
                }
            }
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    @Override
    protected void startToFetchData(View view, Bundle bundle) {
    }

    /**
     * Caches the child views of one item_has_comment row so that recycled rows skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        private TextView tv_waybill_id;
        private RatingBar ratingbar_arrive;
        private RatingBar ratingbar_transport;
        private TextView tv_arrive_score;
        private TextView tv_transport_score;
        private TextView tv_comment_content;
    }


    /**
     * Draws the settled rows from mTranOrders. Each row's withdraw button stores the row's amount
     * and waybill id, then requests the sign link for that waybill.
     */
    private class MyMoneyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTranOrders.size();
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
            MoneyViewHolder holder = null;
            if (null == convertView) {
                holder = new MoneyViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_waybill_money, null);
                holder.tv_content_danhao = (TextView) convertView.findViewById(R.id.tv_content_danhao);
                holder.tv_content_startname = (TextView) convertView
                        .findViewById(R.id.tv_content_startname);
                holder.tv_content_endname = (TextView) convertView
                        .findViewById(R.id.tv_content_endname);
                holder.tv_waybill_number = (TextView) convertView.findViewById(R.id.tv_waybill_number);
                holder.tv_date = (TextView) convertView
                        .findViewById(R.id.tv_date);
                holder.tv_get_money = (TextView) convertView
                        .findViewById(R.id.tv_get_money);
                holder.tv_money_person = (TextView) convertView
                        .findViewById(R.id.tv_money_person);
                holder.tv_money_bank = (TextView) convertView
                        .findViewById(R.id.tv_money_bank);
                holder.tv_money_card = (TextView) convertView.findViewById(R.id.tv_money_card);
                //去签约 去领钱
                holder.tv_out_money = (TextView) convertView.findViewById(R.id.tv_out_money);
                convertView.setTag(holder);
            } else {
                holder = (MoneyViewHolder) convertView.getTag();
            }

            holder.tv_content_danhao.setText(mTranOrders.get(position).getWayBillId());
            holder.tv_content_startname.setText(mTranOrders.get(position).getStartAddress());
            holder.tv_content_endname.setText(mTranOrders.get(position).getEndAddress());
            holder.tv_date.setText(mTranOrders.get(position).getOrderTime());
            holder.tv_get_money.setText(mTranOrders.get(position).getAmount());
            holder.tv_money_person.setText(mTranOrders.get(position).getPaymentRecipient());
            holder.tv_money_bank.setText(mTranOrders.get(position).getReceivingBank());
            holder.tv_money_card.setText(mTranOrders.get(position).getPaymentRecipientAccounts());


            // The listener is set again on every bind, so a recycled row acts on its current
            // position instead of the one it was first inflated for.
            holder.tv_out_money.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads from mData.getTranOrders(), which after a settled-tab reply is the
                    // same list as mTranOrders, so the position matches the row drawn.
                    amount = mData.getTranOrders().get(position).getAmount();
                    waybillId = mData.getTranOrders().get(position).getWayBillId();
                    getSignUrl(mData.getTranOrders().get(position).getWayBillId());
                }
            });
            return convertView;
        }

    }

    /**
     * Caches the child views of one item_waybill_money row for reuse by MyMoneyAdapter.
     */
    class MoneyViewHolder {
        //运单号
        private TextView tv_content_danhao;
        //出发地
        private TextView tv_content_startname;
        //目的地
        private TextView tv_content_endname;
        //单号
        private TextView tv_waybill_number;
        //付款时间
        private TextView tv_date;
        //金额
        private TextView tv_get_money;
        //收款人的姓名
        private TextView tv_money_person;
        //收款账户号
        private TextView tv_money_card;
        //开户行
        private TextView tv_money_bank;
        //去领钱 去签约
        private TextView tv_out_money;
    }

}
