/*
 * Shows the progress of one withdrawal, chosen by the "id" intent extra. onCreate binds the views,
 * reads the id and calls getMyMoneySchedule. That method fetches on a GetDataThread into mData and
 * shows a progress dialog. When mHandler receives code 1001 it replaces mData, and initdata fills
 * the bank logo, amount and fee and attaches a new Myadapter. The adapter reads the mData field
 * directly and draws its setbacksList as a vertical timeline of status steps.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.MyWalletScheduleData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

/**
 * 提现进度
 */
public class GetMoneyScheduleActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlayout_back;
	private TextView tv_title,tv_title_content, tv_title_right, tv_sure;
	private ImageView iv_left, iv_checkbox, iv_checkbox_two;
	private TextView tv_money_numberr, tv_poundage_money, tv_describe_one, tv_describe_two, tv_describe_time_one, tv_describe_time_two;
	private ListView lv_list;
	private SmartImageView siv_bank_logo;
	private Myadapter adapter;
	/**
	 * Record id sent in the request URL; it must be read before getMyMoneySchedule runs.
	 */
	private String id;
	private ProgressDialog mDialog;
	private GetDataThread mThread;
	private MyWalletScheduleData mData = new MyWalletScheduleData();// 提现明细

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_money_schedule);
		initview();
		id = getIntent().getStringExtra("id");
		getMyMoneySchedule();
	}

	/**
	 * Money values are shown with "元" appended; a fresh adapter is attached on each successful
	 * load.
	 */
	private void initdata(MyWalletScheduleData mData) {
		siv_bank_logo.setImageUrl(mData.getBankImg());
		tv_money_numberr.setText(mData.getGetAmount() + "元");
		tv_poundage_money.setText(mData.getCounterFee() + "元");
		adapter = new Myadapter();
		lv_list.setAdapter(adapter);
	}

	// 设置提现明细列表
	private class Myadapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 when mData is null; otherwise it expects getSetbacksList() to be non-null
			// and returns its size.
			if (mData != null) {
				if (mData.getSetbacksList().size() > 0) {
					return mData.getSetbacksList().size();
				}
			}
			return 0;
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
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(GetMoneyScheduleActivity.this).inflate(R.layout.item_money_schedule, null);
				viewHolder.view_line_top = convertView.findViewById(R.id.view_line_top);
				viewHolder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
				viewHolder.view_line = convertView.findViewById(R.id.view_line);
				viewHolder.tv_describe_one = (TextView) convertView.findViewById(R.id.tv_describe_one);
				viewHolder.tv_describe_time_one = (TextView) convertView.findViewById(R.id.tv_describe_time_one);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Timeline layout: the first row hides its top connector and shows its time, and later
			// rows do the opposite. With three steps, row 0 has no top line and row 2 gets an
			// INVISIBLE bottom line that still keeps its space.
			if (position == 0) {
				viewHolder.view_line_top.setVisibility(View.GONE);
				viewHolder.tv_describe_time_one.setVisibility(View.VISIBLE);
			} else {
				viewHolder.view_line_top.setVisibility(View.VISIBLE);
				viewHolder.tv_describe_time_one.setVisibility(View.GONE);
			}
			if (position == mData.getSetbacksList().size() - 1) {
				viewHolder.view_line.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.view_line.setVisibility(View.VISIBLE);
			}
			// Status "10" draws the step in grey with black text; any other status draws it in
			// blue.
			if ("10".equals(((MyWalletScheduleData.setbacksList) mData.getSetbacksList().get(position)).getStatus())) {
				viewHolder.iv_checkbox.setBackgroundResource(R.drawable.icon_gray_checkbox);
				viewHolder.view_line.setBackgroundResource(R.color.line_color);
				viewHolder.view_line_top.setBackgroundResource(R.color.line_color);
				viewHolder.tv_describe_one.setTextColor(getResources().getColor(R.color.black));
			} else {
				viewHolder.iv_checkbox.setBackgroundResource(R.drawable.icon_blue_checkbox);
				viewHolder.view_line.setBackgroundResource(R.color.blue_dan);
				viewHolder.view_line_top.setBackgroundResource(R.color.blue_dan);
				viewHolder.tv_describe_one.setTextColor(getResources().getColor(R.color.blue_dan));
			}
			viewHolder.tv_describe_one.setText(((MyWalletScheduleData.setbacksList) mData.getSetbacksList().get(position)).getStatusDesc());
			viewHolder.tv_describe_time_one.setText(((MyWalletScheduleData.setbacksList) mData.getSetbacksList().get(position)).getTime());
			return convertView;
		}
	}

	// 提现详情
	private void getMyMoneySchedule() {
		// Interrupts a running earlier fetch. When offline it posts code 4 with
		// Constants.NET_NOT_CONNECTED, which mHandler's default branch shows as a toast.
		if (Tools.isNetworkConnected(GetMoneyScheduleActivity.this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(GetMoneyScheduleActivity.this, mHandler, Config.getInstance().getURL_getMyWalletSchedule("", id), mData);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	private void initview() {
		rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("提现进度");
		siv_bank_logo = (SmartImageView) findViewById(R.id.siv_bank_logo);
		tv_money_numberr = (TextView) findViewById(R.id.tv_money_numberr);
		tv_poundage_money = (TextView) findViewById(R.id.tv_poundage_money);
		iv_checkbox = (ImageView) findViewById(R.id.iv_checkbox);
		tv_describe_one = (TextView) findViewById(R.id.tv_describe_one);
		tv_describe_time_one = (TextView) findViewById(R.id.tv_describe_time_one);
		iv_checkbox_two = (ImageView) findViewById(R.id.iv_checkbox_two);
		tv_describe_two = (TextView) findViewById(R.id.tv_describe_two);
		tv_describe_time_two = (TextView) findViewById(R.id.tv_describe_time_two);
		lv_list = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// On this screen the back area dials the service number from resources, while iv_left and
		// tv_sure close the screen.
		case R.id.rlayout_back:
			Tools.makeCall(GetMoneyScheduleActivity.this, getResources()
					.getString(R.string.service_tel));
			break;
		case R.id.tv_sure:
			finish();
			break;
		default:
			break;
		}
	}

	private void showProgressDialog() {
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}

	/**
	 * Dismisses without checking isShowing first.
	 */
	private void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Caches a row's views through setTag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		View view_line_top, view_line;
		ImageView iv_checkbox;
		TextView tv_describe_one, tv_describe_time_one;
	}

	/**
	 * Every branch dismisses the progress dialog before acting on the reply.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				// A null result shows a "no data" toast and sets mData to null, so any later
				// redraw of the adapter counts 0 rows.
				mData = (MyWalletScheduleData) msg.obj;
				if (mData == null) {
					Tools.showToast(GetMoneyScheduleActivity.this, "暂时没有数据哟...");
				} else {
					initdata(mData);
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(GetMoneyScheduleActivity.this, msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(GetMoneyScheduleActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

}
