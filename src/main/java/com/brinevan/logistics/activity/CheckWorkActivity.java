/*
 * Lets a user type one or more load numbers into an editable list, check them against the server,
 * and then save them. ItemList holds each row's typed text and list holds one placeholder per row;
 * the two grow and shrink together, and MyTwoadapter takes its row count from list while reading
 * text from ItemList. The left footer button joins the rows into erpLoadNum and calls loadData,
 * whose reply arrives through mHandler and fills the footer. The right footer button rebuilds
 * erpLoadNum and calls requestSure, whose reply arrives through mSaveHandler and, on success,
 * stores the weight and load numbers in preferences and closes the screen. Both requests share the
 * mThread field, and starting one interrupts any request still running.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.CheckWorkData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckWorkActivity extends BaseActivity implements OnClickListener {

	private LinearLayout liner_back;
	private GetDataThread mThread;
	private ListView lv_money_list;
	private MyTwoadapter adapter;
	private TextView tv_button_left;
	private TextView tv_button_right;
	private TextView tv_net_weight;
	private TextView tv_error;
	private TextView tv_car_number;
	private TextView tv_sheet;
	private String waybillId;
	private String orderId;
	private String carNum;
	private String erpLoadNum;
	/**
	 * Holds the last check result. loadData hands this object to GetDataThread, mHandler replaces
	 * it with the reply, and the save path later reads its weight.
	 */
	private CheckWorkData mData = new CheckWorkData();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_status);
		init();
		// Seeds ItemList with one empty row to match the single placeholder init adds to list, so
		// row 0 has an entry when the adapter first reads ItemList.
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("list_item_inputvalue", "");
		ItemList.add(item);
	}

	private void init() {
		// The dialog is created and dismissed at once, so it exists hidden until
		// showProgressDialog is called.
		mDialog = Tools.createProgressDialog(this);
		mDialog.dismiss();
		liner_back = (LinearLayout) findViewById(R.id.liner_back);
		lv_money_list = (ListView) findViewById(R.id.lv_listview);
		liner_back.setOnClickListener(this);
		adapter = new MyTwoadapter();
		View footerView = View.inflate(this, R.layout.list_footer_view, null);
		tv_button_left = (TextView) footerView.findViewById(R.id.tv_button_left);
		tv_button_right = (TextView) footerView.findViewById(R.id.tv_button_right);
		tv_net_weight = (TextView) footerView.findViewById(R.id.tv_net_weight);
		tv_error = (TextView) footerView.findViewById(R.id.tv_error);
		tv_car_number = (TextView) footerView.findViewById(R.id.tv_car_number);
		tv_sheet = (TextView) footerView.findViewById(R.id.tv_sheet);
		tv_button_left.setOnClickListener(this);
		tv_button_right.setOnClickListener(this);
		// The save button starts disabled and gray until a check reply turns it on.
		tv_button_right.setEnabled(false);
		tv_button_right.setClickable(false);
		tv_button_right.setBackgroundResource(R.drawable.button_gray);
		// Only the length of list matters; each entry is an empty placeholder standing for one
		// input row.
		list.add("");
		lv_money_list.setAdapter(adapter);
		// The footer holds the buttons and result text, so they scroll as the last item below the
		// input rows.
		lv_money_list.addFooterView(footerView);
	}

	/**
	 * Receives the save reply. Code 1001 carries the BaseData reply, 1002 carries message text,
	 * and any other code, including the 4 posted when offline, falls to default and shows a toast.
	 * Each branch first calls CommonMethod to hide the dialog and release the thread.
	 */
	private Handler mSaveHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				CommonMethod();
				// This local shadows the field, so the weight below is read through
				// CheckWorkActivity.this.mData, which is the check result rather than the save
				// reply.
				BaseData mData = (BaseData) msg.obj;
				if(mData!=null&&"true".equals(mData.getResult())){
					Tools.showToast(CheckWorkActivity.this, "保存成功");
					Intent mIntent = new Intent();
					mIntent.putExtra("erpLoadNum", erpLoadNum);
					mIntent.putExtra("netweight", CheckWorkActivity.this.mData.getWeight());
					// The checked weight and the joined load numbers are written under these
					// preference keys before the screen closes.
					PrefsUtils.getInstance().setValue("com.brinevan.logistics.new.weight", CheckWorkActivity.this.mData.getWeight());
					PrefsUtils.getInstance().setValue("com.brinevan.logistics.new.workid", erpLoadNum);
					finish();
				}else{
					Tools.showToast(CheckWorkActivity.this, mData.getErrorstr());
				}
				break;
			case 1002:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(CheckWorkActivity.this,msg.obj.toString());
				}
				break;
			default:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(CheckWorkActivity.this,msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Reads the three ids from the launching Intent on each call and sends them with erpLoadNum,
	 * which onClick must set first. A fresh BaseData receives the reply.
	 */
	private void requestSure() {
		if (Tools.isNetworkConnected(this)) {
			// Both request methods share mThread, so any request still running is interrupted
			// before a new one replaces it.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			waybillId= getIntent().getStringExtra("waybillId");
			orderId = getIntent().getStringExtra("orderId");
			carNum = getIntent().getStringExtra("carNum");
			BaseData mData = new BaseData();
			mThread = new GetDataThread(CheckWorkActivity.this, mSaveHandler, Config
					.getInstance().getSaveWorkUrl(waybillId, orderId, carNum, erpLoadNum),
					mData);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mSaveHandler.sendMessage(msg);
		}
	}

	/**
	 * Receives the check reply. Unlike the save handler, a 1002 message is shown inline in
	 * tv_error rather than as a toast.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				CommonMethod();
				// The field is replaced by the reply. If the reply is null, the footer is left as
				// it was.
				mData = (CheckWorkData) msg.obj;
				if (mData != null) {
					// Only a "200" status enables the save button, so a save can only follow a
					// successful check. Any other status shows the remark inline and disables the
					// button again.
					if ("200".equals(mData.getExStatus())) {
						tv_error.setVisibility(View.GONE);
						// The plate number comes from the launching Intent, not from the reply.
						tv_car_number.setText("车牌号："+getIntent().getStringExtra("carNum"));
						tv_net_weight.setText("净重："+mData.getWeight()+"吨");
						tv_sheet.setText("件数："+mData.getCount());
						tv_button_right.setEnabled(true);
						tv_button_right.setClickable(true);
						tv_button_right.setBackgroundResource(R.drawable.button_blue);
					} else {
						tv_error.setVisibility(View.VISIBLE);
						tv_error.setText(mData.getExRemark());
						tv_button_right.setEnabled(false);
						tv_button_right.setClickable(false);
						tv_button_right.setBackgroundResource(R.drawable.button_gray);
					}
				}
				break;
			case 1002:
				CommonMethod();
				if (msg.obj != null) {
					tv_error.setVisibility(View.VISIBLE);
					tv_error.setText(msg.obj.toString());
				}
				break;
			default:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(CheckWorkActivity.this,msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Works like requestSure but calls the check URL and passes the mData field, so the reply
	 * object is the one mHandler later reads.
	 */
	private void loadData() {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			waybillId= getIntent().getStringExtra("waybillId");
			orderId = getIntent().getStringExtra("orderId");
			carNum = getIntent().getStringExtra("carNum");
			mThread = new GetDataThread(CheckWorkActivity.this, mHandler, Config
					.getInstance().getCheckWorkUrl(waybillId, orderId, carNum, erpLoadNum),
					mData);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	public void showProgressDialog() {
		if (mDialog != null)
			mDialog.show();
	}

	/**
	 * 公共处理方法--关闭等待对话框,置空mThread对象
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		// Called at the start of every handler branch and from onDestroy, so no thread reference
		// is kept after a reply arrives or the activity ends.
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

	public void dismissProgressDialog() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	private ProgressDialog mDialog;
	/**
	 * Sets the row count for both adapters and is grown and shrunk in step with ItemList.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	/**
	 * Shared by both adapters; only MyTwoadapter stores it on the row view.
	 */
	class ViewHolder {
		EditText et_work_id;
		TextView tv_add;
		TextView tv_check;
	}

	/**
	 * Counts rows from list and switches between the add and remove buttons like MyTwoadapter, but
	 * it neither binds text nor touches ItemList.
	 */
	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (View) LayoutInflater.from(CheckWorkActivity.this).inflate(
						R.layout.dialog_add_new_item, null);
				holder.et_work_id = (EditText) convertView
						.findViewById(R.id.et_work_id);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				holder.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				holder.et_work_id.setTag(position);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.tv_add.setText("+");
				holder.tv_check.setVisibility(View.GONE);
			} else {
				holder.tv_add.setText("—");
				holder.tv_check.setVisibility(View.GONE);
			}
			holder.tv_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						list.add("");
						adapter.notifyDataSetChanged();
					} else {
						// Removes from list only, leaving ItemList unchanged.
						list.remove(position);
						adapter.notifyDataSetChanged();
					}
				}
			});
			holder.et_work_id.clearFocus();
			return convertView;
		}

	}

	private List<Map<String, Object>> mCheckItemList=new ArrayList<Map<String,Object>>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liner_back:
			finish();
			break;
		case R.id.tv_button_left:
			// Reset on each click so values from an earlier click are not appended again.
			erpLoadNum = "";
			// Joins row values with commas; for example, rows "A1" and "B2" give "A1,B2". A row
			// never typed into adds an empty value.
			for(int i=0;i<ItemList.size();i++){
				if(i==ItemList.size()-1){
					erpLoadNum+=ItemList.get(i).get("list_item_inputvalue");
				}else{
					erpLoadNum+=ItemList.get(i).get("list_item_inputvalue")+",";
				}
			}
			loadData();
			Log.i("test", "testHttpPost ... onResponse() response="+ItemList.toString());
			break;
		case R.id.tv_button_right:
			// Rebuilt from the current rows rather than reused from the check, so edits made after
			// checking are what gets saved.
			erpLoadNum = "";
			for(int i=0;i<ItemList.size();i++){
				if(i==ItemList.size()-1){
					erpLoadNum+=ItemList.get(i).get("list_item_inputvalue");
				}else{
					erpLoadNum+=ItemList.get(i).get("list_item_inputvalue")+",";
				}
			}
			requestSure();
			break;
		default:
			break;
		}
	}

	private ArrayList<String> worklist = new ArrayList<String>();

	class TwoViewHolder {
		TextView tv_person_phone;
		RatingBar rb_comment;
		TextView tv_comment_time;
		TextView tv_comment_content;
		TextView tv_comment_detail_time;
		TextView tv_comment_detail_score;
	}

	/**
	 * One map per input row, keyed "list_item_inputvalue"; index i matches list index i and
	 * ListView position i.
	 */
	private List<Map<String, Object>> ItemList=new ArrayList<Map<String,Object>>();
	private class MyTwoadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CheckWorkActivity.this)
						.inflate(R.layout.dialog_add_new_item, null);
				holder.et_work_id = (EditText) convertView
						.findViewById(R.id.et_work_id);
				holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				holder.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				// The tag records which row this EditText shows. The watcher reads it on each
				// change, so a recycled view writes into the row it currently displays.
				holder.et_work_id.setTag(position);
				// Storing the holder lets a recycled view be rebound without another findViewById.
				convertView.setTag(holder);
				class MyTextWatcher implements TextWatcher {
					private ViewHolder mHolder;

					public MyTextWatcher(ViewHolder holder) {
						mHolder = holder;
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
												  int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
											  int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Every change, including clearing the field, is stored for the row in
						// the tag.
						if (s != null) {
							int pos = (Integer) mHolder.et_work_id.getTag();
							ItemList.get(pos).put("list_item_inputvalue", s.toString());
						}
					}
				}
				// Attached once per inflated view, so a recycled view keeps a single watcher
				// rather than gaining another on each bind.
				holder.et_work_id.addTextChangedListener(new MyTextWatcher(holder));
			} else {
				holder = (ViewHolder) convertView.getTag();
				// The tag must be updated before setText below, because setText fires the watcher,
				// which then writes this row's own value back instead of overwriting the row the
				// view showed before.
				holder.et_work_id.setTag(position);
			}
			// Restores the row's stored text; the watcher this fires writes the same value back
			// into ItemList.
			holder.et_work_id.setText((String) ItemList.get(position).get("list_item_inputvalue"));
			// Row 0 shows "+" and adds rows; every other row shows a dash and removes itself. The
			// check control is hidden on all rows.
			if (position == 0) {
				holder.tv_add.setText("+");
				holder.tv_check.setVisibility(View.GONE);
			} else {
				holder.tv_add.setText("—");
				holder.tv_check.setVisibility(View.GONE);
			}
			final ViewHolder finalHolder = holder;
			holder.tv_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the one captured at the last bind; notifyDataSetChanged rebinds
					// every visible row, so the listeners keep up after adds and removes.
					if (position == 0) {
						// Adds to both lists so they stay the same length, which getView relies on
						// when it indexes ItemList by position.
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("list_item_inputvalue", "");
						ItemList.add(item);
						list.add("");
						adapter.notifyDataSetChanged();
					} else {
						// Clearing first fires the watcher, which writes an empty string into that
						// row before it is removed. For rows A, B and C, removing position 1
						// leaves A and C, and the rebind shows C at position 1.
						finalHolder.et_work_id.setText("");
						ItemList.remove(position);
						list.remove(position);
						adapter.notifyDataSetChanged();
					}
				}
			});

			// Clears focus on each bind so the field does not keep focus after the adapter rebinds
			// rows.
			holder.et_work_id.clearFocus();
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// Hides the dialog and interrupts any pending request before the activity is torn down.
		CommonMethod();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
