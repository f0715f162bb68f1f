/*
 * Shows score detail rows from a list of MyScoreBean objects, reusing the item_bill layout. The
 * bill id field holds the score type, the time field holds the creation time and the status field
 * holds the score. Rows are recycled through a ViewHolder kept in the view's tag. resetData swaps
 * the list and refreshes, and a null list gives a count of zero.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.MyScoreData;

import java.util.ArrayList;

/**
 * 分数明细
 */
public class MyScoreAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MyScoreData.MyScoreBean> mData;
    public MyScoreAdapter(Context context, ArrayList<MyScoreData.MyScoreBean> data) {
        mContext = context;
        mData = data;
    }

    /**
     * 缓存条目中的控件，避免重复查找
     */
    private static class ViewHolder {
        TextView tvId;//分数类型
        /**
         * This field is looked up from the layout but never written during binding, so the price
         * field keeps the layout's own content.
         */
        TextView tvPrice;
        TextView tvTime;//日期
        TextView tvStatus;//分数
    }

    @Override
    public int getCount() {
        if(mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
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
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        MyScoreData.MyScoreBean item = mData.get(position);
        viewholder.tvId.setText(item.getType());
        // Text size (scaled pixels, the default unit of setTextSize) and colors are applied again
        // on every bind, so a recycled row always shows the same styling.
        viewholder.tvId.setTextSize(18);
        viewholder.tvId.setTextColor(mContext.getResources().getColor(R.color.tv_color));
        viewholder.tvTime.setText(item.getCreateTime());
        viewholder.tvTime.setTextColor(mContext.getResources().getColor(R.color.font_body_one));
        viewholder.tvStatus.setText(item.getScore());

        return convertView;
    }

    private void setText(String text, TextView tv) {
        if(!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list appear once the adapter
     * is notified again.
     */
    public void resetData(ArrayList<MyScoreData.MyScoreBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

}
