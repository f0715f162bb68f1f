/*
 * Shows and edits the fees for one waybill and loading bill. On each start it fetches the fee
 * record on a background GetDataThread, and mHandler fills three input fields from it once, then
 * keeps the photo counts current. The driver edits storage and overtime amounts in yuan and a
 * return-order weight in tons; focus listeners strip the unit suffix while a field is edited and
 * add it back when focus leaves. Submitting copies the edited amounts into mData's fee entries,
 * writes them as a JSON array, URL-encodes it into the submit URL and runs a second thread whose
 * reply goes to mHandler_submit. mThread holds whichever of the two requests ran last.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.ClearEditText;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FeiYongDetailsActivity extends Activity implements View.OnClickListener{
	private LinearLayout backLayout;
	private ClearEditText tv_chuku_number;
	private ClearEditText tv_jiaban_number;
	private ClearEditText tv_fandanliang_number;
	private ImageView iv_title_left;
	private TextView tv_fandan_imgadd; 
	private TextView tv_fandan_qc; 
	private TextView tv_feiyong_qc; 
	private TextView tv_title_content; 
	private TextView tv_feiyong_id; 
	private TextView tv_feiyong_submit;
	private TextView tv_fandan_imgnumber; 
	private TextView tv_feiyong_imgadd; 
	private TextView tv_feiyong_imgnumber; 

	private RelativeLayout fandan;
	private RelativeLayout feiyong;

	private PrefsUtils prefsUtils;
	private String customerId;
	private String userId;
	private String waybillId;
	private GetDataThread mThread;
	/**
	 * Result of the last successful load: loadData hands it to the thread, mHandler replaces it
	 * with the reply object, and submitStatus writes the edited amounts back into its fee entries
	 * before sending.
	 */
	private ThInfoData mData; //数据实体
	/**
	 * Target object handed to the submit thread, replaced by the reply object on success.
	 */
	private  ThInfoData mData_sec; //数据实体
	private ProgressDialog mDialog; // 加载动画
	/**
	 * Stays 0 until the first successful load has filled the input fields, then becomes 1, so
	 * later reloads from onStart leave the driver's edits alone.
	 */
	private int falg;
	private String loadingBilldId;

	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feiyong);

		prefsUtils = PrefsUtils.getInstance();

		// Both ids come from stored preferences and go into the load URL and the submit URL.
		customerId = prefsUtils.getValueFromKey("com.brinevan.logistics.transId");

		userId = prefsUtils.getValueFromKey("com.brinevan.logistics.driveruserId");

		Intent intent = getIntent();

		// Both extras go into the load and submit URLs; waybillId is also shown as the screen's id
		// text.
		waybillId = intent.getStringExtra("waybillId");
		loadingBilldId = intent.getStringExtra("loadingBilldId");
		
		String waybillId2 = waybillId;
		mData = new ThInfoData();
		mData_sec = new ThInfoData();

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen fetches again; falg keeps such a reload
		// from overwriting typed values.
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		// The dialog is created here in onCreate, before onStart calls loadData, so
		// showProgressDialog finds it non-null.
		mDialog = Tools.createProgressDialog(this);
		tv_fandan_qc=(TextView) findViewById(R.id.tv_fandan_qc);
		tv_feiyong_qc=(TextView) findViewById(R.id.tv_feiyong_qc);
		tv_feiyong_id=(TextView) findViewById(R.id.tv_feiyong_id);
		tv_feiyong_submit=(TextView) findViewById(R.id.tv_feiyong_submit);
		tv_feiyong_imgadd=(TextView) findViewById(R.id.tv_feiyong_imgadd);
		tv_feiyong_imgnumber=(TextView) findViewById(R.id.tv_feiyong_imgnumber);
		tv_fandan_imgadd=(TextView) findViewById(R.id.tv_fandan_imgadd);
		tv_fandan_imgnumber=(TextView) findViewById(R.id.tv_fandan_imgnumber);
		fandan=(RelativeLayout) findViewById(R.id.tv_fandan_img);
		feiyong=(RelativeLayout) findViewById(R.id.tv_feiyong_img);
		// Both photo areas start hidden.
		fandan.setVisibility(View.GONE);
		feiyong.setVisibility(View.GONE);

		backLayout = (LinearLayout) findViewById(R.id.back);
		tv_title_content=(TextView) findViewById(R.id.tv_title_content);
		iv_title_left=(ImageView) findViewById(R.id.iv_title_left);
		tv_chuku_number=(ClearEditText) findViewById(R.id.tv_chuku_number);
		tv_jiaban_number=(ClearEditText) findViewById(R.id.tv_jiaban_number);
		tv_fandanliang_number=(ClearEditText) findViewById(R.id.tv_fandanliang_number);
		tv_chuku_number.setOnFocusChangeListener(new  View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Example: a field holding "120元" becomes "120", left-aligned, on gaining focus;
				// leaving it with "150" shows "150元", right-aligned. On focus the clear icon is
				// shown whatever the text length.
				if(hasFocus){
					tv_chuku_number.setClearIconVisible(tv_chuku_number.getText().length()> 0 ||tv_chuku_number.getText().length()==0  ? true : false);
					tv_chuku_number.setGravity(Gravity.LEFT); 
					if (tv_chuku_number.getText().toString().contains("元")) {
						String res=tv_chuku_number.getText().toString().replace("元", "");
						tv_chuku_number.setText(res);
					}else {
						tv_chuku_number.setText(tv_chuku_number.getText().toString());
					}
				}else {
					tv_chuku_number.setClearIconVisible(false);
					tv_chuku_number.setGravity(Gravity.RIGHT); 
					if (tv_chuku_number.getText().length()> 0) {
						if (tv_chuku_number.getText().toString().contains("元")) {
							// Text that already carries 元 is kept as it is, so the suffix is not
							// doubled.
							tv_chuku_number.setText(tv_chuku_number.getText().toString());
						}else {
							tv_chuku_number.setText(tv_chuku_number.getText().toString()+"元");
						}
					}
				}
			}
		});
		tv_jiaban_number.setOnFocusChangeListener(new  View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					tv_jiaban_number.setClearIconVisible(tv_jiaban_number.getText().length()> 0 ||tv_jiaban_number.getText().length()==0 ? true : false);
					tv_jiaban_number.setGravity(Gravity.LEFT); 
					if (tv_jiaban_number.getText().toString().contains("元")) {
						String res=tv_jiaban_number.getText().toString().replace("元", "");
						tv_jiaban_number.setText(res);
					}else {
						tv_jiaban_number.setText(tv_jiaban_number.getText().toString());
					}
				}else {
					tv_jiaban_number.setClearIconVisible(false);
					tv_jiaban_number.setGravity(Gravity.RIGHT); 
					// On leaving, 元 is appended to any non-empty text; focus stripped it earlier,
					// so a value typed as "80" becomes "80元".
					if (tv_jiaban_number.getText().toString().length()> 0) {
						tv_jiaban_number.setText(tv_jiaban_number.getText().toString()+"元");
					}
				}
			}
		});
		tv_fandanliang_number.setOnFocusChangeListener(new  View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					tv_fandanliang_number.setClearIconVisible(tv_fandanliang_number.getText().length()> 0 ||tv_fandanliang_number.getText().length()==0  ? true : false);
					tv_fandanliang_number.setGravity(Gravity.LEFT); 
					// Same handling with the ton suffix: "3.5吨" edits as "3.5" and returns to
					// "3.5吨" when focus leaves.
					if (tv_fandanliang_number.getText().toString().contains("吨")) {
						String res=tv_fandanliang_number.getText().toString().replace("吨", "");
						tv_fandanliang_number.setText(res);
					}else {
						tv_fandanliang_number.setText(tv_fandanliang_number.getText().toString());
					}
				}else {
					tv_fandanliang_number.setClearIconVisible(false);
					tv_fandanliang_number.setGravity(Gravity.RIGHT); 
					if (tv_fandanliang_number.getText().length()> 0) {
						tv_fandanliang_number.setText(tv_fandanliang_number.getText().toString()+"吨");
					}
				}
			}
		});

		tv_fandan_qc.setText(Html.fromHtml("<u>"+"点击清除内容重新输入"+"</u>"));
		tv_feiyong_qc.setText(Html.fromHtml("<u>"+"点击清除内容重新输入"+"</u>"));
		tv_fandan_imgadd.setText("添加照片:");
		tv_feiyong_imgadd.setText("添加照片:");
		// A fresh ThInfoData may carry no image lists, so empty ones are set and both counts start
		// at "(0)".
		if (mData.getFdImageList()==null) {
			mData.setFdImageList(new ArrayList<>());
		}
		if (mData.getFeeImageList()==null) {
			mData.setFeeImageList(new ArrayList<>());
		}
		tv_fandan_imgnumber.setText("("+(mData.getFdImageList().size())+")");
		tv_feiyong_imgnumber.setText("("+(mData.getFeeImageList().size())+")");
		tv_title_content.setText("费用详情");
		tv_feiyong_id.setText(waybillId);
		tv_fandan_qc.setOnClickListener(this);
		tv_feiyong_qc.setOnClickListener(this);
		tv_feiyong_submit.setOnClickListener(this);
		iv_title_left.setOnClickListener(this);
		fandan.setOnClickListener(this);
		feiyong.setOnClickListener(this);

		backLayout.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		// 强制隐藏键盘
		InputMethodManager imm2 = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// Every click first hides the soft keyboard for all three input fields, then dispatches on
		// the view id.
		imm2.hideSoftInputFromWindow(tv_chuku_number.getWindowToken(), 0);
		imm2.hideSoftInputFromWindow(tv_fandanliang_number.getWindowToken(), 0);
		imm2.hideSoftInputFromWindow(tv_jiaban_number.getWindowToken(), 0);
		switch (v.getId()){
		case R.id.iv_title_left:
			FeiYongDetailsActivity.this.finish();
			break;
		case R.id.tv_fandan_qc:
			// Clears only the weight field; the next link clears both money fields.
			tv_fandanliang_number.setText("");
			break;
		case R.id.tv_feiyong_qc:
			tv_chuku_number.setText("");
			tv_jiaban_number.setText("");
			break;
		case R.id.tv_feiyong_submit:
			try {
				submitStatus();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		case R.id.tv_fandan_img:
			break;
		case R.id.tv_feiyong_img:
			break;
		}
	}

	/**
	 * 上传数据
	 * @throws UnsupportedEncodingException
	 */
	private void submitStatus() throws UnsupportedEncodingException {
		// 判断网络,如果有网络就提交数据
		if (Tools.isNetworkConnected(FeiYongDetailsActivity.this)) {
			// A request still alive is interrupted and dropped, so mThread tracks only this
			// submit.
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			// Nothing is sent when the loaded record has no fee entries; this also means the loop
			// below always appends at least one trailing comma.
			if (mData==null||mData.getData()==null||mData.getData().size()==0) {
				Tools.showToast(FeiYongDetailsActivity.this, "本单无需维护费用!");
				return;
			}
			StringBuffer strBuffer = null;
			strBuffer = new StringBuffer();
			strBuffer.append("[");
			for(ThInfoData.FeiYongData feiyongData:mData.getData()) {
				// Units are stripped before sending, e.g. "120元" goes out as "120"; fee types
				// other than these two keep their loaded amount.
				if (feiyongData.getFeeType().equals("STORAGE_FEE")) {
					feiyongData.setFeeAmount(tv_chuku_number.getText().toString().replace("元", ""));
				}else if (feiyongData.getFeeType().equals("OVERTIME_FEE")) {
					feiyongData.setFeeAmount(tv_jiaban_number.getText().toString().replace("元", ""));
				}
				strBuffer.append("{\"feeTypeName\":\""+feiyongData.getFeeTypeName()+"\","
						+ "\"feeId\":\""+feiyongData.getFeeId()+"\","
						+ "\"feeAmount\":\""+feiyongData.getFeeAmount()+"\","
						+ "\"feeType\":\""+feiyongData.getFeeType()+"\"},");
			}
			// Removes the comma after the last object, turning [{...},{...},] into [{...},{...}].
			strBuffer = strBuffer.replace(strBuffer.lastIndexOf(","), 
					strBuffer.lastIndexOf(",") + 1, "");
			String feiyongList = strBuffer.append("]").toString();
			// Encoded so that the braces, quotes and commas of the JSON survive inside the URL;
			// the weight goes in with its 吨 suffix removed.
			String feiyongListEncode = URLEncoder.encode(feiyongList, "UTF-8");
			//拼接请求路径
			String url=Config.getInstance().getURL_submitThInfo(
					customerId, userId,waybillId,loadingBilldId,feiyongListEncode,
					tv_fandanliang_number.getText().toString().replace("吨", ""));
			// The reply goes to mHandler_submit with mData_sec as the target object, so mData
			// itself is not replaced by the submit reply.
			mThread = new GetDataThread(FeiYongDetailsActivity.this, mHandler_submit, url,mData_sec);
			mThread.start();
			this.showProgressDialog();// 发送数据前显示加载动画
		} else { // 如果没有网络
			// Code 4 matches neither 1001 nor 1002, so the handler's default branch dismisses the
			// dialog and toasts the message.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			// 把消息发送给自己的handler
			this.mHandler.sendMessage(msg);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 判断网络,如果有网络就加载数据
		if (Tools.isNetworkConnected(FeiYongDetailsActivity.this)) {
			// 判断线程是否开启，如果开启则关闭线程
			if (mThread != null && mThread.isRunning()) {
				// The running thread is interrupted, and the reference is then overwritten by the
				// new thread below.
				mThread.interrupt();
			}
			//请求数据前显示加载动画
			this.showProgressDialog();// 显示加载动画
			//拼接请求路径
			String url=Config.getInstance().getURL_getThInfo(customerId, userId, waybillId,loadingBilldId);
			// The reply goes to mHandler with mData as the target object.
			mThread = new GetDataThread(FeiYongDetailsActivity.this, mHandler, url,mData);
			mThread.start();
		} else { // 如果没有网络
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			// 把消息发送给自己的handler
			this.mHandler.sendMessage(msg);
		}
	}

	/**
	 * Handles the submit reply: 1001 is success, and every other code dismisses the dialog and
	 * toasts the message when one is present.
	 */
	private Handler mHandler_submit = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				Tools.showToast(FeiYongDetailsActivity.this, "操作成功!");
				mData_sec = (ThInfoData)msg.obj;
				// On success the screen closes; the caller's screen is shown again.
				FeiYongDetailsActivity.this.finish();
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(FeiYongDetailsActivity.this, msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(FeiYongDetailsActivity.this, msg.obj.toString());
				}
				break;
			}
		};
	};


	/**
	 * 刷新数据
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001://请求成功
				dismissProgressDialog();// 争取到数据后关闭动画
				// The reply object replaces mData, so a later submit edits the freshly loaded fee
				// entries.
				mData = (ThInfoData)msg.obj;
				if (falg==0) {
					for(ThInfoData.FeiYongData feiyongData:mData.getData()) {
						if (feiyongData.getFeeType().equals("STORAGE_FEE")) {
							// A zero amount leaves the field empty instead of showing "0元"; the
							// test compares the exact string "0".
							if (!feiyongData.getFeeAmount().equals("0")) {
								tv_chuku_number.setText(feiyongData.getFeeAmount()+"元");
							}
						}else if (feiyongData.getFeeType().equals("OVERTIME_FEE")) {
							if (!feiyongData.getFeeAmount().equals("0")) {
								tv_jiaban_number.setText(feiyongData.getFeeAmount()+"元");
							}
						}
					}

					// The weight gets the same rule: "0" leaves the field empty, and any other
					// value, such as "2.5", shows as "2.5吨".
					if (!mData.getFdWeight().equals("0")) {
						tv_fandanliang_number.setText(mData.getFdWeight()+"吨");
					}
					falg=1;
				}
				
				// Photo counts refresh on every successful load, unlike the input fields, which
				// fill only once.
				tv_fandan_imgnumber.setText("("+mData.getFdImageList().size()+")");
				tv_feiyong_imgnumber.setText("("+mData.getFeeImageList().size()+")");
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(FeiYongDetailsActivity.this, msg.obj.toString());
				}
				break;
			default:
				// Covers the no-network code 4 sent by loadData and submitStatus, as well as any
				// other code.
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(FeiYongDetailsActivity.this, msg.obj.toString());
				}
				break;
			}
		};
	};

}
