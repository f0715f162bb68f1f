/*
 * Shows a searchable list of drivers fetched over the network, and lets each row's toggle and its
 * two values (quota and liftLimit) be edited and submitted. Fetches run on a GetDataThread that
 * posts back to mHandler for list loads or to changeHandler for submitted changes. Both kinds
 * share mThread, so starting one interrupts any that is still running. Both also share mData,
 * which Myadapter reads directly. A successful change clears the search and reloads the full list,
 * while per-row state (withdrawFlag and edit mode) lives in the list items and getView redraws
 * each row from it.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.MyDriverData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

/**
 * 我的司机
 */
public class MyDriverActivity extends BaseActivity implements OnClickListener{

	private TextView tv_title;
	private TextView tv_title_right;
	private TextView tv_title_content;
	private ImageView iv_left;
	private RelativeLayout rlayout_back;
	private EditText et_search_driver;
	private Myadapter adapter;
	private ListView lv_driver;
	private ProgressDialog mDialog;
	/**
	 * Starts as an empty instance so getCount can run before the first response. The same object
	 * is handed to each GetDataThread and is replaced whenever a handler receives new data.
	 */
	private MyDriverData mData=new MyDriverData();
	private GetDataThread mThread;
	/**
	 * Last search text from the keyboard action. mHandler reads it to decide whether an empty
	 * result earns a "no results" toast, and changeHandler clears it before reloading.
	 */
	private String queryCondition="";
	/**
	 * Receives list loads: 1001 carries a MyDriverData and 1002 a message to show. Any other code,
	 * such as 4 from the offline path, falls to default and toasts msg.obj.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				MyDriverData data=(MyDriverData) msg.obj;
				if (data==null) {
					Tools.showToast(MyDriverActivity.this, "暂时没有数据哟...");					
				}else {
					mData=data;
					// Only searches warn about an empty list; the initial load uses "" so an empty
					// list there just renders no rows. Example: searching "abc" with zero matches
					// shows the toast and then an empty list.
					if (!queryCondition.equals("")) {
						if (mData.getDriverList()==null || mData.getDriverList().size()==0) {
							Tools.showToast(MyDriverActivity.this, "暂时没有查询到您想要的结果哟...");	
						}
					}
					initdata(mData);
				}
				break;
			case 1002:		
				dismissProgressDialog();
				if(msg.obj!=null)
					Tools.showToast(MyDriverActivity.this, msg.obj.toString());
				break;

			default:
				dismissProgressDialog();
				if(msg.obj!=null)
					Tools.showToast(MyDriverActivity.this, msg.obj.toString());
			}

		}		
	};
	/**
	 * Receives results of requestChange. On success it swaps in the returned data, then clears the
	 * search and refetches the full list so the rows show server values.
	 */
	private Handler changeHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				dismissProgressDialog();
				mData=(MyDriverData) msg.obj;
				Tools.showToast(MyDriverActivity.this, "修改成功...");
				queryCondition="";
				getMyDriverList(queryCondition);
				break;
			case 1002:		
				dismissProgressDialog();
				if(msg.obj!=null)
					Tools.showToast(MyDriverActivity.this, msg.obj.toString());
				break;

