/*
 * Fetches the account balance history and shows it as month groups of entries in an expandable
 * list. onCreate sets up the title bar and list, then getRemainMoneyDetail starts a GetDataThread
 * that reports back to mHandler. On what 1001 the message's ReaminMoneyData replaces mData,
 * MyAdapter is bound and every month is expanded; other codes close the progress dialog and toast
 * msg.obj. MyAdapter reads mData's month list on every call. A tap on a withdrawal entry opens
 * GetMoneyScheduleActivity with that entry's id.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.ReaminMoneyData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

public class NewRemainMoneyDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_left;
	private TextView tv_title_right,tv_title,tv_title_content;
	private RelativeLayout rlayout_back;
	private ProgressDialog mDialog;
	private GetDataThread mThread;
	private ExpandableListView list;
	/**
	 * Starts as an empty instance, and the adapter is only built once the fetch succeeds, so
	 * nothing reads its month list before real data arrives.
	 */
	private ReaminMoneyData mData = new ReaminMoneyData();  
	/**
	 * Not read anywhere in this class; the adapter takes groups straight from mData.
	 */
	private ArrayList<ReaminMoneyData.mouthList> monthlist = new ArrayList<ReaminMoneyData.mouthList>(); 
	/**
	 * Shared by the adapter's methods, which each reassign it to the current group's entries
	 * before using it, so its contents depend on which group was touched last.
	 */
	private ArrayList<ReaminMoneyData.detailsList> detaillist = new ArrayList<ReaminMoneyData.detailsList>(); 
	private MyAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏 
		setContentView(R.layout.activity_remain_money_detail_new);
		init();
		getRemainMoneyDetail();
	}
	
	
	
	private void init() {
		rlayout_back = (RelativeLayout) this.findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		
		tv_title_right = (TextView) this.findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		
		iv_left = (ImageView) this.findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		
		tv_title_content = (TextView) this.findViewById(R.id.tv_title_content);
		tv_title_content.setText("余额明细");
		
		list = (ExpandableListView) this.findViewById(R.id.list_money);
		// Dropping the default indicator and dividers leaves the row layouts to draw these
		// themselves.
		list.setGroupIndicator(null);
		list.setDivider(null);
		list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			// Toggles the group without animation and returns true, so the list's own group-click
			// handling is skipped.
			public boolean onGroupClick(ExpandableListView parent, View view,
					int groupPosition, long id) {
				GroupViewHolder vh = (GroupViewHolder) view.getTag();
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition, false);
				}
				return true;
			}
		});
	}
	
	class GroupViewHolder{
		TextView title;//时间
	}
	class ChildViewHolder{
		TextView tv_content_money_type,tv_content_waybillid,tv_content_money_number,tv_content_time,tv_content_fuhao,
				 tv_content_daofu,tv_content_describe;
		TextView tv_id;
		ImageView iv;
		TextView tv_error;
		LinearLayout liner_error;
	}
	private void getRemainMoneyDetail() {
		if (Tools.isNetworkConnected(this)) {
			// A fetch still running is interrupted before a new thread replaces it, so only the
			// newest request keeps mThread.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}

			mThread = new GetDataThread(this, mHandler, Config.getInstance()
					.getURL_getRemainMoneyDetail(""), mData);
			showProgressDialog();
			mThread.start();
		} else {
			// Offline, code 4 carries NET_NOT_CONNECTED; no case matches 4, so the default branch
			// toasts that text.
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every branch dismisses the dialog first, so it closes whether the fetch succeeded or
			// failed.
			switch (msg.what) {
			case 1001:
			    dismissProgressDialog();
				mData = (ReaminMoneyData) msg.obj;
				if (mData == null) {
					Tools.showToast(NewRemainMoneyDetailActivity.this,
							"暂时没有数据哟...");
				} else {
					adapter = new MyAdapter();
					list.setAdapter(adapter);
					// Read once before the loop. No group is expanded yet, so the visible count
					// equals the number of months. For 3 months it is 3, and groups 0 to 2 are
					// expanded.
					int groupCount = list.getCount();
					for (int i = 0; i < groupCount; i++) {
						list.expandGroup(i);
					}
				}
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(NewRemainMoneyDetailActivity.this,
							msg.obj.toString());
				}
				break;

			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(NewRemainMoneyDetailActivity.this,
							msg.obj.toString());
				}
				break;
			}

		}

	};
	/**
	 * Groups are mData's months and children are each month's detail entries, indexed straight by
	 * list position.
	 */
	private class MyAdapter extends BaseExpandableListAdapter{
		
		public Object getChild(int groupPosition, int childPosition) {
			return mData.getMouthList().get(groupPosition).getDetailsList().get(childPosition);
		}

		
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		
		/**
		 * A group whose entry list is null or empty reports 0 children rather than failing.
		 */
		public int getChildrenCount(int groupPosition) {
			detaillist = mData.getMouthList().get(groupPosition).getDetailsList();
			if(detaillist !=null && detaillist.size()>0){
				return detaillist.size();
			}else{
				return 0 ;
			}
			
		}

		
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			ChildViewHolder vh;
			// The holder built for a new row is stored as the view tag, so recycled rows skip the
			// findViewById lookups.
			if(convertView==null){
				vh = new ChildViewHolder();
				convertView = LayoutInflater.from(NewRemainMoneyDetailActivity.this).inflate(R.layout.activity_remain_money_content, null);
				vh.tv_content_money_type = (TextView) convertView.findViewById(R.id.tv_content_money_type);
				vh.tv_content_waybillid = (TextView) convertView.findViewById(R.id.tv_content_waybillid);
				vh.tv_content_money_number = (TextView) convertView.findViewById(R.id.tv_content_money_number);
				vh.tv_content_time = (TextView) convertView.findViewById(R.id.tv_content_time);
				vh.tv_content_fuhao = (TextView) convertView.findViewById(R.id.tv_content_fuhao);
				vh.tv_content_daofu = (TextView) convertView.findViewById(R.id.tv_content_daofu);
				vh.tv_content_describe = (TextView) convertView.findViewById(R.id.tv_content_describe);
				vh.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tv_error = (TextView) convertView.findViewById(R.id.tv_error);
				vh.liner_error = (LinearLayout) convertView.findViewById(R.id.liner_error);
				convertView.setTag(vh);
			}
			else{
				vh = (ChildViewHolder ) convertView.getTag();
			}
			detaillist = mData.getMouthList().get(groupPosition).getDetailsList();
			vh.tv_content_money_type.setText(detaillist.get(childPosition).getTitle());
			vh.tv_content_waybillid.setText(detaillist.get(childPosition).getDescribe());
			vh.tv_content_money_number.setText(detaillist.get(childPosition).getAmount());
			vh.tv_content_time.setText(detaillist.get(childPosition).getTime());
			vh.tv_id.setText(detaillist.get(childPosition).getId());
			
			// A null or empty description hides the waybill line. Views are recycled, so both
			// branches set visibility explicitly.
			if("".equals(detaillist.get(childPosition).getDescribe())||detaillist.get(childPosition).getDescribe()==null){
				vh.tv_content_waybillid.setVisibility(View.GONE);
			}else{
			    vh.tv_content_waybillid.setVisibility(View.VISIBLE);
			}
			
			// Type "10" shows a red "+" and never the error line. Any other type, null included,
			// shows a green "-", and the error line appears only when appFailInfo is non-empty.
			if("10".equals(detaillist.get(childPosition).getType())){
				vh.tv_content_fuhao.setText("+");
				vh.tv_content_fuhao.setTextColor(getResources().getColor(R.color.font_red_two));
				vh.liner_error.setVisibility(View.GONE);
				
			}else{
				vh.tv_content_fuhao.setText("-");
				vh.tv_content_fuhao.setTextColor(getResources().getColor(R.color.bg_green));
				
				String errorStr= detaillist.get(childPosition).getAppFailInfo();
				if(errorStr!=null &&(!"".equals(errorStr))){
					vh.liner_error.setVisibility(View.VISIBLE);
					vh.tv_error.setText(detaillist.get(childPosition).getAppFailInfo());
				}else{
					vh.liner_error.setVisibility(View.GONE);
				}
				
			}
			
			// The title is read back from the TextView just set, so a row whose title is exactly
			// "提现" gets the arrow icon and the click action.
			final String text = vh.tv_content_money_type.getText().toString();
			if("提现".equals(text)){
				vh.iv.setVisibility(View.VISIBLE);
			}else{
				vh.iv.setVisibility(View.GONE);
			}
			final String id =vh. tv_id.getText().toString();

			// The listener is replaced on every bind so a recycled row captures the current
			// entry's text and id, not those of the row it last showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The count reads the shared detaillist at click time, so it reflects the
					// group bound most recently, not necessarily this row's group.
					int count = detaillist == null ? 0 : detaillist.size();
					System.out.println(count+"66666666666666666");
						if("提现".equals(text)){
							Intent intent = new Intent(NewRemainMoneyDetailActivity.this, GetMoneyScheduleActivity.class);
							intent.putExtra("id", id);
							startActivity(intent);
						}
				}
			});

			return convertView;
		}

		
		public Object getGroup(int groupPosition) {
			return mData.getMouthList().get(groupPosition);
		}

		
		public int getGroupCount() {
			// A null or empty month list gives 0 groups, so the list shows nothing.
			if(mData.getMouthList() !=null && mData.getMouthList().size()>0){
				return mData.getMouthList().size();
			}else{
				return 0 ;
			}
			
		}

		
		/**
		 * Ids are plain positions, which is why hasStableIds returns false.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		
		public View getGroupView(int groupPosition, boolean isExpanded, View convertview, ViewGroup parent) {
			GroupViewHolder vh;
			if(convertview==null){
				vh = new GroupViewHolder();
				convertview = LayoutInflater.from(NewRemainMoneyDetailActivity.this).inflate(R.layout.activity_remain_money_title, null);
				vh.title = (TextView) convertview.findViewById(R.id.title);
				convertview.setTag(vh);
			}
			else{
				vh = (GroupViewHolder) convertview.getTag();
			}
			vh.title.setText(mData.getMouthList().get(groupPosition).getMouthDesc());//月的明细
			
			return convertview;
		}

		
		public boolean hasStableIds() {
			return false;
		}
		
		
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rlayout_back:
			// The back-area click passes the service_tel resource string to Tools.makeCall instead
			// of closing the screen; iv_left is what finishes.
			Tools.makeCall(NewRemainMoneyDetailActivity.this, getResources().getString(R.string.service_tel));
			break;
			
		case R.id.tv_sure:
			
			finish();
			break;
			
		default:
			break;
		}
		
	}
	private void showProgressDialog() {
		// 显示进度条
		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(NewRemainMoneyDetailActivity.this);
		}
		mDialog.show();
	}

	private void dismissProgressDialog() {
		// 关闭进度条
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
	
	
	
	
	
}
