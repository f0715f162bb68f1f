/*
 * Shows a paged, pull-to-refresh list of picture batches; each row has a time, an image count and
 * up to two thumbnails, and links to screens that view or add pictures. loadData starts a
 * GetDataThread for one page, keyed by today's date, and shows a progress dialog. Replies arrive
 * on mHandler, which keeps mData as the list the adapter renders: page 1 replaces it and later
 * pages are appended to it. mPage is the page being requested and mLoadedPage the last one that
 * arrived, so a failed request rolls the page back. onResume, onRefresh and onLoadMore all lead
 * into loadData.
 */
package com.brinevan.logistics.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.bumptech.glide.Glide;
import com.brinevan.logistics.data.PictureData;
import com.brinevan.logistics.data.PictureData.piclist;
import com.brinevan.logistics.data.ThInfoData.ImageData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.RoundCornerImageView;
import com.brinevan.logistics.ui.XListView;
import com.brinevan.logistics.ui.XListView.IXListViewListener;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 返单图片页面
 */
public class PictureFandanActivity extends Activity implements OnClickListener,IXListViewListener {
    /**
     * Pull-to-refresh list; this activity is its listener for both refresh and load-more.
     */
    private XListView lv_upload;
    private TextView tv_car_rime,tv_fandan_time,tv_total_number,tv_fandan_number;
    private RoundCornerImageView iv_car_phonto_one, iv_car_phonto_two, iv_fandan_phonto_one, iv_fandan_phonto_two;
    private LinearLayout liner_take_photo, liner_fandan_photo;
    private Button tv_title_right;
    private Myadapter adapter;
    // 数据请求线程
    private GetDataThread mThread;
    // 数据请求的等待时间对话框
    private ProgressDialog mDialog;

    /**
     * Shared model that getCount and getView read; it is swapped whole when page 1 arrives and
     * extended in place for later pages.
     */
    private PictureData mData=new PictureData();
    /**
     * After a page-1 reply this is the same list object as mData's piclist, so clearing it in
     * onRefresh empties the rows on screen.
     */
    private ArrayList<piclist> picList=new ArrayList<piclist>();