			default:
				dismissProgressDialog();
				if(msg.obj!=null)
					Tools.showToast(MyDriverActivity.this, msg.obj.toString());
			}

		}		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_driver);
		initview();
		getMyDriverList("");
	}

	@Override
	protected void onDestroy() {
		// Interrupting the worker and removing queued messages keeps both handlers from touching
		// views or showing toasts after the activity is gone. The progress dialog is dismissed so
		// its window is not left attached.
		if (mThread != null && mThread.isRunning())
			mThread.interrupt();
		mHandler.removeCallbacksAndMessages(null);
		changeHandler.removeCallbacksAndMessages(null);
		dismissProgressDialog();
		super.onDestroy();
	}

	private void initdata(MyDriverData data) {
		// A fresh adapter is set on each load; it reads the mData field, not the parameter passed
		// here.
		adapter = new Myadapter();
		lv_driver.setAdapter(adapter);
	}

	/**
	 * The parameter shadows the field, so the URL uses the passed text while mHandler still checks
	 * the field. Any running fetch or change request is interrupted first, so one thread at a time
	 * posts results. Without a network, a code-4 message reaches mHandler's default branch and
	 * toasts NET_NOT_CONNECTED.
	 */
	private void getMyDriverList(String queryCondition){
		if (Tools.isNetworkConnected(MyDriverActivity.this)) {
			if (mThread != null && mThread.isRunning())
				mThread.interrupt();
			mThread = new GetDataThread(MyDriverActivity.this, mHandler, Config.getInstance()
					.getURL_getMyDriverList("", "",queryCondition), mData);
			showProgressDialog();		
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * In the title bar only the left image (which calls finish) and the title text are shown; the
	 * other title views are hidden. The search box is wired to run searches.
	 */
	private void initview() {
		rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);	
		rlayout_back.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		iv_left=(ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("我的司机");
		et_search_driver=(EditText) findViewById(R.id.et_search_driver);
		lv_driver=(ListView) findViewById(R.id.lv_driver);
		et_search_driver.setOnEditorActionListener(new OnEditorActionListener() {			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // Reacts to the IME search action or a hardware Enter key; event is null for
				 // plain IME actions, hence the null check.
				 if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		         {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					queryCondition=et_search_driver.getText().toString();
		           // toggleSoftInput flips the keyboard's shown state, which after typing a search
		           // hides it.
		           if (imm.isActive()){
		        	   imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
		           } 
		           // Empty text triggers no fetch but still stores "" in queryCondition, so the
		           // list keeps its previous results. The action is consumed either way.
		           if (!queryCondition.equals(""))
		        	   getMyDriverList(queryCondition);
		           return true;
		         }			
				return false;
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rlayout_back:
			// rlayout_back is hidden in initview, so this call to the service number runs only if
			// that view is made visible.
			Tools.makeCall(MyDriverActivity.this, getResources().getString(R.string.service_tel));
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_sure:
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * Caches a row's child views on its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		LinearLayout liner_button,liner_edit,liner_show_bottom;
		ImageView ic_button,iv_edit,iv_call;
		TextView tv_driver_name,tv_driver_phone,tv_tixian_money,tv_tixian_edu,tv_edit,tv_sure_change;
		EditText et_tixian_money,et_tixian_edu;
	}
	private class Myadapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null driver list counts as zero rows.
			return (mData.getDriverList()!=null)?mData.getDriverList().size():0;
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
		public View getView(final int position, View view, ViewGroup arg2) {
			final ViewHolder holder;
			if (view==null) {
				holder=new ViewHolder();
				view=LayoutInflater.from(MyDriverActivity.this).inflate(R.layout.item_my_driver, null);
				holder.ic_button=(ImageView) view.findViewById(R.id.ic_button);
				holder.liner_button=(LinearLayout) view.findViewById(R.id.liner_button);
				holder.tv_driver_name=(TextView) view.findViewById(R.id.tv_driver_name);
				holder.iv_edit=(ImageView) view.findViewById(R.id.iv_edit);
				holder.tv_edit=(TextView) view.findViewById(R.id.tv_edit);
				holder.tv_driver_phone=(TextView) view.findViewById(R.id.tv_driver_phone);
				holder.iv_call=(ImageView) view.findViewById(R.id.iv_call);
				holder.tv_tixian_money=(TextView) view.findViewById(R.id.tv_tixian_money);
				holder.tv_tixian_edu=(TextView) view.findViewById(R.id.tv_tixian_edu);
				holder.liner_show_bottom=(LinearLayout) view.findViewById(R.id.liner_show_bottom);
				holder.liner_edit=(LinearLayout) view.findViewById(R.id.liner_edit);
				holder.et_tixian_money=(EditText) view.findViewById(R.id.et_tixian_money);
				holder.et_tixian_edu=(EditText) view.findViewById(R.id.et_tixian_edu);
				holder.tv_sure_change=(TextView) view.findViewById(R.id.tv_sure_change);
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			// A row whose withdrawFlag is "1" shows the selected toggle and its bottom section,
			// and the edit control appears only if canWithdrawFlag on mData is also "1". Any other
			// value, including null, hides both.
			if ("1".equals(mData.getDriverList().get(position).getWithdrawFlag())) {
				holder.ic_button.setSelected(true);
				holder.liner_show_bottom.setVisibility(View.VISIBLE);
				if ("1".equals(mData.getCanWithdrawFlag())) {
					holder.liner_edit.setVisibility(View.VISIBLE);
				}else {
					holder.liner_edit.setVisibility(View.GONE);
				}
			}else {
				holder.ic_button.setSelected(false);
				holder.liner_show_bottom.setVisibility(View.GONE);
				holder.liner_edit.setVisibility(View.GONE);
			}
			
			// Listeners are rebound on every getView so they capture the current position and
			// holder, not those of the row this view showed before.
			holder.ic_button.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {			
				// With canWithdrawFlag "0" only an info dialog appears and nothing changes.
				// Otherwise a row at "1" opens showaMyDialogTwo, which alone can set it to "0",
				// and a row at another value is set to "1" at once. Either way the row leaves edit
				// mode and the list is redrawn.
				if ("0".equals(mData.getCanWithdrawFlag())) {
					final GeneralDialogWithImage dialog = new GeneralDialogWithImage( MyDriverActivity.this, R.style.Theme_GeneralDialog);
					dialog.setImage(R.drawable.dialogmax);
					dialog.setContentTwo("很抱歉,您暂未开通此功能权限");
					dialog.setContent("友情提示");
					dialog.dissmissDialog(new OnClickListener() {						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.showMiddleButton("确认", new OnClickListener() {						
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else {
					if (mData.getDriverList().get(position).getWithdrawFlag().equals("1"))
						showaMyDialogTwo(position);
					else {
						mData.getDriverList().get(position).setWithdrawFlag("1");
					}
					mData.getDriverList().get(position).setEdit(false);
					holder.iv_edit.setBackgroundResource(R.drawable.icon_edit_normal);
					holder.tv_edit.setTextColor(getResources().getColor(R.color.font_grey_wheel));
					holder.et_tixian_edu.setVisibility(View.GONE);
					holder.et_tixian_money.setVisibility(View.GONE);
					holder.tv_tixian_edu.setVisibility(View.VISIBLE);
					holder.tv_tixian_money.setVisibility(View.VISIBLE);
					holder.tv_sure_change.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();

				}
				}
			});
			holder.tv_driver_name.setText(mData.getDriverList().get(position).getName());
			holder.tv_driver_phone.setText(mData.getDriverList().get(position).getMobile());
			holder.liner_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Toggles the row's edit mode. Entering it copies the displayed values into
					// the edit fields, so editing starts from the current ones.
					// notifyDataSetChanged then makes getView redraw every row from isEdit.
					if (mData.getDriverList().get(position).isEdit()) {
						mData.getDriverList().get(position).setEdit(false);
						holder.iv_edit.setBackgroundResource(R.drawable.icon_edit_normal);
						holder.tv_edit.setTextColor(getResources().getColor(R.color.font_grey_wheel));
						holder.et_tixian_edu.setVisibility(View.GONE);
						holder.et_tixian_money.setVisibility(View.GONE);
						holder.tv_tixian_edu.setVisibility(View.VISIBLE);
						holder.tv_tixian_money.setVisibility(View.VISIBLE);
						holder.tv_sure_change.setVisibility(View.GONE);
					}else {
						mData.getDriverList().get(position).setEdit(true);
						holder.iv_edit.setBackgroundResource(R.drawable.icon_edit_hover);
						holder.tv_edit.setTextColor(getResources().getColor(R.color.blue_dan));
						holder.et_tixian_edu.setVisibility(View.VISIBLE);
						holder.et_tixian_money.setVisibility(View.VISIBLE);
						holder.et_tixian_edu.setText(holder.tv_tixian_edu.getText().toString());
						holder.et_tixian_money.setText(holder.tv_tixian_money.getText().toString());
						holder.tv_tixian_edu.setVisibility(View.GONE);
						holder.tv_tixian_money.setVisibility(View.GONE);
						holder.tv_sure_change.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
				}
			});
			holder.iv_call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Tools.makeCall(MyDriverActivity.this, mData.getDriverList().get(position).getMobile());

				}
			});

			holder.tv_sure_change.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// quota comes from et_tixian_edu and liftLimit from et_tixian_money, sent as
					// typed with no checks here. type is "20" when the toggle is selected
					// (withdrawFlag "1" when the row was bound) and "10" otherwise.
					String quota=holder.et_tixian_edu.getText().toString();
					String liftLimit=holder.et_tixian_money.getText().toString();
					String type="10";
					if (holder.ic_button.isSelected()) {
						type="20";
					}
					showaMyDialog(quota,liftLimit,mData.getDriverList().get(position).getDriverUserId(),type);
				}
			});
			
			// The final lines set the row's look from the model's isEdit, so a recycled view never
			// keeps another row's edit state.
			holder.tv_tixian_edu.setText(mData.getDriverList().get(position).getQuota());
			holder.tv_tixian_money.setText(mData.getDriverList().get(position).getLiftLimit());
			boolean edit = mData.getDriverList().get(position).isEdit();
			holder.iv_edit.setBackgroundResource(edit ? R.drawable.icon_edit_hover : R.drawable.icon_edit_normal);
			holder.tv_edit.setTextColor(getResources().getColor(edit ? R.color.blue_dan : R.color.font_grey_wheel));
			holder.et_tixian_edu.setVisibility(edit ? View.VISIBLE : View.GONE);
			holder.et_tixian_money.setVisibility(edit ? View.VISIBLE : View.GONE);
			holder.tv_tixian_edu.setVisibility(edit ? View.GONE : View.VISIBLE);
			holder.tv_tixian_money.setVisibility(edit ? View.GONE : View.VISIBLE);
			holder.tv_sure_change.setVisibility(edit ? View.VISIBLE : View.GONE);
			return view;
		}		
		
	}
	/**
	 * Confirmation before a change is sent. Only the middle button calls requestChange; closing
	 * the dialog sends nothing.
	 */
	private void showaMyDialog(final String quota, final String liftLimit,final String driverUserId,final String type) {

		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
				MyDriverActivity.this, R.style.Theme_GeneralDialog);

		dialog.setImage(R.drawable.dialogmax);
		dialog.setContentTwo("操作完成后,将于下月1日起开始生效,确认操作?");
		dialog.setContent("友情提示");


		dialog.dissmissDialog(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		
		dialog.showMiddleButton("确认", new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestChange(liftLimit,quota,driverUserId,type);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * Confirms turning a row's flag off. Closing the dialog or pressing the left button keeps it
	 * at "1". The right button sets "0" and redraws the list, which hides that row's bottom
	 * section.
	 */
	private void showaMyDialogTwo(final int position) {

		final GeneralDialogWithImage dialog = new GeneralDialogWithImage(
				MyDriverActivity.this, R.style.Theme_GeneralDialog);

		dialog.setImage(R.drawable.dialogmax);
		dialog.setContentTwo("你确定要关闭司机提现功能?");
		dialog.setContent("友情提示");
		dialog.showBottom();

		dialog.dissmissDialog(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mData.getDriverList().get(position).setWithdrawFlag("1");
				dialog.dismiss();
			}
		});

		dialog.showLeftButton("再想想", new OnClickListener() {

			@Override
			public void onClick(View v) {
				mData.getDriverList().get(position).setWithdrawFlag("1");
				dialog.dismiss();
			}
		});

		dialog.showRightButton("确认", new OnClickListener() {

			@Override
			public void onClick(View v) {
				mData.getDriverList().get(position).setWithdrawFlag("0");
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	/**
	 * Follows the same pattern as getMyDriverList but posts results to changeHandler. The offline
	 * message still goes to mHandler, whose default branch toasts it.
	 */
	private void requestChange(String liftLimit,String quota,String driverUserId,String type){
		if (Tools.isNetworkConnected(MyDriverActivity.this)) {
			if (mThread != null && mThread.isRunning())
				mThread.interrupt();
			mThread = new GetDataThread(MyDriverActivity.this, changeHandler, Config.getInstance()
					.getURL_requestChange("", driverUserId, liftLimit, quota,type), mData);
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * The dialog is created on first use and reused for later requests.
	 */
	private void showProgressDialog() {
		if (mDialog == null)
			mDialog = Tools.createProgressDialog(this);
		mDialog.show();
	}

	private void dismissProgressDialog() {
		if (mDialog != null)
			mDialog.dismiss();
	}
}
