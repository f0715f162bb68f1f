/*
 * Shows a ranking list fetched from a remote endpoint and lets the user jump to their own row.
 * onCreate builds an empty IncomelistData, init starts a GetDataThread on the URL from Config and
 * wires the title bar, then the adapter is attached. Results come back as messages to mHandler on
 * the UI thread. On success mdata is replaced with the message payload and the adapter is
 * refreshed; the adapter reads mdata on every call. Tapping the title's right text scrolls the
 * list to the rank passed in the starting Intent.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.tencent.mm.sdk.platformtools.Log;
import com.brinevan.logistics.data.IncomelistData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

public class IncomeListActivity extends Activity implements View.OnClickListener {
	private GetDataThread mThread;
	private ProgressDialog mDialog;
	private MyAdapter adapter;
	private String url;
	private IncomelistData mdata;
	private ListView list;
	private TextView title_right;
	private String myranking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_list);
		// Must exist before init, since LoadData hands it to the worker thread and the adapter's
		// getCount reads it as soon as the list is laid out; getCount treats a null list inside it
		// as zero rows.
		mdata = new IncomelistData();
		list = (ListView) findViewById(R.id.list);
		
		init();
		adapter = new MyAdapter(this);
		list.setAdapter(adapter);
	}

	/**
	 * Created on the main thread during construction, so it posts to the UI looper and its cases
	 * can touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// no network connection
			case 4:
				// Code 4 is posted by LoadData itself when no network is found, so no worker
				// thread exists to clean up here.
				Tools.showToast(IncomeListActivity.this, getResources()
						.getString(R.string.net_not_connected));
				break;
			// data loaded
			case 1001:
				// Runs first so the dialog closes and the finished worker is released before the
				// new data is shown, which lets a later LoadData start a fresh thread.
				CommonMethod();
				// The payload replaces the object created in onCreate rather than being merged
				// into it; the adapter picks it up because it reads mdata on each call.
				mdata = (IncomelistData) msg.obj;
				adapter.notifyDataSetChanged();// 刷新适配器
				break;
			// data load failed
			case 1002:
				// Failure messages may carry no text, in which case nothing is shown.
				if (msg.obj != null) {
					Tools.showToast(IncomeListActivity.this, msg.obj.toString());
				}
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(IncomeListActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	private void init() {

		url = Config.getInstance().TCRevenueCharts();
		LoadData(url);
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		TextView title_content = (TextView) findViewById(R.id.tv_title_content);
		title_content.setText(getResources().getString(R.string.paihangbang));
		title_right = (TextView) findViewById(R.id.tv_title_right);
		// The rank extra is kept as a string and only parsed when the title's right text is
		// tapped.
		myranking = getIntent().getStringExtra("rank");
		rlayout_back.setOnClickListener(this);
		title_right.setOnClickListener(this);
       
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		// Scrolling is posted to the list so it runs after pending layout, using the current first
		// child's top as the offset so the rows keep their vertical position.
		case R.id.tv_title_right:
			// 设置当前位置为我的排名

			list.post(new Runnable() {

				@Override
				public void run() {
					list.requestFocusFromTouch();
					View v = list.getChildAt(0);
					int offset = 0;
					if (v != null) {
						offset = v.getTop();
					}
					// The rank is treated as 1-based and must parse as an integer: a rank of "12"
					// selects row 11, placed at the same offset the current top child had.
					int num = Integer.parseInt(myranking) - 1;
					list.setSelectionFromTop(num, offset);
				}
			});

			break;

		default:
			break;
		}

	}

	private void LoadData(String uri) {
		if (Tools.isNetworkConnected(IncomeListActivity.this)) {
			// A fetch already in progress wins; a second call while it runs is ignored rather than
			// queued.
			if (mThread != null && mThread.isRunning()) {
				return;
			}
			// A thread that is still alive but no longer reports running is interrupted and
			// replaced by a new one.
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}

			mThread = new GetDataThread(IncomeListActivity.this, mHandler,
					uri, mdata);
			mThread.start();
			showProgressDialog();

		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Called from the success branch of mHandler: closes the progress dialog, interrupts the
	 * worker and clears mThread so the isRunning and isAlive checks in LoadData see no thread next
	 * time.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}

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

	/**
	 * Caches a row's views plus each text view's original colors, taken once at inflation, so
	 * recycled rows can be reset after a red highlight.
	 */
	static class ViewHolder {
		public TextView tv_list_minci;
		public TextView tv_list_userID;
		public TextView tv_list_zongyunliang;
		public TextView tv_list_zongshouyi;
		public ColorStateList userIDColor;
		public ColorStateList zongyunliangColor;
		public ColorStateList zongshouyiColor;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		private MyAdapter(Context context) {
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// How many items are in the data set represented by this Adapter.
			// 在此适配器中所代表的数据集中的条目数
			if (mdata.getRevenueChartsLit() == null)
				return 0;
			return mdata.getRevenueChartsLit().size();
		}

		@Override
		public Object getItem(int position) {
			// Get the data item associated with the specified position in the
			// data set.
			// 获取数据集中与指定索引对应的数据项
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Get the row id associated with the specified position in the
			// list.
			// 取在列表中与指定索引对应的行id
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Get a View that displays the data at the specified position in
			// the data set.
			// 获取一个在数据集中指定索引的视图来显示数据
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_income_item, null);
				holder.tv_list_minci = (TextView) convertView
						.findViewById(R.id.tv_list_minci);// 名次
				holder.tv_list_userID = (TextView) convertView
						.findViewById(R.id.tv_list_userID);// 用户名
				holder.tv_list_zongyunliang = (TextView) convertView
						.findViewById(R.id.tv_list_zongyunliang);// 累计运量t
				holder.tv_list_zongshouyi = (TextView) convertView
						.findViewById(R.id.tv_list_zongshouyi);// 累计收益
				// Captured before any red highlight is applied, so these are the layout's own
				// colors.
				holder.userIDColor = holder.tv_list_userID.getTextColors();
				holder.zongyunliangColor = holder.tv_list_zongyunliang.getTextColors();
				holder.zongshouyiColor = holder.tv_list_zongshouyi.getTextColors();

				convertView.setTag(holder);
			} else {
				// Recycled row: its holder still carries the colors taken when it was first
				// inflated.
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_list_minci.setText(mdata.getRevenueChartsLit()
					.get(position).getRank());
			holder.tv_list_userID.setText(mdata.getRevenueChartsLit()
					.get(position).getUserName());
			holder.tv_list_zongyunliang.setText(mdata.getRevenueChartsLit()
					.get(position).getSumWeight());
			holder.tv_list_zongshouyi.setText(mdata.getRevenueChartsLit()
					.get(position).getExpiryDate());

			// The first five rows each get their own badge shape with white text; position 5
			// onward shares shape_color6 with black text. Every branch sets both background and
			// color, so a recycled row never keeps a top-five badge.
			if (position == 0 ) {

				holder.tv_list_minci
						.setBackgroundResource(R.drawable.shape_color1);
				holder.tv_list_minci.setTextColor(0xffffffff);
			} else if (position == 1) {
				holder.tv_list_minci
						.setBackgroundResource(R.drawable.shape_color2);
				holder.tv_list_minci.setTextColor(0xffffffff);
			} else if (position == 2) {
				holder.tv_list_minci
						.setBackgroundResource(R.drawable.shape_color3);
				holder.tv_list_minci.setTextColor(0xffffffff);
			} else if (position == 3) {
				holder.tv_list_minci
						.setBackgroundResource(R.drawable.shape_color4);
				holder.tv_list_minci.setTextColor(0xffffffff);
			} else if (position == 4) {
				holder.tv_list_minci
						.setBackgroundResource(R.drawable.shape_color5);
				holder.tv_list_minci.setTextColor(0xffffffff);
			} else {
				holder.tv_list_minci
						.setBackgroundResource(R.drawable.shape_color6);
				holder.tv_list_minci.setTextColor(0xff000000);
			}

			// Rows whose isSelf value is the string "1" are painted red; any other value,
			// including null, restores the cached colors, which matters because a recycled view
			// may have been red.
			if ("1".equals(mdata.getRevenueChartsLit().get(position).getIsSelf())) {
				holder.tv_list_userID
						.setTextColor(android.graphics.Color.RED);
				holder.tv_list_zongyunliang
						.setTextColor(android.graphics.Color.RED);
				holder.tv_list_zongshouyi
						.setTextColor(android.graphics.Color.RED);
			} else {
				holder.tv_list_userID.setTextColor(holder.userIDColor);
				holder.tv_list_zongyunliang.setTextColor(holder.zongyunliangColor);
				holder.tv_list_zongshouyi.setTextColor(holder.zongshouyiColor);
				Log.i("flag", "为0不操作");
			}

			return convertView;
		}

	}

}
