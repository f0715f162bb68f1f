/*
 * Shows a grid of cities fetched in the background and returns the tapped one to the caller.
 * initView builds the grid, then getCitys runs a GetDataThread for the configured address and
 * shows a progress dialog. The thread reports through mHandler1. Each message first closes the
 * dialog and drops the thread; code 1001 then stores the CityOnlyData and refreshes the adapter,
 * and the other codes show a toast. The adapter reads the same data field, so the grid stays empty
 * until 1001 arrives.
 */
package com.brinevan.driversec.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.driversec.data.CityOnlyData;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

public class CityOnlyActivity extends BaseActivity implements View.OnClickListener {
	
	private MyAdapter myAdapter;
	private GridView gridview;
	
	private CityOnlyData data;
	private ProgressDialog mDialog;
	private GetDataThread mThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_only);
		
		initView();
	}
	
	private void initView() {
		((RelativeLayout)findViewById(R.id.rlayout_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title_content)).setText("选择城市");
		
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(0));
		gridview.setHorizontalScrollBarEnabled(false);
		myAdapter = new MyAdapter();
		gridview.setAdapter(myAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Ignores taps made before data arrives and positions beyond the list.
				if((data == null) || (data.getAddressList() == null) || (position >= data.getAddressList().size())){
					return;
				}
				
				CityOnlyData.AddressList _item = (CityOnlyData.AddressList) data.getAddressList().get(position);
				
				Intent intent = new Intent();
				// The caller gets these extras under exactly these keys, including "addessType",
				// together with RESULT_OK.
				intent.putExtra("addressId", _item.getAddressId());
				intent.putExtra("addressName", _item.getAddressName());
				intent.putExtra("addressNameQuery", _item.getAddressNameQuery());
				intent.putExtra("addessType", _item.getAddessType());
				CityOnlyActivity.this.setResult(RESULT_OK, intent);
				
				CityOnlyActivity.this.finish();
				
				
			}
		});
		
		getCitys(Config.getInstance().getAppointAddress());
		
		
	}
	
	protected void getCitys(String addressId) {
		if(Tools.isNetworkConnected(CityOnlyActivity.this)){
			// A still-running earlier request is interrupted before a new thread replaces it in
			// mThread.
			if ((mThread != null) && (mThread.isRunning())) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(
					CityOnlyActivity.this, 
					mHandler1, 
					addressId, 
					new CityOnlyData());
			mThread.start();

			showProgressDialog();
		} else {
			// With no network, code 4 goes through the same handler, so the toast and the cleanup
			// follow one path.
			mHandler1.sendEmptyMessage(4);
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.rlayout_back : //标题栏返回
			finish();
			break;
		}
		
	}

	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returning 0 while data or its list is null keeps getView, which does no null check,
			// from running before the data loads.
			if((data != null) && (data.getAddressList() != null)){
				return data.getAddressList().size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the address item; the click handler reads the item from
			// data directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
		        if (convertView == null) {
		            holder = new ViewHolder();
		            // A view is inflated only when no recycled one is passed in, and its TextView
		            // is cached in the tag for reuse.
		            convertView = LayoutInflater.from(CityOnlyActivity.this).inflate(R.layout.grid_item_1, null);
		            holder.tv = (TextView) convertView.findViewById(R.id.city_name);
		          
		            convertView.setTag(holder);

		        } else {
		            holder = (ViewHolder) convertView.getTag();

		        }
		        
		        holder.tv.setText(((CityOnlyData.AddressList) data.getAddressList().get(position)).getAddressName());
		        
		        return convertView;
		}
		
	}

	private class ViewHolder {
        public TextView tv;
    }
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// This runs for every message, including code 4 when no dialog or thread may exist,
			// which is why both of its null checks are needed.
			CommonMethod();
			
			switch (msg.what) {
			case 1001:
				
				data = (CityOnlyData) msg.obj;
				myAdapter.notifyDataSetChanged();
				
				break;
			case 1002:
				if (msg.obj != null)
					Tools.showToast(CityOnlyActivity.this,
							msg.obj.toString());
				break;
			case 4:
				Tools.showToast(CityOnlyActivity.this, getResources()
						.getString(R.string.net_not_connected));
				break;
			default:
				if (msg.obj != null)
					Tools.showToast(CityOnlyActivity.this,
							msg.obj.toString());
				break;
			}
		}
	};

	
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
	}
	/**
	 * 关闭对话框
	 */
	public void dismissProgressDialog() {
		
		if ((mDialog != null)) {
			mDialog.dismiss();
		}
	}

	/**
	 * 打开进度对话框
	 */
	public void showProgressDialog() {
		// The dialog is created once and reused for later requests.
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}

}