    /**
     * Page currently being requested, kept as a decimal string and parsed with Integer.parseInt
     * wherever it is compared.
     */
    private String mPage="1";
    /**
     * Last page that came back successfully; every failure branch copies it back into mPage, so a
     * load-more that fails on page 3 resets mPage to "2" and the next pull asks for 3 again.
     */
    private String mLoadedPage="1";
    /**
     * Page size sent with each request.
     */
    private String mSize="10";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_fandan);
        init();
    }

    /**
     * Wires the title bar, list and header views, then makes the first request; the adapter's own
     * data starts null, and rows depend only on mData.
     */
    private void init(){
        mDialog = Tools.createProgressDialog(PictureFandanActivity.this);
        ((RelativeLayout)findViewById(R.id.rlayout_back)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_title_content)).setText("图片返单");
        ((RelativeLayout)findViewById(R.id.rlayout_phone)).setOnClickListener(this);

        lv_upload= (XListView) findViewById(R.id.lv_upload);
        lv_upload.setXListViewListener(this);

        adapter=new Myadapter(null);
        tv_title_right= (Button) findViewById(R.id.tv_title_right);
        tv_title_right.setText("新增");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(this);
        lv_upload.setAdapter(adapter);

        // The footer starts hidden; onLoadMore hides it again after each pull.
        if (lv_upload!=null)
            lv_upload.hideFoot();

        liner_take_photo= (LinearLayout) findViewById(R.id.liner_take_photo);
        liner_fandan_photo= (LinearLayout) findViewById(R.id.liner_fandan_photo);
        liner_take_photo.setOnClickListener(this);
        liner_fandan_photo.setOnClickListener(this);
        iv_car_phonto_one= (RoundCornerImageView) findViewById(R.id.iv_car_phonto_one);
        iv_car_phonto_two= (RoundCornerImageView) findViewById(R.id.iv_car_photo_two);
        iv_fandan_phonto_one= (RoundCornerImageView) findViewById(R.id.iv_fandan_phonto_one);
        iv_fandan_phonto_two= (RoundCornerImageView) findViewById(R.id.iv_fandan_photo_two);
        tv_car_rime= (TextView) findViewById(R.id.tv_car_rime);
        tv_fandan_time= (TextView) findViewById(R.id.tv_fandan_time);
        tv_total_number= (TextView) findViewById(R.id.tv_total_number);
        tv_fandan_number= (TextView) findViewById(R.id.tv_fandan_number);

        loadData();
    }

    /**
     * Runs on the main thread. what 1001 carries a PictureData page in obj; 1002 and any other
     * code, including the 4 posted when offline, are failures whose obj, if present, is shown as a
     * toast.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // Closes the dialog and clears mThread first, so that onRefresh sees no
                    // pending request afterwards.
                    CommonMethod();
                    mLoadedPage = mPage;
                    // Page 1 replaces mData with the response object and a later page is appended
                    // to mData's list by toListData; the adapter reads mData directly.
                    if (Integer.parseInt(mPage) <= 1) {
                        mData = (PictureData) msg.obj;
                        picList=mData.getPiclist();
                    }
                    // toListData stops the refresh and load-more indicators only when the reply is
                    // non-null.
                    toListData((PictureData) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                case 1002:
                    CommonMethod();
                    mPage = mLoadedPage;
                    onLoad();
                    if (msg.obj != null)
                        Tools.showToast(PictureFandanActivity.this, msg.obj.toString());
                    break;
                default:
                    onLoad();
                    CommonMethod();
                    // Same rollback as 1002; this branch also handles the offline message from
                    // loadData, which carries the not-connected text.
                    mPage = mLoadedPage;
                    if (msg.obj != null)
                        Tools.showToast(PictureFandanActivity.this, msg.obj.toString());
                    break;
            }
        };
    };

    /**
     * Starts a single request for page mPage; if an earlier thread is still running it is
     * interrupted first, so at most one request reports back at a time.
     */
    private void loadData(){
        if (Tools.isNetworkConnected(PictureFandanActivity.this)) {
            if (mThread != null && mThread.isRunning())
                mThread.interrupt();
            showProgressDialog();

            String date=getcueDate(new Date().getTime());
            mThread = new GetDataThread(PictureFandanActivity.this, mHandler,
                    Config.getInstance().getFandanInfo(date,mPage,mSize), mData);
            mThread.start();

        } else {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = Constants.NET_NOT_CONNECTED;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * @Title: getcueDate
     * @Description: 时间戳转时间
     */
    private String getcueDate(long time) {
        // Gives an eight-digit year, month and day string in the default locale, with no time of
        // day.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String info = format.format(new Date(time));
        return info;
    }

    /**
     * @Title: toListData
     * @Description: 将返单图片数据填充到列表
     */
    private void toListData(PictureData data) {
        if (data == null)
            return;
        onLoad();
        if (Integer.parseInt(mPage) > 1) {
            adapter.addPageData(data);
        } else {
            adapter.resetData(data);
        }
    }

    /**
     * @Title: showProgressDialog
     * @Description: 显示进度条对话框
     */
    public void showProgressDialog() {
        if (mDialog != null)
            mDialog.show();
    }

    /**
     * @Title: dismissProgressDialog
     * @Description: 关闭进度条对话框
     */
    public void dismissProgressDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_back:
                finish();
                break;
            case R.id.rlayout_phone: {
                // 电话服务
                Intent mIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:4001234567"));
                // The flag starts the dialer in a new task rather than on this activity's stack.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(mIntent);
                break;
            }
            // The header photo area and the title-bar button share one path: a new upload with
            // only the add-picture entry in the list and addType "1".
            case R.id.liner_fandan_photo:
            case R.id.tv_title_right:

                List<ImageData> imageDataList1 = new ArrayList<ImageData>();
                imageDataList1.add(new ImageData("添加图片"));

                Intent photo=new Intent(PictureFandanActivity.this,ImageListActivity.class);
                photo.putExtra("ImageList", (ArrayList<ImageData>)imageDataList1);
                photo.putExtra("type", "新增图片");
                photo.putExtra("addType", "1");
                startActivity(photo);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage = "1";
        loadData();
    }

    @Override
    public void onRefresh() {
        if (Tools.isNetworkConnected(PictureFandanActivity.this)) {
            // A non-null mThread means a request has not yet been answered and cleared by
            // CommonMethod; this pull only drops the reference and starts nothing.
            if (mThread != null) {
                mThread = null;
                return;
            }
            mPage = "1";
            mLoadedPage = "1";
            if (picList != null) {
                picList.clear();
                // picList aliases mData's list, so this clear and reset show an empty list until
                // the new page 1 arrives.
                adapter.resetData(mData);
            }

            loadData();
        }else{
            // Sent without an obj, so the default branch shows no toast here.
            mHandler.sendEmptyMessage(4);
        }

    }


    /**
     * @Title: CommonMethod
     * @Description: 关闭进度条对话框和线程
     */
    private void CommonMethod() {
        // Clearing mThread here is what lets the next onRefresh go ahead and load.
        dismissProgressDialog();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * @Title: onLoad
     * @Description: 停止刷新或加载
     */
    private void onLoad() {
        lv_upload.stopRefresh();
        lv_upload.stopLoadMore();
        // HH is a 24-hour clock, so morning and evening times are distinct.
        lv_upload.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINESE).format(new Date()));
    }

    /**
     * Needs mData's page count from an earlier reply; while pagenum is empty nothing happens. With
     * pagenum "3", mPage "2" becomes "3" and loads, while mPage "3" shows the last-page toast.
     */
    @Override
    public void onLoadMore() {
        if (Tools.isNetworkConnected(PictureFandanActivity.this)) {
            if (TextUtils.isEmpty(mData.getPagenum()))
                return;
            // 如果当前页已达总页数
            if (Integer.parseInt(mPage) >= Integer.parseInt(mData.getPagenum())) {
                Tools.showToast(PictureFandanActivity.this, "已到最后一页");
                onLoad();
                if (lv_upload!=null)
                    lv_upload.hideFoot();
            } else {
                mPage = (Integer.parseInt(mPage) + 1) + "";
                loadData();
                if (lv_upload!=null)
                    lv_upload.hideFoot();
            }
        }else{
            mHandler.sendEmptyMessage(4);
        }

    }

    /**
     * Caches one row's views in the view tag so that recycled rows skip findViewById.
     */
    class ViewHolder{
        ImageView iv_add;
        TextView tv_car_rime,tv_total_number;
        RoundCornerImageView iv_car_photo_one,iv_car_photo_two;
    }

    private class Myadapter extends BaseAdapter  {
        private PictureData data;
        public Myadapter(PictureData data){
            this.data=data;
        }

        public void resetData(PictureData data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Appends to mData's list, not to this adapter's data field. A page with a null list adds
         * nothing and causes no refresh.
         */
        public void addPageData(PictureData data) {
            ArrayList<piclist> piclist= data.getPiclist();
            if (piclist == null)
                return;
            mData.getPiclist().addAll(piclist);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts rows from mData, so a null model or list shows an empty list.
            if (mData == null || mData.getPiclist() == null)
                return 0;
            else
                return mData.getPiclist().size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are not looked up through getItem; getView indexes mData's list by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view==null){
                holder=new ViewHolder();
                view=LayoutInflater.from(PictureFandanActivity.this).inflate(R.layout.item_picture_fandan,null);
                holder.tv_car_rime= (TextView) view.findViewById(R.id.tv_car_rime);
                holder.iv_car_photo_one= (RoundCornerImageView) view.findViewById(R.id.iv_car_phonto_one);
                holder.iv_car_photo_two= (RoundCornerImageView) view.findViewById(R.id.iv_car_photo_two);
                holder.iv_add= (ImageView) view.findViewById(R.id.iv_add);
                holder.tv_total_number= (TextView) view.findViewById(R.id.tv_total_number);
                view.setTag(holder);
            }else {
                holder= (ViewHolder) view.getTag();
            }
            // Every field is set on each call because the row view may be recycled from another
            // position.
            holder.tv_car_rime.setText(mData.getPiclist().get(position).getTime());
            final ArrayList<piclist.picPathList> path=mData.getPiclist().get(position).getPicPathList();
            if (path!=null && path.size()!=0) {
                holder.tv_total_number.setVisibility(View.VISIBLE);

                // For example, a batch with five paths reads 共5张图片 and shows thumbnails of paths 0
                // and 1.
                holder.tv_total_number.setText("共"+path.size()+"张图片");

                if (path.size()>=2){
                    // Thumbnail URLs are Config.PIC_DOMAIN followed by each entry's small-picture
                    // path; the full-size path is used only when a picture is opened.
                    String first=Config.PIC_DOMAIN+path.get(0).getMinPicPath();
                    String second=Config.PIC_DOMAIN+path.get(1).getMinPicPath();
                    holder.iv_car_photo_one.setVisibility(View.VISIBLE);
                    holder.iv_car_photo_two.setVisibility(View.VISIBLE);

                    Glide.with(PictureFandanActivity.this)
                            .load(first)
                            .placeholder(R.drawable.wuphone)
                            .error(R.drawable.wuphone)
                            .into(holder.iv_car_photo_one);
                    Glide.with(PictureFandanActivity.this)
                            .load(second)
                            .placeholder(R.drawable.wuphone)
                            .error(R.drawable.wuphone)
                            .into(holder.iv_car_photo_two);
                }else {
                    // With exactly one picture the second view is hidden, and the first view's
                    // stored URL is cleared before Glide loads into it.
                    String first=Config.PIC_DOMAIN+path.get(0).getMinPicPath();
                    holder.iv_car_photo_one.setVisibility(View.VISIBLE);
                    holder.iv_car_photo_two.setVisibility(View.GONE);
                    holder.iv_car_photo_one.setImageUrl(null);

                    Glide.with(PictureFandanActivity.this)
                            .load(first)
                            .placeholder(R.drawable.wuphone)
                            .into(holder.iv_car_photo_one);
                }
            }else{
                // With no pictures both views are hidden and emptied, so a recycled row keeps no
                // image from its earlier position.
                holder.iv_car_photo_one.setVisibility(View.GONE);
                holder.iv_car_photo_two.setVisibility(View.GONE);
                holder.tv_total_number.setVisibility(View.GONE);
                holder.iv_car_photo_one.setImageBitmap(null);
                holder.iv_car_photo_two.setImageBitmap(null);
                holder.iv_car_photo_one.setImageUrl(null);
                holder.iv_car_photo_two.setImageUrl(null);
                holder.iv_car_photo_one.setBackgroundDrawable(null);
                holder.iv_car_photo_two.setBackgroundDrawable(null);
            }

            // Listeners are set on every bind and read position when clicked, so a recycled view
            // always opens the pictures of the row it now shows.
            holder.iv_car_photo_one.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PictureFandanActivity.this, PhotoActivity.class);
                    ArrayList<ImageData> maxImageDataList = new ArrayList<ImageData>();

                    // PhotoActivity gets a two-entry list: a blank ImageData at index 0 and this
                    // batch's first full-size picture at index 1, with index 0 passed as the
                    // start.
                    ImageData max_data = new ImageData();
                    max_data.setFilepath(mData.getPiclist().get(position).getPicPathList().get(0).getMaxPicPaths());
                    maxImageDataList.add(new ImageData());
                    maxImageDataList.add(max_data);
                    intent.putExtra("imageList", maxImageDataList);
                    intent.putExtra("index", 0);
                    intent.putExtra("title", "查看图片");
                    startActivity(intent);
                }
            });

            holder.iv_car_photo_two.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PictureFandanActivity.this, PhotoActivity.class);
                    ArrayList<ImageData> maxImageDataList = new ArrayList<ImageData>();

                    ImageData max_data = new ImageData();
                    // Same as the first view but with the second full-size path; this view is
                    // visible only when the batch has at least two pictures.
                    max_data.setFilepath(mData.getPiclist().get(position).getPicPathList().get(1).getMaxPicPaths());
                    maxImageDataList.add(new ImageData());
                    maxImageDataList.add(max_data);
                    intent.putExtra("imageList", maxImageDataList);
                    intent.putExtra("index", 0);
                    intent.putExtra("title", "查看图片");
                    startActivity(intent);
                }
            });

            // Adds to this batch: the list starts with the add-picture entry followed by each
            // existing full-size path, so three pictures give four entries. addType is "2", and
            // the batch's uploadBatchId goes with the intent.
            holder.iv_add.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PictureFandanActivity.this, ImageListActivity.class);
                    List<ImageData> imageDataList1 = new ArrayList<ImageData>();
                    imageDataList1.add(new ImageData("添加图片"));
                    if (mData.getPiclist().get(position).getPicPathList()!=null &&
                            mData.getPiclist().get(position).getPicPathList().size()>0){

                        for (int i=0;i<mData.getPiclist().get(position).getPicPathList().size();i++){
                            ImageData data1 = new ImageData();
                            data1.setFilepath(mData.getPiclist().get(position).getPicPathList().get(i).getMaxPicPaths());
                            imageDataList1.add(data1);
                        }
                    }

                    intent.putExtra("ImageList", (ArrayList<ImageData>)imageDataList1);
                    intent.putExtra("type", "新增图片");
                    intent.putExtra("addType", "2");
                    intent.putExtra("uploadBatchId",mData.getPiclist().get(position).getUploadBatchId());
                    startActivity(intent);
                }
            });

            return view;
        }
    }
}
