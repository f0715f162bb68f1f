/*
 * Fetches one settlement's account detail from the server and shows it as bill, invoice and
 * account fields plus a ticket list. onCreate reads settleId, type and jsyPhone from the launching
 * intent, then initView builds the request URL and starts a GetDataThread whose replies arrive on
 * mHandler. A success reply replaces mData and detail, fills the header through SetPrice and
 * refreshes the list adapter. Tapping ticket_text1 opens InvoiceActivity for result, and an OK
 * result starts the same load again.
 */
package com.brinevan.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.TicketAdapter;
import com.brinevan.logistics.data.GetMyAccDetailInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ParticularsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private RelativeLayout rlayout_back;
	private TextView tv_title_content, tv_title_right,bills_text,bills_time,ticket_text,
	ticket_text1,account_text,account_number,money,money_tax,invoiceTitle;
	Float num;
	private ListView list;
	private TicketAdapter tadapter;
 
	private ProgressBar mProgressBar;
	private String url,settleId,type;
	private GetDataThread mThread;
	private GetMyAccDetailInfoData mData = new GetMyAccDetailInfoData();
	private ArrayList<GetMyAccDetailInfoData.Detail> detail = new ArrayList<GetMyAccDetailInfoData.Detail>();
	
	private String queryType,jsyPhone;

	/**
	 * Created on the UI thread during construction, so replies from the worker thread are handled
	 * on the UI thread, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1001:
				// Each branch first calls CommonMethod, so the spinner is hidden and the thread
				// reference cleared whatever the outcome.
				CommonMethod();
				
				// mData is replaced, not filled in, so the invoice click handler and SetPrice read
				// from this latest reply.
				mData = (GetMyAccDetailInfoData) msg.obj;
				detail = mData.getDetail();
				// queryType comes from the server here, which overrides any value set in
				// onActivityResult once the reload returns.
				queryType = mData.getInvoiceStatus();
				
				SetPrice();
				
				tadapter.resetData(detail, "40");
				break;
			case 1002:
				CommonMethod();
				String errorMsg = (String) msg.obj;
				Tools.showToast(ParticularsActivity.this, errorMsg);
				break;
			// Code 4 is also sent by LoadData itself when there is no network.
			case 4:
				CommonMethod();
				Tools.showToast(ParticularsActivity.this, getResources().getString(R.string.net_not_connected));

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Clearing mThread lets the next LoadData call start a fresh thread instead of returning
	 * early.
	 */
	private void CommonMethod() {
		dismissProgressDialog();

		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	// 显示进度条
	private void showProgressDialog() {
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writ_particulars);
		// getData must run first, because initView builds the URL from settleId and type.
		getData();
		initView();
	}

	/**
	 * Needs every view from initView and a loaded mData; settle and tax amounts must be numeric
	 * strings, since Double.parseDouble throws on null or non-numeric text. With "#0.00", 12.5
	 * shows as 12.50 and 0.456 as 0.46.
	 */
	public void SetPrice() {
		DecimalFormat df = new DecimalFormat("#0.00");
		
	
		
		bills_text.setText("单据号："+mData.getPaymentCode());
		bills_time.setText(mData.getCreateDate());
		ticket_text.setText(mData.getSettleWayName()+" "+mData.getTaxRate());
		account_text.setText(mData.getInvoiceCustBank());
		account_number.setText(mData.getInvoiceCustAccount());
		invoiceTitle.setText(mData.getInvoiceTitle());
		money.setText("金额："+df.format(Double.parseDouble(mData.getSettleAmount())));
		money_tax.setText(df.format(Double.parseDouble(mData.getTaxAmount())));
		
		// The invoice code is shown only when the status equals "30"; otherwise ticket_text1 keeps
		// whatever text it already had.
		if ("30".equals(queryType)) {
			ticket_text1.setText(mData.getInvoiceCode());
		}
		
	}

	private void getData() {
		// 获得账户详情接口的settleId参数
		settleId = getIntent().getStringExtra("settleId");
		type = getIntent().getStringExtra("type");
		jsyPhone = getIntent().getStringExtra("jsyPhone");
	}

	private void initView() {
		
		rlayout_back = (RelativeLayout) this.findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		tv_title_content = (TextView) this.findViewById(R.id.tv_title_content);
		ticket_text1 = (TextView) this.findViewById(R.id.ticket_text1);
		tv_title_content.setText("开票明细");
		
		tv_title_right = (TextView) this.findViewById(R.id.tv_title_right);
		bills_text = (TextView) this.findViewById(R.id.bills_text);
		bills_time = (TextView) this.findViewById(R.id.bills_time);
		ticket_text = (TextView) this.findViewById(R.id.ticket_text);
		account_text = (TextView) this.findViewById(R.id.account_text);
		account_number = (TextView) this.findViewById(R.id.account_number);
		money = (TextView) this.findViewById(R.id.money);
		money_tax = (TextView) this.findViewById(R.id.money_tax);
		invoiceTitle = (TextView) this.findViewById(R.id.invoiceTitle_text);
		tv_title_right.setText("结算员");
		mProgressBar = (ProgressBar) this.findViewById(R.id.jindutiao);
		
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setOnClickListener(this);
			
		list = (ListView) findViewById(R.id.list);
		tadapter = new TicketAdapter(ParticularsActivity.this, detail);
		list.setAdapter(tadapter);
		list.setOnItemClickListener(this);		
		ticket_text1.setOnClickListener(this);

		url = Config.getInstance().getURL_getMyAccDetailInfo(settleId,type);

		LoadData(url);
	}

	private void LoadData(String url) {
		// 首先判断网络是否是可用的
		if (Tools.isNetworkConnected(ParticularsActivity.this)) {
			// A request still in progress wins: a second call is dropped rather than queued.
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			// A thread that is alive but no longer running is interrupted and replaced.
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			// The handler is handed to the thread, so its reply comes back through mHandler's
			// switch.
			mThread = new GetDataThread(ParticularsActivity.this, mHandler, url, mData);
			mThread.start();

			// 显示进度条
			showProgressDialog();
		} else {
			mHandler.sendEmptyMessage(4); // 网络未连接
		}
	}

	/**
	 * 返回
	 */
	private void setreturn() {

		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in onClick; other codes and
		// missing data are ignored.
		if (requestCode == 0 && resultCode == RESULT_OK && null != data) {
			queryType = data.getStringExtra("queryType");
			url = Config.getInstance().getURL_getMyAccDetailInfo(settleId,type);
			LoadData(url);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlayout_back:
			// 返回
			setreturn();
			break;
			
		case R.id.ticket_text1:
			// 查看电子发票
			Intent intent = new Intent(this, InvoiceActivity.class);
			intent.putExtra("queryType", queryType);
			intent.putExtra("settleId", settleId);
			intent.putExtra("invoiceCode", mData.getInvoiceCode());
			intent.putExtra("imagePath", mData.getImagePath());
			// The reply comes back to onActivityResult with request code 0.
			startActivityForResult(intent,0);

			break;
			
		case R.id.tv_title_right:
			// Dials the number passed in as the jsyPhone extra; it is null if the caller did not
			// supply it.
			Tools.makeCall(ParticularsActivity.this, jsyPhone);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
		
	}

}
