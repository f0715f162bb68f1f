/*
 * Shows a waybill's details and lets the driver apply for an electronic out-gate pass. init fills
 * the views from the launching Intent's extras and calls getList. getList runs a GetDataThread
 * that loads selectable heat numbers for the waybill, and mHandlerList stores the result in
 * mListData. The selector dialog is built from mListData and records the chosen record ids in
 * selectList and their heat numbers in nameList. Save joins those ids with commas and passes them,
 * with the entered loading weight, to requestSign, whose result reaches mHandler. Each handler
 * calls CommonMethod to hide the progress dialog and drop its thread references; photos come back
 * from ImageListActivity through onActivityResult.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.IbototjActionData;
import com.brinevan.logistics.data.IbototjActionData.ibototjList;
import com.brinevan.logistics.data.TaskDetailData;
import com.brinevan.logistics.data.ThInfoData.ImageData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.RoundCornerImageView;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnClickListener so a single onClick switch serves the back, save, selector, phone and
 * photo views.
 */
public class OutGateCardGetActivity extends Activity implements OnClickListener{
	private String url;
	private TextView tv_title_left,tv_title_right,tv_save,tv_customer_name,tv_work_number,tv_car_number,tv_waybill_id
	,tv_goods_name,tv_start_address,tv_end_address,tv_person_name,tv_task_type,tv_task_right;
	private String waybillId,orderId;
	private LinearLayout liner_phone,liner_take_photo;
	private String if_picture = "00";
	private ProgressDialog mDialog;
	private String type = "1";	
	private ArrayList<ImageData> imArrayList;
	private ArrayList<String> imgAddList;
	private EditText et_weight,et_load_weight;
	private RoundCornerImageView iv_first_img,iv_second_img;
	private TextView tv_total_number;
	private ArrayList<String> mImgAddList;
	private LinearLayout liner_finish_weight,liner_upload_picture,liner_customer_id,liner_work_number;
	private TextView tv_picture_title,tv_notice;
	private String carWeight;
	private String allWeight;
	private String netWeight;
	private EditText tv_mutily_select;
	/**
	 * Millisecond timestamp that opening the selector is compared against; the dialog opens only
	 * when at least 1000 ms have passed since it.
	 */
	private long lastStarttime2; 
	private AlertDialog alertDialog3; 
	/**
	 * Filled by ListToArray with record ids parallel to the heat numbers it returns, so index i in
	 * both arrays refers to the same list entry.
	 */
	private String[] ids;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outgatecard);
		init();
	}

	private void init() {
		// The dialog is created once and hidden at once; showProgressDialog and
		// dismissProgressDialog reuse this single instance for every request.
		mDialog = Tools.createProgressDialog(this);
		mDialog.dismiss();
		((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_content)).setText("申请电子出门证");
		
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		iv_first_img = (RoundCornerImageView) findViewById(R.id.iv_first_img);
		iv_second_img = (RoundCornerImageView) findViewById(R.id.iv_second_img);
		tv_total_number = (TextView) findViewById(R.id.tv_total_number);
		liner_take_photo = (LinearLayout) findViewById(R.id.liner_take_photo);
		tv_car_number = (TextView) findViewById(R.id.tv_car_number);
		tv_waybill_id = (TextView) findViewById(R.id.tv_waybill);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods);
		tv_start_address = (TextView) findViewById(R.id.tv_start_address);
		tv_end_address = (TextView) findViewById(R.id.tv_end_address);
		tv_person_name = (TextView) findViewById(R.id.tv_person);
		tv_task_type = (TextView) findViewById(R.id.tv_task_type);
		tv_task_right = (TextView) findViewById(R.id.tv_task_right);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setText("查看捆包");
		tv_title_right.setVisibility(View.GONE);
		tv_title_right.setOnClickListener(this);
		liner_phone = (LinearLayout) findViewById(R.id.liner_phone);
		et_weight = (EditText) findViewById(R.id.et_weight);
		liner_phone.setOnClickListener(this);
		liner_take_photo.setOnClickListener(this);
		// Values from the Intent fill the screen straight away; mHandler2 overwrites most of them
		// if task details are loaded.
		tv_waybill_id.setText(getIntent().getStringExtra("waybillId"));
		tv_car_number.setText(getIntent().getStringExtra("carNum"));
		tv_goods_name.setText(getIntent().getStringExtra("goodsName"));
		tv_start_address.setText(getIntent().getStringExtra("startAddr"));
		tv_end_address.setText(getIntent().getStringExtra("endAddr"));
		tv_person_name.setText(getIntent().getStringExtra("dispatchName"));
		tv_task_type.setText(getIntent().getStringExtra("unitBrief"));
		// orderId and waybillId are kept in fields because requestSign and getList build their
		// request URLs from them.
		orderId = getIntent().getStringExtra("orderId");
		tv_task_right.setText(getIntent().getStringExtra("plannedUnit"));
		waybillId = getIntent().getStringExtra("waybillId");
		imArrayList = new ArrayList<>();
		imgAddList = new ArrayList<>();
		mImgAddList = new ArrayList<>();
		
		liner_customer_id = (LinearLayout) findViewById(R.id.liner_customer_id);
		liner_work_number = (LinearLayout) findViewById(R.id.liner_work_number);
		tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_work_number = (TextView) findViewById(R.id.tv_work_number);
		liner_finish_weight = (LinearLayout) findViewById(R.id.liner_finish_weight);
		liner_upload_picture = (LinearLayout) findViewById(R.id.liner_upload_picture);
		tv_picture_title = (TextView) findViewById(R.id.tv_picture_title);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		// Shows tv_notice only when the typed weight parses to more than 200, e.g. "250" shows it,
		// while "200", empty text or unparsable text such as "abc" hide it.
		et_weight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String cWeightStr = s.toString();
				if(cWeightStr != null && !"".equals(cWeightStr)){
					Double dWeight;
					try {
						dWeight = Double.parseDouble(cWeightStr);
					} catch (NumberFormatException e) {
						tv_notice.setVisibility(View.GONE);
						return;
					}
					Double compareSum = 200.0;
					if(dWeight > compareSum){
						tv_notice.setVisibility(View.VISIBLE);
					}else{
						tv_notice.setVisibility(View.GONE);
					}
				}else{
					tv_notice.setVisibility(View.GONE);
				}
			}
		});
		
		// TYPE_NULL stops the keyboard from opening, so this field only shows the selected names
		// and opens the dialog when touched.
		tv_mutily_select = (EditText) findViewById(R.id.tv_mutily_select); 
		tv_mutily_select.setOnClickListener(this);
		tv_mutily_select.setInputType(InputType.TYPE_NULL);
		// Repeats the click branch so the selector also opens when the field gains focus, with the
		// same 1000 ms check and empty-list toast.
		tv_mutily_select.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (Calendar.getInstance().getTimeInMillis()- lastStarttime2 >= 1000) {

						if (mListData.getIbototjList() != null
								&& mListData.getIbototjList().size() != 0) {
							
							showMutilAlertDialog(tv_mutily_select);
						} else {
							Tools.showToast(OutGateCardGetActivity.this, "暂时没有可选择的熔炼号");
						}
					}
				}
				
			}
		});
		
		et_load_weight = (EditText) findViewById(R.id.et_load_weight);
		
		// Started last so that every view and listener exists before mHandlerList can receive a
		// result.
		getList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
			
		case R.id.tv_save:
			// At least one heat number must be selected before anything is sent.
			if(selectList == null || selectList.size() == 0){
				Tools.showToast(this, "请先选择熔炼号");
				return;
			}else{
				// Joins the selected ids with commas and no trailing comma, e.g. ["7","9"] becomes
				// "7,9".
				String ids = "";
				for(int i = 0; i < selectList.size(); i++){
					if(i == selectList.size() - 1){
						ids += selectList.get(i);
					}else{
						ids += selectList.get(i) + ",";
					}
					
				}
				String weiString = et_load_weight.getText().toString();
				// Only empty text is rejected; the weight is sent as typed, without parsing it as
				// a number.
				if("".equals(weiString)){
					Tools.showToast(this, "请输入装车重量");
					return;
				}
				requestSign(ids, weiString);
			}
			
			
			break;
			
		case R.id.tv_mutily_select:
			if (Calendar.getInstance().getTimeInMillis()- lastStarttime2 >= 1000) {

				if (mListData.getIbototjList() != null
						&& mListData.getIbototjList().size() != 0) {
					
					showMutilAlertDialog(tv_mutily_select);
				} else {
					Tools.showToast(OutGateCardGetActivity.this, "暂时没有可选择的熔炼号");
				}
			}else{
				return;
			}
			
			break;
			
		case R.id.liner_phone:
			Tools.makeCall(this, getIntent().getStringExtra("dispatchMobile"));
			break;
			
		case R.id.liner_take_photo:
			// Builds the list that ImageListActivity starts with: an "add picture" entry first,
			// then every path chosen before. onActivityResult relies on that entry being first.
			// This local list hides the field of the same name.
			Intent intent4 = new Intent(this, ImageListActivity.class);
			ArrayList<ImageData> imArrayList = new ArrayList<>();
			ImageData imageAdd = new ImageData("添加图片");
			imArrayList.add(imageAdd);
			if(mImgAddList != null && mImgAddList.size() > 0){
				for(int i = 0; i < mImgAddList.size(); i++){
					ImageData imageData = new ImageData();
					imageData.setFilepath(mImgAddList.get(i));
					imArrayList.add(imageData);
				}
			 }
			
			intent4.putExtra("ImageList", imArrayList);
			intent4.putExtra("special", "1");
			intent4.putExtra("type", "新增图片");
			// Status comes from mTaskData, which is a fresh TaskDetailData until mHandler2 stores
			// loaded details.
			intent4.putExtra("status", mTaskData.getStatus());
			// Request code 200; onActivityResult does not check it and reacts to any result that
			// carries data.
			startActivityForResult(intent4, 200);
			break;
		}
	}
	
	
	/**
	 * selectList holds the ids of checked rows and nameList their heat numbers; the dialog
	 * listener updates both together.
	 */
	private ArrayList<String> selectList = new ArrayList<String>();
	/**
	 * Scratch flag for the check listener, set to true when the tapped id is already in selectList
	 * so it is not added twice.
	 */
	private boolean isCanSelect = false;
	/**
	 * Rebuilds both the returned name array and the ids field from mListData on every call, so the
	 * two always match the current list in size and order.
	 */
	private String[] ListToArray() {
		ArrayList<ibototjList> list = mListData.getIbototjList();
		String[] temp = new String[list.size()];
		ids = new String[list.size()];
		
		for (int i = 0; i < list.size(); i++) {
			temp[i] = list.get(i).getHeatNo();
			ids[i] = list.get(i).getId();
		}
		for (String test : temp) {
			System.out.println(test);
		}

		return temp;

	}
	
	private ArrayList<String> nameList = new ArrayList<String>();
	
	public void showMutilAlertDialog(View view) {
		if (mListData == null
				&& mListData.getIbototjList() == null)
			return;

		// selectId keeps the ids array from this call, so the listener keeps using it even if
		// ListToArray runs again later.
		final String[] items = ListToArray();
		final String[] selectId = ids;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 标题部分
		builder.setTitle("选择熔炼号");
		// 菜单部分
		final boolean[] checkedItems = new boolean[items.length];
		// Pre-checks rows whose id is already selected, so reopening the dialog shows the earlier
		// choice.
		for (int i = 0; i < items.length; i++) {
			checkedItems[i] = selectList.contains(selectId[i]);
		}
		builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			// which 当前操作选项索引，isChecked 选中状态
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				// A checked row adds its id and name only when the id is not yet in selectList.
				if (isChecked) {	
					isCanSelect = false;
					if (selectList.size() > 0) {
						for (int i = 0; i < selectList.size(); i++) {
							if (selectList.get(i).equals(selectId[which])) {
								isCanSelect = true;
							}
						}
					}

					if (isCanSelect == false) {
						selectList.add(selectId[which]);
						nameList.add(items[which]);
					}

				} else {
					// List.remove(Object) drops the first element equal to the id, and the same
					// applies to the name.
					selectList.remove(selectId[which]);	
					nameList.remove(items[which]);
				}
			}
		});
		// 按钮部分
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// nameList.toString() gives "[A, B]"; removing the brackets shows "A, B" in the
				// field.
				String temp = nameList.toString();
				temp = temp.replace("[","");
				temp = temp.replace("]","");
				tv_mutily_select.setText(temp);

			}
		});
		// Cancel only closes the dialog. Each check already changed selectList and nameList as it
		// was tapped, so those changes stay.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog3 = builder.create();
		alertDialog3.show();
	}
	private TaskDetailData mTaskData = new TaskDetailData();
	private GetDataThread mThread ; 
	private UpLoadThread mUpThread;

	/**
	 * Loads task details into mTaskData for mHandler2, using the URL currently held in the url
	 * field. Any running mThread is interrupted first because getList shares that field.
	 */
	protected void loadData() {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler2, url, mTaskData);
			showProgressDialog();
			mThread.start();
		} else {
			// mHandler2 has no case 4, so this reaches its default branch, where the null obj
			// shows no toast.
			mHandler2.sendEmptyMessage(4);
		}
	}
	
	private IbototjActionData mListData = new IbototjActionData();
	protected void getList() {
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			
			// Stored in the url field, which loadData also reads.
			url = Config.getInstance().getURL_QueryIbototjAction(waybillId);
			mThread = new GetDataThread(this, mHandlerList, url, mListData);
			showProgressDialog();
			mThread.start();
		} else {
			mHandlerList.sendEmptyMessage(4);
		}
	
		
	}
	/**
	 * Created while the activity is built on the main thread, so its messages run there and may
	 * touch views. CommonMethod runs first for every message code.
	 */
	private Handler mHandlerList = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			CommonMethod();
			switch (msg.what) {
			case 1001:
				// Replaces the whole list object that the selector dialog and its checks read
				// from.
				mListData = (IbototjActionData) msg.obj;
				break;
			case 4:
				Tools.showToast(OutGateCardGetActivity.this,
						getResources()
								.getString(R.string.net_not_connected));
				break;
			// Codes 1002, 1005 and any other code only show the message text, when there is one.
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			case 1005:
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			}
		};
	};
	
