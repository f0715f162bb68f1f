/*
 * Records one expense entry. It loads cost types from the network into a grid, lets the user pick
 * one and enter an amount and remark, and optionally attaches pictures chosen in
 * ImageListActivity. Without pictures the save goes through GetDataThread; with pictures it goes
 * through UpLoadThread. Both report to mHandler, whose message codes close the progress dialog,
 * clear thread references and show the outcome. The threads and handlers share state: typeData
 * holds the cost types, position and costId hold the current pick, and mImgAddList holds the
 * accumulated picture paths.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.CostTypeData;
import com.brinevan.logistics.data.KeepAccountsData;
import com.brinevan.logistics.data.ThInfoData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.RoundCornerImageView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;

public class KeepAccountsActivity extends Activity implements View.OnClickListener {
	private EditText et_type, et_money;
	private LinearLayout liner_arrow;
	private TextView tv_save;
	private PopupWindow statusPopup;
	/**
	 * Normally bound to the grid. showWindow replaces it with a new instance bound to the popup
	 * list, after which notifyDataSetChanged calls refresh that list instead of the grid.
	 */
	private Myadapter adapter;
	private GridView gv_type;
	private EditText et_remark;
	private RoundCornerImageView iv_first_img,iv_second_img;
	
	private TextView tv_total_number;
	private LinearLayout liner_take_photo;
	
	/**
	 * mThread fetches cost types for typeHandler; mGetDataThread performs a save without pictures
	 * and reports to mHandler.
	 */
	private GetDataThread mThread,mGetDataThread;
	private UpLoadThread mUpThread;
	private ArrayList<ThInfoData.ImageData> imArrayList;
	/**
	 * imgAddList holds only the paths returned by the latest picker result, while mImgAddList
	 * keeps every path added so far and is what the upload sends.
	 */
	private ArrayList<String>  imgAddList,mImgAddList;
	
	private ProgressDialog mDialog; 
	/**
	 * Passed to GetDataThread as the target of a picture-less save, and replaced by the
	 * Gson-parsed reply after a successful picture upload.
	 */
	private KeepAccountsData mData = new KeepAccountsData();
	private CostTypeData typeData = new CostTypeData();
	/**
	 * costId stays empty until a cost type is picked.
	 */
	private String url,costId = "";
	/**
	 * -1 means no grid row is highlighted yet.
	 */
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keep_accounts);
		init();
	}

	private void init() {
		// Built once here and hidden at once; later steps toggle it through showProgressDialog and
		// dismissProgressDialog.
		mDialog = Tools.createProgressDialog(this);
		mDialog.dismiss();
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		
		TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("记账");
		et_type = (EditText) findViewById(R.id.et_type);
		et_money = (EditText) findViewById(R.id.et_money);
		liner_arrow = (LinearLayout) findViewById(R.id.liner_arrow);
		liner_arrow.setOnClickListener(this);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		// Keeps the cost-type field from taking touch focus, so its text is filled by picking a
		// grid item rather than by typing.
		et_type.setFocusableInTouchMode(false);
		
		gv_type = (GridView) findViewById(R.id.gv_type);
		et_remark = (EditText) findViewById(R.id.et_remark);
		iv_first_img = (RoundCornerImageView) findViewById(R.id.iv_first_img);
		iv_second_img = (RoundCornerImageView) findViewById(R.id.iv_second_img);
		tv_total_number = (TextView) findViewById(R.id.tv_total_number);
		liner_take_photo = (LinearLayout) findViewById(R.id.liner_take_photo);
		liner_take_photo.setOnClickListener(this);
		adapter = new Myadapter();
		
		imArrayList = new ArrayList<ThInfoData.ImageData>();
		imgAddList = new ArrayList<String>();
		mImgAddList = new ArrayList<String>();
		// The fetch result arrives later through typeHandler, so attaching the adapter after this
		// call still shows the data once it lands.
		loadData();
		
		gv_type.setAdapter(adapter);
		gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition,
					long itemId) {
				// The tapped index is what getView compares against to highlight one row; the
				// refresh redraws every row, so the previous highlight clears.
				position = itemPosition;
				et_type.setText(typeData.getCostType().get(itemPosition).getCostName());
				costId = typeData.getCostType().get(itemPosition).getCostId();
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.liner_take_photo:
			Intent intentPhoto = new Intent(KeepAccountsActivity.this,
					ImageListActivity.class);
			// The picker list starts with a placeholder item, followed by one entry per path
			// already chosen, so two earlier pictures give three entries.
			ArrayList<ThInfoData.ImageData> list = new ArrayList<ThInfoData.ImageData>();
			list.add(new ThInfoData.ImageData("添加图片"));
			if (mImgAddList != null && mImgAddList.size() > 0) {
				for (int i = 0; i < mImgAddList.size(); i++) {
					ThInfoData.ImageData data = new ThInfoData.ImageData();
					data.setFilepath(mImgAddList.get(i));
					list.add(data);
				}
			}
			intentPhoto.putExtra("ImageList", list);
			intentPhoto.putExtra("special", "1");
			intentPhoto.putExtra("type", "新增图片");
			// onActivityResult does not check this request code; any returned intent with data is
			// handled.
			startActivityForResult(intentPhoto, 200);
			break;
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.tv_save:
			String type = et_type.getText().toString().trim();
			String money = et_money.getText().toString().trim();
			// Checked in order: cost type first, then amount; only emptiness after trimming is
			// tested, not the amount's format.
			if ("".equals(type)) {
				Tools.showToast(this, "请选择费用类型");
			} else if ("".equals(money)) {
				Tools.showToast(this, "请输入金额");
			} else {
				// Only spaces in the remark are replaced with %20 before it goes into the URL; for
				// example "oil fill" becomes "oil%20fill", and type and money are passed
				// unchanged.
				String mark = et_remark.getText().toString().replaceAll(" ",
						"%20");
				if (mImgAddList!=null && mImgAddList.size()>0) {//上传图片
					
					if (Tools.isNetworkConnected(this)) {
						// A still-running upload is interrupted and dropped, so a repeated tap on
						// save starts a fresh upload.
						if (mUpThread != null && mUpThread.isAlive()) {
							mUpThread.interrupt();
							mUpThread = null;
						}
						url = Config.getInstance().saveAccountsPic(money, type, costId, mark);
						mUpThread = new UpLoadThread(mImgAddList, url, mHandler);
						mUpThread.start();
						showProgressDialog();
					}else {
						// Code 4 makes mHandler clean up and show the not-connected toast.
						mHandler.sendEmptyMessage(4);
					}
				}else {//不上传图片
					SaveAccounts(type, money, mark);
				}
				
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Interrupts an earlier fetch that is still running before starting a new one. Offline, the
	 * message goes to mHandler, whose code 4 shows the resource string and ignores the attached
	 * obj.
	 */
	private void loadData() {

		if (Tools.isNetworkConnected(this)) {

			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			showProgressDialog();
			mThread = new GetDataThread(this, typeHandler, Config.getInstance()
					.getCostType(), typeData);
			mThread.start();
		} else {
			Message msgTemp = Message.obtain();
			msgTemp.what = 4;
			msgTemp.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msgTemp);
		}
	}

	/**
	 * Code 1001 replaces typeData with the fetched object and redraws the grid. Code 1002 and any
	 * other code only hide the dialog and toast msg.obj when it is present.
	 */
	private Handler typeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1001:// 费用类型加载成功
				KeepAccountsActivity.this.dismissProgressDialog();
				typeData = (CostTypeData) msg.obj;
				adapter.notifyDataSetChanged();
				break;

			case 1002:// 费用类型加载失败
				KeepAccountsActivity.this.dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(KeepAccountsActivity.this, msg.obj.toString());
				}

				break;

			default:
				KeepAccountsActivity.this.dismissProgressDialog();
				if (msg.obj != null) {
					Tools.showToast(KeepAccountsActivity.this, msg.obj.toString());
				}
				break;
			}

		}
	};
	/**
	 * Every handled code first calls CommonMethod. Codes 6 and 1001 show a success dialog whose
	 * button closes the activity, codes 1002 and 7 append msg.obj to a failure text, and code 4
	 * reports no network.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:// 图片上传并保存成功
				CommonMethod();
				
				// The upload reply is read as JSON text into a KeepAccountsData object.
				mData = new Gson().fromJson(msg.obj.toString(), KeepAccountsData.class);

				Tools.commonDialogOneBtn(KeepAccountsActivity.this, "提示",
						"保存成功！", "我知道了", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						KeepAccountsActivity.this.finish();
					}
				});
				break;

			case 4:// 网络未连接
				CommonMethod();
				Tools.showToast(
						KeepAccountsActivity.this,
						KeepAccountsActivity.this.getResources().getString(R.string.net_not_connected));
				break;

			case 1001:// 保存成功
				CommonMethod();
				Tools.commonDialogOneBtn(KeepAccountsActivity.this, "提示", "保存成功！",
						"我知道了",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								KeepAccountsActivity.this.finish();
							}
						});
				break;
			case 1002:// 保存失败
				CommonMethod();
				Tools.commonDialogOneBtn(KeepAccountsActivity.this, "提示", "保存失败！" + (String) msg.obj, "我知道了");
				break;
				
			case 7:// 上传失败
				CommonMethod();
				Tools.commonDialogOneBtn(KeepAccountsActivity.this, "提示", "上传失败！" + (String) msg.obj, "我知道了");
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * Hides the dialog and interrupts and clears both save threads, so the next save creates new
	 * ones instead of reusing finished threads.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mUpThread != null) {
			mUpThread.interrupt();
			mUpThread = null;
		}
		if (mGetDataThread != null) {
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}
	}

	/**
	 * If a previous save is still running, returns without feedback. A thread that is alive but
	 * not reported as running is interrupted and replaced. Builds the same URL as the picture
	 * path, but without files, and fills mData.
	 */
	private void SaveAccounts(String type, String money, String mark) {
		if (Tools.isNetworkConnected(this)) {
			
			if (mGetDataThread != null && mGetDataThread.isRunning()) {
				return;
			}
			
			if (mGetDataThread != null && mGetDataThread.isAlive()) {
				mGetDataThread.interrupt();
				mGetDataThread = null;
			}
			String url = Config.getInstance().saveAccountsPic(money, type, costId, mark);
			mGetDataThread = new GetDataThread(KeepAccountsActivity.this, mHandler, url, mData);
			showProgressDialog();
			mGetDataThread.start();
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * The null checks let these be called before or without a dialog.
	 */
	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
	/**
	 * The popup and its list are built lazily on the first call. Later calls toggle it: a showing
	 * popup is dismissed, otherwise it drops below the given view. Picking a row sets the type
	 * text and costId, flips that item's selected flag and closes the popup.
	 */
	private void showWindow(View view, CostTypeData data) {
		if (statusPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View popView = layoutInflater.inflate(R.layout.list_keep_accoounts, null);
			ListView lv_cost_type = (ListView) popView.findViewById(R.id.lv_cost_type);
			adapter = new Myadapter();
			lv_cost_type.setAdapter(adapter);
			statusPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			lv_cost_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int itemPosition, long itemId) {
					et_type.setText(typeData.getCostType().get(itemPosition)
							.getCostName());
					costId=typeData.getCostType().get(itemPosition)
							.getCostId();
					if (typeData.getCostType().get(itemPosition).isSelected()) {
						typeData.getCostType().get(itemPosition).setSelected(false);
					} else {
						typeData.getCostType().get(itemPosition).setSelected(true);
					}

					statusPopup.dismiss();
				}
			});

		}
		if (statusPopup.isShowing()) {
			statusPopup.dismiss();
		} else {
			statusPopup.showAsDropDown(view);
		}
		// These settings come after the show call; per PopupWindow, changes to a popup that is
		// already showing take effect the next time it is shown.
		statusPopup.setFocusable(true);
		statusPopup.setOutsideTouchable(true);
		statusPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Caches a row's views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		TextView tv_cost_type;
		ImageView iv_type;

	}

	private class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows until cost types have been loaded, so getView never reads a
			// missing list.
			if (typeData == null || typeData.getCostType() == null) {
				return 0;
			} else {

				return typeData.getCostType().size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are not used; rows read typeData directly by index.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;
			ViewHolder holder;

			if (convertView == null) {

				LayoutInflater inflaterTemp = LayoutInflater
						.from(KeepAccountsActivity.this);
				rowView = inflaterTemp.inflate(
						R.layout.popub_window_keep_accoounts, null);
				holder = new ViewHolder();
				holder.tv_cost_type = (TextView) rowView
						.findViewById(R.id.tv_money_oil);
				holder.iv_type = (ImageView) rowView
						.findViewById(R.id.iv_type_money);
				rowView.setTag(holder);

			} else {

				holder = (ViewHolder) rowView.getTag();
			}
			holder.tv_cost_type.setText(typeData.getCostType().get(position)
					.getCostName());
			// Compares with the activity's selection field, not this method's parameter of the
			// same name.
			if (position==KeepAccountsActivity.this.position) {
				holder.iv_type.setSelected(true);

			}else{
				holder.iv_type.setSelected(false);
			}

			return rowView;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Newly returned paths are appended to mImgAddList, so repeated visits to the picker add
		// up rather than replace earlier picks.
		if (data != null) {
			imArrayList = (ArrayList<ThInfoData.ImageData>) data
					.getSerializableExtra("ImageListAll");
			imgAddList = (ArrayList<String>) data
					.getSerializableExtra("ImageListAdd");
			mImgAddList.addAll(imgAddList);
			// At most the first two paths get a preview, while the counter shows the total; for
			// example three paths show two images and "共3张图片".
			if (mImgAddList.size() >= 1) {
				BitmapDrawable drawable = new BitmapDrawable(
						mImgAddList.get(0));
				iv_first_img.setVisibility(View.VISIBLE);
				iv_first_img.setImageDrawable(drawable);
			}

			if (mImgAddList.size() >= 2) {
				BitmapDrawable drawable = new BitmapDrawable(
						mImgAddList.get(1));
				iv_first_img.setVisibility(View.VISIBLE);
				iv_second_img.setVisibility(View.VISIBLE);
				iv_second_img.setImageDrawable(drawable);

			}
			tv_total_number.setText("共" + mImgAddList.size() + "张图片");
		}

	}

}
