/*
 * Lets the user change their login password: the three fields are checked locally, then the old
 * and new password are put into a URL from Config, and a GetDataThread fetches it and posts its
 * reply to mHandler2. mThread and mDialog are shared between the submit path and the handler,
 * which closes the dialog and drops the thread before acting on any message code. On success the
 * saved password may be updated and a dialog closes the screen. A TextWatcher on the new-password
 * field colours three strength bars as the user types, and the intent extra "hiddenButton" set to
 * "1" blocks leaving by the back row or the back key.
 */
package com.brinevan.logistics.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.GetChangePasswordData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView titlename;
    private RelativeLayout fanhui;
    private EditText et_oldpaw, et_newpaw, et_newpaw2;
    private Button UpdateAcknowledge;
    /**
     * Passed to the thread as the object it fills in, and replaced by the returned msg.obj on
     * success.
     */
    private GetChangePasswordData changePwdData = new GetChangePasswordData();
    private String url;// 提交数据后台路径
    private ProgressDialog mDialog;
    /**
     * The request currently running, if any; cleared by CommonMethod once a reply arrives.
     */
    private GetDataThread mThread;
    private TextView pwdForceWeak, pwdForceWell, pwdForceStrong;// 密码强度
    /**
     * In each show/look pair only one icon is visible at a time, swapped in onClick together with
     * the field's transformation.
     */
    private ImageView iv_show_pwd, iv_show_again, iv_old_pwd;// 点开显示图片
    private ImageView iv_look_pwd, iv_look_again, iv_look_old;// 点开隐藏图片

    /**
     * Runs first for every handled message, so the progress dialog closes whatever the result and
     * the next submit creates a new thread.
     */
    private void CommonMethod() {
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity and
     * handleMessage can touch views. Code 4 comes from loadgetchangePasswordData itself when
     * offline; the other codes come from the request thread.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommonMethod();
            switch (msg.what) {
                case 1001:                                     // 修改密码成功
                    changePwdData = (GetChangePasswordData) msg.obj;
                    // Only when opened from login with isLoginGo "1": marks the user as logged in
                    // and sends two broadcasts, reusing one Intent with its action changed between
                    // sends.
                    if ("1".equals(getIntent().getStringExtra("isLoginGo"))) {    // 登录界面过来
                        PrefsUtils.getInstance().setValue("com.brinevan.logistics.isLogin", true);
                        Intent intent = new Intent();
                        intent.setAction("com.brinevan.logistics.broadcast.refresh");
                        sendBroadcast(intent);
                        intent.setAction("com.brinevan.logistics.stationlist.broadcast");
                        sendBroadcast(intent);
                    }
                    // Keeps the remembered password in step with the new one, but only when
                    // remembering passwords is switched on.
                    if (PrefsUtils.getInstance().getBoolVFromKey("com.brinevan.logistics.savepassword")) {
                        PrefsUtils.getInstance().setValue("com.brinevan.logistics.password", et_newpaw.getText().toString());
                    }
                    finshRegister();
                    break;
                case 1002:                                      // 修改密码失败
                    if (msg.obj != null) {
                        Tools.showToast(ChangePwdActivity.this, msg.obj.toString());
                    }
                    break;
                case 4:
                    Tools.showToast(ChangePwdActivity.this, getResources().getString(R.string.net_not_connected));
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(ChangePwdActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * The network check runs before any thread exists; with no connection, code 4 makes the
     * handler show the not-connected text and nothing is started.
     */
    protected void loadgetchangePasswordData(String url2) {
        if (!Tools.isNetworkConnected(this)) {
            mHandler2.sendEmptyMessage(4);
            return;
        }
        // A previous request still running is interrupted before the field is replaced.
        if (mThread != null && mThread.isRunning()) {
            mThread.interrupt();
        }
        mThread = new GetDataThread(this, mHandler2, url2, changePwdData);
        // The dialog is shown before start so it is already up when a reply arrives to dismiss it.
        showProgressDialog();
        mThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_psd);
        initViewPager();
        setonClice();
    }

    /**
     * Finds the views and wires the show/hide icons. The progress dialog is created here, then
     * dismissed so the screen opens without it.
     */
    private void initViewPager() {
        titlename = (TextView) findViewById(R.id.tv_title_content);
        titlename.setText("修改登录密码");
        fanhui = (RelativeLayout) findViewById(R.id.rlayout_back);

        et_oldpaw = (EditText) findViewById(R.id.old_psd);
        et_newpaw = (EditText) findViewById(R.id.new_psd);
        et_newpaw2 = (EditText) findViewById(R.id.indent_startaddress);
        UpdateAcknowledge = (Button) findViewById(R.id.Update_Acknowledge);
        pwdForceWeak = (TextView) findViewById(R.id.pwd_force_weak);
        pwdForceWell = (TextView) findViewById(R.id.pwd_force_well);
        pwdForceStrong = (TextView) findViewById(R.id.pwd_force_strong);
        RelativeLayout rlayout_phone_number = (RelativeLayout) findViewById(R.id.rlayout_phone);
        iv_old_pwd = (ImageView) findViewById(R.id.iv_old_pwd);
        iv_show_pwd = (ImageView) findViewById(R.id.iv_show_pwd);
        iv_show_again = (ImageView) findViewById(R.id.iv_show_again);
        iv_look_old = (ImageView) findViewById(R.id.iv_look_old);
        iv_look_pwd = (ImageView) findViewById(R.id.iv_look_pwd);
        iv_look_again = (ImageView) findViewById(R.id.iv_look_again);
        iv_look_old.setOnClickListener(this);
        iv_look_pwd.setOnClickListener(this);
        iv_look_again.setOnClickListener(this);
        iv_old_pwd.setOnClickListener(this);
        iv_show_pwd.setOnClickListener(this);
        iv_show_again.setOnClickListener(this);
        rlayout_phone_number.setOnClickListener(this);

        mDialog = Tools.createProgressDialog(this);
        dismissProgressDialog();
    }

    public void setonClice() {
        UpdateAcknowledge.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        et_newpaw.addTextChangedListener(textWatcher);
    }

    /**
     * Returns the first failing message, or null when all checks pass, and moves focus to the
     * field to correct. Checks run in order: empty old, empty new, mismatch, length. For example,
     * new and confirm both "abc" pass the match check and fail on length 3; an empty confirm with
     * a non-empty new fails as a mismatch.
     */
    private String verify(String val_oldpaw, String val_newpaw, String val_newpaw2) {
        if ("".equals(val_oldpaw)) {
            et_oldpaw.requestFocus();
            return "请输入原密码.";
        }
        if ("".equals(val_newpaw)) {
            et_newpaw.requestFocus();
            return "请输入新密码.";
        }
        if (!val_newpaw.equals(val_newpaw2)) {
            et_newpaw.requestFocus();
            return "两次输入的新密码不同,请修改.";
        }
        // Allowed length is 6 to 20 characters inclusive.
        if (val_newpaw.length() < 6 || val_newpaw.length() > 20) {
            et_newpaw.requestFocus();
            return "新密码长度为6位到20位.";
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_back:
                // With hiddenButton "1", leaving is refused and a toast asks for the password
                // change first.
                if ("1".equals(getIntent().getStringExtra("hiddenButton"))) {
                    Tools.showToast(ChangePwdActivity.this, "请先修改密码!");
                } else {
                    finish();
                }
                break;
            case R.id.Update_Acknowledge:
                String str = verify(et_oldpaw.getText().toString(), et_newpaw.getText().toString(),
                        et_newpaw2.getText().toString());
                if (str != null) {
                    Tools.showToast(ChangePwdActivity.this, str);
                } else {
                    // Both passwords go into the request URL built by Config; verify has already
                    // passed at this point.
                    url = Config.getInstance().getURL_updPassword(et_oldpaw.getText().toString(), et_newpaw.getText().toString());
                    loadgetchangePasswordData(url);
                }
                break;
            case R.id.iv_old_pwd:// 显示原密码
                et_oldpaw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_old_pwd.setVisibility(View.GONE);
                iv_look_old.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_show_pwd:// 显示新密码
                et_newpaw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_show_pwd.setVisibility(View.GONE);
                iv_look_pwd.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_show_again:// 显示重复新密码
                et_newpaw2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                iv_show_again.setVisibility(View.GONE);
                iv_look_again.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_look_old:// 隐藏原密码
                et_oldpaw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_old_pwd.setVisibility(View.VISIBLE);
                iv_look_old.setVisibility(View.GONE);
                break;
            case R.id.iv_look_pwd:// 隐藏新密码
                et_newpaw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_show_pwd.setVisibility(View.VISIBLE);
                iv_look_pwd.setVisibility(View.GONE);
                break;
            case R.id.iv_look_again:// 隐藏重复新密码
                et_newpaw2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                iv_show_again.setVisibility(View.VISIBLE);
                iv_look_again.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for the back key while hiddenButton is "1" skips the default handling,
        // so the activity stays open; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(getIntent().getStringExtra("hiddenButton"))) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns early when Tools.isLiving reports false, so no dialog is shown then. Only the middle
     * button finishes the activity; the dismiss callback just closes the dialog and leaves the
     * screen open.
     */
    private void finshRegister() {
        if (!Tools.isLiving(this)) {
            return;
        }
        final GeneralDialogWithImage dialogImage = new GeneralDialogWithImage(this, R.style.Theme_dialog);
        dialogImage.show();
        dialogImage.setContent("恭喜您,密码修改成功！");
        dialogImage.showMiddleButton("我知道了！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogImage.dismiss();
                finish();
            }
        });
        dialogImage.dissmissDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogImage.dismiss();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Colour resource ids are kept as decimal strings and parsed back below. Every branch
            // sets all three, so parseInt never gets null.
            String color1 = null;
            String color2 = null;
            String color3 = null;
            if (s != null && !"".equals(s.toString())) {
                // A score of 0 or 1 colours only the first bar (weak), 2 colours two bars
                // (medium), and 3 or 4 colours all three (strong). Empty text resets every bar to
                // font_tips2.
                switch (checkStrong(s.toString())) {// 检查密码强度
                    case 0:
                    case 1:
                        color1 = R.color.bg_pwd_force_weak+"";
                        color2 = R.color.font_tips2+"";
                        color3 = R.color.font_tips2+"";
                        break;
                    case 2:
                        color1 = R.color.bg_pwd_force_well+"";
                        color2 = R.color.bg_pwd_force_well+"";
                        color3 = R.color.font_tips2+"";
                        break;
                    default:
                        color1 = R.color.bg_pwd_force_strong+"";
                        color2 = R.color.bg_pwd_force_strong+"";
                        color3 = R.color.bg_pwd_force_strong+"";
                        break;
                }

            }  else {
                color1 = R.color.font_tips2+"";
                color2 = R.color.font_tips2+"";
                color3 = R.color.font_tips2+"";
            }

            pwdForceWeak.setBackgroundResource(Integer.parseInt(color1));
            pwdForceWell.setBackgroundResource(Integer.parseInt(color2));
            pwdForceStrong.setBackgroundResource(Integer.parseInt(color3));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        // Any password of 4 characters or fewer scores 0. Otherwise each character's class bit is
        // ORed in and the distinct classes are counted. For example, "abc12" gives 4|1 = 5, which
        // scores 2; "Abc12!" gives 1|2|4|8 = 15, which scores 4 and falls to the strong branch.
        private int checkStrong(String password) {
            int modes = 0;
            if (password.length() <= 4) {
                return 0;
            }
            for (int i = 0; i < password.length(); i++) {
                modes |= CharMode(password.charAt(i));
            }
            return bitTotal(modes);
        }

        // Compares character codes: '0'-'9' gives 1, 'A'-'Z' gives 2 and 'a'-'z' gives 4. Any
        // other character, including non-ASCII letters, counts as the special class 8.
        private int CharMode(int iN) {
            if (iN >= 48 && iN <= 57) // 数字
                return 1;
            if (iN >= 65 && iN <= 90) // 大写字母
                return 2;
            if (iN >= 97 && iN <= 122) // 小写
                return 4;
            else
                return 8; // 特殊字符
        }
        // Counts the set bits among the lowest four. CharMode only produces those four bits, so
        // this is the number of character classes used, 0 to 4.
        private int bitTotal(int num) {
            int modes = 0;
            for (int i = 0; i < 4; i++) {
                if ((num & 1) == 1)
                    modes++;
                num >>>= 1;
            }
            return modes;
        }
    };

    /**
     * Does nothing if mDialog is null, as it is after onDestroy.
     */
    public void showProgressDialog() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed and released so it is not left attached to a destroyed window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        mDialog = null;
    }

}
