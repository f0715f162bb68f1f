/*
 * Shows a list of route rows built from 30 generated place-name strings, with two text fields and
 * two tab labels, under a header with back and right-title actions. onCreate calls initHeader and
 * then initView. initView fills the shared list through getData before attaching the inner MyList
 * adapter, which reads that same list for its row count and row text. Tapping the add button opens
 * a CustomDialog, and long-pressing a row opens a TwoButtonDialog; none of their listeners change
 * the list or start a request. The network helpers check connectivity first, and loadData posts
 * code 4 to mHandler, which turns codes into toasts.
 */
package com.brinevan.logistics.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.MyCarAdapter;
import com.brinevan.logistics.adapter.MyCarPathAdapter;
import com.brinevan.logistics.custom.CustomDialog;
import com.brinevan.logistics.data.MyCarData;
import com.brinevan.logistics.data.MyCarPathData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.TwoButtonDialog;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

public class MyCarPathActivity extends BaseActivity implements View.OnClickListener,  
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	// view
	private RelativeLayout mBack;// 后退键
	private ImageButton addcarpath;
	private ListView mListView;// ListView
	// data
	private MyCarPathData mData = new MyCarPathData();
	private boolean mStatus;
	// adapter
	private MyCarPathAdapter mListAdapter;

	// util
	private GetDataThread mThread;
	private TextView path1,path2;
	private EditText qipath,zhongpath;
	
	private int mPosition;
	private TextView tvRight, tvTitle;

	String url;

	
	// 消息码：4 无网络，1001 请求成功，1002 请求出错
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 4:
				Tools.showToast(MyCarPathActivity.this, getResources().getString(R.string.net_not_connected));
				break;

			case 1001:
				break;

			case 1002: {

				if (msg.obj != null) {

					Tools.showToast(MyCarPathActivity.this, msg.obj.toString());
				}
			}

				break;

			default: {

				if (msg.obj != null) {

					Tools.showToast(MyCarPathActivity.this, msg.obj.toString());
				}
			}

				break;

			}
		}
	};
	
	/**
	 * Mirrors mHandler case for case: code 4 shows the not-connected string, and 1002 or any other
	 * code toasts a non-null msg.obj.
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 4:
				Tools.showToast(MyCarPathActivity.this, getResources().getString(R.string.net_not_connected));
				break;

			case 1001:
				break;

			case 1002: {

				if (msg.obj != null) {

					Tools.showToast(MyCarPathActivity.this, msg.obj.toString());
				}
			}

				break;

			default: {

				if (msg.obj != null) {

					Tools.showToast(MyCarPathActivity.this, msg.obj.toString());
				}
			}

				break;

			}
		}
	};

	/**
	 * Backing store for MyList; getData only appends, so each extra call adds another 30 rows,
	 * e.g. two calls give 60.
	 */
	ArrayList<String> list = new ArrayList<String>();

	private MyCarAdapter.MyClickListener mListener = new MyCarAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
		}
	};

	/**
	 * Appends 30 entries whose numeric suffix runs from 0 to 29, so the first row ends in 0 and
	 * the last in 29.
	 */
	public void getData() {
		for (int i = 0; i < 30; i++) {
			list.add("上海宝山区" + i);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_carpath);
		initHeader();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Null input is ignored; otherwise only the size of the car list is read.
	 */
	protected void updataView(MyCarData mData2) {
		if (mData2!=null) {
			int length2 = mData2.getCars().size();
		}
	}

	private void initView() {

		mListView = (ListView) findViewById(R.id.my_carpath_listview);
		addcarpath=(ImageButton) findViewById(R.id.add_carpath);
		addcarpath.setOnClickListener(this);
		
		// Must run before setAdapter so the adapter's first getCount already sees the 30 rows.
		getData();
		// The inner MyList adapter, reading list directly, backs this ListView.
		mListView.setAdapter(new MyList(this));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		path1 = (TextView) findViewById(R.id.tv_chang_path);
		path2 = (TextView) findViewById(R.id.tv_ri_path);
		path1.setOnClickListener(this);
		path2.setOnClickListener(this);
		
		
		qipath = (EditText) findViewById(R.id.mycar_qipath);
		qipath.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text made only of whitespace trims to the empty string and takes the else
				// branch.
				String input = s.toString().trim();
				if (!"".equals(input)) {
				} else {
				}
				
			}
		});
		
		zhongpath = (EditText) findViewById(R.id.mycar_zhongpath);
		zhongpath.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString().trim();
				if (!"".equals(input)) {
				} else {
				}
				
			}
		});
		
		CheckClickListener lis=new CheckClickListener();
		
	}

	/**
	 * 初始化头部
	 */
	private void initHeader() {

		// The right header label shows the car_map string and sends its taps to onClick.
		tvRight = (TextView) findViewById(R.id.tv_title_right);
		tvRight.setText(getResources().getString(R.string.car_map));
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.tv_title_content);
		tvTitle.setText(getResources().getString(R.string.user_tv_1));

		mBack = (RelativeLayout) findViewById(R.id.rlayout_back);
		mBack.setOnClickListener(this);

	}

	private void processData(MyCarPathData mData2) {
		mListAdapter.resetData(mData2);
	}

	/**
	 * 处理控件点击事件
	 */
	@Override
	public void onClick(View v) {

		// Dispatches on view id; the tv_title_right and tv_title_content cases do nothing.
		switch (v.getId()) {
		case R.id.rlayout_back:
			this.finish();
			break;
		case R.id.tv_title_right:
			break;
		case R.id.tv_title_content:
			break;
		
		case R.id.add_carpath:
			
			showAlertDialog(v);
			
			break;
			
		case R.id.tv_chang_path:
			// Only the tapped label is recoloured to font_body; nothing here resets the other
			// label's colour.
			path1.setTextColor(getResources().getColor(R.color.font_body));
			
			break;
			
		case R.id.tv_ri_path:
			path2.setTextColor(getResources().getColor(R.color.font_body));
			
			break;

		default:
			break;

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Adapter over the outer list: getCount and getItem read it by index, and every item id is 0.
	 */
	class MyList extends BaseAdapter {

		class ViewHolder {
			
			private TextView qipath;
			private TextView zhongpath;
			
		}

		Context context;
		LayoutInflater inflater = null;

		public MyList(Context context) {
			this.context = context;

			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			
			// A new row is inflated and its TextViews cached in a ViewHolder tag; a recycled row
			// skips inflation and only logs its position.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_mycarpath, null);
				holder = new ViewHolder();
				// Looked up inside the row view, so these ids resolve to the row's TextViews even
				// though the activity's EditTexts use the same ids.
				holder.qipath = (TextView) convertView.findViewById(R.id.mycar_qipath);
				holder.zhongpath = (TextView) convertView.findViewById(R.id.mycar_zhongpath);

				convertView.setTag(holder);
			} else {
				System.out.println("-----------------:" + position);
			}


			String item = list.get(position);
			// The holder comes from the tag on both the new and the recycled path, and both text
			// views get the same item string.
			ViewHolder mHolder = (ViewHolder) convertView.getTag();
			mHolder.qipath.setText(item);
			mHolder.zhongpath.setText(item);
			
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * Builds a CustomDialog with title, message and route-area text; both buttons dismiss it.
	 */
	public void showAlertDialog(View v){

		CustomDialog.Builder builder = new CustomDialog.Builder(MyCarPathActivity.this);
		builder.setMessage("这个就是自定义的提示框");

		builder.setTitle("车队常用线路安排");

		builder.setCarlist("路线显示区域");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();

	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// Passes an empty title and the pressed position; returning true consumes the long press,
		// so no item click follows it.
		commonDialogTwoBtn(this,"", "确定删除车辆？", "取消", "确定", position);
		
		return true;
	}
	
	/**
	 * A null message returns without showing anything; the left text labels the negative button,
	 * which dismisses, and the right text labels the positive button, whose listener is empty.
	 */
	public void commonDialogTwoBtn(Context ctx, String title, String msg,
			String msgBtnLeft, String msgBtnRight, final int position) {

		if (msg == null)
			return;

		TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(ctx);

		builder.setTitle(title);
		builder.setMessage(msg);

		builder.setPositiveButton(msgBtnRight,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}

				}).setNegativeButton(msgBtnLeft,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	
	
	/**
	 * Returns at once when there is no network connection.
	 */
	private void loadDataDelCar(String relationId) {
		if (!Tools.isNetworkConnected(MyCarPathActivity.this)) {

			return;
		}
		
	}
	
	private class CheckClickListener implements MyCarAdapter.ClickListener {
		@Override
		public void onClick(int position, boolean select) {
			if (select) {
				// 此次选择了
			} else {
				// 此次取消了
			}
		}
	}
	
	/**
	 * Offline, code 4 goes to mHandler, which shows the not-connected toast; online, a
	 * still-running mThread is interrupted.
	 */
	private void loadData(String page) {
		if (!Tools.isNetworkConnected(this)) {
			mHandler.sendEmptyMessage(4);
			return;
		}

		if (null != mThread && mThread.isRunning()) {
			mThread.interrupt();
		}
	}

}
