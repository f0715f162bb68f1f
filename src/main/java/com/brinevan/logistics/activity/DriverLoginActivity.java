/*
 * Runs the driver's login screen, where a phone number is checked with a picture captcha and an
 * SMS or voice code. On start it fetches a picture captcha, whose uuId must go with the SMS code
 * request. Login sends the phone number, the code and a device id, stores the returned session in
 * PrefsUtils and sends two refresh broadcasts. It then either finishes at once or first fetches
 * user info to decide whether the keep-live service runs. Captcha, voice and login requests share
 * the single mThread field, so starting a captcha or voice request interrupts whichever request is
 * still running.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.data.AuthImageData;
import com.brinevan.logistics.data.DriverLoginData;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.data.GetUserInfoData;
import com.brinevan.logistics.manager.KeepLiveManager;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.DeviceUtils;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class DriverLoginActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    /**
     * Tapping this row opens the same agreement page as tv_person_xy.
     */
    private LinearLayout liner_is_read;
    private EditText et_account, et_yanzm, et_authyanzm;
    private Button bt_yzm, bt_login;
    /**
     * password holds the typed SMS code, not a stored password.
     */
    private String userName, password;
    private PrefsUtils prefsUtils;

    private TextView tv_person_url, tv_person_xy;

    // 获取短信验证码需要
    private TimeCount time;
    // 获取语音验证码需要
    private VoiceTimeCount timeVoice;
    /**
     * Created on first use by showProgressDialog and reused afterwards.
     */
    private ProgressDialog mDialog;
    /**
     * mThread is shared by the captcha, voice, picture and login requests; mThreadBMySteel is kept
     * apart so the user info fetch does not disturb it.
     */
    private GetDataThread mThread, mThreadBMySteel;

    /**
     * These three objects are handed to GetDataThread with each request, and the handlers replace
     * them with the object that comes back in msg.obj.
     */
    private GetCaptchaData capdata = new GetCaptchaData();
    private DriverLoginData mdata = new DriverLoginData();
    private AuthImageData authdata = new AuthImageData();
    private String url, authurl;
    private SmartImageView iv_authyzm;
    /**
     * Read from the launching intent; when it is "1", the back key is routed to exit().
     */
    private String special;
    /**
     * Its selected state is the agreement consent that loginBiz requires, and it starts selected.
     */
    private ImageView iv_is_read;

    // 语音验证码需要控件
    private TextView tv_voice_captcha, tv_voice_time;

    /**
     * Handles the picture captcha reply and closes the progress dialog on every message, because
     * loadgetAuthImageData opens it.
     */
    private Handler mAuthHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 4:
                    Tools.showToast(DriverLoginActivity.this, getResources().getString(R.string.net_not_connected));
                    break;
                case 1001:
                    authdata = (AuthImageData) msg.obj;
                    // The image URL carries the uuId and the current time, so repeated loads of
                    // the same uuId still use a different URL each time.
                    iv_authyzm.setImageUrl(Config.DOMAIN+ "/" +authdata.getImageURL()+"?uuId="+authdata.getUuId() + "&time=" + System.currentTimeMillis());
                    break;
                case 1002:
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };



    /**
     * Handles the voice code reply; it never touches the progress dialog, because the voice
     * request does not show one.
     */
    private Handler mVoiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    Tools.showToast(DriverLoginActivity.this, getResources()
                            .getString(R.string.net_not_connected));
                    break;
                case 1001:
                    capdata = (GetCaptchaData) msg.obj;
                    // The server's result arrives as text, so success is tested against the string
                    // "true".
                    if("true".equals(capdata.getResult())){
                        Tools.showToast(DriverLoginActivity.this,"语音验证码获取成功");
                    }else{
                        Tools.showToast(DriverLoginActivity.this, capdata.getErrorstr());
                    }
                    break;
                case 1002:
                    // On failure the countdown is cancelled and the voice link is made tappable
                    // again, so the user can retry at once.
                    timeVoice.cancel();
                    tv_voice_captcha.setTextColor(getResources().getColor(R.color.font_driver_blue));
                    tv_voice_time.setVisibility(View.VISIBLE);
                    tv_voice_captcha.setClickable(true);
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Handles the SMS code reply. It also receives the offline message 4 from both
     * loadgetCaptchaData and loadgetVoiceCaptchaData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    Tools.showToast(DriverLoginActivity.this, getResources()
                            .getString(R.string.net_not_connected));
                    break;
                case 1001:
                    capdata = (GetCaptchaData) msg.obj;
                    break;
                case 1002:
                    // After a failed SMS request the picture is reloaded for the same uuId, so the
                    // user sees the image again before retrying.
                    iv_authyzm.setImageUrl(Config.DOMAIN+ "/" +authdata.getImageURL()+"?uuId="+authdata.getUuId() + "&time=" + System.currentTimeMillis());
                    time.cancel();
                    // CountDownTimer.cancel does not call onFinish, so isOpen must be cleared
                    // here; otherwise onTextChanged would keep skipping its button update.
                    time.isOpen = false;
                    bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
                    bt_yzm.setTextColor(getResources().getColor(
                            R.color.font_driver_blue));
                    bt_yzm.setText("获取验证码");
                    bt_yzm.setClickable(true);
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Intent extra key; this screen reads it and also passes 1 under it to DriverLoginUpwActivity.
     */
    public static final String JPUSH_ONE_KEY_LOGIN="jpush_one_key_login";
    /**
     * Equals 1 when the screen was opened from the one-key login flow; every path that finishes
     * after login then also dismisses the JVerification auth page.
     */
    private int isJpushOneKeyLogin=0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed only for special equal to "1"; otherwise the default handling
        // applies.
        if ("1".equals(special) && keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 登陆获取信息成功handler
     */
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Runs before the switch for every outcome: it closes the dialog and clears mThread,
            // so a new login tap is not blocked by the finished thread.
            CommonMethod();

            switch (msg.what) {
                case 4:
                    Tools.showToast(DriverLoginActivity.this, getResources()
                            .getString(R.string.net_not_connected));
                    break;
                case 1001:
                    mdata = (DriverLoginData) msg.obj;
                    if(mdata!=null){
                        String transId = mdata.getTransId();// 运输公司ID
                        String userId = mdata.getUserId();// 用户ID
                        String userName = mdata.getUserName();//用户名称
                        String token = mdata.getToken();//token
                        String vehicle = mdata.getVehicle();
                        // The stored phone number comes from the input field, not from the server
                        // response.
                        String phone = et_account.getText().toString();
                        String answerRecordType = mdata.getAnswerRecordType();

                        prefsUtils.setValue("com.brinevan.logistics.driverphone", phone);
                        prefsUtils.setValue("com.brinevan.logistics.dorvatra.login.model.change", "yzm");
                        prefsUtils.setValue("com.brinevan.logistics.isLogin", true);
                        prefsUtils.setValue("com.brinevan.driver.name.save", userName);
                        prefsUtils.setValue("com.brinevan.logistics.driveruserId", userId);
                        prefsUtils.setValue("com.brinevan.logistics.drivevechile", vehicle);
                        // transId is written under both the memberId key and the transId key.
                        prefsUtils.setValue("com.brinevan.logistics.memberId", transId);
                        prefsUtils.setValue("com.brinevan.logistics.transId", transId);
                        prefsUtils.setValue("com.brinevan.logistics.trans_name", mdata.getTransName());
                        prefsUtils.setValue("com.brinevan.logistics.vehicle", mdata.getVehicle());
                        prefsUtils.setValue("com.brinevan.logistics.token", token);
                        prefsUtils.setValue("com.brinevan.logistics.safe",answerRecordType);

                        Tools.showToast(DriverLoginActivity.this, "登录成功!");

                        // The same Intent is reused and only its action is changed, so the two
                        // broadcasts go out in this order.
                        Intent intent = new Intent();
                        intent.setAction("com.brinevan.logistics.broadcast.refresh");
                        DriverLoginActivity.this.sendBroadcast(intent);
                        intent.setAction("com.brinevan.logistics.stationlist.broadcast");
                        DriverLoginActivity.this.sendBroadcast(intent);
                    }
                    // Reached for every 1001 reply, even when mdata is null.
                    requestWaybillToStartBackgroundService();
                    break;
                case 1002:
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(DriverLoginActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    private GetUserInfoData mUserInfoData=new GetUserInfoData();
    /**
     * Handles the user info reply. A non-empty load list starts the keep-live service and an empty
     * one stops it, and the screen finishes either way. Any other message also finishes the screen
     * without changing the service.
     */
    private Handler mHandlerBMySteel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    mUserInfoData= (GetUserInfoData) msg.obj;
                    if(mUserInfoData.getLoadList()!=null&&mUserInfoData.getLoadList().size()>0){
                        KeepLiveManager.getInstance().startKeepLiveService();
                    }else{
                        KeepLiveManager.getInstance().stopKeepLiveService();
                    }
                    finish();
                    if(isJpushOneKeyLogin==1){
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                    break;
                default:
                    finish();
                    if(isJpushOneKeyLogin==1){
                        JVerificationInterface.dismissLoginAuthActivity();
                    }
                    break;
            }

        }
    };

    /**
     * Drives the 60 second resend countdown on the SMS button. isOpen is true while ticking, which
     * stops onTextChanged from overwriting the greyed look.
     */
    private class TimeCount extends CountDownTimer {

        public Boolean isOpen = false;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
            bt_yzm.setTextColor(getResources().getColor(
                    R.color.font_driver_blue));
            bt_yzm.setText("获取验证码");
            bt_yzm.setClickable(true);
            isOpen = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt_yzm.setClickable(false);
            bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
            bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
            // Integer division drops the fraction, so 42500 ms left shows as 42 seconds.
            bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
            isOpen = true;
        }
    }

    /**
     * Same countdown pattern for the voice link, but the remaining time is shown in the separate
     * tv_voice_time view.
     */
    private class VoiceTimeCount extends CountDownTimer{
        public Boolean isVoiceOpen = false;

        public VoiceTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_voice_captcha.setTextColor(getResources().getColor(R.color.font_driver_blue));
            tv_voice_captcha.setClickable(true);
            tv_voice_time.setVisibility(View.GONE);
            isVoiceOpen = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_voice_captcha.setClickable(false);
            tv_voice_captcha.setTextColor(getResources().getColor(R.color.deep_grey));
            tv_voice_time.setVisibility(View.VISIBLE);
            tv_voice_time.setText(millisUntilFinished / 1000 + "秒后重新获取");
            isVoiceOpen = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_login);

        // Requested before init runs. The reply is posted to a Handler on this thread, so it is
        // handled only after onCreate returns, by which time iv_authyzm has been assigned.
        authurl = Config.getInstance().getAuthImage();
        loadgetAuthImageData(authurl);

        init();
    }

    private void init() {
        // 60 seconds in total, with a tick every second.
        time = new TimeCount(60000, 1000);
        timeVoice = new VoiceTimeCount(60000, 1000);

        ((RelativeLayout) findViewById(R.id.rlayout_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title_content)).setText("登录");

        RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
        iv_authyzm = (SmartImageView) findViewById(R.id.iv_authyzm);
        iv_authyzm.setOnClickListener(this);
        et_authyanzm = (EditText) findViewById(R.id.et_authyanzm);
        rlayout_phone.setOnClickListener(this);

        prefsUtils = PrefsUtils.getInstance();

        et_account = (EditText) findViewById(R.id.et_account);
        et_yanzm = (EditText) findViewById(R.id.et_yanzm);
        bt_yzm = (Button) findViewById(R.id.bt_yzm);
        bt_login = (Button) findViewById(R.id.bt_login);

        iv_is_read = (ImageView) findViewById(R.id.iv_is_read);
        iv_is_read.setOnClickListener(this);
        iv_is_read.setSelected(true);

        liner_is_read = (LinearLayout) findViewById(R.id.liner_is_read);
        liner_is_read.setOnClickListener(this);

        tv_person_url = (TextView) findViewById(R.id.tv_person_url);
        tv_person_url.setOnClickListener(this);
        tv_person_xy = (TextView) findViewById(R.id.tv_person_xy);
        tv_person_xy.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_change)).setOnClickListener(this);

        tv_voice_captcha = (TextView) findViewById(R.id.tv_voice_captcha);
        tv_voice_time = (TextView) findViewById(R.id.tv_voice_time);
        tv_voice_captcha.setOnClickListener(this);

        // Only the phone and picture code fields drive the SMS button state; the SMS code field
        // has no watcher.
        et_account.addTextChangedListener(this);
        et_authyanzm.addTextChangedListener(this);
        bt_yzm.setOnClickListener(this);
        bt_login.setOnClickListener(this);

        SpannableString telsp = new SpannableString("请输入手机号码");
        SpannableString yzsp = new SpannableString("请输入验证码");
        SpannableString yzms = new SpannableString("请输入图片中的验证码");
        // One 15 dp size span (the true flag means dip) is applied across the full length of each
        // hint.
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(15, true);

        telsp.setSpan(size, 0, telsp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yzsp.setSpan(size, 0, yzsp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yzms.setSpan(size, 0, yzms.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        et_account.setHintTextColor(Color.parseColor("#a0a0a0"));
        // The sized text is set as the hint, so only the placeholder uses the 15 dp size.
        et_account.setHint(new SpannedString(telsp));

        et_yanzm.setHintTextColor(Color.parseColor("#a0a0a0"));
        et_yanzm.setHint(new SpannedString(yzsp));

        et_authyanzm.setHintTextColor(Color.parseColor("#a0a0a0"));
        et_authyanzm.setHint(new SpannedString(yzms));

        special = getIntent().getStringExtra("special");
        //极光一键登录
        isJpushOneKeyLogin=getIntent().getIntExtra(JPUSH_ONE_KEY_LOGIN,0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_back:
                finish();
                break;
            case R.id.rlayout_phone:
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.bt_yzm:
                Log.i("tester", "验证码");
                // The countdown starts before the request; a 1002 reply resets it through
                // mHandler.
                time.start();

                // The request sends the trimmed phone number, "90", the typed picture code and the
                // uuId of the picture currently shown, so authdata must already hold a loaded
                // captcha.
                url = Config.getInstance().getURL_getCaptcha(
                        et_account.getText().toString().trim(), "90", et_authyanzm.getText().toString(), authdata.getUuId());
                loadgetCaptchaData(url);
                break;
            case R.id.bt_login:
                loginBiz();
                break;
            case R.id.iv_is_read:
                // Toggles the consent flag that loginBiz checks.
                if (iv_is_read.isSelected()){
                    iv_is_read.setSelected(false);
                } else{
                    iv_is_read.setSelected(true);
                }
                break;
            case R.id.liner_is_read:
            case R.id.tv_person_xy:
                Intent xyUrl = new Intent(this, WebviewActivity.class);
                xyUrl.putExtra("url_text", Config.Read_DOMAIN + "/driver_carrie_contract_bt.jsp");
                xyUrl.putExtra("type", "2");
                startActivity(xyUrl);
                break;
            case R.id.tv_person_url:
                Intent privateUrl = new Intent(this, WebviewActivity.class);
                privateUrl.putExtra("url_text", Config.server("https://static.example/app/app_private.html"));
                privateUrl.putExtra("type", "4");
                startActivity(privateUrl);
                break;
            case R.id.tv_change:
                // Opens DriverLoginUpwActivity with the one-key flag set to 1 and closes this
                // screen.
                Intent loginUpwIntent = new Intent(this, DriverLoginUpwActivity.class);
                loginUpwIntent.putExtra(JPUSH_ONE_KEY_LOGIN,1);
                startActivity(loginUpwIntent);
                finish();
                break;
            case R.id.iv_authyzm:
                // Tapping the image reloads it for the same uuId.
                iv_authyzm.setImageUrl(Config.DOMAIN+ "/" +authdata.getImageURL()+"?uuId="+authdata.getUuId() + "&time=" + System.currentTimeMillis());
                break;
            case R.id.tv_voice_captcha:
                // Only an empty field is rejected here; unlike the SMS button, the phone format is
                // not checked.
                if ("".equals(et_account.getText().toString())) {
                    Tools.showToast(this, "请先输入手机号");
                    return;
                }
                timeVoice.start();
                url = Config.getInstance().getURL_getVoiceCaptcha(et_account.getText().toString().trim(),"90");
                loadgetVoiceCaptchaData(url);
                break;
        }
    }

    /**
     * Interrupts whatever request mThread still runs, which may be a login or captcha request,
     * before starting the voice request.
     */
    protected void loadgetVoiceCaptchaData(String url) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(DriverLoginActivity.this, mVoiceHandler, url, capdata);
            mThread.start();
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }


    protected void loadgetCaptchaData(String url) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(DriverLoginActivity.this, mHandler, url,
                    capdata);
            mThread.start();
        } else {
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Of the three captcha loaders, only this one shows the progress dialog, which mAuthHandler
     * closes.
     */
    protected void loadgetAuthImageData(String url) {
        if (Tools.isNetworkConnected(this)) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(DriverLoginActivity.this, mAuthHandler, url, authdata);
            mThread.start();
            showProgressDialog();
        } else {
            mAuthHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Skipped while the SMS countdown runs. Otherwise the button is enabled only when the
        // picture code is non-empty and Tools.checkIsPhoneNumber accepts the trimmed phone number.
        if (time.isOpen != true) {
            if (!"".equals(et_authyanzm.getText().toString().trim()) && Tools.checkIsPhoneNumber(et_account.getText().toString().trim())) {
                bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
                bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
                bt_yzm.setEnabled(true);
            } else {
                bt_yzm.setBackgroundResource(R.drawable.shape_6);
                bt_yzm.setTextColor(getResources().getColor(R.color.font_body));
                bt_yzm.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    /**
     * Validates the input and starts the login request; the reply goes to mHandler1.
     */
    private void loginBiz() {
        userName = et_account.getText().toString().trim();
        password = et_yanzm.getText().toString().trim();
        // Removes inner spaces as well, so "12 34 56" becomes "123456".
        password = password.replaceAll(" ", "");
        // The phone number is saved under two keys before validation, so even input that is then
        // rejected is stored.
        prefsUtils.setValue("com.brinevan.logistics.driverusername", userName);
        prefsUtils.setValue("com.brinevan.logistics.driverphone", userName);
        if (TextUtils.isEmpty(userName)) {
            Tools.commonDialogOneBtn(DriverLoginActivity.this, "", "你输入的为非法账号，请核对！","确定");
        } else if ("".equals(password)) {
            Tools.commonDialogOneBtn(DriverLoginActivity.this, "", "验证码不能为空！","确定");
        } else {
            if(iv_is_read.isSelected()){
                // The device id is sent along with the phone number and code in the login URL.
                String imei = DeviceUtils.getUniqueId(getApplicationContext());
                String url = Config.getInstance().TBLogin(userName, password, imei);
                if (Tools.isNetworkConnected(this)) {
                    // While any request on mThread is running, including a captcha request, the
                    // login tap is ignored without a message.
                    if (mThread != null && mThread.isRunning()) {
                        return;
                    }
                    // A thread that is alive but no longer reports running is interrupted and
                    // dropped before the new one starts.
                    if (mThread != null && mThread.isAlive()) {
                        mThread.interrupt();
                        mThread = null;
                    }
                    mThread = new GetDataThread(
                            DriverLoginActivity.this, mHandler1, url, mdata);
                    mThread.start();
                    showProgressDialog();
                } else {
                    mHandler1.sendEmptyMessage(4);
                }
            }else{
                Tools.showToast(DriverLoginActivity.this,"请阅读并勾选货物运输协议");
            }
        }
    }

    /**
     * Shared cleanup for the login reply: close the dialog and release mThread.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from updating views after the screen
        // is destroyed.
        if (time != null) {
            time.cancel();
        }
        if(timeVoice != null){
            timeVoice.cancel();
        }

        dismissProgressDialog();
        // Dropped so a later showProgressDialog on this instance would build a new dialog.
        mDialog = null;
        super.onDestroy();
    }

    /**
     * 关闭进度条
     */
    public void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so calls before the first show or
        // repeated calls do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        // Created once and reused for later requests.
        if (mDialog == null) {
            mDialog = Tools.createProgressDialog(this);
        }
        mDialog.show();
    }

    private void requestWaybillToStartBackgroundService(){
        // Any value other than 1 turns the keep-live service off and finishes at once, skipping
        // the user info request.
        if(KeepLiveManager.getInstance().getIsOpenBackgroundService()!=1){
            KeepLiveManager.getInstance().stopKeepLiveService();
            finish();
            if(isJpushOneKeyLogin==1){
                JVerificationInterface.dismissLoginAuthActivity();
            }
            return;
        }

        // A user info request still in flight is interrupted and replaced, so only the newest
        // reply should drive mHandlerBMySteel.
        if (mThreadBMySteel != null && mThreadBMySteel.isRunning()) {
            mThreadBMySteel.interrupt();
            mThreadBMySteel = null;
        }
        mThreadBMySteel = new GetDataThread(DriverLoginActivity.this,
                mHandlerBMySteel, Config.getInstance().getURL_getUserInfo(), mUserInfoData);
        mThreadBMySteel.start();
    }
}
