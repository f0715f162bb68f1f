/*
 * Shows a purchase page for one goods item. Driver, vehicle and customer details come from saved
 * preferences, and goods details come from the launching Intent. The user enters either a quantity
 * or an amount, and each is kept in step with the other through the unit price; two TextWatchers
 * are swapped on focus so only the field being edited drives the calculation, and each records in
 * baseType which field the user set. Confirming checks the amount against the available balance,
 * asks for confirmation, then runs a GetDataThread whose result reaches mPayHandler, which
 * re-enables the button, closes the progress dialog and finishes on success. A photo can be picked
 * through CameraOnlyActivity and decoded into myBitmap and bitByte for a preview.
 */
package com.brinevan.logistics.plugin.activity;

import android.annotation.SuppressLint;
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
import android.text.Editable;
import android.text.TextWatcher;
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
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlayout_back;

	private TextView tv_title;
	private TextView tv_sure;

	private TextView tv_gys;
	private TextView tv_address;

	private TextView tv_oil;
	private TextView tv_oil_name;

	private TextView tv_sub;
	private TextView tv_add;

	private EditText et_number;
	private TextView tv_price;
	private TextView tv_money;

	private EditText et_je;
	private TextView tv_je_type;

	private TextView tv_oil_type;
	private TextView tv_add_type;

	/**
	 * Available balance as passed in the Intent; it is parsed to a double only at confirm time,
	 * when it is compared with the payment amount.
	 */
	private String oilVoucher; // 可用余额
	/**
	 * Raw unit price string, sent unchanged to the server; its parsed form lives in price.
	 */
	private String unitprice;
	private ImageView iv_first_image;
	private ImageView iv_second_image;

	private GetDataThread mThread;
	private String goodsId;
	private String address;
	private TextView tv_remain_money;
	private DecimalFormat decimalFormatMoney = new DecimalFormat("#0.00");

	/**
	 * Stays 0 when the price extra is missing or empty, and then the amount watcher clears the
	 * quantity instead of dividing by it.
	 */
	private float price = 0;
	boolean isCanDo = false;
	private String userMobile;
	private String carNumber;
	private String customerId;
	private String userName;
	private String oilName;
	private String customerName;
	private String userId;
	/**
	 * Encoded image bytes for the picked photo; the preview is shown only when both this and
	 * myBitmap are non-null.
	 */
	private byte[] bitByte = null;
	private Bitmap myBitmap = null;

	/**
	 * filePath and type are returned by CameraOnlyActivity and passed back to it when the picker
	 * is reopened; type is -1 until a result arrives.
	 */
	private String filePath;
	private int type = -1;
	/**
	 * Set to "1" when the quantity was last edited and "2" when the amount was, and empty until a
	 * watcher runs; it is sent with the payment request.
	 */
	private String baseType = "";
	/**
	 * Created lazily on first show and reused afterwards.
	 */
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goods_detail2);
		userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
		userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
		userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.user.mobile");
		carNumber = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
		customerId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
		customerName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.trans_name");
		// An empty or blank saved name falls back to the stored login name key; the mobile number
		// below falls back to the same key.
		if (userName == null || "".equals(userName.trim())) {
			userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
		}
		if (userMobile == null || "".equals(userMobile.trim())) {
			userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
		}
		// Without a login flag the activity finishes before init, so no view is wired up.
		if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
			Toast.makeText(this, "请先登录...!", Toast.LENGTH_LONG).show();
			finish();
		} else {
			init();
		}
	}

	private void init() {
		tv_title = (TextView)findViewById(R.id.tv_title_content);
		rlayout_back = (RelativeLayout)findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);

		tv_gys = (TextView)findViewById(R.id.tv_gys);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_oil = (TextView)findViewById(R.id.tv_oil);
		((TextView)findViewById(R.id.tv_comp)).setText(customerName);
		((TextView)findViewById(R.id.tv_ver)).setText(carNumber);
		((TextView)findViewById(R.id.tv_driver)).setText(userName);

		tv_sub = (TextView)findViewById(R.id.tv_sub);
		tv_sub.setOnClickListener(this);
		tv_add = (TextView)findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		et_number = (EditText)findViewById(R.id.et_number);
		// Starts at "0" so the add and subtract buttons have a number to parse.
		et_number.setText("0");
		// Attaches textWatcher only while the quantity field has focus and detaches the amount
		// watcher, so only one field drives the other at a time.
		et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					et_je.removeTextChangedListener(textJeWatcher);
					et_number.addTextChangedListener(textWatcher);
				} else {
					et_number.removeTextChangedListener(textWatcher);
				}
			}
		});
		tv_price = (TextView)findViewById(R.id.tv_price);
		tv_money = (TextView)findViewById(R.id.tv_money);

		et_je = (EditText)findViewById(R.id.et_je);
		et_je.addTextChangedListener(textJeWatcher);

		// With focus disabled here, et_je cannot gain focus, so textJeWatcher's focus check
		// returns early and the amount field only mirrors values written by textWatcher.
		et_je.setFocusable(false);
		et_je.setFocusableInTouchMode(false);
		et_number.addTextChangedListener(textWatcher);
		tv_je_type = (TextView)findViewById(R.id.tv_je_type);
		et_je.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					et_number.removeTextChangedListener(textWatcher);
					et_je.addTextChangedListener(textJeWatcher);
				} else {
					et_je.removeTextChangedListener(textJeWatcher);
				}
			}
		});
		// tv_money is hidden but still holds the amount text that the confirm handler reads.
		tv_money.setVisibility(View.GONE);
		et_je.setVisibility(View.VISIBLE);
		tv_je_type.setVisibility(View.VISIBLE);

		tv_sure = (TextView)findViewById(R.id.bt_sure);
		tv_sure.setText("确认支付");
		tv_sure.setOnClickListener(this);

		iv_first_image = (ImageView)findViewById(R.id.iv_first_img);
		iv_second_image = (ImageView)findViewById(R.id.iv_second_img);
		iv_first_image.setOnClickListener(this);
		Intent intent = getIntent();
		address = intent.getStringExtra("address");
		unitprice = intent.getStringExtra("price");
		String gysName = intent.getStringExtra("providerName");
		tv_gys.setText(gysName);
		tv_address.setText(address);
		tv_remain_money = (TextView)findViewById(R.id.tv_remain_money);
		tv_remain_money.setVisibility(View.VISIBLE);
		iv_first_image.setVisibility(View.GONE);
		if (unitprice != null && !"".equals(unitprice)) {
			price = Float.parseFloat(unitprice);
		}
		goodsId = intent.getStringExtra("goodsId");
		oilName = intent.getStringExtra("oilName");
		intent.getStringExtra("storeType");
		tv_oil.setText(oilName);
		oilVoucher = intent.getStringExtra("oilVoucher");
		tv_remain_money.setText("(可用余额" + oilVoucher + "元)");

		// The pay button stays grey and unclickable until a watcher runs for the first time.
		tv_sure.setBackgroundResource(R.drawable.button_gray);
		tv_sure.setClickable(false);

		tv_oil_type = (TextView)findViewById(R.id.tv_oil_type);
		tv_add_type = (TextView)findViewById(R.id.tv_add_type);
		tv_oil_name = (TextView)findViewById(R.id.tv_oil_name);
		tv_title.setText("商品详情");

		tv_price.setText(unitprice + "元/条");
	}

	/**
	 * 提交支付请求
	 *
	 * @param goodsNum  商品数量
	 * @param payAmount 支付金额
	 */
	private void PayGas(String goodsNum, String payAmount) {

		// Without a network the request is skipped and message 4 is posted, which the handler's
		// default branch shows as a toast.
		if (Tools.isNetworkConnected(this)) {
			// Interrupts a request that is still running before it is replaced, so at most one pay
			// thread is tracked.
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}

			// The request is built from the goods id, quantity, unit price, amount, the cached
			// user, vehicle and customer fields, and baseType; the result is parsed into a
			// BaseData and delivered to mPayHandler.
			mThread = new GetDataThread(GoodsDetailActivity.this, mPayHandler,
					GetConfig.getInstance().SurePay(goodsId, goodsNum, unitprice, payAmount, "", userName, userMobile,
							carNumber, customerId, customerName, oilName, userId, baseType),
					new BaseData());
			// The dialog is shown before the thread starts so the handler's dismiss finds it open.
			showProgressDialog();
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = ConstantsDef.NET_NOT_CONNECTED;
			mPayHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.rlayout_back) {
			// The image view is cleared before recycling so it never draws a recycled bitmap.
			if (myBitmap != null) {
				iv_second_image.setImageDrawable(null);
				myBitmap.recycle();
				myBitmap = null;
				System.gc();
			}
			finish();
		} else if (id == R.id.bt_sure) {
			final String goodsNum = et_number.getText().toString();
			// Blank quantities are refused; any text Float can parse is accepted, decimals
			// included.
			if ("".equals(goodsNum.trim())) {
				Toast.makeText(GoodsDetailActivity.this, "请输入轮胎数量。。。", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// 判断输入是否合法

				try {
					Float.parseFloat(goodsNum);
				} catch (Exception e) {
					Toast.makeText(GoodsDetailActivity.this, "轮胎数量请输入数字。。。", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			final String oilV = oilVoucher;
			// Strips the currency suffix from the shown amount, so "25.00元" becomes "25.00".
			final String payAmount = tv_money.getText().toString().replace("元", "");

			double dou_oilv = 0;
			double dou_payamout = 0;
			// The balance check runs only when a balance string is present; for example, a balance
			// of "20" and an amount of "25.00" gives 25.0 > 20.0, so a toast is shown and payment
			// stops.
			if (!"".equals(oilV)) {
				dou_oilv = Double.parseDouble(oilV);
				if (!"".equals(payAmount)) {
					dou_payamout = Double.parseDouble(payAmount);
				}
				if (dou_payamout > dou_oilv) {
					Tools.showToast(GoodsDetailActivity.this, "您的余额不足！");
					return;
				}
			}
			// After the user confirms, the button is disabled until mPayHandler re-enables it on
			// any reply, which blocks a double submit.
			Tools.commonDialogTwoBtn(GoodsDetailActivity.this, "提示", "您需支付" + payAmount + "元", "确认支付",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							PayGas(goodsNum, payAmount);
							tv_sure.setBackgroundResource(R.drawable.button_gray);
							tv_sure.setClickable(false);
							dialog.dismiss();
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else if (id == R.id.iv_first_img) {
			// Reopens the picker with the previous path and image type so it can resume from the
			// last choice.
			Intent intent = new Intent(GoodsDetailActivity.this, CameraOnlyActivity.class);
			intent.putExtra("filePath", filePath);
			intent.putExtra("type", "repair");
			intent.putExtra("imgtype", type);
			startActivityForResult(intent, 1000);
		} else if (id == R.id.tv_add) {
			// Adds one to a whole, non-negative quantity, so "3" becomes "4".
			if (!"".equals(et_number.getText().toString()) && Integer.parseInt(et_number.getText().toString()) >= 0) {
				int number = Integer.parseInt(et_number.getText().toString()) + 1;
				et_number.setText("" + number);
			}
		} else if (id == R.id.tv_sub) {
			// Subtracts one only above zero, so the quantity never drops below 0.
			if (!"".equals(et_number.getText().toString()) && Integer.parseInt(et_number.getText().toString()) > 0) {
				int number = Integer.parseInt(et_number.getText().toString()) - 1;
				et_number.setText("" + number);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results of the photo request 1000 are handled.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1000) {
				// The previous bitmap is freed before it is replaced, so only one decoded photo is
				// held.
				if (myBitmap != null) {
					myBitmap.recycle();
					myBitmap = null;
					System.gc();
				}
				Bundle b = data.getExtras();
				type = b.getInt("type");
				filePath = b.getString("filePath");

				// Type 0 treats filePath as a content URI: the whole stream is read into bytes,
				// kept in bitByte, and decoded as RGB_565, which uses two bytes per pixel.
				if (type == 0) {
					ContentResolver resolver = getContentResolver();
					try {
						InputStream in = resolver.openInputStream(Uri.parse(filePath));
						byte[] bis = CameraOnlyActivity.readStream(in);
						bitByte = bis;
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inPurgeable = true;
						options.inInputShareable = true;
						myBitmap = CameraOnlyActivity.getPicFromBytes(bis, options);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (type == 1) {
					try {
						myBitmap = compressImageTake(filePath, 90);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// If decoding failed, the preview is cleared instead of showing a stale image.
				if (bitByte != null && myBitmap != null) {
					iv_second_image.setImageBitmap(myBitmap);
					iv_second_image.setBackgroundColor(Color.argb(255, 255, 255, 255));
					iv_second_image.getBackground().setAlpha(0);
				} else {
					iv_second_image.setImageDrawable(null);
					iv_second_image.setBackgroundResource(0);
				}
			}
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Ignores text set by code while the field lacks focus, such as the quantity written
			// back by textJeWatcher, so the two watchers do not loop.
			if (!et_number.hasFocus()) {
				return;
			}
			String inputValue = s.toString();
			float value = 0;
			// Empty or unparsable input counts as 0, so the amount becomes "0.00".
			if (inputValue != null && !inputValue.equals("")) {
				boolean flag = false;
				try {
					value = Float.parseFloat(inputValue);
				} catch (Exception e) {
					flag = true;
				}

				if (flag)
					value = 0;
			} else {
				value = 0;
			}
			tv_sure.setBackgroundResource(R.drawable.button_blue);
			tv_sure.setClickable(true);
			// Example: a price of 7.5 and a quantity of 4 give 30.0, formatted as "30.00";
			// tv_money shows "30.00元" and et_je shows "30.00".
			float calValue = price * value;
			String currentValue = decimalFormatMoney.format(calValue);
			tv_money.setText(currentValue + "元");
			baseType = "1";
			// This setText fires textJeWatcher, which returns at once because et_je has no focus.
			et_je.setText(currentValue);
		}
	};
	private TextWatcher textJeWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!et_je.hasFocus()) {
				return;
			}
			String inputValue = s.toString();
			float value = 0;
			if (inputValue != null && !inputValue.equals("")) {
				boolean flag = false;
				try {
					value = Float.parseFloat(inputValue);
				} catch (Exception e) {
					flag = true;
				}

				if (flag)
					value = 0;
			} else {
				value = 0;
			}
			tv_sure.setBackgroundResource(R.drawable.button_blue);
			tv_sure.setClickable(true);
			baseType = "2";
			// With no unit price the quantity is cleared rather than divided by zero.
			if (price == 0) {
				et_number.setText("");
			} else {
				// Example: an amount of 30 at a price of 7.5 gives 4.0, written as "4.00".
				float calValue = value / price;
				String currentValue = decimalFormatMoney.format(calValue);
				et_number.setText(currentValue);
			}

			// The raw input text is shown rather than the parsed value, so "30" appears as "30元".
			tv_money.setText(inputValue + "元");
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
				// Success path: only a "true" result shows the toast, broadcasts a refresh of the
				// station list and closes the page; any other result only re-enables the button.
				case 1001: {// 数据正确
					tv_sure.setBackgroundResource(R.drawable.button_blue);
					tv_sure.setClickable(true);
					dismissProgressDialog();
					BaseData baseData = (BaseData)msg.obj;
					if (baseData != null) {
						if ("true".equals(baseData.getResult())) {
							Tools.showToast(GoodsDetailActivity.this, "支付成功...");
							sendBroadcast(new Intent("com.brinevan.logistics.stationlist.broadcast"));
							finish();
						}
					}
					break;
				}
				case 1002: {// 数据不正确
					tv_sure.setBackgroundResource(R.drawable.button_blue);
					tv_sure.setClickable(true);
					dismissProgressDialog();
					if (msg.obj != null)
						Tools.showToast(GoodsDetailActivity.this, msg.obj.toString());
					break;
				}
				// Covers message 4 from PayGas and every other code: re-enables the button, closes
				// the dialog and shows any message text.
				default: {

					tv_sure.setBackgroundResource(R.drawable.button_blue);
					tv_sure.setClickable(true);
					dismissProgressDialog();
					if (msg.obj != null)
						Tools.showToast(GoodsDetailActivity.this, msg.obj.toString());
					break;

				}
			}
		}
	};

	/**
	 * Loads a downsampled bitmap from the path, rotates it by the degree that readPictureDegree
	 * reports when that degree is non-zero, and stores a JPEG at the given quality in bitByte as a
	 * side effect, so the preview check in onActivityResult sees both values set.
	 */
	public Bitmap compressImageTake(String uri, int quality) throws FileNotFoundException {

		// 如果图片很大的话根据屏幕的大小和图片大小计算出一个压缩比然后进行压缩，不然的话直接压缩会OOM
		Bitmap smallBitmap = CameraOnlyActivity.getSmallBitmap(uri);

		int degree = CameraOnlyActivity.readPictureDegree(uri);
		if (degree != 0)// 旋转照片角度
			smallBitmap = CameraOnlyActivity.rotateBitmap(smallBitmap, degree);

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		smallBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		bitByte = bos.toByteArray();

		return smallBitmap;
	}

	/**
	 * OkHttp runs these callbacks on a background thread, so every toast and dialog is posted
	 * through runOnUiThread.
	 */
	private okhttp3.Callback addOilCallback = new okhttp3.Callback() {

		@Override
		public void onFailure(Call arg0, IOException arg1) {
			dismissProgressDialog();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Tools.showToast(GoodsDetailActivity.this, "当前网络状态差，请检查网络！");
				}
			});
		}

		@Override
		public void onResponse(Call arg0, final Response response) throws IOException {
			dismissProgressDialog();
			// The body can be read only once, so it is kept in str for both parsing and the 404
			// check.
			String str = response.body().string();
			Log.i("test", "addOilCallback ... onResponse() response=" + str);
			Gson gson = new Gson();
			try {
				// If the body is not BaseData JSON, a body containing "HTTP Status 404" shows a
				// server-not-found toast; any other failure is only logged.
				final BaseData data = gson.fromJson(str, BaseData.class);
				if ("true".equals(data.getResult())) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog dialog = new AlertDialog.Builder(GoodsDetailActivity.this).setTitle("加油")
									.setMessage("加油登记成功!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}
									}).create();
							// Not cancelable, so the page closes only through the positive button.
							dialog.setCancelable(false);
							dialog.show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(GoodsDetailActivity.this, data.getErrorstr());
						}
					});
				}
			} catch (Exception e) {
				if (str.contains("HTTP Status 404")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Tools.showToast(GoodsDetailActivity.this, "找不到服务器!");
						}
					});
				} else {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Safe to call before any dialog exists, because mDialog is null until showProgressDialog
	 * runs.
	 */
	public void dismissProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	public void showProgressDialog() {

		if (mDialog == null) {
			mDialog = Tools.createProgressDialog(this);
		}
		mDialog.show();
	}
}
