/*
 * Lists vehicles from a MyCarData object, one item_mycar row per MyCarBean, showing plate number,
 * name, mobile and an info label. Each row also shows either a delete button or a check box,
 * chosen by the bean's SHSTATUS. Two callbacks leave the adapter: the MyClickListener passed to
 * the constructor handles delete taps, and an optional ClickListener receives check box taps with
 * the row position and the box's new state. Both controls carry the row position as an Integer tag
 * that is rewritten on every bind, which is how callbacks fired from recycled rows find the
 * position currently shown.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.MyCarData;

public class MyCarAdapter extends BaseAdapter {

    private Context mContext;
    private MyCarData mData;
    /**
     * Set in the constructor and attached to every row's delete view on each bind.
     */
    private MyClickListener mListener;
    /**
     * May be null; check box taps are then dropped.
     */
    private ClickListener mClickListener;

    public ClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public MyCarAdapter(Context context, MyCarData data, MyClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    /**
     * 缓存条目中的控件，避免重复查找
     */
    private static class ViewHolder {
        TextView tvInfo;
        TextView tvNumber;//车牌号
        TextView tvName;//姓名
        TextView tvMobile;//手机
        TextView cardelete;//删除车牌
        CheckBox ivStatus;//checkbox状态
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.getCount();
    }

    @Override
    public Object getItem(int i) {
        return mData.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycar, null);
            viewholder.tvInfo = (TextView) convertView.findViewById(R.id.my_car_info);
            viewholder.tvNumber = (TextView) convertView.findViewById(R.id.my_car_number);
            viewholder.tvName = (TextView) convertView.findViewById(R.id.my_car_name);
            viewholder.tvMobile = (TextView) convertView.findViewById(R.id.my_car_mobile);
            viewholder.ivStatus = (CheckBox) convertView.findViewById(R.id.my_car_status);
            viewholder.cardelete = (TextView) convertView.findViewById(R.id.my_car_delete);
            // This listener is created only once per inflated row. It reads the position from the
            // tag instead of capturing it, because the row will later be rebound to other
            // positions.
            viewholder.ivStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // 位置取自当前绑定时写入的tag，复用的条目也能得到正确位置
                        mClickListener.onClick((Integer) v.getTag(), ((CheckBox) v).isChecked());
                    }
                }
            });


            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Listener and tags are set on every bind, whether the row was just inflated or reused, so
        // the tags hold the position currently displayed.
        viewholder.cardelete.setOnClickListener(mListener);
        viewholder.cardelete.setTag(Integer.valueOf(position));
        viewholder.ivStatus.setTag(Integer.valueOf(position));

        MyCarData.MyCarBean item = (MyCarData.MyCarBean) getItem(position);
        if (item != null) {

            // For info values "10", "20" or "30" the label shows getInfoName(); any other value
            // leaves tvInfo as it was.
            if ("10".equals(item.getInfo())) {
                viewholder.tvInfo.setText(item.getInfoName());
            } if ("30".equals(item.getInfo())) {
                viewholder.tvInfo.setText(item.getInfoName());
            } if ("20".equals(item.getInfo())) {

                viewholder.tvInfo.setText(item.getInfoName());

            }


            viewholder.tvNumber.setText(item.getNumber());
            viewholder.tvName.setText(item.getName());
            viewholder.tvMobile.setText(item.getMobile());
            if ("0".equals(item.getSHSTATUS())){// 为0时显示删除按钮，隐藏勾选框
                viewholder.cardelete.setVisibility(View.VISIBLE);
                viewholder.ivStatus.setVisibility(View.GONE);
            }else {
                viewholder.ivStatus.setVisibility(View.VISIBLE);
                viewholder.cardelete.setVisibility(View.GONE);
            }

            if(item.getCheckStatus()){
                viewholder.ivStatus.setChecked(false);
            }else{
                viewholder.ivStatus.setChecked(true);
            }
        }

        return convertView;
    }

    public void resetData(MyCarData data) {
        mData = data;
        notifyDataSetChanged();

    }

    /**
     * 内部封装一个抽象类MyClickListener 实现View.OnClickListener
     */

    public abstract static class MyClickListener implements
            View.OnClickListener {
        /**
         * Turns a plain click into myOnClick(position, view) by casting the view's tag, so the
         * clicked view must carry an Integer tag like the one getView sets on the delete view.
         */
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }

    /**
     * Receives check box taps: the position comes from the box's tag and isChecked is the box's
     * state after the tap.
     */
    public interface ClickListener{
        void onClick(int position, boolean isChecked);
    }
}
