/*
 * Drives the driver's withdraw-to-bank-card screen. It loads the withdrawal account and balance,
 * lets the driver pick another card and enter an amount, then confirms the payee and a payment
 * password before submitting. Each network call runs on a GetDataThread, or an UpLoadThread for
 * the photo, that reports to its own Handler, and the handlers chain the steps: account query,
 * payee query, password-status query, password dialog, submit. A separate camera path sends a
 * photo to a remote face service in CheckFaceTask and, depending on isFirst, uploads it with the
 * captcha and amount or continues into the password flow. The fields mData, cardId and isFirst,
 * set when the account loads, steer both paths.
 */
package com.brinevan.logistics.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.google.gson.Gson;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.activity.DriverAccountManageActivity;
import com.brinevan.logistics.activity.DriverSelectBankcardActivity;
import com.brinevan.logistics.activity.SetPayPasswordActivity;
import com.brinevan.logistics.activity.WebviewActivity;
import com.brinevan.logistics.data.BankData;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.DriveDrawMoneyData;
import com.brinevan.logistics.data.FaceTestData;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.data.PayPwdData;
import com.brinevan.logistics.facedetection.FaceDetectionUtil;
import com.brinevan.logistics.facedetection.PicBase64Util;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.net.UpLoadThread;
import com.brinevan.logistics.ui.DialogBankMsg;
import com.brinevan.logistics.ui.GeneralDialogWithButton;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.ui.PayPasswordDialog;
import com.brinevan.logistics.ui.SimpleClearEditText;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.DataStatisticsConfig;
import com.brinevan.logistics.util.PicUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**司机-账户管理-银行卡页
 * 
 */
public class DriverBankCardFragment extends CheckPermissionsFragmentTwo implements View.OnClickListener, TextWatcher {

    /**
     * Withdrawal account from loadData, replaced by mHandler's result. It is read for the balance,
     * card fields, face-service key pair and the stored face image URL.
     */
    private DriveDrawMoneyData mData = new DriveDrawMoneyData();
    /**
     * Shared by every GetDataThread request in this fragment. Each starter interrupts a running
     * instance first, and dismissProgressDialog also interrupts it while alive, so only the latest
     * request is meant to report.
     */
    private GetDataThread mThread;
    private RelativeLayout layout_click_balance;
    private SmartImageView icon_bank;
    private TextView tv_bank_name;
    private TextView tv_tail_number;
    private TextView tv_card_type;
    private TextView tv_show_money;
    private ProgressBar mProgressBar;
    private SimpleClearEditText et_money;
    private Button bt_yzm;
    private Button bt_affrm;

    private EditText et_yzm;
    private GetCaptchaData capdata = new GetCaptchaData();
    /**
     * Set only once an account query has returned data, so setUserVisibleHint reloads on becoming
     * visible only after that first successful load.
     */
    private boolean flagData = false;
    /**
     * Countdown for the captcha button: 60 s in total with a 1 s tick. It is created in initView
     * and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * Card id sent with the withdrawal. It comes from the loaded account and is overwritten by a
     * card picked in the selection screen.
     */
    private String cardId;
    private BaseData baseData = new BaseData();
    private String url;
    private RelativeLayout rl_1;
    private ImageView iv_is_read;
    private Button bt_face_test;
    private LinearLayout liner_read;
    /**
     * Read from the host activity's intent. Only the value "1" shows the agreement row and makes
     * ticking it a condition of confirming.
     */
    private String isSign;
    private String selectedImagePath = "";
    private UpLoadThread mThreadPicture;
    private SmartImageView iv_face; //照相上传
    /**
     * Fixed output file for the camera. Every capture overwrites it, and it is compressed in place
     * after the shot.
     */
    private String PIC_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/wpl_bgglhsj_.jpg";
    /**
     * Raw response of the face service, written by CheckFaceTask on its background thread and
     * parsed in onPostExecute. It is null when the request threw.
     */
    private String result;
    private RelativeLayout layout_yzm;
    private CheckFaceTask checkfaceTask;
    /**
     * Chooses the face path. True sends one photo to the detect endpoint and then uploads it with
     * the captcha; false compares the photo with the stored face image and goes on to the password
     * step. setOrderData sets it from the loaded account.
     */
    private boolean isFirst = true; //    true 第一次直接拍照 false 已经拍过照
    /**
     * Set when the card-selection screen is launched; from then on setOrderData shows the picked
     * card's values over the account's default card.
     */
    private boolean flag = false;
    //选择银行卡返回参数
    private String selsectCardId;
    private String selsectBankName;
    private String selsectCardNumDesc;
    private String selsectCardType;
    private String selsectImgSrc;
    //交易密码
    private PayPasswordDialog payPasswordDialog;
    /**
     * Password typed into PayPasswordDialog, kept until afrreData puts it in the submit URL.
     */
    private String payPwd;
    private PayPwdData payData = new PayPwdData();
    private BankData bankData = new BankData();
    private ProgressDialog mDialog;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen, wires the click and text listeners, shows or hides the agreement row,
        // then starts the account query; the layout is inflated without a parent.
        View view = inflater.inflate(R.layout.fragment_driver_bankcard, null);
        //初始化progressbar
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        time = new TimeCount(60000, 1000);
        mProgressBar.setVisibility(View.GONE);
        icon_bank = (SmartImageView) view.findViewById(R.id.icon_bank);
        tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
        tv_tail_number = (TextView) view.findViewById(R.id.tv_tail_number);
        tv_card_type = (TextView) view.findViewById(R.id.tv_card_type);
        tv_show_money = (TextView) view.findViewById(R.id.tv_show_money);
        layout_click_balance = (RelativeLayout) view.findViewById(R.id.layout_click_balance);
        et_money = (SimpleClearEditText) view.findViewById(R.id.et_money);
        et_yzm = (EditText) view.findViewById(R.id.et_yzm);
        bt_yzm = (Button) view.findViewById(R.id.bt_yzm);
        bt_yzm.setOnClickListener(this);
        bt_affrm = (Button) view.findViewById(R.id.bt_affrm);
        bt_affrm.setOnClickListener(this);

