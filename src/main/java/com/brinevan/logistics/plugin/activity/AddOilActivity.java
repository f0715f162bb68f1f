/*
 * Fuel-registration screen for a logged-in driver. It reads the driver, vehicle and customer
 * identity from stored preferences and requests the details of the station whose id came in the
 * launching intent, then fills in the supplier, address, oil type and unit price. Each edit of the
 * volume recomputes the shown amount from the unit price. Tapping the first image opens
 * CameraOnlyActivity, and its result is turned into both a preview bitmap and JPEG bytes; the
 * confirm button posts the registration with or without those bytes. The station callback sets
 * data, price and isCanDo, and submission is refused until that response succeeds.
 */
package com.brinevan.logistics.plugin.activity;

import android.app.Activity;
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
import com.brinevan.driversec.util.PostConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.plugin.data.OilInforData;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 添加加油信息
 */
public class AddOilActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_gys; // 供应商名称
    private TextView tv_address; // 油站地址
    private TextView tv_oil; // 油品
    private TextView tv_price;
    private TextView tv_money; // 金额
    private EditText et_volume; // 加油升数
    private ImageView iv_first_image; // 加油前仪表
    private ImageView iv_second_image; // 加油后仪表
    /**
     * The pattern "#0.00" always prints two decimals and at least one integer digit, e.g. 0.5
     * becomes "0.50".
     */
    private DecimalFormat decimalFormatMoney = new DecimalFormat("#0.00");
    /**
     * Stays 0 until a station response succeeds, so any amount computed before then shows 0.00.
     */
    private float price = 0; // 单价
    /**
     * Holds the parsed station response; the submit path reads the goods, store and oil-type
     * fields from it.
     */
    private OilInforData data; // 关于油站的所有信息
    /**
     * Set true only when the station response parses and its result is "true"; every failure path
     * sets it false, and the submit button checks it.
     */
    boolean isCanDo = false;
    private String oilServerId;
    private String userName, userId, userMobile, carNumber, customerId, customerName;
    /**
     * Photo bytes uploaded with the registration; null means the registration is submitted without
     * a photo.
     */
    private byte[] bitByte = null;
    /**
     * The last path returned by the camera screen, passed back to it on the next launch.
     */
    private String filePath;
    /**
     * Preview bitmap, recycled before it is replaced and when leaving through the back button.
     */
    private Bitmap myBitmap = null;
    /**
     * The last image source returned by the camera screen: -1 before any result, 0 when picked
     * from local content, 1 when taken with the camera.
     */
    private int type = -1;

    // 用于进度对话框的显示控制...
    private ProgressDialog mDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_oil);
        oilServerId = getIntent().getStringExtra("station"); // 油站ID
        // The identity values are read before the login check and are all sent with both the
        // station request and the registration.
        userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save");
        userId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driveruserId");
        userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.user.mobile");
        carNumber = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.vehicle");
        customerId = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.transId");
        customerName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.trans_name");
        if (userName == null || "".equals(userName.trim())) {
            // A missing or blank name falls back to the stored driverusername value.
            userName = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
        }
        if (userMobile == null || "".equals(userMobile.trim())) {
            // The mobile number uses the same fallback key, so name and mobile can end up holding
            // the same string.
            userMobile = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername");
        }
        if (!PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.isLogin")) {
            Toast.makeText(this, "请先登录...!", Toast.LENGTH_LONG).show();
            // Without a login the screen closes before init, so no view is bound and no station
            // request is sent.
            finish();
        } else {
            init();
        }
    }

    /**
     * 初始化界面...
     **/
    private void init() {
        TextView tvTitleText = (TextView) findViewById(R.id.tv_title_content);
        tvTitleText.setText("加油登记");
        RelativeLayout rlayBack = (RelativeLayout) findViewById(R.id.rlayout_back);
        rlayBack.setOnClickListener(this);
        tv_gys = (TextView) findViewById(R.id.tv_gys);
        TextView tv_scan = (TextView) findViewById(R.id.tv_scan); // 扫码
        tv_scan.setOnClickListener(this);
        // The scan button is wired up but hidden, and its click branch does nothing.
        tv_scan.setVisibility(View.INVISIBLE);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_oil = (TextView) findViewById(R.id.tv_oil);
        TextView tv_compName = (TextView) findViewById(R.id.tv_comp); // 企业
        tv_compName.setText(customerName);
        TextView tv_ver = (TextView) findViewById(R.id.tv_ver); // 车牌号
        tv_ver.setText(carNumber);
        TextView tv_driver = (TextView) findViewById(R.id.tv_driver); // 司机
        tv_driver.setText(userName);
        et_volume = (EditText) findViewById(R.id.et_volume);
        et_volume.addTextChangedListener(textWatcher); // 监听edittext
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_money = (TextView) findViewById(R.id.tv_money);
        View bt_sure = findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(this);
        iv_first_image = (ImageView) findViewById(R.id.iv_first_img);
        iv_second_image = (ImageView) findViewById(R.id.iv_second_img);
        // Only the first image is clickable; the photo it brings back is previewed in
        // iv_second_image.
        iv_first_image.setOnClickListener(this);
        // The station request comes last so that every view its callback fills is already bound.
        getOilServerInfo(oilServerId); // 初始化之后就去获取改油站的信息
    }

    /**
     * 根据油站id获取油站所有信息...
     **/
    private void getOilServerInfo(String serverId) {
        if (!Tools.isNetworkConnected(this)) {
            Tools.showToast(this, getResources().getString(R.string.net_not_connected));
            // With no network the method returns before the dialog is shown. This is the only
            // station request, so isCanDo stays false and submission is refused for the life of
            // the screen.
            return;
        }
        showProgressDialog();
        // The response is handled by oilInforCallback, which dismisses the dialog.
        PostConfig.requestOil(serverId, userId, userName, userMobile, carNumber, customerId, customerName,
                oilInforCallback, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlayout_back) { // 返回
            if (myBitmap != null) {
                // The view drops its reference first, so it never draws the recycled bitmap.
                iv_second_image.setImageDrawable(null);
                myBitmap.recycle();
                myBitmap = null;
                System.gc();
            }
            finish();
        } else if (id == R.id.tv_scan) { // 扫描二维码(重新扫描)，不做处理
        } else if (id == R.id.bt_sure) { // 提交
            String volume = et_volume.getText().toString();// 加油升数
            // A blank entry stops here, before any request is made.
            if ("".equals(volume.trim())) {
                Toast.makeText(this, "请输入加油量。。。", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // The parse only validates; the raw string is what gets sent. For example, "20.5"
                // passes and is submitted exactly as typed, while "20,5" throws and is rejected.
                Float.parseFloat(volume);
            } catch (Exception e) {
                Toast.makeText(this, "加油量请输入数字。。。", Toast.LENGTH_SHORT).show();
                return;
            }
            // If isCanDo is true, data holds a station record whose result was "true", so the
            // getters below read parsed fields.
            if (isCanDo) { // 可以执行提交操作
                showProgressDialog();
                if (bitByte != null) { // 如果存在照片
                    // The two overloads differ only in the photo bytes; both report to
                    // addOilCallback.
                    PostConfig.requestAddOil(userId, userName, userMobile, carNumber, customerId, customerName,
                            data.getGoods_id(), data.getStore_id(), data.getStore_name(),
                            data.getOil_type(), data.getOil_type_name(), volume, bitByte, addOilCallback, this);
                } else {
                    PostConfig.requestAddOil(userId, userName, userMobile, carNumber, customerId, customerName,
                            data.getGoods_id(), data.getStore_id(), data.getStore_name(),
                            data.getOil_type(), data.getOil_type_name(), volume, addOilCallback, this);
                }
            } else {
                Toast.makeText(this, "没有油料供应商信息，请重新扫描二维码...!", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.iv_first_img) { // 拍照
            // Request code 1000 is matched in onActivityResult, and the previous path and source
            // type are handed back to the camera screen.
            Intent intent = new Intent(this, CameraOnlyActivity.class);
            intent.putExtra("filePath", filePath);
            intent.putExtra("type", "repair");
            intent.putExtra("imgtype", type);
            startActivityForResult(intent, 1000);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the current photo and its bytes unchanged.
        if (resultCode == Activity.RESULT_OK) {// 页面返回了结果
            switch (requestCode) {
                case 1000: // 图片处理
                    // The old preview is recycled before any new decode, so only one bitmap is
                    // held at a time.
                    if (myBitmap != null) { // 清除原有图片信息...
                        myBitmap.recycle();
                        myBitmap = null;
                        System.gc();
                    }
                    // The result intent is expected to carry the "type" and "filePath" extras.
                    Bundle bundl = data.getExtras();
                    type = bundl.getInt("type");
                    filePath = bundl.getString("filePath");
                    if (type == 0) { // 本地获取
                        ContentResolver c = getContentResolver();
                        try {
                            // For local content, filePath is parsed as a URI and read whole into
                            // bitByte; the preview is then decoded from those same bytes, so the
                            // preview and the upload match.
                            bitByte = CameraOnlyActivity.readStream(c.openInputStream(Uri.parse(filePath)));
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 preview
                            // takes about 2 MB rather than 4 MB.
                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                            opts.inPurgeable = true;
                            opts.inInputShareable = true;
                            myBitmap = CameraOnlyActivity.getPicFromBytes(bitByte, opts);
                        } catch (Exception e) {
                            // On a read or decode failure the bytes are cleared, so nothing partly
                            // read is uploaded.
                            bitByte = null;
                            e.printStackTrace();
                        }
                    } else if (type == 1) { // 拍照获得
                        try {
                            // compressImageTake also stores the JPEG bytes in bitByte as a side
                            // effect, at quality 90.
                            myBitmap = compressImageTake(filePath, 90);
                        } catch (Exception e) {
                            bitByte = null;
                            e.printStackTrace();
                        }
                    }
                    // The preview is shown only when both the bytes and the bitmap exist. A null
                    // bitmap clears the bytes as well, so no photo is uploaded without a preview.
                    // For a type other than 0 or 1, myBitmap stays null and any earlier bytes are
                    // dropped here.
                    if (bitByte != null) {
                        if (myBitmap != null) {
                            iv_second_image.setImageBitmap(myBitmap); // 设置界面显示图片信息...
                            iv_second_image.setBackgroundColor(Color.argb(255, 255, 255, 255));
                            // A white background drawn at alpha 0 leaves the area behind the image
                            // transparent.
                            iv_second_image.getBackground().setAlpha(0);
                        } else {
                            bitByte = null;
                            iv_second_image.setImageDrawable(null);
                            iv_second_image.setBackgroundResource(0);
                        }
                    } else {
                        iv_second_image.setImageDrawable(null);
                        iv_second_image.setBackgroundResource(0);
                    }
                    break;
            }
        }
    }

    /**
     * Loads a reduced bitmap through getSmallBitmap and rotates it when readPictureDegree reports
     * a non-zero angle. It then JPEG-encodes the bitmap at the given quality into bitByte, the
     * field the submit path uploads, and returns the bitmap for the preview. If no bitmap is
     * loaded, compress throws and the caller's catch clears bitByte.
     */
    public Bitmap compressImageTake(String filePath, int quantity) throws FileNotFoundException {
        Bitmap image = CameraOnlyActivity.getSmallBitmap(filePath);
        int degree = CameraOnlyActivity.readPictureDegree(filePath);
        if (degree != 0) {
            image = CameraOnlyActivity.rotateBitmap(image, degree);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, quantity, baos);// 质量压缩方法，把压缩后的数据存放到baos中
        bitByte = baos.toByteArray();
        return image;
    }

    /**
     * 加油单价和油料供应商的信息...
     **/
    private okhttp3.Callback oilInforCallback = new okhttp3.Callback() {

        @Override
        public void onResponse(Call arg0, Response response) throws IOException {
            // The dialog is dismissed first, so it closes on every outcome, including a parse
            // exception.
            dismissProgressDialog();
            // The body is read once into a string, which the 404 check below also uses.
            String result = response.body().string();
            Log.i("test", "oilInforCallback ... onResponse() response=" + result);
            Gson gson = new Gson();
            try {
                // Gson returns null for an empty body; the getter call below then throws and is
                // handled by the catch.
                data = gson.fromJson(result, OilInforData.class);
                if ("true".equals(data.getResult())) {
                    // A non-numeric unit_price throws here, before isCanDo is set, so the catch
                    // leaves submission disabled.
                    price = Float.parseFloat(data.getUnit_price());// 单价
                    isCanDo = true;
                    // runOnUiThread performs the view updates on the main thread, where views must
                    // be changed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_gys.setText(data.getProvider_name()); // 供应商名称
                            tv_address.setText(data.getStore_name()); // 设置地址
                            tv_oil.setText(data.getOil_type_name());
                            // With a unit price of 7.20 and a market price of 7.50 this shows
                            // "7.20(市场价:7.50)元/升".
                            tv_price.setText(data.getUnit_price() + "(市场价:" + data.getMarketPrice() + ")" + "元/升");
                        }
                    });
                } else {
                    isCanDo = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the server refuses, its errorstr is shown and the screen closes.
                            Tools.showToast(AddOilActivity.this, data.getErrorstr());
                            finish();
                        }
                    });
                }
            } catch (Exception e) {
                isCanDo = false;
                // When the body is not the expected JSON, a 404 page gets a toast; any other body
                // is only logged, and the screen stays open with submission disabled.
                if (result.contains("HTTP Status 404")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AddOilActivity.this, "找不到服务器!");
                        }
                    });
                } else {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call arg0, IOException arg1) {
            dismissProgressDialog();
            // There is no retry on a transport failure, so submission stays disabled.
            isCanDo = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showToast(AddOilActivity.this, "当前网络状态差，请检查网络！");
                }
            });
        }
    };

    /**
     * 添加油料数据...
     **/
    private okhttp3.Callback addOilCallback = new okhttp3.Callback() {

        @Override
        public void onResponse(Call arg0, Response response) throws IOException {
            dismissProgressDialog();
            String result = response.body().string();
            Log.i("test", "addOilCallback ... onResponse() response=" + result);
            Gson gson = new Gson();
            try {
                // This local data hides the station field and is final so that the runnables can
                // read it.
                final BaseData data = gson.fromJson(result, BaseData.class);
                if ("true".equals(data.getResult())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog ad = new AlertDialog.Builder(AddOilActivity.this).setTitle("加油")
                                    .setMessage("加油登记成功!").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int i) {
                                            finish();
                                        }
                                    }).create();
                            // The dialog is not cancelable, so only its button closes it and
                            // finishes the screen.
                            ad.setCancelable(false);
                            ad.show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a refusal the screen stays open with its input kept, so the user
                            // can submit again.
                            Tools.showToast(AddOilActivity.this, data.getErrorstr());
                        }
                    });
                }
            } catch (Exception e) {
                if (result.contains("HTTP Status 404")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AddOilActivity.this, "找不到服务器!");
                        }
                    });
                } else {
                    // When the body cannot be parsed, the registration may still have been
                    // recorded, so the user is told the outcome is unknown and is not shown a
                    // plain failure.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Tools.showToast(AddOilActivity.this, "提交结果未知，请确认是否登记成功!");
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Call arg0, IOException arg1) {
            // The screen stays open with its input kept after a network failure.
            dismissProgressDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Tools.showToast(AddOilActivity.this, "当前网络状态差，请检查网络！");
                }
            });
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or unparsable text counts as volume 0. For example, "12.5" at price 7.2 gives
            // 90.00元, and "abc" gives 0.00元.
            String volueTemp = s.toString();
            float volume = 0;
            if (volueTemp == null || volueTemp.equals("")) {
                volume = 0;
            } else {
                boolean flag = false;
                try {
                    volume = Float.parseFloat(volueTemp); // 加油量
                } catch (Exception e) {
                    flag = true;
                }
                if (flag) { // 表示有异常
                    volume = 0;
                }
            }
            float temp = volume * price;
            // The amount is refreshed only on edits, so a volume typed before the price arrives
            // keeps its earlier amount until it is edited again.
            tv_money.setText(decimalFormatMoney.format(temp) + "元");
        }
    };

    public void dismissProgressDialog() {
        // Does nothing if no dialog has been created yet.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 显示进度对话框
     */
    public void showProgressDialog() {
        if (mDialog == null) {
            // Created once and reused for every later request.
            mDialog = Tools.createProgressDialog(AddOilActivity.this);
        }
        mDialog.show();
    }
}
