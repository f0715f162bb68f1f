/*
 * Shows a driver's points for one month at a time. onCreate builds the views, then requests the
 * current month's list through a GetDataThread, and its reply arrives on mHandler. The handler
 * rewrites the month label, replaces or extends the list depending on the page counter, and fills
 * in the total, average and ranking. The left and right labels move scoreDate back or forward one
 * month and reload from page 1. Pulling up to load more raises the page counter and sends the same
 * request. The page, scoreDate and the list data are shared by the click handler, the refresh
 * listener and the handler.
 */
package com.brinevan.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.IntegralAdapter;
import com.brinevan.logistics.data.IntegralData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.PullToRefreshLayout;
import com.brinevan.logistics.ui.PullableExpandableListView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BrineVanIntegralActivity extends BaseActivity implements View.OnClickListener{
	//参数
	private RelativeLayout ivLeft;
	private PullToRefreshLayout pullToRefreshLayout;// 上拉加载
	private PullableExpandableListView listview;//列表
	private IntegralAdapter integralAdapter;
	private IntegralData integralData;
	/**
	 * The handler label code and the forward limit in onClick read only the year and month of this
	 * date.
	 */
	private Date scoreDate;
	private TextView tv_zf,tv_pjf,tv_pm,tv_benyue,tv_guize,tv_left,tv_right;
	private String url;
	private GetDataThread mThread;
	/**
	 * Kept as a string and parsed to an int whenever it is raised or lowered; "1" marks the first
	 * page, which the handler treats as a full replacement.
	 */
	private String page = "1";// 分页用
	private String size = "10";
	private ProgressBar mProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		pullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		pullToRefreshLayout.setOnRefreshListener(new MyListener());
		initView();

		// initView has already set scoreDate to today, so this first request asks for the current
		// month.
		url = Config.getInstance().getURL_queryMyAssessmentPoint(page,size,scoreDate);//查询当月积分
		showProgressDialog();
		loadData(url);
	}

	public void initView() {
		mProgressBar =(ProgressBar)findViewById(R.id.jindutiao);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title_content);
		tvTitle.setText("积分");
		ivLeft = (RelativeLayout) findViewById(R.id.rlayout_back);// 返回按钮
		tv_zf = (TextView)findViewById(R.id.tv_zfnumber);
		tv_pjf = (TextView)findViewById(R.id.tv_pjnumber);
		tv_pm = (TextView)findViewById(R.id.tv_pmnumber);
		tv_benyue = (TextView)findViewById(R.id.tv_benyue);
		tv_guize = (TextView)findViewById(R.id.tv_guize);
		tv_left = (TextView)findViewById(R.id.tv_left);
		tv_right = (TextView)findViewById(R.id.tv_right);

		listview = (PullableExpandableListView) findViewById(R.id.my_integral_listview);
		listview.setGroupIndicator(null);
		listview.setDivider(null);
		integralAdapter = new IntegralAdapter(BrineVanIntegralActivity.this,integralData);
		listview.setAdapter(integralAdapter);

		// The first request in onCreate depends on this starting value.
		scoreDate = new Date();
		integralData = new IntegralData();
		ivLeft.setOnClickListener(this);
		tv_benyue.setOnClickListener(this);
		tv_guize.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}
	/*
   * 加载积分数据
   */
	protected void loadData(String url) {

		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) { // 停止上一次任务
				mThread.interrupt();
			}

			// Each response fills a fresh IntegralData, and the handler then takes it from msg.obj.
			mThread = new GetDataThread(this, mHandler, url, new IntegralData());
			mThread.start();

		} else {
			// 无可用网络的提示内容
			mHandler.sendEmptyMessage(4);
		}
	}


	/**
	 * Receives every GetDataThread reply and also the no-network message from loadData. The
	 * progress bar is hidden and the month label rewritten before msg.what is examined. A message
	 * with no obj, such as the no-network one, only resets the progress and refresh state.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// 此方法在ui线程运行
			super.handleMessage(msg);
			dismissProgressDialog();
			String benyue = "";
			SimpleDateFormat sdf_time = new SimpleDateFormat("yyyyMM");
			String time_month = sdf_time.format(scoreDate);// 所选时间的时间
			Date date = new Date();
			String time_today = sdf_time.format(date);// 今天的时间
			// Both strings are fixed-width yyyyMM, so equal strings mean the selected month is the
			// current one, and the label then reads "本月".
			if (time_month.compareTo(time_today) == 0) {
				benyue = "本月";
				tv_benyue.setText(benyue);
			} else {
				SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
				SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
				String month = sdf_month.format(scoreDate);
				String year = sdf_year.format(scoreDate);

				// Only a leading zero counts: "03" becomes "3", while "10" has its "0" at index 1
				// and stays "10".
				if (month.indexOf("0") == 0) {
					month = month.replace("0","");
				}
				benyue = year+"年"+month+"月";
				tv_benyue.setText(benyue);
			}

			// Any reply other than 1001 on a later page undoes the increment from onLoadMore. For
			// example, if page was raised to 3 and the reply fails, page returns to 2, so the next
			// pull asks for page 3 again.
			if (msg.what != 1001 && !page.equals("1")) {
				page = (Integer.parseInt(page) - 1) + "";
			}
			switch (msg.what) {
				case 1001:
					if (pullToRefreshLayout.state == 4) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
					// Page 1 replaces the whole data object. Later pages append their items to the
					// existing list, and an empty or null item list appends nothing.
					if (page.equals("1")) {
						integralData = (IntegralData) msg.obj;

					} else {
						IntegralData adata = (IntegralData) msg.obj;
						if (adata.getData() != null && adata.getData().size() > 0) {
							for (int i = 0; i < adata.getData().size(); i++) {
								integralData.getData().add(adata.getData().get(i));
							}
						}
					}
					integralAdapter.renovate(integralData);
					// The summary figures come from whichever object is now held. On appended
					// pages that is still the page-1 object.
					tv_pjf.setText(integralData.getAverageScore());
					tv_pm.setText(integralData.getRanking());
					tv_zf.setText(integralData.getTotalScore());
					break;
				case 1002:
					if (pullToRefreshLayout.state == 4) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
					if (msg.obj != null) {
						Tools.showToast(BrineVanIntegralActivity.this, msg.obj .toString());
					}
					break;
				default:
					if (pullToRefreshLayout.state == 4) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
					if (msg.obj != null) {
						Tools.showToast(BrineVanIntegralActivity.this, msg.obj .toString());
					}
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlayout_back:
				finish();
				break;
			case R.id.tv_left:
				// Stepping back has no lower limit.
				Calendar now = Calendar.getInstance();
				now.setTime(scoreDate);
				now.add(Calendar.MONTH, -1);
				scoreDate = now.getTime();
				// A new month starts again from page 1, so the handler replaces the list instead
				// of appending to the previous month's items.
				page = "1";
				url = Config.getInstance().getURL_queryMyAssessmentPoint(page,size,scoreDate);
				showProgressDialog();
				loadData(url);
				break;
			case R.id.tv_right:
				Calendar cal = Calendar.getInstance();
				cal.setTime(scoreDate);
				cal.add(Calendar.MONTH, +1);
				// Adds one month to the selection and compares it with today as fixed-width yyyyMM
				// strings. The step only happens when the result is not later than the current
				// month; when the current month is already selected, the click does nothing.
				SimpleDateFormat sdf_m = new SimpleDateFormat("yyyyMM");
				Date date = new Date();
				String time_today = sdf_m.format(cal.getTime());// 已选时间的下一个月
				String ca = sdf_m.format(date);// 今天的时间
				if(time_today.compareTo(ca) <= 0){
					scoreDate = cal.getTime();
					page = "1";
					url = Config.getInstance().getURL_queryMyAssessmentPoint(page,size,scoreDate);
					showProgressDialog();
					loadData(url);
				}

				break;
			case R.id.tv_guize:
				Intent i = new Intent(BrineVanIntegralActivity.this,IntegralGuizeActivity.class);
				startActivity(i);
				break;
			default:
				break;
		}

	}
	/*
	 *  下拉刷新、上拉加载的监听器
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// The page is raised before the request is sent. The handler lowers it again if the
			// reply is not 1001, so a failed page is retried on the next pull.
			page = (Integer.parseInt(page) + 1) + "";
			url = Config.getInstance().getURL_queryMyAssessmentPoint(page,size,scoreDate);
			loadData(url);
		}
	}


	/**
	 * Only toggles the visibility of the layout's progress bar, so repeated calls leave it visible
	 * once.
	 */
	private void showProgressDialog(){
		if(mProgressBar.getVisibility()==View.GONE){
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	private void dismissProgressDialog(){
		if(mProgressBar.getVisibility()==View.VISIBLE){
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
