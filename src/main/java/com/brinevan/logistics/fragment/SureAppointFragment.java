/*
 * Shows a list of appointments and lets the user confirm one, but only once a location fix is
 * available. The list is fetched by GetDataThread into mHandler, which refreshes the adapter.
 * Tapping a row's confirm button checks the lng/lat fields filled by MyProxyLocation, then
 * requests payee bank details through mBankHandler. That reply either opens
 * SureAppointDetailsActivity or shows a yes/no dialog that calls sureAppoint. A successful
 * confirmation reloads the list and refreshes user info, which switches KeepLiveManager's service
 * on or off; list load, bank lookup and confirmation share mThread, so starting one interrupts any
 * still running.
 */
package com.brinevan.logistics.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.MyAppointActivity;
import com.brinevan.logistics.activity.SureAppointDetailsActivity;
import com.brinevan.logistics.data.AppointmentTypeData;
import com.brinevan.logistics.data.BankData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.data.MyAppointmentData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.DialogBankMsg;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.util.ButtonUtil;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.MOTWaybillUtil;
import com.brinevan.logistics.util.ProxyLocation;
import com.brinevan.logistics.util.Tools;

/**
 * The progress helpers cast getActivity() to MyAppointActivity, so this fragment only works inside
 * that host. init() and cancle() override base-class hooks, and this class also calls init()
 * itself whenever checkPermissions passes.
 */
public class SureAppointFragment extends CheckPermissionsFragmentTwo implements OnClickListener {

