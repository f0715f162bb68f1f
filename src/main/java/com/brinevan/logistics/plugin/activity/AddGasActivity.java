/*
 * A screen for paying for fuel or gas at a station out of the driver's voucher balance. onCreate
 * reads the logged-in driver's details from preferences and closes the screen if no one is logged
 * in; otherwise init fills the views from the launching intent. Two text watchers keep the volume
 * and amount fields in step through the unit price and record in baseType which field the user
 * last edited. The confirm button checks the volume and the balance, asks for confirmation, and
 * then PayGas starts a GetDataThread whose result comes back through mPayHandler. A picture chosen
 * through CameraOnlyActivity is decoded in onActivityResult and shown in the second image view.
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
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加加油
 */
public class AddGasActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on first use by showProgressDialog and reused after that; the handler and the
     * callback only dismiss it.
     */
    private ProgressDialog mDialog;
    private TextView tv_gys,tv_address,tv_oil,tv_money,tv_price,tv_add_type,tv_je_type;
    private EditText et_volume,et_je;
    private TextView v_sure;
    private String userName;
    private String userId;
    private String customerName;
    private String carNumber;
    private String customerId;
    private String userMobile;
    private String address;
    private String unitprice;
    private String goodsId;
    private String oilName;
    /**
     * The leading "#0" keeps at least one integer digit, so 0.5 formats as "0.50" and 147 as
     * "147.00".
     */
    private DecimalFormat decimalFormatMoney = new DecimalFormat("#0.00");//数字格式 保留2位小数
    /**
     * Set from the intent's "price" extra in init; it stays 0 when that extra is missing or empty,
     * and textJeWatcher then clears the volume instead of dividing by it.
     */
    private float price = 0f;
    private TextView tv_oil_type;
    private TextView tv_oil_name;
    /**
     * Balance text from the intent, shown next to the amount and compared with the payment amount
     * on confirm; an empty string skips that comparison.
     */
    private String oilVoucher;
    private TextView tv_remain_money;
    boolean isCanDo =false;
    /**
     * Filled either from the picked content stream or by compressImageTake; onActivityResult shows
     * a picture only when this is non-null.
     */
    private byte[] bitByte = null;                    //照相存储内容
    private Bitmap myBitmap = null;                   //照相存储内容
    private ImageView iv_first_image,iv_second_image;
    /**
     * Stays -1 until onActivityResult stores the "type" the camera screen returns; the stored
     * value is sent back as "imgtype" on the next launch.
     */
    private int type = -1;
    /**
     * "1" after a volume edit, "2" after an amount edit, empty until either watcher runs; sent as
     * the last argument of SurePay.
     */
    private String baseType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_oil);
        // Each key is read once per screen creation; the two fallbacks below both use the same
        // username key when the name or mobile is blank.
        userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
        userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
        userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.user.mobile");
        carNumber =PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
        customerId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
        customerName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.trans_name");
        if (userName== null||"".equals(userName.trim())){
            userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
        }
        if (userMobile== null||"".equals(userMobile.trim())){
            userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
        }
        // The login flag is checked only after the fields are read; when it is false, finish()
        // runs without init, so no view is bound and no listener is set.
        boolean isLogin = PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin");
        if (!isLogin)
        {
            Toast.makeText(this, "请先登录...!", Toast.LENGTH_LONG).show();
            finish();
        }else {

            init();
        }
    }

    /**
     * Binds views and reads the station, price, product and balance extras; the confirm button
     * starts gray and unclickable, and only a watcher turns it on.
     */
    private void init() {
        TextView titletv = (TextView) findViewById(R.id.tv_title_content);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.rlayout_back);
        back.setOnClickListener(this);
        tv_gys = (TextView) findViewById(R.id.tv_gys);
        TextView v_scan = (TextView) findViewById(R.id.tv_scan);
        v_scan.setOnClickListener(this);
        // The scan view is hidden, and its branch in onClick does nothing.
        v_scan.setVisibility(View.INVISIBLE);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_oil = (TextView) findViewById(R.id.tv_oil);
        TextView tv_company = (TextView) findViewById(R.id.tv_comp);
        tv_company.setText(customerName);
        TextView tv_ver = (TextView)findViewById(R.id.tv_ver);
        tv_ver.setText(carNumber);
        TextView tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_driver.setText(userName);
        et_volume = (EditText)findViewById(R.id.et_volume);
        et_volume.addTextChangedListener(textWatcher);
        tv_price= (TextView) findViewById(R.id.tv_price);
        tv_money= (TextView) findViewById(R.id.tv_money);
        et_je= (EditText) findViewById(R.id.et_je);
        et_je.addTextChangedListener(textJeWatcher);
        et_je.setFocusable(true);
        et_je.setFocusableInTouchMode(true);
        tv_je_type= (TextView) findViewById(R.id.tv_je_type);
        // tv_money stays hidden, but the watchers still write the amount into it, and onClick
        // reads the payment amount from it.
        tv_money.setVisibility(View.GONE);
        et_je.setVisibility(View.VISIBLE);
        tv_je_type.setVisibility(View.VISIBLE);

        v_sure = (TextView)findViewById(R.id.bt_sure);
        v_sure.setText("确认支付");
        v_sure.setOnClickListener(this);
        iv_first_image= (ImageView) findViewById(R.id.iv_first_img);
        iv_second_image = (ImageView)findViewById(R.id.iv_second_img) ;
        iv_first_image.setOnClickListener(this);
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        unitprice =intent.getStringExtra("price");
        String gysname = intent.getStringExtra("providerName");
        tv_gys.setText(gysname);
        tv_address.setText(address);
        tv_remain_money = (TextView) findViewById(R.id.tv_remain_money);
        tv_remain_money.setVisibility(View.VISIBLE);
        // Hidden, so the camera screen opens from its click branch only if this view is made
        // visible again.
        iv_first_image.setVisibility(View.GONE);
        if (unitprice!=null&& !"".equals(unitprice)){
            price = Float.parseFloat(unitprice);
        }
        goodsId = intent.getStringExtra("goodsId");
        oilName = intent.getStringExtra("oilName");
        String storeType = intent.getStringExtra("storeType");
        tv_oil.setText(oilName);
        oilVoucher = intent.getStringExtra("oilVoucher");
        tv_remain_money.setText("(可用余额"+oilVoucher+"元)");
        v_sure.setBackgroundResource(R.drawable.button_gray);
        v_sure.setClickable(false);
        tv_oil_type = (TextView)findViewById(R.id.tv_oil_type);
        tv_add_type = (TextView)findViewById(R.id.tv_add_type);
        tv_oil_name= (TextView) findViewById(R.id.tv_oil_name);
        // Only storeType "4" switches the labels to gas in kilograms; any other value, including a
        // missing extra, uses fuel in liters.
        if ("4".equals(storeType)){
            titletv.setText("加气详情");
            tv_oil_type.setText("公斤");
            tv_add_type.setText("加气：");
            tv_price.setText(unitprice+"元/公斤");
            tv_oil_name.setText("气料：");
        }else {
            titletv.setText("加油详情");
            tv_price.setText(unitprice+"元/升");
            tv_add_type.setText("加油：");
            tv_oil_type.setText("升");
            tv_oil_name.setText("油料：");
        }
    }

    /**
     * Turns a typed volume into an amount: it writes the amount into tv_money and et_je and marks
     * the edit as a volume edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charsequence, int start,int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 只响应用户输入，避免与金额输入框互相触发
            if (!et_volume.hasFocus()) {
                // When textJeWatcher writes into et_volume, this field has no focus, so the call
                // ends here; without this check the two watchers would keep setting each other's
                // text.
                return;
            }
            String content = editable.toString();
            float f = 0.0f;
            // Empty or non-numeric input leaves f at 0, so the amount becomes "0.00".
            if (null != content && !content.equals("")) {
                boolean parseException = false;
                try {
                    f = Float.parseFloat(content);
                } catch (Exception e) {
                    parseException = true;
                }
                if (parseException) {
                    f = 0.0f;
                }
            }

            // Any edit enables the confirm button, even one that leaves the volume empty or zero.
            v_sure.setBackgroundResource(R.drawable.button_blue);
            v_sure.setClickable(true);

            // The local String named price hides the float field only after this line, so the
            // field is used here; for example, a price of 7.35 and "20" give 147.0, formatted as
            // "147.00".
            float cltprice = price *f;
            String price = decimalFormatMoney.format(cltprice);//保留小数点后2位
            tv_money.setText(price+"元");
            baseType = "1";
            // This triggers textJeWatcher, which returns at once because et_je does not have
            // focus.
            et_je.setText(price);
        }
    };

    /**
     * Mirror of textWatcher: turns a typed amount into a volume and marks the edit as an amount
     * edit.
     */
    private TextWatcher textJeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charsequence, int start,int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 只响应用户输入，避免与加油量输入框互相触发
            if (!et_je.hasFocus()) {
                return;
            }
            String je = editable.toString();
            float f = 0.0f;
            if (null != je && !je.equals("")) {
                boolean parseException = false;
                try {
                    f = Float.parseFloat(je);
                } catch (Exception e) {
                    parseException = true;
                }
                if (parseException) {
                    f = 0.0f;
                }
            }

            v_sure.setBackgroundResource(R.drawable.button_blue);
            v_sure.setClickable(true);
            baseType = "2";
            if (price==0){
                et_volume.setText("");
            }else {
                // For example, 100 at 7.35 gives 13.6054…, which is formatted as "13.61".
                float volum = f/price;
                String price = decimalFormatMoney.format(volum);
                et_volume.setText(price);
            }

            // The raw typed text is stored, not the formatted value, so "100" becomes "100元" and
            // onClick reads back exactly "100".
            tv_money.setText(je+"元");

        }
    };

    /**
     * Interrupts any request still running, then starts a thread that sends the SurePay request
     * and posts its result to mPayHandler; when offline it posts what=4, which falls to the
     * handler's default branch and shows the not-connected text.
     */
    private void PayGas(String volume,String money) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            BaseData data = new BaseData();
            mThread = new GetDataThread(this, mPayHandler,
                    GetConfig.getInstance().SurePay(goodsId,volume,unitprice,money,"",userName,userMobile,carNumber,customerId,customerName,oilName,userId,baseType), data);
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rlayout_back) {
            // The image view is cleared before the bitmap is recycled, so the view never draws a
            // recycled bitmap.
            if (myBitmap != null) {
                iv_second_image.setImageDrawable(null);
                myBitmap.recycle();
                myBitmap = null;
                System.gc();
            }
            finish();
        }else if (id == R.id.bt_sure) {

            // Declared final because the dialog's positive button passes it to PayGas later.
            final String ss = et_volume.getText().toString();
            if ("".equals(ss.trim())) {
                Toast.makeText(AddGasActivity.this, "请输入加油(气)量。。。", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Only the volume is checked for being numeric here; the amount in tv_money is
                    // parsed below with its own message.
                    Float.parseFloat(ss);
                } catch (Exception e) {
                    Toast.makeText(AddGasActivity.this, "加油(气)量请输入数字。。。", Toast.LENGTH_SHORT).show();
                    return;
                }

                String oilVer = oilVoucher;
                double remain = 0;
                // Strips the unit suffix, so "147.00元" becomes "147.00".
                final String paymoney =tv_money.getText().toString().replace("元","");

                // An empty balance string skips the balance check.
                if (!"".equals(oilVer)){
                    // For example, a balance of "200" lets 147.00 through but stops 250 with a
                    // toast; an empty amount leaves paynum at 0 and passes.
                    double oilnum = Double.parseDouble(oilVer);
                    double paynum = 0;
                    if (!"".equals(paymoney)) {
                        try {
                            paynum = Double.parseDouble(paymoney);
                        } catch (NumberFormatException e) {
                            Toast.makeText(AddGasActivity.this, "支付金额请输入数字。。。", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (paynum <=oilnum) {
                        remain = paynum;
                    }else {
                        Tools.showToast(this, "您的余额不足！");
                        return;
                    }
                }
                // Payment starts only from the positive button, which also grays out the confirm
                // button so it can't be pressed again until mPayHandler turns it back on.
                Tools.commonDialogTwoBtn(this, "提示", "您需支付"+paymoney+"元", "确认支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayGas(ss, paymoney);
                        v_sure.setBackgroundResource(R.drawable.button_gray);
                        v_sure.setClickable(false);
                        dialog.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        } else if (id == R.id.tv_scan){
        } else if (id == R.id.iv_first_img) {
            // Request code 1000 is the only one onActivityResult handles.
            Intent openCameraIntent = new Intent(AddGasActivity.this, CameraOnlyActivity.class);
            openCameraIntent.putExtra("filePath", filePath);
            openCameraIntent.putExtra("type", "repair");
            openCameraIntent.putExtra("imgtype", type);  //0为相册，1为照相
            startActivityForResult(openCameraIntent, 1000);

        }

    }

    /**
     * Null until the first camera result; it is sent to the camera screen and then replaced by the
     * path that screen returns.
     */
    private String filePath;
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for request 1000 are handled; anything else leaves the current
        // picture as it is.
        if (resultCode == RESULT_OK && (requestCode==1000)){
            //照相完成
            if (myBitmap != null) {
                // The old bitmap is freed before a new one is decoded.
                myBitmap.recycle();
                myBitmap = null;
                System.gc();
            }
            Bundle bundle = data.getExtras();
            type = bundle.getInt("type");    //0为相册，1为照相
            filePath = bundle.getString("filePath");
            if (type == 0) {
                // For type 0 the path is treated as a content Uri: the stream is read into bitByte
                // and then decoded as RGB_565 to save memory.
                ContentResolver resolver = getContentResolver();
                try {
                    bitByte = CameraOnlyActivity.readStream(resolver.openInputStream(Uri.parse(filePath)));
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    option.inPreferredConfig = Bitmap.Config.RGB_565;   //默认是Bitmap.Config.ARGB_8888
                    option.inPurgeable = true;
                    option.inInputShareable = true;
                    myBitmap = CameraOnlyActivity.getPicFromBytes(bitByte, option);
                    //关联content://media/external/images/media/139469 这样的路径


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (type == 1) {
                try {
                    // For type 1 the path is a file; compressImageTake also sets bitByte as a side
                    // effect.
                    myBitmap  = compressImageTake(filePath,90);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The picture is shown only when both the bytes and the decoded bitmap exist;
            // otherwise the view is cleared.
            if (bitByte!=null){
                if (myBitmap==null){
                    iv_second_image.setImageDrawable(null);
                    iv_second_image.setBackgroundResource(0);
                }else {


                    iv_second_image.setImageBitmap(myBitmap);   //将图片的内容完全设置到imageview上
                    iv_second_image.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    // A white background is set and then made fully transparent.
                    iv_second_image.getBackground().setAlpha(0);
                }
            }else {
                iv_second_image.setImageDrawable(null);
                iv_second_image.setBackgroundResource(0);
            }
        }
    }

    /**
     * Scales the file down, rotates it by its stored orientation when that is not 0, and
     * JPEG-encodes it at quality imgage into bitByte; it returns the rotated bitmap, not one
     * decoded from the JPEG bytes.
     */
    public Bitmap compressImageTake(String srcpath,int imgage) throws FileNotFoundException {
        Bitmap bitmap = CameraOnlyActivity.getSmallBitmap(srcpath);//压缩好比例大小后再进行质量压缩
        int degree = CameraOnlyActivity.readPictureDegree(srcpath);
        if (degree!=0){
            bitmap = CameraOnlyActivity.rotateBitmap(bitmap, degree);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, imgage, out);
        bitByte = out.toByteArray();
        return bitmap;
    }

    /**
     * Runs on the main thread; every branch turns the confirm button back on and dismisses the
     * progress dialog.
     */
    private Handler mPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Error result: shows the message text when there is one.
                case 1002:
                    v_sure.setBackgroundResource(R.drawable.button_blue);
                    v_sure.setClickable(true);
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        Tools.showToast(AddGasActivity.this, msg.obj.toString());
                    }
                    break;
                case 1001:
                    v_sure.setBackgroundResource(R.drawable.button_blue);
                    v_sure.setClickable(true);
                    dismissProgressDialog();
                    BaseData paydata = (BaseData) msg.obj;
                    // A null result returns quietly; a result other than "true" shows nothing
                    // either.
                    if (paydata==null){
                        return;
                    }
                    if ("true".equals(paydata.getResult())){
                        Tools.showToast(AddGasActivity.this, "支付成功...");
                        // On success it broadcasts this action to any registered receiver, then
                        // closes the screen.
                        Intent intent = new Intent("com.brinevan.logistics.stationlist.broadcast");
                        sendBroadcast(intent);
                        finish();
                    }
                    break;
                default:
                    v_sure.setBackgroundResource(R.drawable.button_blue);
                    v_sure.setClickable(true);
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        Tools.showToast(AddGasActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * OkHttp calls these methods off the main thread, so each toast and dialog is posted through
     * runOnUiThread.
     */
    private okhttp3.Callback addOilCallback = new okhttp3.Callback() {

        @Override
        public void onFailure(final Call call, final IOException e) {
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showToast(AddGasActivity.this, "当前网络状态差，请检查网络！");
                }
            });

        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            dismissProgressDialog();
            // The body can be read only once, so it is kept in a string for both the JSON parse
            // and the 404 check below.
            String string = response.body().string();
            Log.i("test", "addOilCallback ... onResponse() response=" + string);
            Gson gson = new Gson();
            try {
                final BaseData ret = gson.fromJson(string, BaseData.class);
                if ("true".equals(ret.getResult())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(AddGasActivity.this).setTitle("加油")
                                    .setMessage("加油登记成功!")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            AddGasActivity.this.finish();
                                        }
                                    })
                                    .create();
                            // Not cancelable, so only its button, which also closes the screen,
                            // dismisses it.
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AddGasActivity.this, ret.getErrorstr());
                        }
                    });
                }


            } catch (Exception e) {
                // A parse failure caused by a 404 error page shows "server not found"; any other
                // failure is only printed.
                if (string.contains("HTTP Status 404")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AddGasActivity.this, "找不到服务器!");
                        }
                    });
                } else {
                    e.printStackTrace();
                }
            }

        }

    };

    public void dismissProgressDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    /**
     * Kept between calls so PayGas can interrupt a request that is still running before starting a
     * new one.
     */
    private GetDataThread mThread;

    /**
     * The dialog is created once and shown again on later calls.
     */
    public void showProgressDialog() {
        if (null == mDialog) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }

}
