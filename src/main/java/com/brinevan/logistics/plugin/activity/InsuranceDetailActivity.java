/*
 * Runs an insurance application screen for one waybill. On creation it fills the addresses, the
 * insured name and an id field from the launching intent and preferences. It then fetches the
 * insurer company list on a background thread and preselects the first entry. Tapping the company
 * row toggles a drop-down popup for choosing another company. The trial and confirm buttons send
 * the same request, built from the waybill ids, the chosen company, the goods value and the id
 * field, and differ only in a type code of "10" or "20". Two Handlers take the replies on the main
 * thread; they share the progress dialog and the type field.
 */
package com.brinevan.logistics.plugin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevan.driversec.util.GetConfig;
import com.brinevan.logistics.activity.BaseActivity;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.plugin.data.InsuranceDetailData;
import com.brinevan.logistics.plugin.data.InsuranceListData;
import com.brinevan.logistics.ui.GeneralDialogWithImage;
import com.brinevan.logistics.util.ConstantsDef;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.Tools;

/**
 * 我要投保
 */
public class InsuranceDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "InsuranceDetailActivity";
    private RelativeLayout backRLayout;
    private TextView titleTV;
    /**
     * Worker for submit requests; its replies arrive on mHandler.
     */
    private GetDataThread mThread;
    private ProgressDialog mDialog;
    /**
     * Worker for the company list request; its replies arrive on mInsuranceHandler.
     */
    private GetDataThread mInsuranceThread;
    private LinearLayout liner_insurance_company;
    private LinearLayout liner_insurance_money;
    private PopupWindow statusPopup;
    private EditText tv_goods_money;
    private TextView tv_insurance_company;
    private TextView tv_insuranced_company;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_count_money;
    private TextView tv_sure_insurance;
    private ImageView iv_extra_insurance;
    private ImageView iv_insurance1;
    private ImageView iv_insurance2;
    private EditText tv_cid;
    /**
     * Handed to each submit thread and replaced by msg.obj when mHandler gets a success message.
     */
    private InsuranceDetailData mData = new InsuranceDetailData();
    /**
     * Starts empty, so the adapter reports zero rows until the list request succeeds; the list
     * handler then replaces it with the delivered object.
     */
    private InsuranceListData mListData = new InsuranceListData();
    private TextView tv_insurance_money;
    /**
     * The waybill ids are overwritten in initView from intent extras, which makes them null when
     * an extra is absent. insuranceCompany is set by the first listed company or a popup pick. All
     * three go into every submit request.
     */
    private String waybillId = "";
    private String loadingBillDId = "";
    private String insuranceCompany = "";
    private Myadapter adapter;
     private  TextView tv_insurance_companyname;
    /**
     * Last request kind, "10" for trial or "20" for confirm. mHandler reads it when the reply
     * arrives, so it reflects the most recent tap, not the request that produced the reply.
     */
    private  String type;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up every view in this layout.
        setContentView(R.layout.activity_insurance_details);
        initView();
    }
  
            
            
    /**
     * Binds views and click listeners, copies intent extras and the saved name into the fields,
     * then starts the company list load.
     */
    private void initView(){
        // Creating and at once dismissing leaves the single dialog hidden; both request paths show
        // and dismiss this same instance.
        mDialog = Tools.createProgressDialog(this);
        dismissProgressDialog();
        backRLayout = (RelativeLayout)findViewById(R.id.rlayout_back);
        titleTV = (TextView)findViewById(R.id.tv_title_content);
        titleTV.setText("投保保单");
        backRLayout.setOnClickListener(this);
        liner_insurance_company=(LinearLayout)findViewById(R.id.liner_insurance_company);
        tv_insurance_companyname=(TextView)findViewById(R.id.tv_insurance_companyname);
        liner_insurance_company.setOnClickListener(this);
        iv_insurance1 = (ImageView) findViewById(R.id.iv_insurance1);
        iv_insurance2 = (ImageView) findViewById(R.id.iv_insurance2);
        iv_insurance1.setOnClickListener(this);
        iv_insurance2.setOnClickListener(this);
        tv_goods_money = (EditText)findViewById(R.id.tv_goods_money);
        tv_insurance_company= (TextView)findViewById(R.id.tv_insurance_company);
        tv_insuranced_company= (TextView)findViewById(R.id.tv_insuranced_company);
        // The insured party name is read from preferences under a fixed key rather than from the
        // intent.
        tv_insuranced_company.setText(PrefsUtils.getInstance().getValueFromKey("com.brinevan.driver.name.save"));
        tv_start_address = (TextView)findViewById(R.id.tv_start_address) ;
        String tv_start_address_text = getIntent().getStringExtra("startAddress");
        String tv_end_address_text_End= getIntent().getStringExtra("endAddress");
        tv_end_address = (TextView)findViewById(R.id.tv_end_address);
        tv_start_address.setText(tv_start_address_text);
        tv_end_address.setText(tv_end_address_text_End);
        liner_insurance_money=(LinearLayout)findViewById(R.id.liner_insurance_money);
        tv_insurance_money = (TextView)findViewById(R.id.tv_insurance_money);
        tv_count_money = (TextView)findViewById(R.id.tv_count_money);
        tv_count_money.setOnClickListener(this);
        tv_sure_insurance=(TextView)findViewById(R.id.tv_sure_insurance);
        tv_sure_insurance.setOnClickListener(this);
        iv_extra_insurance = (ImageView)findViewById(R.id.iv_extra_insurance);
        tv_cid = (EditText)findViewById(R.id.tv_cid);
        // Prefilled from the intent but editable; SubmitData reads the text at tap time, not this
        // initial value.
        tv_cid.setText(getIntent().getStringExtra("cid"));
        iv_extra_insurance.setOnClickListener(this);
        waybillId = getIntent().getStringExtra("waybillId");
        loadingBillDId= getIntent().getStringExtra("loadingBillDId");
        // Runs last because the views it reads are bound above.
        LoadData();
        
    }
    
    /**
     * Fixed labels and ids paired by index: position i in one array matches position i in the
     * other.
     */
    private String[] banks={"平安","太平洋","安联","中国人保","中意财险"};
    private String[] ids={"1","2","3","5","6"};
    
    /**
     * Backs the popup rows directly from mListData, so after the list handler swaps in a new
     * object, notifyDataSetChanged is enough to refresh. getItem and getItemId return
     * placeholders; the popup's click listener reads the company list by position instead.
     */
    private class Myadapter extends BaseAdapter{
        @Override
        public int getCount() {
            //数据的个数，长度
            if(mListData!=null&&mListData.getCompanyList()!=null){
                return mListData.getCompanyList().size();
            }
            return 0;
        }
        @Override
        public Object getItem(int position) {
            //获取指定位置的数据项
            return null;
        }
        @Override
        public long getItemId(int position) {
            //指定位置的数据项的ID
            return 0;
        }
        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            ViewHolder holderView=null;
            View view=null;
           
            // A row is inflated and its TextView cached in the tag only when no recycled view is
            // offered; recycled rows reuse the cached holder.
            if (null == convertView) {
                holderView = new ViewHolder();
                view=LayoutInflater.from(InsuranceDetailActivity.this).inflate(R.layout.popub_window_insurance,null);
                holderView.tv_insurance_name=(TextView)view.findViewById(R.id.tv_insurance_name);
                view.setTag(holderView);
            }else{
                holderView=(ViewHolder)convertView.getTag();
                view=convertView;
            }
            // Safe to index here because getCount only returns a positive size when the list is
            // non-null.
            holderView.tv_insurance_name.setText(mListData.getCompanyList().get(position).getCompanyName());
            return view;
        }
    }
    class ViewHolder{
        TextView tv_insurance_name;
    }

    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    }
    
    
    /**
     * Builds the popup and its adapter on the first call only, then toggles on every call. For
     * example, the first tap shows the list below the anchor, the next tap hides it, and a third
     * shows it again with the same adapter.
     */
    private void showWindow(View view) {

        if (statusPopup == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.list_keep_accoounts, null);
            ListView costListView = (ListView) contentView.findViewById(R.id.lv_cost_type);
            adapter = new Myadapter();
            costListView.setAdapter(adapter);

            statusPopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            costListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sets both the visible name and insuranceCompany, the id that SubmitData
                    // sends, and then closes the popup.
                    tv_insurance_companyname.setText(mListData.getCompanyList().get(position).getCompanyName());
                    insuranceCompany = mListData.getCompanyList().get(position).getCompanyId();
                    statusPopup.dismiss();
                }
            });
        }
        // 使其聚集
        statusPopup.setFocusable(true);
        // 设置允许在外点击消失
        statusPopup.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        statusPopup.setBackgroundDrawable(new BitmapDrawable());
        if (statusPopup.isShowing()) {
            statusPopup.dismiss();
        } else {
            statusPopup.showAsDropDown(view);
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id; a tap on any other view does nothing.
        int id = v.getId();
        if (id == R.id.rlayout_back) {
            finish();
        } else if (id == R.id.liner_insurance_company) {
            showWindow(liner_insurance_company);//投保公司
        } else if (id == R.id.tv_count_money) {
            // type is set before SubmitData so that mHandler sees the matching kind when the reply
            // arrives.
            type="10";
            SubmitData(type);//试算
        } else if (id == R.id.tv_sure_insurance) {
            type="20";
            SubmitData(type);//确认投保
        }
    }
    
        private void showProgressDialog() {
            // Both helpers tolerate a missing dialog, so they can be called from any handler
            // branch.
            if (mDialog != null) {
                mDialog.show();
            }
        }
    
        private void dismissProgressDialog() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * Takes submit replies. Code 1001 is success; 1002, and any other code including the 4
         * posted when offline, dismisses the dialog and toasts msg.obj when it is present.
         */
        private Handler mHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        dismissProgressDialog();
                        mData = (InsuranceDetailData)msg.obj;
                        // A trial reply only reveals the premium row; any other type is treated as
                        // a confirmed policy.
                        if("10".equals(type)){
                        // A null or empty amount leaves the premium row as it was, hidden or
                        // showing an older figure.
                        if(mData.getAmount()!=null&&!"".equals(mData.getAmount())){
                            liner_insurance_money.setVisibility(View.VISIBLE);
                            // For example, an amount of "120.5" is shown as "120.5元".
                            tv_insurance_money.setText(mData.getAmount()+"元");
                        }
                        }else{
                            Tools.showToast(InsuranceDetailActivity.this, "投保成功");
                            // My insurance list reloads on this action.
                            sendBroadcast(new Intent("com.brinevan.logistics.myinsurance.broadcast"));
                            finish();
                        }
                        break;
                    case 1002:
                        dismissProgressDialog();
                        if (msg.obj != null) {
                            Tools.showToast(InsuranceDetailActivity.this, msg.obj.toString());
                        }
                        break;
                    default:
                        dismissProgressDialog();
                        if (msg.obj != null) {
                            Tools.showToast(InsuranceDetailActivity.this, msg.obj.toString());
                        }
                        break;
                }
            }
        };
        
        /**
         * Takes company list replies, using the same code scheme and error handling as mHandler.
         */
        private Handler mInsuranceHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        dismissProgressDialog();
                        mListData = (InsuranceListData)msg.obj;
                        if(mListData!=null&&mListData.getCompanyList()!=null){
                            // Preselecting the first company means a submit without opening the
                            // popup still carries an id. For example, with three companies the
                            // first one's id and name are stored; an empty list leaves the
                            // previous choice untouched.
                            if(!mListData.getCompanyList().isEmpty()){
                            insuranceCompany=mListData.getCompanyList().get(0).getCompanyId();
                            tv_insurance_companyname.setText(mListData.getCompanyList().get(0).getCompanyName());
                            }
                            // The adapter exists only after the popup has been opened once; before
                            // that, the new list is read when the popup is first built.
                            if(adapter!=null){
                            adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 1002:
                        dismissProgressDialog();
                        if (msg.obj != null) {
                            Tools.showToast(InsuranceDetailActivity.this, msg.obj.toString());
                        }
                        break;
                    default:
                        dismissProgressDialog();
                        if (msg.obj != null) {
                            Tools.showToast(InsuranceDetailActivity.this, msg.obj.toString());
                        }
                        break;
                }
            }
        };
    
        /**
         * Loads the insurer list. When there is no network it posts code 4 to mInsuranceHandler,
         * which lands in the default branch and toasts the not-connected text.
         */
        private void LoadData() {
            if (Tools.isNetworkConnected(this)) {
                if (null != mInsuranceThread && mInsuranceThread.isRunning()) {
                    mThread.interrupt();
                }
                String tv_goods_moneyText = tv_goods_money.getText().toString();
                String tv_cidText = tv_cid.getText().toString();
                  mInsuranceThread = new GetDataThread(InsuranceDetailActivity.this, mInsuranceHandler,
                          GetConfig.getInstance().InsuranceList(),mListData);
                // The dialog is shown before start, so a fast reply's dismiss cannot run ahead of
                // it.
                showProgressDialog();
                mInsuranceThread.start();
            } else {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = ConstantsDef.NET_NOT_CONNECTED;
                mInsuranceHandler.sendMessage(msg);
            }
            
        }
        /**
         * Sends a trial or confirm request. Any submit thread still running is interrupted before
         * the new one is created, and the offline path mirrors LoadData by posting code 4.
         */
        private void SubmitData(String type) {
            if (Tools.isNetworkConnected(this)) {
                if (null != mThread && mThread.isRunning()) {
                    mThread.interrupt();
                }
                String tv_goods_moneyText = tv_goods_money.getText().toString();
                String tv_cidText = tv_cid.getText().toString();
                  mThread = new GetDataThread(InsuranceDetailActivity.this, mHandler,
                          GetConfig.getInstance().submitInsuranceList(waybillId,loadingBillDId,insuranceCompany,tv_goods_moneyText,tv_cidText,type),mData);
                showProgressDialog();
                mThread.start();
            } else {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = ConstantsDef.NET_NOT_CONNECTED;
                mHandler.sendMessage(msg);
            }
            
        }
        
        /**
         * Interrupts both workers and drops queued messages, so no handler touches views or calls
         * finish after the activity is destroyed.
         */
        @Override
        protected void onDestroy() {
            super.onDestroy();
            dismissProgressDialog();
            if (null != mThread) {
                mThread.interrupt();
            }
            if (null != mInsuranceThread) {
                mInsuranceThread.interrupt();
            }
            mHandler.removeCallbacksAndMessages(null);
            mInsuranceHandler.removeCallbacksAndMessages(null);
        }
        
        /**
         * Shows an image dialog with a main and a second line of text; both the confirm button and
         * the close control only dismiss it.
         */
        private void showDialog(String msg,String rMsg){
            final GeneralDialogWithImage dialog  = new GeneralDialogWithImage(this, R.style.Theme_GeneralDialog);
            dialog.setImage(R.drawable.icon_orange_notify);
            dialog.setContent(msg);
            dialog.setContentTwo(rMsg);
            final GeneralDialogWithImage finalDialog = dialog;
            dialog.showMiddleButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalDialog.dismiss();
                }
            });
            dialog.dissmissDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        
        @Override
        protected void onResume() {
            // Adds nothing beyond the base class; fields are filled once in onCreate, not
            // refreshed on resume.
            super.onResume();
        }

}
