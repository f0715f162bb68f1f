/*
 * Shows the banks fetched from the server and returns the tapped bank's name and id to the caller
 * with RESULT_OK. onCreate starts a GetDataThread with mHandler and the mdata holder. On message
 * 1001 the handler replaces mdata with msg.obj, refreshes the adapter and only then installs the
 * item click listener. MyAdapter reads mdata on every call, so swapping the field and notifying is
 * enough to redraw the list.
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
import com.brinevan.logistics.data.BankListData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

public class BankListActivity extends Activity {
	/**
	 * Starts as an empty holder, which is also handed to the fetch thread; the 1001 case replaces
	 * it with the message object.
	 */
	private BankListData mdata = new BankListData();
	private ListView list;
    private MyAdapter adapter;	
	
	private GetDataThread mThread;
	private ProgressDialog mDialog;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		url=Config.getInstance().bankList();
		// The fetch starts before the list and adapter exist. That is fine because handler
		// messages are processed on the main thread only after onCreate returns.
		LoadData(url);
		list=(ListView) findViewById(R.id.list);
		list.setDivider(null);
		adapter=new MyAdapter(BankListActivity.this);
		list.setAdapter(adapter);
		init();
	}
	
	private void init() {
		RelativeLayout mPhone = (RelativeLayout) findViewById(R.id.rlayout_phone);// 标题右侧的客服电话按钮
		mPhone.setVisibility(View.GONE);
		TextView mTitle = (TextView) findViewById(R.id.tv_title_content);// 标题控件
		mTitle.setText("选择绑卡银行");
		RelativeLayout mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Called on each successful load. setOnItemClickListener replaces any earlier listener, so
	 * repeated loads do not stack handlers.
	 */
	private void itemClick() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.println("----------------------------我进来啦！！！！");
				Intent intent = new Intent();
				// The clicked position indexes getBankList directly, matching the row order
				// getView draws.
				intent.putExtra("bankName",  ((BankListData.BankList) mdata.getBankList().get(position)).getBankName().toString());
				intent.putExtra("id",  ((BankListData.BankList) mdata.getBankList().get(position)).getId().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:// 获取数据成功
				CommonMethod();
				// msg.obj must be a BankListData, or the cast fails.
				mdata = (BankListData) msg.obj;
				adapter.notifyDataSetChanged();
				itemClick();
				break;
			case 1002:// 获取数据失败
				if (msg.obj != null)
					Tools.showToast(BankListActivity.this, msg.obj.toString());
				break;
			case 4:// 网络未连接
				Tools.showToast(BankListActivity.this, getResources()
						.getString(R.string.net_not_connected));

				break;
			default:
				if (msg.obj != null)
					Tools.showToast(BankListActivity.this, msg.obj.toString());
				break;
			}

		}

	};

	/*
	 * 从网络获取数据---获得数据
	 * 
	 * @param 无
	 * 
	 * @return 无
	 */
	private void LoadData(String mURL) {
		// A fetch still reported as running is left alone and no new one starts. A finished but
		// alive thread is interrupted and replaced.
		if (Tools.isNetworkConnected(this)) {
			// 判断获取数据的线程是否正在运行
			if (mThread != null && mThread.isRunning())
				return;
			// 之前有可能执行过获取数据操作，此时需释放该线程
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			mThread = new GetDataThread(BankListActivity.this, mHandler, mURL,
					mdata);
			mThread.start();

			showProgressDialog();
		} else
			mHandler.sendEmptyMessage(4);
	}

	/*
	 * 重复操作方法
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		// Dropping the reference lets the next LoadData start a fresh thread instead of returning
		// early.
		if (mThread != null) {//一定要释放线程
			mThread.interrupt();
			mThread = null;
		}

	}

	/**
	 * Both helpers do nothing while mDialog is null.
	 */
	public void dismissProgressDialog() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	public void showProgressDialog() {
		if (mDialog != null)
			mDialog.show();
	}
	
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		private MyAdapter(Context context) {
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
		}

		/**
		 * A null bank list counts as zero rows, so the list shows empty before data arrives.
		 */
		@Override
		public int getCount() {
			// How many items are in the data set represented by this Adapter.
			return mdata.getBankList() == null ? 0 : mdata.getBankList()
					.size();
		}

		/**
		 * Returns the position rather than the bank entry; code that needs the bank reads
		 * mdata.getBankList() by position.
		 */
		@Override
		public Object getItem(int position) {
			// Get the data item associated with the specified position in the
			// data set.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Get the row id associated with the specified position in the list.
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// 获得View对象
				convertView = mInflater.inflate(R.layout.bank_list, null);
				holder.iv_bank_icon = ((SmartImageView) convertView
						.findViewById(R.id.iv_bank_icon));
				holder.tv_bank_name = ((TextView) convertView
						.findViewById(R.id.tv_bank_name));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The icon URL is Config.PIC_DOMAIN with the bank's image path appended.
			holder.iv_bank_icon.setImageUrl(Config.PIC_DOMAIN+((BankListData.BankList) mdata.getBankList().get(position)).getBankImg());
			holder.tv_bank_name.setText(((BankListData.BankList) mdata.getBankList().get(position)).getBankName().toString().trim());
			
			return convertView;
		}
	}

	static class ViewHolder {
		public SmartImageView iv_bank_icon;
		public TextView tv_bank_name;
	}

}