/**
 * Receives task details. On code 1001 it fills the text views and chooses which sections to show
 * from the task status.
 */
private Handler mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonMethod();
			switch (msg.what) {
			case 1001:
				mTaskData = (TaskDetailData) msg.obj;
				if (mTaskData != null) {
					tv_customer_name.setText(mTaskData.getCustomerName());
					tv_work_number.setText(mTaskData.getWorkId());
					tv_car_number.setText(mTaskData.getVehicleNumber());
					tv_goods_name.setText(mTaskData.getGoodsName());
					tv_start_address.setText(mTaskData.getStartAddr());
					tv_end_address.setText(mTaskData.getEndAddr());
					tv_waybill_id.setText(mTaskData.getWaybillId());
					tv_task_type.setText(mTaskData.getUnitBrief());
					// Statuses "10", "12", "13" and "14" hide the weight and photo sections. "11"
					// shows them only when QhWeightCheck is "1". Any other status, e.g. "15",
					// shows both sections but greys out save and removes its listener.
					if("10".equals(mTaskData.getStatus())){
						liner_finish_weight.setVisibility(View.GONE);
						liner_upload_picture.setVisibility(View.GONE);
					}else if("11".equals(mTaskData.getStatus())){
						if("1".equals(mTaskData.getQhWeightCheck())){
							liner_finish_weight.setVisibility(View.VISIBLE);
							liner_upload_picture.setVisibility(View.VISIBLE);
							tv_picture_title.setText("上传装点回单：");
						}else{
							liner_finish_weight.setVisibility(View.GONE);
							liner_upload_picture.setVisibility(View.GONE);
						}
						
					}else if("12".equals(mTaskData.getStatus())){
						liner_finish_weight.setVisibility(View.GONE);
						liner_upload_picture.setVisibility(View.GONE);
					}else if("13".equals(mTaskData.getStatus())){
						liner_finish_weight.setVisibility(View.GONE);
						liner_upload_picture.setVisibility(View.GONE);
					}else if("14".equals(mTaskData.getStatus())){
						// The photo title is set even though the section stays hidden for this
						// status.
						tv_picture_title.setText("上传签收照片：");
						liner_finish_weight.setVisibility(View.GONE);
						liner_upload_picture.setVisibility(View.GONE);
						
					} else{
						tv_save.setBackgroundResource(R.drawable.button_gray);
						tv_save.setOnClickListener(null);
						liner_finish_weight.setVisibility(View.VISIBLE);
						liner_upload_picture.setVisibility(View.VISIBLE);
					}
					
				}
				
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			case 1005:
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			}
		};
	};
	
	/**
	 * Receives the result of the out-gate request started by requestSign.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1001:
				CommonMethod();
				// On success the broadcast is sent only when the dialog button is pressed, then
				// the screen closes.
				Tools.commonDialogOneBtn(OutGateCardGetActivity.this, "提示", "电子出门证申请中！", "我知道了", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendBroadcast(new Intent("com.brinevan.logistics.broadcast.detailFinish"));
						finish();
					}
				});
				
				
				break;
			case 1005:
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			case 4:
				CommonMethod();
				Tools.showToast(OutGateCardGetActivity.this,
						getResources()
								.getString(R.string.net_not_connected));
				break;
			case 1002:
				CommonMethod();
				if (msg.obj != null) {
					Tools.showToast(OutGateCardGetActivity.this, msg.obj.toString());
				}
				break;
			}

		}
	};
	
	private GetDataThread mGetDataThread;
	private void requestSign(String id, String loadWeight) {
		if (Tools.isNetworkConnected(this)) {
			// A request still running makes a repeated save tap do nothing, so the application is
			// not sent twice.
			if (mGetDataThread != null && mGetDataThread.isRunning()) {
				return;
			}
			// A thread that is alive but not reported as running is interrupted and dropped before
			// a new one starts.
			if (mGetDataThread != null && mGetDataThread.isAlive()) {
				mGetDataThread.interrupt();
				mGetDataThread = null;
			}
			
			// The URL carries orderId, waybillId, the comma-joined ids and the weight text exactly
			// as entered.
			String outGateUrl = Config.getInstance().getURL_RequestOutGate(orderId,waybillId,id,loadWeight);
			
			// A plain BaseData is the parse target, since the screen only needs the success code
			// and message.
			mGetDataThread = new GetDataThread(this, mHandler, outGateUrl,
					new BaseData());
			showProgressDialog();
			mGetDataThread.start();

		} else {
			// Offline, code 4 makes mHandler show the no-network toast without starting a thread.
			mHandler.sendEmptyMessage(4);
		}
	}
	
	
	/**
	 * Hides the progress dialog and interrupts and nulls every thread field, so the next request
	 * creates a new thread. Interrupting a thread that has already finished has no effect.
	 */
	private void CommonMethod() {
		dismissProgressDialog();
		if (mUpThread != null) {
			mUpThread.interrupt();
			mUpThread = null;
		}
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		if (mGetDataThread != null) {
			mGetDataThread.interrupt();
			mGetDataThread = null;
		}
	}
	public void showProgressDialog() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			// Both lists are read without a null check; the loop below expects ImageListAll to be
			// present.
			imArrayList =  (ArrayList<ImageData>) data.getSerializableExtra("ImageListAll");
			imgAddList = (ArrayList<String>) data.getSerializableExtra("ImageListAdd");
			mImgAddList.clear();
			allWeight = data.getStringExtra("allWeight");
			carWeight = data.getStringExtra("carWeight");
			netWeight = data.getStringExtra("netWeight");
			// A non-empty net weight replaces the typed weight, which runs the 200 check in the
			// text watcher again.
			if(netWeight != null && !"".equals(netWeight)){
	    		et_weight.setText(netWeight);
	    		Tools.showToast(this, "重量已发生改变,请注意查看");
	    	}
			ArrayList<String> filePaths = new ArrayList<String>();
			for(int i = 0; i < imArrayList.size(); i++){
				filePaths.add(imArrayList.get(i).getFilepath());
			}
			// the first entry is the "add picture" placeholder
			filePaths.remove(0);
			ArrayList<String> imgdelStr = (ArrayList<String>) data.getSerializableExtra("imgdelList");
			// mImgAddList was cleared above, so after this it holds exactly the returned paths
			// without the placeholder.
			mImgAddList.addAll(filePaths);
			
			// Up to two thumbnails are shown: two or more paths show both, one path hides the
			// second, none hides both. For example, three paths show the first two and "共3张图片".
			if(mImgAddList.size() >= 2){
				// BitmapDrawable(String) decodes the image file at the given path.
				BitmapDrawable bmpDraw=new BitmapDrawable(mImgAddList.get(0));
				 iv_first_img.setVisibility(View.VISIBLE);
				 iv_second_img.setVisibility(View.VISIBLE);
				 iv_first_img.setImageDrawable(bmpDraw);
				 BitmapDrawable bmpDraw2=new BitmapDrawable(mImgAddList.get(1));
				 iv_second_img.setImageDrawable(bmpDraw2);
				 tv_total_number.setText("共" + mImgAddList.size() + "张图片");
			}else if(mImgAddList.size() >= 1){
				BitmapDrawable bmpDraw=new BitmapDrawable(mImgAddList.get(0));
				 iv_first_img.setVisibility(View.VISIBLE);
				 iv_first_img.setImageDrawable(bmpDraw);
				 iv_second_img.setVisibility(View.GONE);
				 tv_total_number.setText("共" + mImgAddList.size() + "张图片");
			}else{
				iv_first_img.setVisibility(View.GONE);
				 iv_second_img.setVisibility(View.GONE);
				 tv_total_number.setText("共0张图片");
			}
			
		}
	}
	
}