	private ListView lv_my_appoint;
	private Myadapter adapter;
	/**
	 * Set from the row on each confirm tap and read later by getBankMsg, the details intent and
	 * the dialogs, so a newer tap overwrites the target of any pending step.
	 */
	private String appointId;
	private String appointOrderId;
	/**
	 * One worker slot shared by loadData, sureAppoint and getBankMsg. Each of them interrupts a
	 * running thread here before replacing it.
	 */
	private GetDataThread mThread;
	/**
	 * Kept separate so the user-info refresh neither cancels nor is cancelled by requests on
	 * mThread.
	 */
	private GetDataThread mThreadBMySteel;
	public MyAppointmentData mData_sec = new MyAppointmentData();
	/**
	 * Backs the adapter and is replaced wholesale by the object delivered in a 1001 message.
	 */
	private MyAppointmentData mData = new MyAppointmentData();
	/**
	 * Set only after a successful list load; getData() checks it to skip reloading.
	 */
	private boolean flag = false; // 默认还没加载数据
	/**
	 * 0 means no usable fix (the initial value, or the value after repeated failure), and -1 is
	 * the sentinel written by cancle(). The confirm tap proceeds only when both coordinates are
	 * above 0.
	 */
	private double lng = 0;
	private double lat =  0;
	private BankData bankData = new BankData();
	/**
	 * Created lazily in init(), so it stays null until a permission check passes.
	 */
	private MyProxyLocation pLocation= null;
	private AppointmentTypeData typeData = new AppointmentTypeData();
	private GetUserInfoData mUserInfoData = new GetUserInfoData();

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.activity_my_appoint, null);
		initView(mView);
		return mView;
	}

	private void initView(View view) {
		lv_my_appoint = (ListView)view.findViewById(R.id.lv_my_appoint);
		adapter = new Myadapter();
		lv_my_appoint.setAdapter(adapter);
		// The list load runs before the permission check, so the list appears even without
		// location access.
		loadData();
		// Falls back to fine and coarse location only when no permission list was already set.
		if(needPermissions==null||needPermissions.length==0)
			needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION};

		if(checkPermissions(needPermissions))
			init();
	}

	/**
	 * Without a network this posts what=4 with the not-connected text instead, and mHandler's
	 * default branch turns it into a toast.
	 */
	private void loadData() {
		if (!Tools.isNetworkConnected(getActivity())) {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(message);
			return;
		}
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}

		String url = Config.getInstance().myAppoint("30");
		showProgressDialog();
		mThread = new GetDataThread(getActivity(), mHandler, url, mData);
		mThread.start();
	}

	@Override
	public void onClick(View v) {

	}

	private void showProgressDialog() {
		if(getActivity()==null)
			return;
		((MyAppointActivity) getActivity()).showProgressDialog();
	}

	private void dismissProgressDialog() {
		if(getActivity()==null)
			return;
		((MyAppointActivity) getActivity()).dismissProgressDialog();
	}

	/**
	 * 1001 carries the parsed data object and 1002 an error message. Any other code, including the
	 * local 4, only hides the progress dialog and toasts obj if present.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				flag = true;
				dismissProgressDialog();
				// mData is replaced before notifying so getCount and getView read the new list.
				mData = (MyAppointmentData) msg.obj;
				adapter.notifyDataSetChanged();
				break;
			case 1002:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			default:
				dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Handles the confirmation reply. On result "true" it starts a background user-info refresh
	 * first. It then shows the server's message when jumpType is "500", or otherwise reports
	 * success and reloads the list so the row's status updates.
	 */
	private Handler mSureHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1001:
					dismissProgressDialog();
					typeData = (AppointmentTypeData) msg.obj;
					if (typeData != null && typeData.getResult().equals("true")) {

					//确认成功后重新获取用户信息
					if (mThreadBMySteel != null && mThreadBMySteel.isRunning()) {
						mThreadBMySteel.interrupt();
						mThreadBMySteel = null;
					}
					String url = Config.getInstance().getURL_getUserInfo();
					mThreadBMySteel = new GetDataThread(getActivity(), mHandlerBMySteel, url, mUserInfoData);
					mThreadBMySteel.start();

						if ("500".equals(typeData.getJumpType())) {
							Tools.showToastNew(getActivity(), typeData.getErrorstr());
						} else {
							Tools.showToast(getActivity(), "确认成功");
							loadData();
						}

					} else if (typeData != null) {
						Tools.showToast(getActivity(), typeData.getErrorstr());
					}
					break;
				case 1002:
					dismissProgressDialog();
					if (msg.obj != null) {
						String mStr = msg.obj.toString();
						// An error containing a particular keyword is shown in a one-button dialog
						// that must be dismissed, instead of a short toast.
						if(mStr.contains("庆华")){
							Tools.commonDialogOneBtn(getActivity(), "温馨提示", "" + msg.obj.toString(), "我知道了");
						}else {
							Tools.showToast(getActivity(), msg.obj.toString());
						}
					}
					break;
				default:
					dismissProgressDialog();
					if (msg.obj != null) {
						Tools.showToast(getActivity(), msg.obj.toString());
					}
					break;
			}
		}
	};

	/**
	 * Handles the bank-detail lookup; every branch calls CommonMethod first to hide the progress
	 * dialog and release mThread. On success, displayType "500" opens the details screen with the
	 * chosen ids, the coordinates as strings and the payee fields. Any other displayType asks for
	 * confirmation directly. Code 4 is the no-network signal from getBankMsg.
	 */
	private Handler mBankHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1001:
					CommonMethod();
					bankData = (BankData) msg.obj;
					// A null payload ends here silently, after the progress dialog is already
					// hidden.
					if (bankData == null) {
						return;
					}
					if ("true".equals(bankData.getResult())) {
						if("500".equals(bankData.getDisplayType())){
							Intent intent = new Intent(getActivity(), SureAppointDetailsActivity.class);
							intent.putExtra("appointId", appointId);
							intent.putExtra("lng", "" + lng);
							intent.putExtra("lat", "" + lat);
							intent.putExtra("person", bankData.getPayeeContact());
							intent.putExtra("mobile", bankData.getPayeeMobile());
							intent.putExtra("bank", bankData.getBankBranch());
							intent.putExtra("bankCard", bankData.getBankAccount());
							intent.putExtra("appointOrderId", appointOrderId);
							getActivity().startActivity(intent);
						}else {
							commonDialogThreeBtn(getActivity(), "温馨提示", "是否确认签到派单？", "否", "是");
						}
					} else {
						Tools.showToast(getActivity(), bankData.getErrorstr());
					}
					break;
				case 1002:
					CommonMethod();
					if (msg.obj != null) {
						Tools.showToast(getActivity(), msg.obj.toString());
					}
					break;
				case 4:
					CommonMethod();
					Tools.showToast(getActivity(), getResources().getString(R.string.net_not_connected));
					break;
				default:
					CommonMethod();
					if (msg.obj != null) {
						Tools.showToast(getActivity(), msg.obj.toString());
					}
					break;
			}
		}
	};

	/**
	 * Only 1001 is handled, so errors from the user-info refresh produce no message.
	 */
	private Handler mHandlerBMySteel = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					mUserInfoData = (GetUserInfoData) msg.obj;

					// A non-empty load list starts the keep-alive service; an empty or missing
					// list stops it. Example: two loads listed gives size 2 and the service
					// starts.
					if (mUserInfoData.getLoadList() != null && mUserInfoData.getLoadList().size() > 0) {
						KeepLiveManager.getInstance().startKeepLiveService();
					} else {
						KeepLiveManager.getInstance().stopKeepLiveService();
					}

					MOTWaybillUtil.ResolveMOTWaybillInfo(getActivity(), mUserInfoData);

					break;
			}
		}
	};




	/**
	 * Sends latitude before longitude, both as strings, with an empty last argument. The reply
	 * goes to mSureHandler and replaces typeData.
	 */
	private void sureAppoint(String appointOrderId, String appointId) {
		if (!Tools.isNetworkConnected(getActivity())) {
			Message message = Message.obtain();
			message.what = 4;
			message.obj = Constants.NET_NOT_CONNECTED;
			mSureHandler.sendMessage(message);
			return;
		}
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}
		String url = Config.getInstance().sureAppoint(appointOrderId, appointId, ""+lat, ""+lng,"");
		showProgressDialog();
		mThread = new GetDataThread(getActivity(), mSureHandler, url, typeData);
		mThread.start();
	}

	@Override
	protected void startToFetchData(final View view, final Bundle savedInstanceState) {

	}

	/**
	 * Public hook for the host to trigger the first load. It does nothing once a load has
	 * succeeded.
	 */
	public void getData() {
		if (!flag) {
			loadData();
		}
	}



    /**
     * Rows are read straight from mData's appointment list by position; getItem and getItemId are
     * not used for lookup.
     */
    private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mData != null && mData.getAppointList() != null )
				return mData.getAppointList().size();
			return 0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per inflated row and cached in the tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_appoint, null);
				holder.tv_waybillId = (TextView) convertView.findViewById(R.id.tv_waybillId);
				holder.tv_content_startname = (TextView) convertView.findViewById(R.id.tv_content_startname);
				holder.tv_content_endname = (TextView) convertView.findViewById(R.id.tv_content_endname);
				holder.tv_productTypeName = (TextView) convertView.findViewById(R.id.tv_productTypeName);
				holder.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
				holder.tv_appoint_money = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_startTime = (TextView) convertView.findViewById(R.id.tv_startTime);
				holder.tv_appoint_weight = (TextView) convertView.findViewById(R.id.tv_appoint_weight);
				holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);// 状态
				holder.tv_sure_appoint = (TextView) convertView.findViewById(R.id.tv_sure_appoint);// 确认同意
				holder.tv_customer = (TextView) convertView.findViewById(R.id.tv_customer);
				holder.liner_carnumber = (LinearLayout) convertView.findViewById(R.id.liner_carnumber);
				holder.tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_waybillId.setText(mData.getAppointList().get(position).getAppointId());
			holder.tv_content_startname.setText(mData.getAppointList().get(position).getStartAddr());
			holder.tv_content_endname.setText(mData.getAppointList().get(position).getEndAddr());
			holder.tv_productTypeName.setText(mData.getAppointList().get(position).getProduct());
			holder.tv_weight.setText(mData.getAppointList().get(position).getWeight());
			holder.tv_appoint_money.setText(mData.getAppointList().get(position).getPrice());
			holder.tv_customer.setText(mData.getAppointList().get(position).getCustName());
			// Visibility is set on every bind so recycled rows stay consistent.
			holder.liner_carnumber.setVisibility(View.VISIBLE);
			holder.tv_carnumber.setText(mData.getAppointList().get(position).getVehicleNumber());
			// Status "20" shows the pending label and hides the confirm button. Every other status
			// shows the confirmed label with the button visible.
			if ("20".equals(mData.getAppointList().get(position).getStatus())) {
				holder.tv_status.setText("待确认");
				holder.tv_sure_appoint.setVisibility(View.GONE);
			} else {
				holder.tv_status.setText("已确认");
				holder.tv_sure_appoint.setVisibility(View.VISIBLE);
			}

			// A new listener on each bind captures this row's position, so a recycled view
			// confirms the row it currently shows.
			holder.tv_sure_appoint.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					appointOrderId = mData.getAppointList().get(position).getAppointOrderId();
					appointId = mData.getAppointList().get(position).getAppointId();
					//下一步操作之前需要进行定位
					if(pLocation!=null){
						// A fix is still in progress, so the user is asked to wait instead of the
						// old coordinates being used.
						if(!pLocation.isFinsh()){
							Tools.showToast(getActivity(), "正在定位中,请稍候...");
						}else{
							// Example: after three failed attempts fail() sets 0.0, which is
							// neither >0 nor <0, so the tap offers the retry dialog. After
							// cancle() both are -1 and the tap only shows the permission message.
							if(lng>0&&lat>0){
								if(!ButtonUtil.isFastDoubleClick(R.id.bt_agree, 1000)){//防止短时间内重复提交
									getBankMsg();
								}

							}else{
								if (lng < 0 && lat < 0) {
									Tools.showToast(getActivity(), "没有同意手机定位权限,无法执行本操作,请退出!");
								} else
									commonDialogTwoBtn(getActivity(), "温馨提示", "获取位置信息失败,是否重试", "否", "是");
							}
						}
					} else if (lng < 0 && lat < 0) {
						// With no locator created, only the -1 sentinel gets a message; any other
						// tap does nothing.
						Tools.showToast(getActivity(), "没有同意手机定位权限,无法执行本操作,请退出!");
					}
				}
			});
			holder.tv_startTime.setText(mData.getAppointList().get(position).getOrderDate());
			holder.tv_appoint_weight.setText(mData.getAppointList().get(position).getAppointWeight());
			holder.tv_remark.setText(mData.getAppointList().get(position).getOtherFeeInfo());
			return convertView;
		}

	}

	class ViewHolder {
		TextView tv_waybillId;
		TextView tv_content_startname;
		TextView tv_content_endname;
		TextView tv_productTypeName;
		TextView tv_weight;
		TextView tv_appoint_money, tv_appoint_weight;
		TextView tv_startTime;
		TextView tv_remark;
		TextView tv_status, tv_sure_appoint, tv_customer;
		LinearLayout liner_carnumber;
		TextView tv_carnumber;

	}

	@Override
	public void setTitle(TextView TV) {

	}

	@Override
	protected boolean backIsShow() {
		return false;
	}

	@Override
	protected void backOnclick() {
	}

	/**
	 * Retry dialog for a failed fix. Yes shows the progress dialog and restarts location with up
	 * to 3 attempts and isDo true. A success then goes straight on to getBankMsg, and a final
	 * failure hides the dialog again. pLocation is non-null on the only shown path here, the
	 * confirm tap.
	 */
	public void commonDialogTwoBtn(Context context, String title, String content, String leftBtn, String rightBtn) {
		if (content == null) {
			return;
		}
		if (!Tools.isLiving(context)) {
			return;
		}
		final GeneralDialogWithButton dialog = new GeneralDialogWithButton(getActivity(), R.style.Theme_GeneralDialog);
		dialog.setContent(content);
		dialog.showLeftButton(leftBtn, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(rightBtn, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showProgressDialog();
				pLocation.startLocation(3, true);
			}
		});
		dialog.invisible();
		if (dialog.isShowing()) {
			return;
		}
		dialog.show();
	}

	/**
	 * Variant that lists payee name, mobile, bank and account before asking. Yes sends the
	 * confirmation for the stored ids.
	 */
	public void commonDialogTwoBtn(Context context, String title, String content, String person, String mobile, String bank, String card, String leftBtn, String rightBtn) {
		if (content == null) {
			return;
		}
		if (!Tools.isLiving(context)) {
			return;
		}
		final DialogBankMsg dialog = new DialogBankMsg(getActivity(), R.style.Theme_GeneralDialog);
		dialog.setContent(content);
		dialog.setContentPerson("收款人：" + " " + person);
		dialog.setContentMobile("收款人手机号" + " " + "：" + mobile);
		dialog.setContentBank("收款银行" + " :" + bank);
		dialog.setContentCard("收款账号" + " :" + card);
		dialog.showLeftButton(leftBtn, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(rightBtn, new OnClickListener() {

			@Override
			public void onClick(View v) {
				sureAppoint(appointOrderId, appointId);
				dialog.dismiss();
			}
		});
		dialog.invisible();
		dialog.show();
	}


	/**
	 * Plain yes/no confirmation, used when the bank lookup succeeds without displayType "500". Yes
	 * sends the confirmation for the stored ids.
	 */
	public void commonDialogThreeBtn(Context context, String title, String content, String leftBtn, String rightBtn) {
		if (content == null) {
			return;
		}
		if (!Tools.isLiving(context)) {
			return;
		}
		final GeneralDialogWithButton dialog = new GeneralDialogWithButton(getActivity(), R.style.Theme_GeneralDialog);
		dialog.setContent(content);
		dialog.showLeftButton(leftBtn, new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.showRightButton(rightBtn, new OnClickListener() {

			@Override
			public void onClick(View v) {
				sureAppoint(appointOrderId, appointId);
				dialog.dismiss();
			}
		});
		dialog.invisible();
		if (dialog.isShowing()) {
			return;
		}
		dialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only mThread is interrupted here; mThreadBMySteel is not touched.
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Runs on each visibility change. The permission check and init() repeat every time, while
		// the list reloads on becoming visible while attached, regardless of flag.
		super.setUserVisibleHint(isVisibleToUser);
		if(needPermissions==null||needPermissions.length==0)
			needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION};
		if(checkPermissions(needPermissions))
			init();
		if (isVisibleToUser) {
			if(getActivity()!=null)
				loadData();
		}
	}

	@Override
	public void init() {

		// One locator is reused per fragment. When countTime() exceeds 3, a single background
		// attempt with isDo false refreshes the fix; otherwise the locator's current coordinates
		// are copied into lng/lat.
		if(pLocation==null)
			pLocation = new MyProxyLocation(getActivity());
		//定位大于3秒重新定位
		if(pLocation.countTime()>3){
			pLocation.startLocation(1, false);
		}else{
			lng = pLocation.getLongitude();
			lat = pLocation.getLatitude();
		}
	}

	@Override
	public void cancle() {
		// -1 on both axes is the exact pair the confirm tap checks to show the permission message.
		lng = -1;
		lat = -1;
	}
	/**
	 * 手机定位
	 */
	public class MyProxyLocation extends ProxyLocation {//申明定位的类

	    
	    /**
	     * cnt is the attempt limit, cs counts attempts for the current request, and isDo says
	     * whether a success continues to getBankMsg. isFinsh is false while a request is in
	     * flight.
	     */
	    private int cnt = 1;
	    private boolean isDo = false;
	    private int cs = 0;
	    private boolean isFinsh = true;

	    public boolean isFinsh() {
	        return isFinsh;
	    }

		public MyProxyLocation(Context context) {
	        super(context);
	    }
	    @Override
	    public void startLocation() {
	        startLocation(1,false);
	    }
	    
	    public void startLocation(int cnt, boolean isDo) {
	        // Calls during a pending request are ignored, so they cannot reset cs or change isDo
	        // mid-run.
	        if(!isFinsh){
	            System.err.println("MyProxyLocation---------------等待上次定位完成.........");
	            return;
	        }
	        System.err.println("MyProxyLocation---------------开始定位.........");
	        this.cnt = cnt;
	        this.isDo = isDo;
	        cs = 0;
	        super.startLocation();
	        isFinsh = false;
	    }
	    
		@Override
		public void success(String data) {
			cs ++;
			// The fix is written into the fragment's fields, which is what the confirm tap reads.
			lng = getLongitude();
			lat = getLatitude();
			isFinsh = true;
			System.err.println("MyProxyLocation---------------定位成功........."+cs);
			if(isDo)
				getBankMsg();
		}
	    
		@Override
	    public void fail(String data) {
	        cs ++;
			System.err.println("MyProxyLocation---------------定位失败........." + cs);
	        // Retries until cs reaches cnt. Example: with cnt 3 it retries after the 1st and 2nd
	        // failures and gives up on the 3rd, ending the toast with -3; with cnt 1 it gives up
	        // at once.
	        if(cs<cnt){
	            super.startLocation();
	        }else{
				// Zero rather than -1, so the next tap offers a retry instead of the permission
				// message.
				lng = 0.0;
				lat = 0.0;
	            isFinsh = true;
	            if(isDo) {
					dismissProgressDialog();
					Tools.showToast(getActivity(), "定位失败多次,无法执行本操作,请稍后重试!-" + cs);
	            }
	        }
	    }
	}

	/**
	 * Requests payee bank details for the stored appointId, interrupting any list load or
	 * confirmation still running on mThread. The reply goes to mBankHandler.
	 */
	protected void getBankMsg() {
		if (!Tools.isNetworkConnected(getActivity())) {
			mBankHandler.sendEmptyMessage(4);
			return;
		}
		if (mThread != null && mThread.isRunning()) {
			mThread.interrupt();
		}
		String url = Config.getInstance().getBankMsg(appointId);
		showProgressDialog();
		mThread = new GetDataThread(getActivity(), mBankHandler, url, bankData);
		mThread.start();
	}


	/**
	 * Called from every mBankHandler branch. It hides the progress dialog, then interrupts and
	 * clears whatever mThread holds, normally the bank request that just replied.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mThread != null) {
			mThread.interrupt();
			mThread=null;
		}
	}


}
