/*
 * Shows the user's bills in three tabs (queryType "10" awaiting reconciliation, "20" awaiting
 * invoice, "30" invoiced) in a paged pull-to-refresh list. A tab click, refresh, load-more or
 * return from the detail screen builds a URL from mPage, mSize, the stored user type and
 * queryType, then calls LoadData, which starts one GetDataThread that replies through mHandler. On
 * reply 1001 the handler replaces or extends the current tab's list, depending on mPage, and
 * passes it to the adapter. CommonMethod runs on every reply to hide the progress bar, drop the
 * thread and stop the list animations. The handler reads queryType and mPage when the reply
 * arrives, so they must still match the request in flight.
 */
package com.brinevan.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.TicketAdapter;
import com.brinevan.logistics.data.GetMyAccInfoData;
import com.brinevan.logistics.data.GetMyAccInfoData.Account;
import com.brinevan.logistics.data.GetMyAccInfoData.CanBilling;
import com.brinevan.logistics.data.GetMyAccInfoData.HasBilling;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.ui.XListView.IXListViewListener;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 我的账单页面2
 */
public class MyBill2Activity extends BaseActivity implements
		OnClickListener, OnItemClickListener, IXListViewListener {
	private RelativeLayout rlayout_back;// 返回
	private LinearLayout reconciliation;// 待对账
	private LinearLayout invoice;// 待开票
	private LinearLayout ticket;// 已开票
	private TextView reconciliation_text;// 待对账text
	private TextView invoice_text;// 待开票text
	private TextView ticket_text;// 已开票text
	private TextView tv_title_content;// 标题
	private TextView tv_title_right;// 右标题
	private View reconciliation_bot;
	private View invoice_bot;
	private View ticket_bot;
	private XListView list;
	private TextView bgt;// 背景图
	private ProgressBar mProgressBar;// 进度条

	// 查询类型
	private String queryType = "10";// 10.待对账；20：待开票；30：已开票

	// 请求的页数
	private String mPage = "1";

	/**
	 * Sent with every request as a string, like mPage, so each page holds up to 10 rows.
	 */
	private String mSize = "10";// 请求的数据条数

	/**
	 * Starts non-null because it is handed to GetDataThread and onLoadMore reads its page count
	 * before any reply has arrived.
	 */
	private GetMyAccInfoData mData = new GetMyAccInfoData();// 账单信息

	// 待对账账单数据
	private ArrayList<Account> accountdata = new ArrayList<Account>();
	// 未开票账单（待开票）数据
	private ArrayList<CanBilling> canBillingdata = new ArrayList<CanBilling>();
	// 已开票账单数据
	private ArrayList<HasBilling> hasBillingdata = new ArrayList<HasBilling>();

	private TicketAdapter tadapter;// 账单列表适配器
	/**
	 * At most one load runs at a time. LoadData sets this, CommonMethod clears it after a reply,
	 * and onRefresh may also clear it.
	 */
	private GetDataThread mThread;
	private String url;
	/**
	 * Settle clerk mobile taken from each successful reply. It is dialled from the title bar and
	 * passed to the detail screen, and stays empty until the first reply.
	 */
	private String jsyPhone = "";

	/**
	 * Created during activity construction on the main thread, so replies from the worker thread
	 * are handled here on the UI thread. Codes: 4 no network, 1001 data, 1002 server error.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message paramAnonymousMessage) {
			super.handleMessage(paramAnonymousMessage);
			switch (paramAnonymousMessage.what) {
			case 4: // 网络连接失败
				CommonMethod();
				Tools.showToast(MyBill2Activity.this, getResources().getString(R.string.net_not_connected));
				break;
			case 1001: // 获取账单
				CommonMethod();
				// The reply replaces mData, so the page count used by onLoadMore always comes from
				// the latest response.
				mData = (GetMyAccInfoData) paramAnonymousMessage.obj;
				jsyPhone = mData.getSettleClerkMobile();
				// 待对账
				if ("10".equals(queryType)) {
					ArrayList<Account> tamp_list = mData.getAccount();
					
					if (tamp_list != null && tamp_list.size() != 0) {
						// Page "1" makes the reply's own list the tab's list, and later pages
						// append to it. For example, page 1 with 10 rows and then page 2 with 10
						// rows gives 20 rows.
						if ("1".equals(mPage)) {
							accountdata = mData.getAccount();
						} else {
							accountdata.addAll(mData.getAccount());
						}

						if (accountdata.size() == 0) {
							bgt.setVisibility(View.VISIBLE);
						} else {
							bgt.setVisibility(View.GONE);
							Log.d("aaa", "拉取数据的 URL：");
						}
						tadapter.resetData(accountdata, queryType);

					} else {
						// On a null or empty reply the adapter gets that reply list, not the
						// accumulated accountdata, and the empty-background hint is shown.
						tadapter.resetData(tamp_list, queryType);
						bgt.setVisibility(View.VISIBLE);

					}

				}
				// 待开票
				if ("20".equals(queryType)) {
					// Same replace-or-append rule as the "10" branch, applied to the
					// awaiting-invoice list.
					ArrayList<CanBilling>  tamp_list = mData.getCanBilling();
					if (tamp_list != null && tamp_list.size() != 0) {
						if ("1".equals(mPage)) {
							canBillingdata = mData.getCanBilling();
						} else {
							canBillingdata.addAll(mData.getCanBilling());
						}
						if (canBillingdata.size() == 0) {
							bgt.setVisibility(View.VISIBLE);
						} else {
							bgt.setVisibility(View.GONE);
							Log.d("aaa", "拉取数据的 URL：");
						}
						tadapter.resetData(canBillingdata, queryType);
					} else {
						tadapter.resetData(tamp_list, queryType);
						bgt.setVisibility(View.VISIBLE);
					}

				}

				// 已开票
				if ("30".equals(queryType)) {
					// Same replace-or-append rule, applied to the invoiced list.
					ArrayList<HasBilling>  tamp_list = mData.getHasBilling();
					if (tamp_list != null && tamp_list.size() != 0) {
						if ("1".equals(mPage)) {
							hasBillingdata = mData.getHasBilling();
						} else {
							hasBillingdata.addAll(mData.getHasBilling());
						}

						if (hasBillingdata.size() == 0) {
							bgt.setVisibility(View.VISIBLE);
						} else {
							bgt.setVisibility(View.GONE);
							Log.d("aaa", "拉取数据的 URL：");
						}
						tadapter.resetData(hasBillingdata, queryType);
					} else {
						tadapter.resetData(tamp_list, queryType);
						bgt.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1002: // 获取账单失败
				CommonMethod();
				// For code 1002 the message object is the text to show.
				Tools.showToast(MyBill2Activity.this, (String)paramAnonymousMessage.obj);

				break;
			}
		}
	};

	// 对账单列表item的点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int postion, long id) {
		// Rows in the reconciliation tab open nothing. The other tabs read row position minus one,
		// so position 1 maps to list index 0.
		if(!"10".equals(queryType)){
			Intent intent = new Intent(MyBill2Activity.this,ParticularsActivity.class);
			if("20".equals(queryType)){
				intent.putExtra("settleId",canBillingdata.get(postion-1).getSettleId());
				intent.putExtra("type","0");
				intent.putExtra("jsyPhone", jsyPhone);
				
				// Request code 0 makes onActivityResult reload page 1 when the detail screen
				// returns a result.
				startActivityForResult(intent,0);
			}
			if("30".equals(queryType)){
				intent.putExtra("settleId",hasBillingdata.get(postion-1).getSettleId());
				intent.putExtra("type","0");
				intent.putExtra("queryType", queryType);
				intent.putExtra("jsyPhone", jsyPhone);
				// Request code 1 has no case in onActivityResult, so returning from an invoiced
				// bill does not reload.
				startActivityForResult(intent,1);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill2);
		initView();
	}

	// 控件、事件的初始化
	private void initView() {
		list = (XListView) this.findViewById(R.id.list);
		rlayout_back = (RelativeLayout) this.findViewById(R.id.rlayout_back);
		reconciliation = (LinearLayout) this.findViewById(R.id.reconciliation);
		invoice = (LinearLayout) this.findViewById(R.id.invoice);
		ticket = (LinearLayout) this.findViewById(R.id.ticket);
		mProgressBar = (ProgressBar) this.findViewById(R.id.jindutiao);

		reconciliation_text = (TextView) this
				.findViewById(R.id.reconciliation_text);
		invoice_text = (TextView) this.findViewById(R.id.invoice_text);
		ticket_text = (TextView) this.findViewById(R.id.ticket_text);

		tv_title_content = (TextView) this.findViewById(R.id.tv_title_content);
		tv_title_content.setText("我的账单");

		tv_title_right = (TextView) this.findViewById(R.id.tv_title_right);
		tv_title_right.setText("结算员");
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);

		reconciliation_bot = this.findViewById(R.id.reconciliation_bot);
		invoice_bot = this.findViewById(R.id.invoice_bot);
		ticket_bot = this.findViewById(R.id.ticket_bot);
		bgt = (TextView) this.findViewById(R.id.bgt);

		reconciliation.setOnClickListener(this);
		invoice.setOnClickListener(this);
		ticket.setOnClickListener(this);
		rlayout_back.setOnClickListener(this);

		// The adapter starts bound to accountdata because the default tab is "10".
		tadapter = new TicketAdapter(MyBill2Activity.this, accountdata);
		list.setAdapter(tadapter);

		list.setXListViewListener(this);
		list.setOnItemClickListener(this);
		if (list != null) {
			// The footer starts hidden and is hidden again after each load-more call.
			list.hideFoot();
		}

		// First load: page 1 of the reconciliation tab, using the user type stored in preferences.
		url = Config.getInstance().getURL_getMyAccInfo(mPage, mSize, PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type"), queryType);
		LoadData(url);

	}

	// 任务完成后的统一处理事件
	private void CommonMethod() {
		// 获取任务完成后取消对话框
		dismissProgressDialog();
		if (mThread != null) {
			// The thread has already delivered its message, so it is interrupted and dropped. This
			// lets the next LoadData start a fresh one.
			mThread.interrupt();
			mThread = null;
		}

		// Stops the refresh and load-more animations whether the reply succeeded or failed.
		onLoad();
	}

	// 加载数据
	private void LoadData(String url) {
		if (Tools.isNetworkConnected(this)) {
			// 如果存在网络连接线程，则直接返回，不做任何事情
			if ((mThread != null) && (mThread.isRunning())) {
				// A new request is dropped, not queued. Any queryType or mPage change the caller
				// already made stays, so the reply still in flight is handled under those values.
				return;
			}
			// 如果当前网络连接线程不为空
			if ((mThread != null) && (mThread.isAlive())) {
				// 取消该网络连接线程
				mThread.interrupt();
				// A thread that is alive but no longer running is interrupted and replaced.
				mThread = null;
			}
			// 创建、启动网络连接线程
			mThread = new GetDataThread(this, mHandler, url, mData);
			mThread.start();
			// 显示进度条对话框
			showProgressDialog();
		} else {
			// 网络连接不存在
			mHandler.sendEmptyMessage(4);
		}
	}

	// 显示对话框
	private void showProgressDialog() {
		// The empty-background hint is hidden while a load is shown in progress.
		bgt.setVisibility(View.GONE);
		if (mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	// 隐藏对话框
	private void dismissProgressDialog() {
		if (mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Each tab resets to page 1, clears the list, colours its own label and underline orange
		// and the others grey, then loads.
		switch (arg0.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.reconciliation:
			queryType = "10";
			mPage = "1";
			// Passing null empties the list right away, so old rows from another tab are not shown
			// while the new tab loads.
			tadapter.resetData(null, queryType);
			
			reconciliation_text
					.setTextColor(getResources().getColor(R.color.bg_orange));
			invoice_text
					.setTextColor(getResources().getColor(R.color.title_color));
			ticket_text
					.setTextColor(getResources().getColor(R.color.title_color));

			reconciliation_bot
					.setBackgroundResource(R.color.bg_orange);
			invoice_bot.setBackgroundResource(R.color.bg_grey);
			ticket_bot.setBackgroundResource(R.color.bg_grey);
			url = Config.getInstance().getURL_getMyAccInfo(mPage, mSize, 
PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type"), queryType);
			LoadData(url);
			break;
		case R.id.invoice:
			queryType = "20";
			mPage = "1";
			tadapter.resetData(null, queryType);
			
			reconciliation_text
					.setTextColor(getResources().getColor(R.color.title_color));
			invoice_text
					.setTextColor(getResources().getColor(R.color.bg_orange));
			ticket_text
					.setTextColor(getResources().getColor(R.color.title_color));

			reconciliation_bot
					.setBackgroundResource(R.color.bg_grey);
			invoice_bot.setBackgroundResource(R.color.bg_orange);
			ticket_bot.setBackgroundResource(R.color.bg_grey);
			url = Config.getInstance().getURL_getMyAccInfo(mPage, mSize, 
PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type"), queryType);
			LoadData(url);
			break;
		case R.id.ticket:
			queryType = "30";
			mPage = "1";
			tadapter.resetData(null, queryType);
			
			reconciliation_text
					.setTextColor(getResources().getColor(R.color.title_color));
			invoice_text
					.setTextColor(getResources().getColor(R.color.title_color));
			ticket_text
					.setTextColor(getResources().getColor(R.color.bg_orange));

			reconciliation_bot
					.setBackgroundResource(R.color.bg_grey);
			invoice_bot.setBackgroundResource(R.color.bg_grey);
			ticket_bot.setBackgroundResource(R.color.bg_orange);
			url = Config.getInstance().getURL_getMyAccInfo(mPage, mSize, 
PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type"), queryType);
			LoadData(url);
			break;
		case R.id.tv_title_right:
			// 结算员电话
			Tools.makeCall(this, jsyPhone);
			break;
		}
	}

	/**
	 * 刷新加载
	 */
	@Override
	public void onRefresh() {
		if (Tools.isNetworkConnected(this)) {

			// 存在下载线程则置空后直接返回
			if (mThread != null){
				// If a thread reference exists, refresh only clears it and loads nothing. That
				// thread is not interrupted and its reply still reaches the handler, and a later
				// refresh starts a new load.
				mThread = null;
				return;
			}
				
			mPage = "1";
			// 刷新
			// 待对账账单数据
			if("10".equals(queryType)){
				if(accountdata!=null){
					// Only the current tab's list is cleared, in place, and the adapter is shown
					// the now-empty list before page 1 is fetched.
					accountdata.clear();
					tadapter.resetData(accountdata, queryType);
				}
				
			}
			// 未开票账单（待开票）数据
			if("20".equals(queryType)){
				if(canBillingdata!=null){
					canBillingdata.clear();
					tadapter.resetData(canBillingdata, queryType);
				}
				
			}
			// 已开票账单数据
			if("30".equals(queryType)){
				if(hasBillingdata!=null){
					hasBillingdata.clear();
					tadapter.resetData(hasBillingdata, queryType);
				}
				
			}
			String URL = Config.getInstance().getURL_getMyAccInfo(mPage, mSize, 
PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type"), queryType);
			LoadData(URL);
		} else {
			mHandler.sendEmptyMessage(4);
		}

	}

	/**
	 * 停止刷新加载
	 */
	private void onLoad() {
		// Stops both animations and stamps the list with the current time in "yyyy-MM-dd HH:mm"
		// form.
		list.stopRefresh();
		list.stopLoadMore();
		// 添加一个 刷新时间
		list.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINESE).format(new Date()));

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if (Tools.isNetworkConnected(this)) {
			// Without a page count (no reply yet) the call does nothing, and the load-more
			// animation is not stopped here.
			if (TextUtils.isEmpty(mData.getPagenum())) {

				return;
			} else {

				// Compares pages as integers, so a non-numeric page count throws
				// NumberFormatException. With pagenum "3", mPage "3" shows the last-page toast,
				// while mPage "2" moves on to "3".
				if (Integer.parseInt(mPage) >= Integer.parseInt(mData
						.getPagenum())) {
					Tools.showToast(this, "已到最后一页");
					onLoad();
					if (list != null) {
						list.hideFoot();
					}
				} else {
					// mPage is advanced before the request is made, so it stays advanced even if
					// that request fails.
					mPage = Integer.parseInt(mPage) + 1 + "";

					String URL = Config.getInstance().getURL_getMyAccInfo(mPage, mSize, 
PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type"), queryType);
					LoadData(URL);
					if (list != null) {
						list.hideFoot();
					}
				}

			}
		}else {
			mHandler.sendEmptyMessage(4);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. A result also needs a non-null Intent before the list is
		// reloaded.
		if(resultCode==-1&&data!=null){
			switch (requestCode) {
			case 0:
				// After the awaiting-invoice detail screen returns, page 1 of the current tab is
				// fetched, and the handler then replaces that tab's list.
				mPage = "1";
				url = Config.getInstance().getURL_getMyAccInfo(mPage, mSize, 
		PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.type"), queryType);
				LoadData(url);
				
				break;
			}
		}
	}
}
