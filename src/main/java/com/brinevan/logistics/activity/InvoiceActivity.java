package com.brinevan.logistics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 电子发票：查看一笔结算已上传的发票（发票号和图片），未上传时填写发票号、选择发票图片后上传。
 * 上传成功后返回 queryType "30"（已开票），开票明细随之刷新。
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

	private static final int IMAGE_REQUEST_CODE = 1;

	private EditText et_invoice_code;
	private ImageView iv_invoice;
	private Button bt_invoice_submit;
	private ProgressBar mProgressBar;
	private String settleId, queryType;
	private String selectedImagePath = "";
	private UpLoadThread mThread;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 6:
				Tools.showToast(InvoiceActivity.this, "发票上传成功");
				Intent intent = new Intent();
				intent.putExtra("queryType", "30");
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 4:
				Tools.showToast(InvoiceActivity.this, getResources().getString(R.string.net_not_connected));
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(InvoiceActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		settleId = getIntent().getStringExtra("settleId");
		queryType = getIntent().getStringExtra("queryType");
		((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title_content)).setText("电子发票");
		et_invoice_code = (EditText) findViewById(R.id.et_invoice_code);
		iv_invoice = (ImageView) findViewById(R.id.iv_invoice);
		bt_invoice_submit = (Button) findViewById(R.id.bt_invoice_submit);
		mProgressBar = (ProgressBar) findViewById(R.id.jindutiao);
		String invoiceCode = getIntent().getStringExtra("invoiceCode");
		String imagePath = getIntent().getStringExtra("imagePath");
		if (invoiceCode != null) {
			et_invoice_code.setText(invoiceCode);
		}
		if (imagePath != null && !"".equals(imagePath)) {
			Glide.with(this).load(Config.PIC_DOMAIN + imagePath).into(iv_invoice);
		}
		if ("30".equals(queryType)) {
			// 已开票：只查看
			et_invoice_code.setEnabled(false);
			bt_invoice_submit.setVisibility(View.GONE);
		} else {
			iv_invoice.setOnClickListener(this);
			bt_invoice_submit.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.iv_invoice:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			break;
		case R.id.bt_invoice_submit:
			String code = et_invoice_code.getText().toString().trim();
			if ("".equals(code)) {
				Tools.showToast(this, "请输入发票号");
			} else if ("".equals(selectedImagePath)) {
				Tools.showToast(this, "请选择发票图片");
			} else if (Tools.isNetworkConnected(this)) {
				if (mThread != null && mThread.isAlive()) {
					mThread.interrupt();
				}
				mThread = new UpLoadThread(selectedImagePath,
						Config.getInstance().getURL_uploadInvoice(settleId, code, queryType), mHandler);
				mProgressBar.setVisibility(View.VISIBLE);
				mThread.start();
			} else {
				mHandler.sendEmptyMessage(4);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 把选中的图片复制到缓存目录，上传时按文件读取
			try {
				File file = new File(getCacheDir(), "invoice_" + settleId + ".jpg");
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
				selectedImagePath = file.getAbsolutePath();
				Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
				if (bitmap != null) {
					iv_invoice.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Tools.showToast(this, "读取图片失败");
			}
		}
	}
}
