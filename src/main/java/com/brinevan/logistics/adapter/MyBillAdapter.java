/*
 * Shows account detail rows from a MyBillData object in a plain list, binding each MyBillBean's
 * order id, amount, creation time and status into an item_bill row. Rows are recycled through a
 * ViewHolder kept in the view's tag. resetData replaces the whole data set. addPageData appends a
 * further page's getAccInfo list into the data already held, so it needs resetData or the
 * constructor to have supplied a data object first.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.MyBillData;

import java.util.ArrayList;

/**
 * 账户明细
 */
public class MyBillAdapter extends BaseAdapter {

    private Context mContext;
    private MyBillData mData;
    public MyBillAdapter(Context context, MyBillData data) {
        mContext = context;
        mData = data;
    }

    /**
     * 缓存条目中的控件，避免重复查找
     */
    private static class ViewHolder {
        TextView tvId;//账户明细对应的Id
        TextView tvPrice;//转账金额
        TextView tvTime;//日期
        TextView tvStatus;//状态
        LinearLayout layout;
    }

    @Override
    public int getCount() {
        if(mData == null) {
            return 0;
        }
        return mData.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Delegates to MyBillData, so positions follow its own indexing of the beans.
        return mData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill, null);
            viewholder.tvId = (TextView) convertView.findViewById(R.id.bill_id);
            viewholder.tvPrice = (TextView) convertView.findViewById(R.id.bill_price);
            viewholder.tvTime = (TextView) convertView.findViewById(R.id.bill_time);
            viewholder.tvStatus = (TextView) convertView.findViewById(R.id.bill_status);
            viewholder.layout = (LinearLayout) convertView.findViewById(R.id.bill_layout);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        MyBillData.MyBillBean item = (MyBillData.MyBillBean)getItem(position);
        // Only even positions (0, 2, 4, ...) are given the white background here; odd positions
        // are not touched by this line.
        if(position%2==0)
            viewholder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_white));

        setText(item.getOrderId(), viewholder.tvId);
        viewholder.tvId.setTextColor(mContext.getResources().getColor(R.color.tv_color));
        setText(item.getPrice(), viewholder.tvPrice);
        viewholder.tvTime.setTextColor(mContext.getResources().getColor(R.color.tv_color));
        setText(item.getCreateTime(), viewholder.tvTime);
        setText(item.getStatus(), viewholder.tvStatus);

        return convertView;
    }

    /**
     * Writes the text only when it is non-empty; for a null or empty value the TextView keeps
     * whatever text it already had.
     */
    private void setText(String text, TextView tv) {
        if(!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    public void resetData(MyBillData data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Adds a page of results to the existing list instead of replacing it. A page whose getAccInfo
     * is null is ignored and triggers no refresh.
     */
    public void addPageData(MyBillData data) {
        ArrayList<MyBillData.MyBillBean> accInfo = data.getAccInfo();
        if(accInfo == null) {
            return;
        }

        mData.addMoreToList(accInfo);
        notifyDataSetChanged();
    }
}
