/*
 * Binds a list of strings into item_mycarpath rows, writing the same string into both the qipath
 * and zhongpath text views of a row. The displayed strings come from the list given to the
 * constructor. getItem instead reads from mData, a MyCarPathData that resetData replaces. Views
 * are recycled through a ViewHolder kept in each row's tag.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.MyCarPathData;

import java.util.ArrayList;

public class MyCarPathAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty MyCarPathData so getItem has an object to call before resetData is ever
     * used.
     */
    private MyCarPathData mData = new MyCarPathData();
    private ClickListener mClickListener;

    private ArrayList<String> mm = new ArrayList<>();



     /**
      * mm becomes the caller's list object itself rather than a copy, so changes the caller makes
      * to it are seen on the next bind.
      */
     public MyCarPathAdapter(Context context, ArrayList<String> yy) {
        mContext = context;
        mm = yy;
    }

    public ClickListener getmClickListener() {
        return mClickListener;
    }

    public void setmClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }



    /**
     * 缓存条目中的控件，避免重复查找
     */
    private static class ViewHolder {
        TextView qipath;
        TextView zhongpath;
    }

    @Override
    public int getCount() {
        return 0;

    }

    @Override
    public Object getItem(int position) {
        return mData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces mData and refreshes; it does not touch mm, which is what supplies the displayed
     * text.
     */
    public void resetData(MyCarPathData data) {
        mData = data;
        notifyDataSetChanged();

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycarpath, null);
            viewholder.qipath = (TextView) convertView.findViewById(R.id.mycar_qipath);
            viewholder.zhongpath = (TextView) convertView.findViewById(R.id.mycar_zhongpath);


            convertView.setTag(viewholder);
        } else {
            // Prints the position to standard output whenever a recycled row is rebound.
            System.out.println("-----------------:"+position);

            viewholder = (ViewHolder) convertView.getTag();
        }

        // A null string at this position is skipped, leaving the row's text views as they were.
        if(mm.get(position) != null){
            viewholder.qipath.setText(mm.get(position));
            viewholder.zhongpath.setText(mm.get(position));
        }
        return convertView;
    }


    /**
     * 内部封装一个抽象类MyClickListener 实现View.OnClickListener
     */

    public abstract static class MyClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnClick((Integer) v.getTag(), v);
        }
        public abstract void myOnClick(int position, View v);
    }

    public interface ClickListener{
        void onClick(int position, boolean isChecked);
    }
}
