/*
 * Fragment that lists waybills a driver can grab. It fetches them on a GetDataThread, which
 * reports back through mHandler, whenever the fragment resumes, becomes visible after its view is
 * built, gets the refresh broadcast, or sees a token timeout. A successful result replaces mData,
 * refreshes the adapter from its plan list and may start a forced-update check. Both a row tap and
 * the adapter's grab button check login state, then complete-info state, then grab permission, all
 * read from the latest mData, before opening the order detail screen.
 */
package com.brinevan.logistics.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.GsonBuilder;
import com.brinevan.logistics.activity.ActivityActivity;
import com.brinevan.logistics.activity.DriverGrabDetailsActivity;
import com.brinevan.logistics.activity.DriverLoginActivity;
import com.brinevan.logistics.activity.DriverLoginUpwActivity;
import com.brinevan.logistics.activity.WriteIdentificationActivity;
import com.brinevan.logistics.adapter.GetGrabGobankAdapter;
import com.brinevan.logistics.data.GrabOrderGobackData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.DisplayUtil;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;
import com.brinevan.logistics.util.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GrabOrderFragment extends WithTitleFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Latest server result; the handler replaces it on code 1001, and the click paths read its
	 * info-complete and permission flags, so they reflect the last successful load.
	 */
	private GrabOrderGobackData mData = new GrabOrderGobackData();
	
	/**
	 * Backs the adapter and is indexed by click position; updateList swaps it for mData's plan
	 * list, so positions match the rows the adapter last received.
	 */
	private List<GrabOrderGobackData.waybillList> datas = new ArrayList<GrabOrderGobackData.waybillList>();
	private ListView mList;
	private GetGrabGobankAdapter mAdapter;
	
	private View lt_nodata;
	private ImageView  iv_nodata;
    private ImageView iv_left;
    private TextView et_insurance;
	private  TextView tv_nodata;
	private String page="1";
	private String size="10";
	private GetDataThread mThread;
	/**
	 * Passed to the adapter both at construction and on every resetData call.
	 */
	public String mType = "2";
	
	private ProgressBar mProgressBar;
	private RefreshBroadcastReceiver refreshBroadcastReceiver;
	private View v;
	private ImageView iv_backB;
	/**
	 * Set true once the view is built, so setUserVisibleHint only loads after mList, mAdapter and
	 * the progress bar exist; nothing shown resets it.
	 */
	private boolean isFirst = false;
	private PrefsUtils prefsUtils;
	
	@Override
	public void setTitle(TextView tv_title) {
		tv_title.setText(getActivity().getResources().getString(R.string.takeorder_title));
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_graborder, null);
		iv_backB = (ImageView) v.findViewById(R.id.iv_title_left);
		// The left title icon becomes a 20dp square service icon, and backOnclick makes it dial
		// the service number.
		iv_backB.setBackgroundResource(R.drawable.service);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) iv_backB.getLayoutParams();
		int height = DisplayUtil.dip2px(getActivity(), 20);
		int width = DisplayUtil.dip2px(getActivity(), 20);
		linearParams.width=width;
		linearParams.height=height;
		iv_backB.setLayoutParams(linearParams);
		Button right = (Button) v.findViewById(R.id.tv_title_right);
		 iv_left=(ImageView) v.findViewById(R.id.iv_left);
		 iv_left.setOnClickListener(this);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
		right.setVisibility(View.GONE);
		// Hides the progress bar and interrupts any fetch thread still alive from a previous view.
		dismissProgressDialog();
		//注册广播
		if(refreshBroadcastReceiver != null) {
			getActivity().unregisterReceiver(refreshBroadcastReceiver);
		}
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.brinevan.logistics.broadcast.refresh");
		// Registered each time the view is built, replacing any earlier one, and unregistered in onDestroy.
		getActivity().registerReceiver(refreshBroadcastReceiver, intentFilter);
		
		lt_nodata=v.findViewById(R.id.layout_nodata);
		lt_nodata.setVisibility(View.GONE);
		isFirst = true;
		iv_nodata = (ImageView) v.findViewById(R.id.img_view);
		iv_nodata.setBackgroundResource(R.drawable.qiangdan);
		tv_nodata=(TextView) v.findViewById(R.id.tv_view);
		tv_nodata.setText(getResources().getString(R.string.no_qiangdan_page));
		mList = (ListView) v.findViewById(R.id.listview);
		prefsUtils = PrefsUtils.getInstance();
		// Must run before any click can reach onClick or dissmiss, which dismiss statusPopup.
		initPopub();
		// The adapter receives the stored driver user id and mListener, whose myOnClick handles
		// the per-row grab button.
		mAdapter = new GetGrabGobankAdapter(
				getActivity(),
				datas,
				mType,
				prefsUtils.getValueFromKey("com.brinevan.logistics.driveruserId"),
				mListener);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setDividerHeight(0);
		mList.setVerticalScrollBarEnabled(false);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("resume load ....");
		String planGrabOrder = Config.getInstance().getPlanGrabOrder();
		// Reloads on every resume, so returning from the detail or login screens shows fresh data.
		loadData(planGrabOrder);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Guards against loading before initView has run or while detached; a resume that happens
		// while visible can also load, so two loads may start back to back, and loadData
		// interrupts the first.
		if(isVisibleToUser && isFirst && getActivity()!=null){
			System.out.println("setUserVisibleHint load ...."+isFirst);
			String planGrabOrder = Config.getInstance().getPlanGrabOrder();
			loadData(planGrabOrder);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 加载抢单数据
	 */
	private void loadData(String resultCode) {
		// Before a new fetch starts, any earlier thread that is running or alive is interrupted
		// and dropped. Offline, no thread starts and code 4 falls to the handler's default branch,
		// which toasts the not-connected text.
		if(Tools.isNetworkConnected(getActivity())){
			if(mThread != null && mThread.isRunning()){
				mThread.interrupt();
				mThread = null;
			}
			if(mThread != null && mThread.isAlive()){
				mThread.interrupt();
				mThread = null;
			}
			// The plan-grab-order value from Config is passed as the request argument, together
			// with mData for the thread.
			mThread = new GetDataThread(getActivity(), mHandler, resultCode, mData);
			showProgressDialog();
			mThread.start();
		}else{
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	private void updateList() {
		ListView actualListView = mList;
		datas = mData.getPlanList();
		// A null or empty list shows the no-data layout; otherwise it is hidden, and the adapter
		// is reset either way.
		if((datas == null || datas.size() == 0) && lt_nodata!=null ){
			lt_nodata.setVisibility(View.VISIBLE);
		}else{
			lt_nodata.setVisibility(View.GONE);
		}
		mAdapter.resetData(this.datas,mType);
	}
	
	
	@Override
	protected boolean backIsShow() {
		return true;
	}

	@Override
	protected void backOnclick() {
		// 客服电话
		Tools.makeCall(getActivity(), getActivity().getResources().getString(R.string.service_tel));
	}
	/**
	 * Dismisses the popup when one was created; safe to call before initPopub.
	 */
	public void dissmiss() {
		if (statusPopup != null) {
			statusPopup.dismiss();
		}

	}
	@Override
	public void onClick(View v) {
		// Only the title-right button id is handled here; it closes the popup and opens
		// ActivityActivity.
		switch (v.getId()) {
		case R.id.tv_title_right:
           statusPopup.dismiss();
			
			  startActivity(new Intent(getActivity(),
			  	     ActivityActivity.class));
			break;
		}
	}

	/**
	 * 处理数据线程的回调
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so views and the list can be touched directly.
			super.handleMessage(msg);
			switch (msg.what) {
			// 数据返回
			case 1001:
				dismissProgressDialog();
				// A 1001 message carries the parsed result object, which replaces mData before
				// updateList reads its plan list.
				mData = (GrabOrderGobackData) msg.obj;
				// A non-empty tbUrl triggers the forced-update check on a separate thread, so the
				// UI thread is not blocked.
				if(mData.getTbUrl() != null && !"".equals(mData.getTbUrl())){
					checkUpdate mCheckUpdate = new checkUpdate();
					Thread thread = new Thread(mCheckUpdate);
					thread.start();
				}
				updateList();
				break;
			case 1002:
				dismissProgressDialog();
				if(msg.obj != null){
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			// Any unlisted code, including 4 from loadData, hides the progress bar and shows
			// msg.obj as a toast when present.
			default:
				dismissProgressDialog();
				if(msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			// token 超时，重新加载
			case 1005:
				System.out.println("HAND_TOCKEN_TIMEOUT load ....");
				String planGrabOrder = Config.getInstance().getPlanGrabOrder();
				loadData(planGrabOrder);
				break;
			}
		}
	};

	@Override
	protected void startToFetchData(View view, Bundle savedInstanceState) {
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(refreshBroadcastReceiver != null) {
			getActivity().unregisterReceiver(refreshBroadcastReceiver);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long index) {
		// Checks run in order: not logged in gives the login dialog (type "0"); otherwise, unless
		// getInfoIsFull is "1", the complete-info dialog (type "1"); otherwise, unless
		// getIsSuccess is "1", a toast. Only when all pass does it open the detail screen with the
		// row's planId and resultSign.
		boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin");//登陆状态
		// 判断负责人是否已经认证
		if(!isLogin) {
			showDialog("登录后才能抢单哦","取消","去登录", "0");
		
		}else if(!"1".equals(mData.getInfoIsFull())) {
		    showDialog("补全认证信息才能抢单哦","取消","去补全", "1");
		}else{
			if(!"1".equals(mData.getIsSuccess())){
				Tools.showToast(getActivity(), "您还没有抢单权限哟");
				return;
			}
			Intent intent = new Intent(getActivity(),
					DriverGrabDetailsActivity.class);
			intent.putExtra("planId",
					datas.get(position)
							.getPlanId());
			intent.putExtra("resultSign",
					datas.get(position)
							.getResultSign());
			startActivity(intent);
		}
	}
	
	/**
	 * Handles the grab button inside a row: records a statistics event, then applies the same
	 * three checks as onItemClick before opening the same detail screen.
	 */
	private GetGrabGobankAdapter.MyClickListener mListener = new GetGrabGobankAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			
			
			//数据统计
			HashMap<String, String> eventAttributes = new HashMap<String, String>();
			// The attribute map is empty, so the event is sent with an empty JSON object as its
			// parameters.
			String scanGrabOrderParams = new GsonBuilder().enableComplexMapKeySerialization().create()
					.toJson(eventAttributes);
			DataStatisticsConfig.request("button_grabOrder", scanGrabOrderParams,
					getActivity());
			
			boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin");//登陆状态
			// 判断负责人是否已经认证
			if(!isLogin) {
				showDialog("登录后才能抢单哦","取消","去登录", "0");
			
			}else if(!"1".equals(mData.getInfoIsFull())) {
			    showDialog("补全认证信息才能抢单哦","取消","去补全", "1");
			}else{
				if(!"1".equals(mData.getIsSuccess())){
					Tools.showToast(getActivity(), "您还没有抢单权限哟");
					return;
				}
				Intent intent = new Intent(getActivity(),
						DriverGrabDetailsActivity.class);
				intent.putExtra("planId",
						datas.get(position)
								.getPlanId());
				intent.putExtra("resultSign",
						datas.get(position)
								.getResultSign());
				startActivity(intent);
			}
			
		}
		
		
	};
	/**
	 * Builds a new tip dialog each time. With type "0" the right button opens the login screen;
	 * any other type opens identity completion.
	 */
	private void showDialog(String content, String leftContent, String rightContent, final String type){
		
		final GeneralDialogWithImage mDialog= new GeneralDialogWithImage(
				getActivity(), R.style.Theme_GeneralDialog);
		mDialog.setContentTwo(content);
		mDialog.setContent("友情提示");
		mDialog.showBottom();
		mDialog.setImage(R.drawable.dialogmax);
		mDialog.showLeftButton(leftContent,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
		mDialog.showRightButton(rightContent,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						
						if("0".equals(type)){
							
							// The saved login-mode value is compared with
							// DriverLoginUpwActivity.LOGIN_TAG, ignoring case; a match opens that
							// login screen and anything else, including null, opens
							// DriverLoginActivity.
							String modelChange = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.dorvatra.login.model.change");
							if(DriverLoginUpwActivity.LOGIN_TAG.equalsIgnoreCase(modelChange)) {
								Intent 	rIntent = new Intent(getActivity(),
										DriverLoginUpwActivity.class);
								startActivity(rIntent);
							} else {
								Intent 	rIntent = new Intent(getActivity(),
										DriverLoginActivity.class);
								startActivity(rIntent);
							}
						
						}else{
							Intent 	rIntent = new Intent(getActivity(),
									WriteIdentificationActivity.class);
							startActivity(rIntent);
						}
						
						// Dismisses only after the target screen has been started.
						mDialog.dismiss();
					}
				});
		mDialog.dissmissDialog(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
		
	}
	
	/**
	 * Confirm dialog that opens url in a viewer through ACTION_VIEW; touching outside does not
	 * close it, and the confirm button leaves it open.
	 */
	private void showDialogTwo(String content,final String url){
		
		final GeneralDialogWithImage mDialog= new GeneralDialogWithImage(
				getActivity(), R.style.Theme_GeneralDialog);
		mDialog.setContentTwo(content);
		mDialog.setContent("友情提示");
		mDialog.showBottom();
		mDialog.setImage(R.drawable.dialogmax);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.showLeftButton("取消", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
			
		});
		mDialog.showRightButton("确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent= new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
		});
		mDialog.dissmissDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
			
		
	}
	
	private void showProgressDialog() {
		if(mProgressBar != null){
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also interrupts and drops a fetch thread that is still alive, so each handler branch that
	 * hides the progress bar ends the thread tracked in mThread.
	 */
	private void dismissProgressDialog() {
		if(mProgressBar != null){
			mProgressBar.setVisibility(View.GONE);
		}
		if(mThread != null && mThread.isAlive()){
			mThread.interrupt();
			mThread = null;
		}
	}
	
	/**
	 * 刷新数据广播
	 * */
	class RefreshBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reloads only for the refresh action, using the same request value as the other load
			// paths.
			if("com.brinevan.logistics.broadcast.refresh".equals(action)) {
			    String planGrabOrder = Config.getInstance().getPlanGrabOrder();
			    loadData(planGrabOrder);
			}
		}
	}
	
	private class checkUpdate implements Runnable {
		public checkUpdate() {
		}
		
		@Override
		public void run() {
			// getActivity is read when the thread runs, not when it was created.
			UpdateManager dataThread = new UpdateManager(getActivity());
			dataThread.checkForceUpdate();
		}
	}
	
	
	/**
	 * Builds a wrap-content popup from the insurance dialog layout and keeps its text view in
	 * et_insurance; onClick and dissmiss close it.
	 */
	private void initPopub(){
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_insurance, null);

		et_insurance = (TextView) layout.findViewById(R.id.et_insurance);
		
		statusPopup = new PopupWindow(layout,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
	
		
	}
	private PopupWindow statusPopup;

	
}