        // Both inputs feed onTextChanged, which re-evaluates the captcha and confirm buttons on
        // every edit.
        et_money.addTextChangedListener(this);
        et_yzm.addTextChangedListener(this);
        layout_click_balance.setOnClickListener(this);
        rl_1 = (RelativeLayout) view.findViewById(R.id.rl_1);
        rl_1.setOnClickListener(this);
        iv_is_read = (ImageView) view.findViewById(R.id.iv_is_read);
        iv_is_read.setOnClickListener(this);
        bt_face_test = (Button) view.findViewById(R.id.bt_face_test);
        bt_face_test.setOnClickListener(this);
        iv_is_read.setSelected(true);
        liner_read = (LinearLayout) view.findViewById(R.id.liner_is_read);
        liner_read.setOnClickListener(this);
        isSign = getActivity().getIntent().getStringExtra("isSign");
        // Overrides the earlier selection, so the agreement box always starts unticked.
        iv_is_read.setSelected(false);
        iv_face = (SmartImageView) view.findViewById(R.id.iv_face);
        iv_face.setOnClickListener(this);
        layout_yzm = (RelativeLayout) view.findViewById(R.id.layout_yzm);

        if ("1".equals(isSign)) {
            //协议选中框
            liner_read.setVisibility(View.VISIBLE);
            iv_is_read.setVisibility(View.VISIBLE);
        } else {
            //不显示委托协议
            liner_read.setVisibility(View.GONE);
            iv_is_read.setVisibility(View.GONE);
        }
        loadData();
        return view;
    }

    /**
     * 查询提现账户信息
     */
    private void loadData() {
        // Fetches the withdrawal account into mData, with mHandler getting the result. Without a
        // network, code 4 and the not-connected text go straight to mHandler, which shows them as
        // a toast.
        if (Tools.isNetworkConnected(getActivity())) {
            // The running check and the alive check both clear a previous request before a new one
            // takes mThread.
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
                mThread = null;
            }
            if (null != mThread && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            String url = Config.getInstance().TBGetBankAccount();
            mThread = new GetDataThread(getActivity(), mHandler, url, mData);
            showProgressDialog();
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void setTitle(TextView tv_title) {
    }

    @Override
    protected boolean backIsShow() {
        return false;
    }

    @Override
    protected void backOnclick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_1:
                //选择银行卡
                Intent intent_1 = new Intent(getActivity(), DriverSelectBankcardActivity.class);
                startActivityForResult(intent_1, 0);
                flag = true;
                break;
            case R.id.iv_face:
                startPhoto();

                break;
            case R.id.liner_is_read:
                //委托协议
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                // The agreement page URL comes from the host activity's signUrl extra.
                intent.putExtra("url_text", getActivity().getIntent().getStringExtra("signUrl"));
                intent.putExtra("type", "300");
                startActivity(intent);
                break;
            case R.id.iv_is_read:
                //是否勾选
                if (iv_is_read.isSelected()) {
                    iv_is_read.setSelected(false);
                } else {
                    iv_is_read.setSelected(true);
                }
                break;

            case R.id.layout_click_balance:
                //点击余额时，显示
                et_money.setText(mData.getCanGetMoney());
                break;
            case R.id.bt_yzm:
                //获取验证码
                time.start();
                String driverPhone = PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverphone");
                if (driverPhone != null && !"".equals(driverPhone)) {
                    // Captcha request for the saved driver phone with type "70". The reply is only
                    // stored in capdata through mHandler1.
                    url = Config.getInstance().getURL_getCaptcha(driverPhone, "70");
                    loadgetCaptchaData(url);
                } else {
                    Tools.showToast(getActivity(), "手机号为空请退出重新登录");
                }
                break;
            case R.id.bt_affrm:
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // Records a statistics event with an empty JSON object before any validation.
                DataStatisticsConfig.request("Button_TBensureDrawMoney", new Gson().toJson(hashMap),
                        getActivity());
                //判断输入的金额是否小于可提现的数
                double tBmoney;
                try {
                    // Empty or non-numeric text throws NumberFormatException and stops here with a
                    // toast.
                    tBmoney = Double.parseDouble(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    Tools.showToast(getActivity(), "请输入正确的金额");
                    return;
                }
                // Only checked when a balance is known. For example, balance "100.50" and input
                // "120" gives 120 > 100.5 and is rejected, while input "100.5" passes.
                if (mData.getCanGetMoney() != null && !"".equals(mData.getCanGetMoney())) {
                    double Money = Double.parseDouble(mData.getCanGetMoney());
                    //判断金额
                    if (tBmoney > Money) {
                        Tools.showToast(getActivity(), "超出可提现金额,请重新输入");
                        return;
                    }
                }
                // When the agreement is required, the box must be ticked. Either way the next step
                // is the payee query, not the submit.
                if ("1".equals(isSign)) {
                    if (iv_is_read.isSelected()) {
                        getBankMsg();
                    } else {
                        Tools.showToast(getActivity(), "请勾选委托协议");
                    }
                } else {
                    //获取收款信息
                    getBankMsg();
                }
                break;
        }
    }

    @Override
    protected void startToFetchData(View v, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照选取
        if (resultCode != Activity.RESULT_CANCELED && requestCode == 2000) {
            // Any result other than cancel counts here; request 2000 is the camera started in
            // startPhoto.
            selectedImagePath = PIC_PATH;
            try {
                // Compressed at quality 80 onto the same path. On FileNotFoundException the path
                // stays PIC_PATH, and the face check still runs on it.
                selectedImagePath = PicUtils.compressImage(selectedImagePath, selectedImagePath, 80);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //检测网络连接
            if (Tools.isNetworkConnected(getActivity())) {

                //检测人脸识别
                checkfaceTask = new CheckFaceTask();
                checkfaceTask.execute();
            } else {
                Tools.showToast(getActivity(), "网络连接异常");
            }
        }
        //人脸检测
        if (resultCode != Activity.RESULT_CANCELED && requestCode == 6000) {
            //检测网络连接
            if (Tools.isNetworkConnected(getActivity())) {

                //检测人脸识别
                checkfaceTask = new CheckFaceTask();
                // Request 6000 reruns the face check on whatever selectedImagePath already holds,
                // without compressing again.
                checkfaceTask.execute();
            } else {
                Tools.showToast(getActivity(), "网络连接异常");
            }
        }
        //选择银行卡返回
        if (resultCode == Activity.RESULT_OK && null != data && requestCode == 0) {
            // Card picked in the selection screen, accepted only with RESULT_OK and non-null data.
            // setOrderData then shows it through its flag branch.
            selsectCardId = data.getStringExtra("id");
            selsectBankName = data.getStringExtra("bankName");
            selsectCardType = data.getStringExtra("cardType");
            selsectCardNumDesc = data.getStringExtra("cardNumDesc");
            selsectImgSrc = data.getStringExtra("imgSrc");
            setOrderData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches a camera app to write a full-size photo to PIC_PATH, returning with request code
     * 2000.
     */
    private void startPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(PIC_PATH);
        // Creates the Pictures folder so the camera app can write the file.
        file.getParentFile().mkdirs();
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && getActivity().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 全屏
        intent.putExtra("showActionIcons", false);
        // With two or more cameras, asks for the front one. These extras are only hints that the
        // camera app may ignore.
        if (Camera.getNumberOfCameras() >= 2) {//前置摄像头
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        startActivityForResult(intent, 2000);
    }

    /**
     * On the isFirst path, sends the checked photo as the withdrawal itself. The URL carries type
     * "10", cardId, the amount and the captcha, and UpLoadThread reports to mHandlerPicture.
     */
    private void upLoadPhoto() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThreadPicture != null && mThreadPicture.isAlive()) {
                mThreadPicture.interrupt();
                mThreadPicture = null;
            }
            String url = Config.getInstance().TBGetMoney("10", cardId, et_money.getText().toString(), et_yzm.getText().toString());
            mThreadPicture = new UpLoadThread(selectedImagePath, url, mHandlerPicture);
            mThreadPicture.start();
            showProgressDialog();
        } else {
            mHandlerPicture.sendEmptyMessage(4);
        }
    }

    /**
     * 请求验证码
     */
    protected void loadgetCaptchaData(String Url) {
        if (Tools.isNetworkConnected(getActivity())) {
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
            }
            // Unlike loadData, the interrupted thread is not nulled first; mThread is simply
            // replaced by the captcha request.
            mThread = new GetDataThread(getActivity(), mHandler1, Url, capdata);
            mThread.start();
        } else {
            mHandler1.sendEmptyMessage(4);
        }
    }

    /**
     * 提交提现申请
     */
    private void afrreData() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
                mThread = null;
            }
            if (null != mThread && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            // Password-path submit. It reads the amount text again at this moment and sends type
            // "10", cardId and payPwd, with mHandler2 handling the reply.
            String url = Config.getInstance().TBGetMoneyTwo("10", cardId, et_money.getText().toString(), payPwd);
            mThread = new GetDataThread(getActivity(), mHandler2, url, baseData);
            showProgressDialog();
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler2.sendMessage(msg);
        }
    }

    @Override
    public void init() {
        // Opens the camera. commonDialogTwoBtn calls this directly when checkPermissions passes
        // for a retake.
        startPhoto();
    }

    @Override
    public void cancle() {
    }

    /**
     * Handles the account query. Code 1001 carries the parsed DriveDrawMoneyData, and every other
     * code shows msg.obj as a toast when present. A null result shows the no-card dialog and
     * leaves flagData unset.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    //查询提现账户信息
                    dismissProgressDialog();
                    mData = (DriveDrawMoneyData) msg.obj;
                    if (mData == null) {
                        showDialog();
                        return;
                    }
                    if (mData != null) {
                        setOrderData();
                    }

                    flagData = true;
                    break;
                case 4:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(DriverBankCardFragment.this.getActivity(), errInfo);
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(DriverBankCardFragment.this.getActivity(), errInfo);
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(DriverBankCardFragment.this.getActivity(), errInfo);
                    }
                    break;
            }
        }
    };

    private void setOrderData() {
        // A missing image, bank name, card description, card type or balance means no usable card,
        // so the add-card dialog is shown. The card id is not part of this check.
        if ((null == mData.getImgSrc())
                || (null == mData.getBankName())
                || (null == mData.getCardNumDesc())
                || (null == mData.getCardType())
                || (null == mData.getCanGetMoney())
                ) {
            showDialog();
        } else {
            cardId = mData.getCardId().toString();
            icon_bank.setImageUrl(Config.PIC_DOMAIN + mData.getImgSrc().toString().trim());
            tv_bank_name.setText(mData.getBankName().toString().trim());
            tv_tail_number.setText(mData.getCardNumDesc().toString().trim());
            tv_card_type.setText(mData.getCardType().toString().trim());
            tv_show_money.setText("可提现余额为" + mData.getCanGetMoney().toString().trim() + "元");
            // isFirst changes only when both face-service keys are non-empty: a stored face URL
            // makes it false, and no URL makes it true. Otherwise it keeps its previous value.
            if (mData.getAccessKeyId() != null && mData.getAccessKeySecret() != null) {
                if (!"".equals(mData.getAccessKeyId()) && !"".equals(mData.getAccessKeySecret())) {
                    if (mData.getFaceVerifyUrl() != null && !"".equals(mData.getFaceVerifyUrl())) {
                        isFirst = false;
                    } else {
                        isFirst = true;
                    }


                }
            }
        }
        //选择银行卡后刷新页面
        if (flag) {
            // After a card pick, its values replace the default card's while the balance still
            // comes from mData. This branch runs even after the no-card dialog.
            cardId = selsectCardId;
            icon_bank.setImageUrl(Config.PIC_DOMAIN + selsectImgSrc);
            tv_bank_name.setText(selsectBankName);
            tv_tail_number.setText(selsectCardNumDesc);
            tv_card_type.setText(selsectCardType);
            tv_show_money.setText("可提现余额为" + mData.getCanGetMoney() + "元");
        }

    }

    /**
     * 计时器
     */
    private class TimeCount extends CountDownTimer {

        /**
         * Set on each tick and cleared on finish, so onTextChanged can tell whether a countdown is
         * running.
         */
        public Boolean isOpen = false;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
            bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
            bt_yzm.setText("获取验证码");
            bt_yzm.setClickable(true);
            bt_yzm.setEnabled(true);
            isOpen = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_yzm.setClickable(false);
            bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
            bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
            // Whole seconds left, by integer division; for example, 59400 ms shows 59.
            bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
            isOpen = true;
        }
    }



    @Override
    public void onTextChanged(CharSequence s, int before, int start, int count) {
        //手机验证开启

        if (isFirst) {
            // Acts only on the isFirst path. While a countdown runs, the captcha button stays
            // disabled, otherwise it is enabled, with the same look either way.
            if (!time.isOpen) {
                bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
                bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
                bt_yzm.setEnabled(true);
            } else {
                bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
                bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
                bt_yzm.setEnabled(false);
            }
            //设置提现
            if (!"".equals(et_money.getText().toString())) {
                // The confirm button is enabled whenever the amount field has any text; the value
                // itself is checked on click.
                bt_affrm.setEnabled(true);
                bt_affrm.setBackgroundResource(R.drawable.button_shape_color);
            } else {
                bt_affrm.setEnabled(false);
                bt_affrm.setBackgroundResource(R.drawable.shape_6);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    //打开人脸识别

    public class CheckFaceTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }


        //此方法在后台线程执行，任务执行的结果作为此方法的返回值返回
        @Override
        protected String doInBackground(Void... params) {
            try {
                // The blocking dialog must be shown on the UI thread, so it is posted there from
                // the background thread.
                getActivity().runOnUiThread(new Runnable() {//必须用此方法更新界面

                    @Override
                    public void run() {
                        showProgressDialogTwo();
                    }
                });
                // The detect path sends only the compressed photo as base64. The verify path sends
                // the image fetched from faceVerifyUrl as content_1 and the new photo as
                // content_2. Both requests pass the account's access key id and secret to
                // FaceDetectionUtil.
                if (isFirst) {
                    Gson gson = new Gson();
                    // 请求参数
                    String base = PicBase64Util.compressImage(selectedImagePath, "jpg");//压缩之后的base64图片
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("type", "1");
                    map.put("content", base);
                    String json = gson.toJson(map);
                    result = FaceDetectionUtil.sendPost(Config.server("https://dtplus-cn-shanghai.data.aliyuncs.com/face/detect"), json, mData.getAccessKeyId(), mData.getAccessKeySecret());
                } else {
                    Gson gson = new Gson();
                    Bitmap bitmap = PicBase64Util.getBitMBitmap(mData.getFaceVerifyUrl());
                    String bitAfter = PicBase64Util.bitmapToBase64(bitmap);
                    HashMap<String, String> map = new HashMap<String, String>();
                    String bitmapBase = PicBase64Util.compressImage(selectedImagePath, "jpg");
                    map.put("type", "1");
                    map.put("content_1", bitAfter);
                    map.put("content_2", bitmapBase);
                    String json = gson.toJson(map);
                    result = FaceDetectionUtil.sendPost(Config.server("https://dtplus-cn-shanghai.data.aliyuncs.com/face/verify"), json, mData.getAccessKeyId(), mData.getAccessKeySecret());
                }
                Log.i("test", "testHttpPost ... onResponse() response=" + result);
            } catch (Exception e) {
                Log.i("test", "testHttpPost ... onResponse() response=" + e.toString());
                // Any failure clears result, so onPostExecute finds no data.
                result = null;
                e.printStackTrace();
            }
            // The response travels through the result field, not through the return value.
            return null;
        }

        //在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，后台的计算结果将通过该方法传递到UI线程，并且在界面上展示给用户
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Gson returns null for null input, which closes the dialog without any message so the
            // driver can simply try again.
            FaceTestData data = new Gson().fromJson(result, FaceTestData.class);
            if (data == null) {
                //重新拍照
                dismissProgressDialogTwo();
                return;
            }

            // errno "0" is treated as a usable answer, and an empty string from the rule check
            // means a pass. A pass uploads the withdrawal on the detect path or starts the
            // password query on the verify path. A failure shows the reason with a retake button.
            if ("0".equals(data.getErrno())) {
                if (isFirst) {
                    String face = checkFace(data);
                    if ("".equals(face)) {
                        upLoadPhoto();
                    } else {
                        commonDialogTwoBtn(getActivity(), "温馨提示", face, "取消", "重新拍照");
                    }
                } else {
                    String face = checkFaceVery(data);
                    if ("".equals(face)) {
                        loadPwdData();
                    } else {
                        commonDialogTwoBtn(getActivity(), "温馨提示", face, "取消", "重新拍照");
                    }


                }

            } else {
                //重新拍照
                commonDialogTwoBtn(getActivity(), "温馨提示", "人脸检测失败55", "取消", "重新拍照");
            }
            // Reached on every parsed outcome, after any follow-up dialog has been opened.
            dismissProgressDialogTwo();
        }
    }

    /**
     * 设置回调方法
     *
     * @param isVisibleToUser
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads the account each time the page becomes visible, but only after an earlier load
        // succeeded and while attached to an activity.
        if (isVisibleToUser) {
            if (flagData && null != getActivity()) {
                loadData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no later tick or finish touches the button after the fragment is
        // destroyed.
        time.cancel();
    }

    /**
     * 无ProgressDialog的样式
     */
    private void showProgressDialog() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // Hiding the bar also interrupts whatever request still holds mThread.
        if (null != mThread && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
    }

    public void dismissProgressDialogTwo() {

        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void showProgressDialogTwo() {
        // Created once and reused for every face check.
        if(mDialog == null) {
            mDialog = Tools.createProgressTwoDialog(getActivity());
        }
        mDialog.show();
    }


    private Handler mHandler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // The captcha reply is only stored; no field of it is read on this screen.
                    capdata = (GetCaptchaData) msg.obj;
                    break;
                case 4:
                    Tools.showToast(getActivity(), getResources().getString(R.string.net_not_connected));
                    break;
                case 1002:
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(getActivity(), errInfo);
                    }
                    break;
                default:
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(getActivity(), errInfo);
                    }
                    break;
            }
        }
    };
    private Handler mHandler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    //提现
                    dismissProgressDialog();
                    // On success, closes the password dialog, records a statistics event and shows
                    // the submitted notice.
                    if (payPasswordDialog != null) {
                        payPasswordDialog.dismiss();
                    }
                    baseData = (BaseData) msg.obj;

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    DataStatisticsConfig.request("Button_BankDrawSucceed", new Gson().toJson(hashMap),
                            getActivity());

                    GeneralDialogWithImage dial = new GeneralDialogWithImage(getActivity(), R.style.Theme_GeneralDialog);
                    dial.setContentTwo("提现申请已提交，请到余额明细中查看到账进度！");
                    dial.setContent("友情提示");
                    dial.setImage(R.drawable.dialogmax);
                    dial.showMiddleButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm broadcasts a balance-refresh intent to other screens, then
                            // finishes the host activity.
                            getActivity().sendBroadcast(new Intent("com.brinevan.logistics.broadcast.bankcard.money.refresh"));
                            getActivity().finish();
                            loadData();
                        }
                    });
                    dial.dissmissDialog(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                        }
                    });

                    if (!dial.isShowing()) {
                        dial.show();
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        // A failure reported by the server is shown in a dialog. Either button
                        // closes it and the password dialog, then reloads the account.
                        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(getActivity(), R.style.Theme_GeneralDialog);
                        dialog.setContentTwo(msg.obj.toString());
                        dialog.setContent("友情提示");
                        dialog.setImage(R.drawable.dialogmax);
                        dialog.showMiddleButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                payPasswordDialog.dismiss();
                                loadData();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.dissmissDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payPasswordDialog.dismiss();
                                dialog.dismiss();
                                loadData();
                            }
                        });

                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(getActivity(), errInfo);
                    }
                    break;
            }
        }
    };
    private Handler mHandlerPicture = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every reply hides the bar first. Code 6 carries the upload response JSON, while 7
            // and 4 carry text shown as a toast.
            dismissProgressDialog();
            switch (msg.what) {
                case 7:
                    Log.i("UpLoadThread", "testHttpPost ... onResponse() response=" + msg.obj.toString());
                    String errDesc = (String) msg.obj;
                    Tools.showToast(getActivity(), errDesc);
                    break;
                case 4:
                    String errDescs = (String) msg.obj;
                    Tools.showToast(getActivity(), errDescs);
                    break;
                case 6:
                    //上传成功
                    httpHandler1(msg.obj.toString());
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 提现功能跳转页面处理
     *
     * @param json
     */
    private void httpHandler1(String json) {
        // A local BaseData parsed from the upload response, separate from the field mData. A
        // result of "true" shows the accepted notice, whose buttons finish the activity.
        BaseData mData = new Gson().fromJson(json, BaseData.class);
        Log.i("UpLoadThread", "testHttpPost ... onResponse() response=" + json);
        if ("true".equals(mData.getResult())) {
            GeneralDialogWithImage dialog = new GeneralDialogWithImage(getActivity(), R.style.Theme_GeneralDialog);
            dialog.setContentTwo("提现申请已提交，请到余额明细中查看到账进度！");
            dialog.setContent("友情提示");
            dialog.setImage(R.drawable.dialogmax);
            dialog.showMiddleButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            dialog.dissmissDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            Tools.showToast(getActivity(), mData.getErrorstr());
        }
    }

    private Handler mBankHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    BankData bankMsg = (BankData) msg.obj;
                    // The payee name and account go into a yes/no confirmation; a null result
                    // shows a failure toast instead.
                    if (bankMsg != null) {
                        //弹出确认框
                        commonBankDialog("请确认收款信息是否一致？", bankMsg.getPaymentRecipient(), bankMsg.getPaymentRecipientAccounts(), "否", "是");
                    } else {
                        Tools.showToastNew(getActivity(), "提现失败，如有疑问，请致电400-000-0000!");
                    }
                    break;
                case 4:
                    dismissProgressDialog();
                    Tools.showToast(getActivity(), getResources().getString(R.string.net_not_connected));
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(getActivity(), errInfo);
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(getActivity(), errInfo);
                    }
                    break;
            }
        }
    };

    protected void getBankMsg() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
            }
            // Payee query, the first step after the amount passes validation; mBankHandler
            // continues the chain.
            String url = Config.getInstance().getMoneyBankMsg();
            showProgressDialog();
            mThread = new GetDataThread(getActivity(), mBankHandler, url, bankData);
            mThread.start();
        } else {
            mBankHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Shows the payee name and account. "Yes" starts the password-status query and "no" closes
     * with a help toast; a null content shows nothing.
     */
    public void commonBankDialog(String content, String content1, String content2, String leftText, String rightText) {

        if (content == null) {
            return;
        }
        final DialogBankMsg dialog = new DialogBankMsg(getActivity(), R.style.Theme_GeneralDialog);
        dialog.setContent(content);
        dialog.setContentPerson("收款人：" + content1);
        dialog.setContentCard("收款账号：" + content2);
        dialog.showLeftButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showToast(getActivity(), "如有疑问，请致电400-000-0000!");
                dialog.dismiss();
            }
        });
        dialog.showRightButton(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPwdData();
                dialog.dismiss();
            }
        });
        dialog.invisible();
        dialog.show();// 显示对话框
    }

    /**
     * Dialog for a failed face rule. The left button closes it with a toast that withdrawal is not
     * possible; the right one asks for camera permission and retakes the photo when
     * checkPermissions already passes.
     */
    public void commonDialogTwoBtn(Context context, String title, String content, String leftText, String rightText) {

        if (content == null) {
            return;
        }
        final GeneralDialogWithButton dialog = new GeneralDialogWithButton(getActivity(), R.style.Theme_GeneralDialog);
        dialog.setContent(content);
        dialog.showLeftButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.showToast(getActivity(), "取消后不可提现");
                dialog.dismiss();
            }
        });
        dialog.showRightButton(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the camera permission is requested for a retake.
                needPermissions = new String[]{Manifest.permission.CAMERA};
                if (checkPermissions(needPermissions)) {
                    init();
                }
                dialog.dismiss();
            }
        });
        dialog.invisible();
        dialog.show();// 显示对话框
    }

    /**
     * Notice that no card is available. "Go add" opens account management and finishes the current
     * activity.
     */
    private void showDialog() {

        final GeneralDialogWithImage dialog = new GeneralDialogWithImage(getActivity(), R.style.Theme_GeneralDialog);
        dialog.setContentTwo("很抱歉，您还没有添加银行卡，不能提现呢");
        dialog.setContent("友情提示");
        dialog.showBottom();
        dialog.setImage(R.drawable.dialogmax);
        dialog.showLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showRightButton("去添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), DriverAccountManageActivity.class);
                startActivity(intent);
                dialog.dismiss();
                getActivity().finish();
            }
        });

        dialog.dissmissDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void loadPwdData() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (null != mThread && mThread.isRunning()) {
                mThread.interrupt();
            }
            showProgressDialog();
            // Asks whether a payment password is set; mDataHandler continues the chain.
            mThread = new GetDataThread(getActivity(), mDataHandler, Config.getInstance().paymentPasswordSee(), payData);
            mThread.start();
        } else {
            // Without a network this goes to mHandler, which shows the not-connected text.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    private Handler mDataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    //查询用户是否设置支付密码
                    dismissProgressDialog();
                    payData = (PayPwdData) msg.obj;
                    if (payData != null && "true".equals(payData.getResult())) {
                        // Status "10" means a password exists, and its dialog collects the
                        // password and submits. Any other status offers a jump to
                        // SetPayPasswordActivity.
                        if ("10".equals(payData.getPasswordStatus())) {
                            payPasswordDialog = new PayPasswordDialog(getActivity(), R.style.mydialog);
                            payPasswordDialog.setDialogClick(new PayPasswordDialog.DialogClick() {
                                @Override
                                public void doConfirm(String inputText) {
                                    payPwd = inputText;
                                    afrreData();
                                }
                            });
                            payPasswordDialog.show();
                        } else {
                            //没有设置交易密码，弹框跳转到设置交易密码页面
                            Tools.commonDialogTwoBtn(getActivity(), "温馨提示", "您还没有设置交易密码", "前往设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), SetPayPasswordActivity.class);
                                    startActivity(intent);
                                }
                            }, "取消提现", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else if (payData != null) {
                        // A result other than "true" shows the server's error text.
                        Tools.showToast(getActivity(), payData.getErrorstr());
                    }
                    break;
                case 1002:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(getActivity(), errInfo);
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (null != msg.obj) {
                        String errInfo = msg.obj.toString();
                        Tools.showToast(getActivity(), errInfo);
                    }
                    break;
            }
        }
    };

    /**
     * 手机端人脸检测规则
     *
     * @param data
     */
    private String checkFace(FaceTestData data) {
        // Rules run in order, and the first failure's message is returned; "" means the photo
        // passed. Missing face_rect, iris, face_prob or pose data each returns its own failure
        // text.
        String message = "";
        String face_num = data.getFace_num();
        int face_rect[] = data.getFace_rect();
        if (face_rect != null) {
            // face_rect holds four ints read as left, top, right and bottom. A zero left or top is
            // taken as an off-centre face, so {0, 120, 300, 300} fails here.
            int left = face_rect[0];
            int top = face_rect[1];
            int right = face_rect[2];
            int bottom = face_rect[3];

            if (0 == left || 0 == top) {
                return "请保持人脸居中";
            }

            // Either of the last two values below 50 counts as too small; for example, {40, 40,
            // 45, 200} fails.
            if (right < 50 || bottom < 50) {
                return "人脸太小,请拉近摄像头";
            }

            int faceNum = Integer.parseInt(face_num);
            float[] iris_thresh = data.getIris();
            if (iris_thresh != null) {
                // Entries 2 and 5 of the iris array are compared with 5, and either one below
                // means eyes closed.
                if (iris_thresh[2] < 5 || iris_thresh[5] < 5) {
                    return "请不要闭眼";
                }

            } else {
                return "人脸检测失败22";
            }

            float[] face_prob = data.getFace_prob();
            if (face_prob != null) {
                // A probability below 0.88 fails before the face count is looked at. A count of 0,
                // or of more than 1, fails after that.
                if (face_prob[0] < 0.88) {
                    return "无法识别到人脸";
                }

                if (faceNum == 0) {
                    return "没有检测到人脸";
                }
                if (faceNum > 1) {
                    return "检测到多张人脸";
                }


            } else {
                return "人脸检测失败33";
            }


            float[] pose = data.getPose();
            if (pose != null) {
                float x = pose[0];
                float y = pose[1];
                float z = pose[2];
                // Pose x must lie within ±20 and y within ±30; for example, x = 25 fails and y =
                // -30 passes.
                if (x > 20 || x < -20) {
                    return "头部请不要过于左右侧";
                }

                if (y > 30 || y < -30) {
                    return "请不要过于低头或抬头";
                }

            } else {
                return "人脸检测失败44";
            }


        } else {
            return "人脸检测失败11";
        }
        return message;
    }

    /**
     * 人脸库检测规则
     */
    private String checkFaceVery(FaceTestData data) {
        // rectB failures ask the driver to adjust the photo, while rectA failures report an image
        // problem to take to an administrator. The confidence must then clear both the service
        // threshold and 75.
        String message = "";
        float confidence = data.getConfidence();
        float rectB[] = data.getRectB();
        if (rectB != null) {
            float left = rectB[0];
            float top = rectB[1];
            float right = rectB[2];
            float bottom = rectB[3];
            // All four values zero means no face; otherwise the same centre and size rules as
            // checkFace apply.
            if (0 == left && 0 == top && 0 == right && 0 == bottom) {
                return "没有检测到人脸";
            } else {
                if (0 == left || 0 == top) {
                    return "请保持人脸居中";
                }

                if (right < 50 || bottom < 50) {
                    return "人脸太小,请拉近摄像头";
                }
            }
        } else {
            return "人脸检测失败66";
        }

        float rectA[] = data.getRectA();
        if (rectA != null) {
            float left = rectA[0];
            float top = rectA[1];
            float right = rectA[2];
            float bottom = rectA[3];
            if (0 == left || 0 == top) {
                return "图片有误,请联系管理员";
            }
            if (right < 50 || bottom < 50) {
                return "图片有误,请联系管理员";
            }
        } else {
            return "人脸检测失败77";
        }

        float thresh[] = data.getThresholds();
        if (thresh != null) {
            // Both bars must be met. Confidence 80 passes with thresh[2] at 78 and fails with 82,
            // and 74 fails whatever the threshold.
            if (confidence < thresh[2] || confidence < 75) {
                return "人脸检测到不是同一人";
            }
        } else {
            return "人脸检测失败88";
        }
        return message;
    }


}
