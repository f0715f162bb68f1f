/*
 * Lets a driver withdraw balance to the account shown in the account field, which the dialog text
 * describes as a WeChat account. initView builds the screen and starts a balance load; the reply
 * fills the account number and withdrawable amount, or opens a dialog that sends the user to the
 * account-management screen. The code button starts a 60-second countdown and requests a code; the
 * confirm button sends account, amount and code, and a successful reply reloads the balance. All
 * three requests run on background GetDataThread objects kept in the one mThread field and answer
 * through the three Handler fields.
 */
package com.brinevan.logistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.DriverAccountManageActivity;
import com.brinevan.logistics.activity.DriverDrawMoneyActivity;
import com.brinevan.logistics.data.BaseData;
import com.brinevan.logistics.data.DriveDrawMoneyData;
import com.brinevan.logistics.data.GetCaptchaData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.ui.SimpleClearEditText;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

public class DriverWeixinFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private TextView tv_show_money;
    /**
     * Countdown that locks the code button; its isOpen flag is also read by onTextChanged so
     * typing cannot re-enable the button mid-countdown.
     */
    private TimeCount time;
    private Button bt_yzm, bt_affrm;
    private SimpleClearEditText set_zhanghao, et_money;
    private RelativeLayout layout_click_balance;
    private EditText et_yzm;
    private GeneralDialogWithImage dialog;
    private ProgressBar mProgressBar;
    /**
     * One slot shared by the balance, code and withdrawal requests; loadData and afrreData
     * interrupt whatever thread is still held here before starting their own.
     */
    private GetDataThread mThread;
    /**
     * Stays false until the first balance reply reaches mHandler, so setUserVisibleHint does not
     * repeat the load that initView already started.
     */
    private boolean flagData = false;
    // 司机余额
    private DriveDrawMoneyData mData = new DriveDrawMoneyData();

    /**
     * Handed to GetDataThread as the object to fill; mHandler1 replaces it with the returned
     * object, and nothing else in this class reads it.
     */
    private GetCaptchaData capdata = new GetCaptchaData();
    private String url;
    private BaseData baseData = new BaseData();

    /**
     * Left empty; the first load is started from initView instead.
     */
    @Override
    protected void startToFetchData(View mRootView, Bundle savedInstanceState) {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_driver_weixin, null);

        mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar);
        // 60000 ms total with a tick every 1000 ms; each tick shows whole seconds left, e.g. 45300
        // ms remaining shows 45.
        time = new TimeCount(60000, 1000);
        tv_show_money = (TextView) v.findViewById(R.id.tv_show_money);
        set_zhanghao = (SimpleClearEditText) v.findViewById(R.id.set_zhanghao);
        layout_click_balance = (RelativeLayout) v.findViewById(R.id.layout_click_balance);
        et_money = (SimpleClearEditText) v.findViewById(R.id.et_money);
        et_yzm = (EditText) v.findViewById(R.id.et_yzm);
        bt_yzm = (Button) v.findViewById(R.id.bt_yzm);
        bt_yzm.setOnClickListener(this);
        bt_affrm = (Button) v.findViewById(R.id.bt_affrm);
        bt_affrm.setOnClickListener(this);
        et_money.addTextChangedListener(this);
        et_yzm.addTextChangedListener(this);
        layout_click_balance.setOnClickListener(this);
        //加载余额数据
        loadData();
        // Prompt shown when the balance reply has no account number or no withdrawable amount.
        dialog = new GeneralDialogWithImage(getActivity(), R.style.Theme_GeneralDialog);
        dialog.setContentTwo("很抱歉，您还没有添加微信帐号，不能提现呢");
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
                // Opens account management with extra "weixin" set to "1", then finishes the
                // hosting activity.
                Intent intent = new Intent(getActivity(),
                        DriverAccountManageActivity.class);
                intent.putExtra("weixin", "1");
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
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_affrm:
                afrreData();
                break;
            case R.id.layout_click_balance://余额点击事件
                // Copies the full withdrawable amount into the amount field; does nothing before a
                // balance reply with that value has arrived.
                if (mData != null && mData.getCanGetMoney() != null) {
                    et_money.setText(mData.getCanGetMoney().toString().trim());
                }
                break;
            case R.id.bt_yzm://点击获取验证码
                // The countdown starts before the request is sent and runs whether or not the
                // request succeeds.
                time.start();
                // The saved driver user name and "70" are the two arguments for the code URL.
                url = Config.getInstance().getURL_getCaptcha(
                        PrefsUtils.getInstance().getValueFromKey("com.brinevan.logistics.driverusername"),
                        "70");
                loadgetCaptchaData(url);
                break;
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called only when the amount or code field changes; during a countdown the code button
        // stays disabled.
        if (!time.isOpen) {
            bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
            bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
            bt_yzm.setEnabled(true);
        } else {
            bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
            bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
            bt_yzm.setEnabled(false);
        }
        // Confirm is enabled only when both fields are non-empty, e.g. amount "50" with an empty
        // code leaves it disabled.
        if ("".equals(et_money.getText().toString()) || "".equals(et_yzm.getText().toString())) {
            bt_affrm.setEnabled(false);
            bt_affrm.setBackgroundResource(R.drawable.shape_6);
        } else {
            bt_affrm.setEnabled(true);
            bt_affrm.setBackgroundResource(R.drawable.button_shape_color);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Called from mHandler to close the add-account prompt depending on
     * DriverDrawMoneyActivity.mPosition.
     */
    public void dissmiss() {
        dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops its callbacks from touching views, and clearing all three
        // handlers drops replies still queued for this fragment.
        time.cancel();
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler1.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Reloads only when the page becomes visible, a first reply has come in and the
            // fragment is attached to an activity.
            if (flagData) {
                if (getActivity() != null) {
                    loadData();
                }

            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    //获取数据
    private void loadData() {
        if (Tools.isNetworkConnected(getActivity())) {
            // Either check, still running or still alive, is enough to interrupt and drop the
            // previous thread.
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
                mThread = null;
            }
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            String url = Config.getInstance().TBGetBankAccount();

            // mData is passed as the object to fill; the reply comes back through mHandler as what
            // 1001 with the parsed object.
            mThread = new GetDataThread(getActivity(), mHandler, url, mData);
            showProgressDialog();
            mThread.start();
        } else {
            // Offline path: what 4 falls to mHandler's default branch, which toasts the
            // NET_NOT_CONNECTED text.
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }

    }

    //获取验证码网络加载
    protected void loadgetCaptchaData(String url) {
        if (Tools.isNetworkConnected(getActivity())) {

            // Unlike loadData, this neither shows the progress bar nor clears the slot after
            // interrupting; the new thread simply replaces it.
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
            }
            mThread = new GetDataThread(getActivity(), mHandler1, url, capdata);

            mThread.start();
        } else {
            // An empty what 4 reaches mHandler1's case 4, which toasts the string resource.
            mHandler1.sendEmptyMessage(4);

        }
    }

    //计时器
    private class TimeCount extends CountDownTimer {
        /**
         * True from the first tick until onFinish; read by onTextChanged.
         */
        public Boolean isOpen = false;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发

            bt_yzm.setBackgroundResource(R.drawable.driver_shape_yanzm);
            bt_yzm.setTextColor(getResources().getColor(R.color.font_driver_blue));
            bt_yzm.setText("获取验证码");
            // Restores both clickable and enabled, since onTick turns off clickable and
            // onTextChanged may have turned off enabled.
            bt_yzm.setClickable(true);
            bt_yzm.setEnabled(true);
            isOpen = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Reapplied on every tick, so repeated taps during the countdown start no new code
            // request.
            bt_yzm.setClickable(false);//防止重复点击
            bt_yzm.setBackgroundResource(R.drawable.shape_2_lh);
            bt_yzm.setTextColor(getResources().getColor(R.color.deep_grey));
            bt_yzm.setText(millisUntilFinished / 1000 + "秒后重新获取");
            isOpen = true;
        }
    }

    //加载余额数据

    private void setOrderData() {
        // Both values are needed to fill the screen; if either is null the add-account prompt
        // opens.
        if (mData.getwNumber() != null
                && mData.getCanGetMoney() != null) {
            set_zhanghao.setText(mData.getwNumber().toString());
            tv_show_money.setText("可提现余额为" + mData.getCanGetMoney().toString().trim() + "元");
        } else {
            dialog.show();
        }
    }

    //处理余额数据
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    dismissProgressDialog();
                    // The returned object replaces the default instance; a null reply opens the
                    // prompt instead of filling fields.
                    mData = (DriveDrawMoneyData) msg.obj;
                    if (mData == null) {
                        dialog.show();
                    } else {
                        setOrderData();
                    }
                    // The prompt opened just above is closed again unless
                    // DriverDrawMoneyActivity.mPosition is 2.
                    if (DriverDrawMoneyActivity.mPosition != 2) {
                        dissmiss();
                    }
                    // Set on every 1001 reply, including a null one, so later visibility changes
                    // trigger reloads.
                    flagData = true;
                    break;

                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;

            }
        }
    };
    //获取验证码
    private Handler mHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Stores the reply only; the screen does not change and nothing here reads the
                    // code back.
                    capdata = (GetCaptchaData) msg.obj;
                    break;

                case 1002:
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;

                case 4://无网络
                    Tools.showToast(getActivity(), getResources().getString(R.string.net_not_connected));
                    break;
                default:
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
            }
        }
    };
    // 处理提现结果
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Hiding the bar also interrupts and clears mThread if it is still alive.
                    dismissProgressDialog();
                    // The withdrawal response replaces baseData. The user is told and the
                    // balance shown is reloaded.
                    baseData = (BaseData) msg.obj;
                    Tools.showToast(getActivity(), "提现申请已提交，请到余额明细中查看到账进度！");
                    // Reloading refreshes the displayed withdrawable amount after the request is
                    // accepted.
                    loadData();
                    break;

                case 1002:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;
                default:
                    dismissProgressDialog();
                    if (msg.obj != null) {
                        Tools.showToast(getActivity(), msg.obj.toString());
                    }
                    break;

            }
        }
    };

    // 提交提现
    private void afrreData() {
        if (Tools.isNetworkConnected(getActivity())) {
            if (mThread != null && mThread.isRunning()) {
                mThread.interrupt();
                mThread = null;
            }
            if (mThread != null && mThread.isAlive()) {
                mThread.interrupt();
                mThread = null;
            }
            // "30" is the first argument; the account is trimmed but the amount and code are sent
            // as typed.
            String url = Config.getInstance().TBGetMoney("30", set_zhanghao.getText().toString().trim(), et_money.getText().toString(), et_yzm.getText().toString());
            // baseData is the object filled by this request, and mHandler2 receives the reply.
            mThread = new GetDataThread(getActivity(), mHandler2, url, baseData);
            showProgressDialog();
            mThread.start();
        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            // what 4 reaches mHandler2's default branch, which hides the bar and shows the offline
            // text.
            mHandler2.sendMessage(msg);
        }


    }

    /**
     * 显示加载框
     */
    private void showProgressDialog() {
        // Null-checked so a call before the view is built does nothing.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 消失加载框
     */
    private void dismissProgressDialog() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // Every reply handled by mHandler and mHandler2 passes through here, so the shared thread
        // slot is emptied after each of those replies; mHandler1 does not call this.
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
            mThread = null;
        }

    }
}
