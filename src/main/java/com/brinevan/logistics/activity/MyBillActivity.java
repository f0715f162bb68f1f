/*
 * Shows bill figures for three tabs (this month, last month, all) above a paged, pull-to-refresh
 * list of bill entries. Two kinds of request go through loadData. The summary reply reaches
 * mHandler and fills mData, which processData draws into the totals and tab labels. The list reply
 * reaches mHandler2 and fills mData2, which toListData either replaces or appends in the adapter.
 * currentPos picks the tab and is sent as the period of every list request, and page counts how
 * far the list has been paged.
 */
package com.brinevan.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.MyBillAdapter;
import com.brinevan.logistics.data.MyBillData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.ui.XListView.IXListViewListener;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyBillActivity extends BaseActivity implements OnClickListener, IXListViewListener {
	private RelativeLayout ivLeft;
	private TextView tvTitle;

	private TextView tvTotalPrice,tvTotalNum,tvThis,tvLast,tvTotal,tvNum,tvPrice,tvNotSettledPrice;
	private LinearLayout lThis,lLast,lTotal;

	private int currentPos = 0;//当前的Item（0表示本月，1表示上月，2表示全部）
	private XListView mListView;
	private MyBillAdapter mAdapter;
	
	/**
	 * Summary from the latest successful summary reply; switching tabs redraws the figures from it
	 * without a new request.
	 */
	private MyBillData mData = new MyBillData();
	private MyBillData mData2 = new MyBillData();//列表数据
	
	private GetDataThread mThread;
	private int page = 1;//页码
    private int size = 10;//每页大小

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		initHeader();
		initView();
	}

	/**
	 * The adapter starts with no data; rows appear once the first list reply reaches resetData.
	 */
	private void initView() {
		tvTotalPrice = (TextView)findViewById(R.id.my_bill_totalprice);
		tvTotalNum = (TextView)findViewById(R.id.my_bill_totalnum);
		tvThis = (TextView)findViewById(R.id.my_bill_this);
		tvLast = (TextView)findViewById(R.id.my_bill_last);
		tvTotal = (TextView)findViewById(R.id.my_bill_total);
		tvNum = (TextView)findViewById(R.id.my_bill_num);
		tvPrice = (TextView)findViewById(R.id.my_bill_price);
		tvNotSettledPrice = (TextView)findViewById(R.id.my_bill_notsettled);
		
		lThis = (LinearLayout)findViewById(R.id.my_bill_this_layout);
		lThis.setOnClickListener(this);
		lLast = (LinearLayout)findViewById(R.id.my_bill_last_layout);
		lLast.setOnClickListener(this);
		lTotal = (LinearLayout)findViewById(R.id.my_bill_total_layout);
		lTotal.setOnClickListener(this);
		
		mListView = (XListView)findViewById(R.id.my_bill_listview);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		mListView.hideFoot();
		
		mAdapter = new MyBillAdapter(this, null);
		mListView.setAdapter(mAdapter);
	}

	private void initHeader() {
		tvTitle = (TextView)findViewById(R.id.tv_title_content);
		tvTitle.setText(getResources().getString(R.string.bill_title));
		
		ivLeft= (RelativeLayout)findViewById(R.id.rlayout_back);
		ivLeft.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// Both the summary and the list reload on every resume, so counts refresh when returning
		// to this screen. The list request uses the current tab and starts again from page 1.
		super.onResume();
		setPosColor(currentPos);
		loadData(Config.getInstance().getURL_getMyAccInfo(), mHandler, mData);
		page = 1;
		loadData(Config.getInstance().getURL_getMyMonthAccInfo(currentPos,page,size), mHandler2,
				mData2);
	}
	
	
	/**
	 * 设置选中时的颜色
	 */
	private void setPosColor(int mPos){
		// All three tabs are first reset to white with body text, so afterwards exactly one is
		// highlighted for 0, 1 or 2 and none for any other value.
		lThis.setBackgroundColor(getResources().getColor(R.color.bg_white));
		lLast.setBackgroundColor(getResources().getColor(R.color.bg_white));
		lTotal.setBackgroundColor(getResources().getColor(R.color.bg_white));
		tvThis.setTextColor(getResources().getColor(R.color.font_body));
		tvLast.setTextColor(getResources().getColor(R.color.font_body));
		tvTotal.setTextColor(getResources().getColor(R.color.font_body));
		
		switch (mPos) {
		case 0:
			lThis.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			tvThis.setTextColor(getResources().getColor(R.color.white_general));
			break;
		case 1:
			lLast.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			tvLast.setTextColor(getResources().getColor(R.color.white_general));
			break;
		case 2:
			lTotal.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			tvTotal.setTextColor(getResources().getColor(R.color.white_general));
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.my_bill_this_layout:
			currentPos = 0;
			processPos(currentPos);
			break;
		case R.id.my_bill_last_layout:
			currentPos = 1;
			processPos(currentPos);
			break;
		case R.id.my_bill_total_layout:
			currentPos = 2;
			processPos(currentPos);
			break;
		default:
			break;
		}
	}
	
	private void processPos(int mPos){
		// Switching tabs redraws the figures at once from the summary already in mData, then
		// requests the list for the new tab. page goes back to 1.
		setPosColor(mPos);
		setTextWithPos(mPos, mData);
		page = 1;
		loadData(Config.getInstance().getURL_getMyMonthAccInfo(mPos,page,size), mHandler2,
				mData2);
	}
	
	
	/**
	 * Handles summary replies: 1001 carries the parsed MyBillData, which replaces mData and is
	 * drawn; 1002 is ignored; any other code, including the 0x4 sent without network, toasts
	 * msg.obj when present.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				mData = (MyBillData) msg.obj;
				processData(mData);
				break;
			case 1002:
				break;
			default:
				if (msg.obj != null) {// 错误信息
					Tools.showToast(MyBillActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Handles list replies; 1002 and error codes stop the pull indicators directly, 1001 does so
	 * through toListData. On an error page steps back when above 1, so a failed load of page 3
	 * leaves page at 2 and the next load-more asks for 3 again.
	 */
	private Handler mHandler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				mData2 = (MyBillData) msg.obj;
				toListData(mData2);
				break;
			case 1002:
				onLoad();
				break;
			default:
				onLoad();
				if (page > 1) {
					page--;
				}
				if (msg.obj != null) {// 错误信息
					Tools.showToast(MyBillActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};
	
	/**
	 * Only one request thread is held in mThread, and a still-running one is interrupted before
	 * the next starts. Without network no thread starts; a 0x4 message with the not-connected text
	 * goes straight to the given handler's default branch.
	 */
	private void loadData(String url,Handler mHandler,MyBillData mData){
		if(Tools.isNetworkConnected(MyBillActivity.this)){
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(MyBillActivity.this, mHandler, url,
					mData);
			mThread.start();
		}else{
			Message msg = Message.obtain();
			msg.what = 0x4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
		
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes the reply replace the adapter's rows instead of appending.
		page = 1;
		size = 10;
		loadData(Config.getInstance().getURL_getMyMonthAccInfo(currentPos,page,size), mHandler2,
				mData2);
	}

	@Override
	public void onLoadMore() {
		if(mData2 != null){
			if(mData2.getPagenum()==null)
				return;
			if (page >= Integer.parseInt(mData2.getPagenum())) {
				onLoad();
				Tools.showToast(MyBillActivity.this, "已到最后一页");
				if (mListView != null) {
					mListView.hideFoot();
				}
				return;
			} else {
				page++;
				loadData(Config.getInstance().getURL_getMyMonthAccInfo(currentPos,page,size), mHandler2,
						mData2);
				if (mListView != null) {
					mListView.hideFoot();
				}
			}
		}
	}
	
	private void processData(MyBillData data){
		if(data == null){
			return;
		}
		// Totals come first, then each tab label shows its order count in parentheses, then the
		// figures for the selected tab.
		setText(tvTotalNum, data.getTotalOrderNum());
		setText(tvTotalPrice, data.getTotalPrice());
		
		setText(tvThis, "本月("+data.getThisOrderNum()+")");
		setText(tvLast, "上月("+data.getLastOrderNum()+")");
		setText(tvTotal, "全部("+data.getTotalOrderNum()+")");
		
		setTextWithPos(currentPos, data);
	}

	private void setTextWithPos(int mPos,MyBillData data){
		if(data == null){
			return;
		}
		switch (mPos) {
		case 0:
			setText(tvNum, data.getThisOrderNum());
			setText(tvPrice, data.getThisPrice());
			setText(tvNotSettledPrice, data.getThisNotSettledPrice());
			break;
			
		case 1:
			setText(tvNum, data.getLastOrderNum());
			setText(tvPrice, data.getLastPrice());
			setText(tvNotSettledPrice, data.getLastNotSettledPrice());
			break;
			
		case 2:
			setText(tvNum, data.getTotalOrderNum());
			setText(tvPrice, data.getTotalPrice());
			setText(tvNotSettledPrice, data.getTotalNotSettledPrice());
			break;
		default:
			break;
		}
	}
	
	private void setText(TextView textView,String value){
		// Null or empty values set an empty string, so a figure from an earlier reply does not
		// stay on screen.
		if(!TextUtils.isEmpty(value)){
			textView.setText(value);
		}else{
			textView.setText("");
		}
	}
	
	
	/**
	 * page decides the merge: page 1 replaces the rows, later pages append. Null data returns
	 * before onLoad, so the indicators keep running.
	 */
	private void toListData(MyBillData data){
		if(data == null){
			return;
		}
		onLoad();
		if (page > 1) {
			mAdapter.addPageData(data);
		} else {
			mAdapter.resetData(data);
		}
	}
	
	/**
	 * 停止刷新和加载，并更新刷新时间
	 */
	private void onLoad(){
		// Both indicators are stopped whichever action started the request, and the shown refresh
		// time is the current time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINESE);
		mListView.setRefreshTime(df.format(new Date()));
	}
	
}
