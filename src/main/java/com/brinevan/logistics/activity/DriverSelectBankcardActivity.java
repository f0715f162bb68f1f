/*
 * Shows the driver's bank cards fetched from the server and hands the tapped card back to the
 * calling screen. onCreate starts a GetDataThread for the card-list URL, and the thread reports
 * back through mHandler. On code 1001 the handler swaps in the received data object, refreshes the
 * adapter and only then attaches the item-click listener. The adapter reads mdata on every call,
 * so replacing that field and calling notifyDataSetChanged is what updates the rows. A tap copies
 * the card's fields into a result Intent with RESULT_OK and finishes.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.DriverSelectBankCardData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

// 司机端 选择银行卡界面
public class DriverSelectBankcardActivity extends Activity {
	private ListView list;
	private MyAdapter adapter;
	private GetDataThread mThread;// 网络请求线程
	private ProgressDialog mDialog;
	private String url;
	/**
	 * Also passed to the request thread; getCount returns 0 while its card list is null, so the
	 * list starts empty.
	 */
	private DriverSelectBankCardData mdata=new DriverSelectBankCardData();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_select_bankcrad);
		url = Config.getInstance().TBGetCardsList();
		// Runs before list and adapter are assigned; this works because mHandler's messages are
		// queued on the main looper and handled only after onCreate returns.
		LoadData(url);
		list=(ListView) findViewById(R.id.list);
		adapter=new MyAdapter(DriverSelectBankcardActivity.this);
		list.setAdapter(adapter);
		init();
	}

	private void init() {
		RelativeLayout rlayout_phone=(RelativeLayout) findViewById(R.id.rlayout_phone);
		rlayout_phone.setVisibility(View.GONE);
		TextView tv_title=(TextView) findViewById(R.id.tv_title_content);
		tv_title.setText("选择银行卡");
		RelativeLayout rlayout_back=(RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private MyAdapter(Context context) {
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Before a response arrives the card list can be null, so the list shows no rows
			// instead of failing.
			if(mdata.getCardsList()==null){
				return 0;
			}else{
				return mdata.getCardsList().size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the card; card data is always read straight from
			// mdata.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {

			ViewHolder holder = null;
			// Recycled rows reuse the ViewHolder stored in their tag, so the child views are
			// looked up only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.item_driver_select_bankcard, null);
				holder.icon_bank=(SmartImageView) convertView.findViewById(R.id.icon_bank);
				holder.tv_bank_name=(TextView) convertView.findViewById(R.id.tv_bank_name);
				holder.tv_tail_number=(TextView) convertView.findViewById(R.id.tv_tail_number);
				holder.tv_card_type=(TextView) convertView.findViewById(R.id.tv_card_type);
				holder.tv_isSelect=(TextView) convertView.findViewById(R.id.tv_isSelect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.icon_bank.setImageUrl(Config.PIC_DOMAIN+mdata.getCardsList().get(position).getImgSrc());
			holder.tv_bank_name.setText(mdata.getCardsList().get(position).getBankName().toString().trim());
			holder.tv_tail_number.setText(mdata.getCardsList().get(position).getCardNumDesc());
			holder.tv_card_type.setText(mdata.getCardsList().get(position).getCardType());
			// The first card always gets the check mark, whatever card was picked before.
			if(position==0){
				holder.tv_isSelect.setText("√");
			}else{
				holder.tv_isSelect.setText("");
			}
			return convertView;
		}
	}

	static class ViewHolder {
		public SmartImageView icon_bank;
		public TextView tv_bank_name,tv_tail_number,tv_card_type,tv_isSelect ;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent by LoadData itself when offline; no dialog or thread exists yet, so nothing
				// is cleaned up.
				case 4:// 网络未连接
					Tools.showToast(DriverSelectBankcardActivity.this, getResources().getString(R.string.net_not_connected));
					break;
				// Failure reply: the loading state is ended and the server's message, if any, is
				// shown.
				case 1002:
					CommonMethod();
					if (msg.obj != null) {
						Tools.showToast(DriverSelectBankcardActivity.this, msg.obj.toString());
					}
					break;
				case 1001:// 请求到数据
					CommonMethod();
					mdata=(DriverSelectBankCardData) msg.obj;
					adapter.notifyDataSetChanged();
					// Taps do nothing until data arrives; a later 1001 replaces the earlier
					// listener.
					itemClick();
					break;
				default:
					if (msg.obj != null) {
						Tools.showToast(DriverSelectBankcardActivity.this, msg.obj.toString());
					}
					break;
			}
		}
	};

	private void itemClick() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("----------------------------我进来啦！！！！");
				Intent intent=new Intent();
				// These extra keys are what the calling screen reads from the result; the index
				// matches the adapter's row because both use mdata's card list.
				intent.putExtra("bankName",mdata.getCardsList().get(position).getBankName().toString());
				intent.putExtra("id",mdata.getCardsList().get(position).getCardId().toString());
				intent.putExtra("cardType",mdata.getCardsList().get(position).getCardType().toString());
				intent.putExtra("cardNumDesc",mdata.getCardsList().get(position).getCardNumDesc().toString());
				intent.putExtra("imgSrc",mdata.getCardsList().get(position).getImgSrc().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	// 网络请求数据
	private void LoadData(String url) {
		// 判断网络連接狀態
		if (Tools.isNetworkConnected(this)) {
			// 线程正在运行
			if (mThread != null && mThread.isRunning()) {
				// A request already in progress is left alone and no second one is started.
				return;
			}
			// 线程不为空且处于活动状态
			if (mThread != null && mThread.isAlive()) {
				// A thread that is still alive but no longer running is interrupted and dropped
				// before a new one replaces it.
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(this, mHandler, url, mdata);
			mThread.start();
			// The dialog appears only when a request actually starts.
			showProgressDialog();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Shared by the success and failure replies to end the loading state: hide the dialog and
	 * release the thread so LoadData can start a fresh one.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}
	/** 显示加载框 **/
	public void showProgressDialog() {
		// Created once on first use and reused for later loads.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}
	/** 取消加载框 **/
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
