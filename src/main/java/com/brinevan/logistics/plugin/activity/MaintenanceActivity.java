/*
 * Registers a repair expense for the logged-in driver, using driver, vehicle and customer values
 * read from preferences. When the "type" extra is "1", supplier, store and voucher balance come
 * from intent extras and the confirm button sends a payment request on a GetDataThread whose reply
 * arrives in mHandlerPicture. Otherwise the scanned "station" id is sent to the server, and
 * wxInforCallback fills in the supplier details and sets isCanDo and data, which gate the confirm
 * button's registration request. An optional photo picked through CameraOnlyActivity is stored by
 * onActivityResult in bitByte and myBitmap. If bitByte is set, it is uploaded with the
 * registration.
 */
package com.brinevan.logistics.plugin.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinevan.driversec.util.GetConfig;
import com.brinevan.driversec.util.PostConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.MaintenanceData;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 维修登记
 *
 */
public class MaintenanceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set true only when the supplier lookup returns result "true". It is written on the OkHttp
	 * callback thread and read in onClick on the UI thread.
	 */
	boolean isCanDo = false;
	private TextView tv_gys;
	private TextView tv_address;
	private EditText et_money;
	private ImageView iv_first_image;
	private ImageView iv_second_image;
	private TextView tv_remain_money;
	private String userName;
	private String userMobile;
	private String carNumber;
	private String customerId;
	private String customerName;
	/**
	 * Encoded image uploaded with the registration. While null, the request overload without an
	 * image is used.
	 */
	private byte[] bitByte = null;
	private Bitmap myBitmap = null;
	private String filePath = "";
	/**
	 * Image source reported back by the camera screen: 0 means filePath is a content URI, 1 means
	 * a file path to compress. It stays -1 until a picture is returned, and is sent back to the
	 * camera screen as "imgtype".
	 */
	private int type = -1;
	/**
	 * Supplier lookup result. Its goodsId, storeId and storeName are sent on submit, which happens
	 * only after isCanDo has been set true alongside it.
	 */
	private MaintenanceData data;
	private String wxServerId; //二维码信息
	private String entertype; //进入该页面的类型
	private String userId;
	private ProgressDialog mDialog;
	private GetDataThread mThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_maintenance);
		wxServerId = getIntent().getStringExtra("station");
		userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
		userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
		userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.user.mobile");
		carNumber = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
		customerId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
		customerName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.trans_name");
		// A blank or missing name falls back to the driverusername key.
		if(userName==null || "".equals(userName.trim())){
			userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
		}
		// The mobile number falls back to the same driverusername key as the name.
		if(userMobile==null || "".equals(userMobile.trim())){
			userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
		}
		// When not logged in, the screen finishes without init, so no views or listeners are set
		// up.
		if(!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")){
			Toast.makeText(this, "请先登录...!", Toast.LENGTH_LONG).show();
			finish();
		}else{
			init();
		}
	}
	
	private void init(){
		((TextView)this.findViewById(R.id.tv_title_content)).setText("维修登记");
		((RelativeLayout)findViewById(R.id.rlayout_back)).setOnClickListener(this);
		
		tv_gys = (TextView) this.findViewById(R.id.tv_gys);
		TextView tv_rescan = (TextView)findViewById(R.id.tv_scan);
		tv_rescan.setOnClickListener(this);
		tv_rescan.setVisibility(View.INVISIBLE);
		tv_address = (TextView) this.findViewById(R.id.tv_address);
		
		((TextView)this.findViewById(R.id.tv_comp)).setText(customerName);
		((TextView)this.findViewById(R.id.tv_ver)).setText(carNumber);
		((TextView)this.findViewById(R.id.tv_driver)).setText(userName);
		et_money = (EditText) findViewById(R.id.et_money);
		
		this.findViewById(R.id.bt_sure).setOnClickListener(this);
		iv_first_image = (ImageView)findViewById(R.id.iv_first_img);
		iv_second_image = (ImageView) findViewById(R.id.iv_second_img);
		tv_remain_money = (TextView) findViewById(R.id.tv_remain_money);
		
		iv_first_image.setOnClickListener(this);
		
		entertype = getIntent().getStringExtra("type");
		// Entry type "1" takes supplier, store and balance from extras and hides the photo button,
		// so no image is picked and no server lookup runs. Submit then goes through PayMaintenance
		// instead of isCanDo.
		if("1".equals(entertype)){
			tv_gys.setText(getIntent().getStringExtra("providerName"));
			tv_address.setText(getIntent().getStringExtra("oilName"));
			String e = getIntent().getStringExtra("oilVoucher");
			tv_remain_money.setVisibility(View.VISIBLE);
			tv_remain_money.setText("(可用余额"+e+"元)");
			iv_first_image.setVisibility(View.GONE);
		}else{
			// Any other entry type looks up the supplier from the scanned code.
			getWxServerInfo(wxServerId);
		}
	}
	
	/**
	 * 根据二维码信息获取维修供应商信息
	 * @param wxServerId
	 */
	private void getWxServerInfo(String wxServerId){
		// When offline only a toast is shown. isCanDo stays false, so submit later asks the user
		// to rescan.
		if(Tools.isNetworkConnected(this)){
			showProgressDialog();
			PostConfig.requestWx(wxServerId, userId, userName, userMobile, carNumber, customerId, customerName, wxInforCallback, this);
		}else{
			Tools.showToast(this,getResources().getString(R.string.net_not_connected));
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The image view is cleared before recycling, so it never draws a bitmap that has already
		// been recycled.
		if (id == R.id.rlayout_back) {
			if(myBitmap!=null){
				iv_second_image.setImageDrawable(null);
				myBitmap.recycle();
				myBitmap = null;
				System.gc();
			}
			this.finish();
		} else if (id == R.id.bt_sure) {
			String m = et_money.getText().toString();
			if("".equals(m.trim())){
				Toast.makeText(this, "请输入维修金额。。。", Toast.LENGTH_SHORT).show();
				return;
			}
			// The parse only validates the amount; the original string is sent. For example,
			// "12.5" passes and "12a" is rejected.
			try{
				Float.parseFloat(m);
			}catch(Exception e){
				Toast.makeText(this, "维修金额请输入数字。。。", Toast.LENGTH_SHORT).show();
				return;
			}
			if("1".equals(entertype)){
				PayMaintenance(m);
			}else{
				if(isCanDo){
					showProgressDialog();
					// The two requestAddWx overloads differ only in whether the photo bytes are
					// attached.
					if(bitByte!=null){
						//拍照维修登记
						PostConfig.requestAddWx(userId, userName, userMobile, carNumber, customerId, customerName,
						 							data.getGoodsId(), data.getStoreId(),data.getStoreName(), m, bitByte, addWxCallback, this);
					}else{
						PostConfig.requestAddWx(userId, userName, userMobile, carNumber, customerId, customerName,
 									data.getGoodsId(), data.getStoreId(),data.getStoreName(), m, addWxCallback, this);
					}
				}else{
					Toast.makeText(this, "没有维修供应商信息，请重新扫描二维码...!", Toast.LENGTH_LONG).show();
				}
			}
		} else if (id == R.id.iv_first_img) {
			// Request code 1000 is the only one onActivityResult handles. The last filePath and
			// type are passed back to the camera screen.
			Intent in = new Intent(this,CameraOnlyActivity.class);
			in.putExtra("filePath",filePath);
			in.putExtra("type", "repair");
			in.putExtra("imgtype", type);
			this.startActivityForResult(in, 1000);
		}
	}
	
	/**
	 * Runs on the OkHttp background thread, so view updates and toasts are posted through
	 * runOnUiThread.
	 */
	private Callback wxInforCallback = new Callback() {
		
		@Override
		public void onResponse(Call arg0, Response response) throws IOException {
			dismissProgressDialog();
			String ret = response.body().string();
			Log.i("test", "wxInforCallback ... onResponse() response="+ret);
			Gson gson = new Gson();
			// A body that is not valid JSON lands in the catch. A body containing "HTTP Status
			// 404" shows a server-not-found toast; any other body only prints the stack trace,
			// with isCanDo false.
			try {
				data = gson.fromJson(ret, MaintenanceData.class);
				if("true".equals(data.getResult())){
					isCanDo =true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_gys.setText(data.getProviderName());
							tv_address.setText(data.getStoreName());
						}
					});
				}else{
					isCanDo =false;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(MaintenanceActivity.this, data.getErrorstr());
						}
					});
				}
			} catch (Exception e) {
				isCanDo =false;
				if(ret.contains("HTTP Status 404")){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(MaintenanceActivity.this, "找不到服务器!");
						}
					});
				}else{
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onFailure(Call arg0, IOException arg1) {
			dismissProgressDialog();
			isCanDo =false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tools.showToast(MaintenanceActivity.this, "当前网络状态差，请检查网络！");
				}
			});
		}
	}; 
	
	/**
	 * Receives results posted by the GetDataThread started in PayMaintenance, plus code 4 posted
	 * directly when offline. The progress dialog is dismissed before the switch for every message.
	 */
	private Handler mHandlerPicture = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch(msg.what)
			{
			case 4: //网络未连接
				dismissProgressDialog();
				Tools.showToast(MaintenanceActivity.this, (String)msg.obj);
				break;
			case 7:
				dismissProgressDialog();
				Tools.showToast(MaintenanceActivity.this, (String)msg.obj);
				break;
			case 1005:  //for test
				System.out.println("HAND_TOCKEN_TIMEOUT load ....");
				break;
			// For 1001 the success toast shows only when result is "true"; otherwise the object's
			// toString is shown.
			case 1001:
				BaseData bd =	(BaseData)msg.obj;
				if(bd!=null && "true".equals(bd.getResult())){
					Tools.showToast(MaintenanceActivity.this, "操作成功...");
				}else{
					Tools.showToast(MaintenanceActivity.this, msg.obj.toString());
				}
    			break;
			case 1002:
				if(msg.obj!=null){
					Tools.showToast(MaintenanceActivity.this, msg.obj.toString());
				}
				break;
			// Code 6 shows the server's errorstr when result is not "true".
			case 6:
				BaseData jd = (BaseData)msg.obj;
				if(jd.getResult().equals("true")){
					Tools.showToast(MaintenanceActivity.this, "操作成功");
				}else{
					Tools.showToast(MaintenanceActivity.this, jd.getErrorstr());
				}
				break;
				default:
					dismissProgressDialog();
					if(msg.obj!=null){
						Tools.showToast(MaintenanceActivity.this, msg.obj.toString());
					}
					break;
			}		
		}
	};
	
	/**
	 * On success, a dialog that cannot be cancelled is shown, and its only button finishes the
	 * activity, so the user must acknowledge it before leaving.
	 */
	private Callback addWxCallback = new Callback() {
		
		@Override
		public void onResponse(Call arg0, final Response response) throws IOException {
			dismissProgressDialog();
			String ret = response.body().string();
			Log.i("test", "addWxCallback ... onResponse() response="+ret);
			Gson gson = new Gson();
			try {
				// This local data shadows the supplier field, so the registration reply never
				// overwrites the supplier info.
				final BaseData data = gson.fromJson(ret, BaseData.class);
				if("true".equals(data.getResult())){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog alertDialog = new AlertDialog.Builder(MaintenanceActivity.this)
							.setTitle("维修").setMessage("维修登记成功!")            
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {           
								public void onClick(DialogInterface dialog, int which) {    
									finish();
								}    
							}).create();
							alertDialog.setCancelable(false);
							alertDialog.show();
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(MaintenanceActivity.this, data.getErrorstr());
						}
					});
				}
			} catch (Exception e) {
				if(ret.contains("HTTP Status 404")){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(MaintenanceActivity.this, "找不到服务器!");
						}
					});
				}else{
					e.printStackTrace();
				}
			}
		}
		
		@Override
		public void onFailure(Call arg0, IOException arg1) {
			dismissProgressDialog();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tools.showToast(MaintenanceActivity.this, "当前网络状态差，请检查网络！");
				}
			});
		}
	};
	
	/**
	 * Any previous request thread is interrupted and replaced, so only the newest reply is
	 * expected. The goodsId comes from the intent extras rather than a server lookup, and the
	 * third query argument is empty.
	 */
	private void PayMaintenance(String cash){
		if(Tools.isNetworkConnected(this)){
			if(mThread !=null && mThread.isAlive()){
				mThread.interrupt();
				mThread = null;
			}
			String goodsId = getIntent().getStringExtra("goodsId");
			String query_str =  GetConfig.getInstance().SureMaintenance(goodsId,cash, "", userName, userMobile, carNumber, customerId, customerName, userId);
			mThread = new GetDataThread(this, mHandlerPicture, query_str, new BaseData());
			mThread.start();
			showProgressDialog();
		}else{
			// Code 4 is routed through the same handler, so the offline message is shown the same
			// way as thread results.
			Message msg = Message.obtain();
			msg.what=4;
			msg.obj=ConstantsDef.NET_NOT_CONNECTED;
			mHandlerPicture.sendMessage(msg);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any earlier bitmap is recycled before a new picture replaces it.
		if(resultCode ==RESULT_OK && requestCode ==1000){
			if(myBitmap!=null){
				myBitmap.recycle();
				myBitmap = null;
				System.gc();
			}
			Bundle b = data.getExtras();
			type = b.getInt("type");
			filePath = b.getString("filePath");
			// Cleared first, so a failed load leaves no stale bytes from the previous picture to
			// upload.
			bitByte = null;
			
			// Type 0 reads the whole stream from the URI into bitByte and decodes it as RGB_565
			// with purgeable, shareable options to reduce memory.
			if(type == 0){
				ContentResolver resolver = getContentResolver();
				try {
					bitByte = CameraOnlyActivity.readStream(resolver.openInputStream(Uri.parse(filePath)));
					BitmapFactory.Options option = new BitmapFactory.Options();
				    option.inPreferredConfig = Bitmap.Config.RGB_565;
				    option.inPurgeable = true;
				    option.inInputShareable = true;
					myBitmap = CameraOnlyActivity.getPicFromBytes(bitByte, option);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(type == 1){
				try {
					// compressImageTake fills bitByte as a side effect, so the preview check below
					// also passes for this branch.
					myBitmap =  compressImageTake(filePath,90);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The preview shows only when both the bytes and the bitmap exist; otherwise the view
			// and its background are cleared.
			if(bitByte!=null && myBitmap!=null){
				iv_second_image.setImageBitmap(myBitmap);
				
				// A white background is set and then its alpha is set to 0, leaving it fully
				// transparent behind the image.
				iv_second_image.setBackgroundColor(Color.argb(255, 255, 255,255));
				iv_second_image.getBackground().setAlpha(0);
			}else{
				iv_second_image.setImageDrawable(null);
				iv_second_image.setBackgroundResource(0);
			}
		}
	}
	
	/**
	 * Decodes a reduced bitmap from the path and rotates it by the angle readPictureDegree returns
	 * when that angle is non-zero. It then JPEG-encodes the bitmap at the given quality (90 from
	 * the caller) into bitByte, so the uploaded bytes match the rotated image that is returned.
	 */
	public Bitmap compressImageTake(String filePath,int imgPixel) throws FileNotFoundException {
		// 先对路径图片进行压缩，然后转为字节数组
		final int QUALITY = imgPixel; // 图片压缩质量
		Bitmap bp = CameraOnlyActivity.getSmallBitmap(filePath); // 解析图片
		int digree = CameraOnlyActivity.readPictureDegree(filePath);
		if (digree != 0) {
			// 旋转图片
			bp = CameraOnlyActivity.rotateBitmap(bp, digree);
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bp.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
		bitByte = baos.toByteArray();

		return bp;
	}

	/**
	 * Does nothing if the dialog was never created.
	 */
	public void dismissProgressDialog(){
		if(mDialog!=null){
			mDialog.dismiss();
		}
	}
	
	/**
	 * One dialog is created lazily and reused for every request.
	 */
	public void showProgressDialog(){
		if(mDialog ==null){
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}
}
