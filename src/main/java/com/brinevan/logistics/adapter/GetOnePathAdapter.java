/*
 * Binds a list of strings to list rows, each row showing the same string in two text views next to
 * two check boxes. Rows are inflated once and then reused through a ViewHolder kept in the row's
 * tag.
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

import java.util.ArrayList;

public class GetOnePathAdapter extends BaseAdapter {

    /**
     * Set in the constructor from the context's layout inflater service, before getView can run.
     */
    LayoutInflater inflater = null;
    Context context;

    /**
     * The constructor replaces this empty list with the caller's list object, so getCount and
     * getView read the caller's list directly.
     */
    ArrayList<String> list = new ArrayList<String>();

    public GetOnePathAdapter(Context context, ArrayList<String> list){

        this.context = context;

        this.list = list;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when there is no recycled view, and its child views are
        // looked up once here.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_path, null);  //自定义的listview布局文件

            ViewHolder v = new ViewHolder();

            v.path1 = (TextView) convertView.findViewById(R.id.tv_chang_path1);
            v.path2 = (TextView) convertView.findViewById(R.id.tv_chang_path2);

            v.box1 = (CheckBox) convertView.findViewById(R.id.checkBoxPath1);
            v.box2 = (CheckBox) convertView.findViewById(R.id.checkBoxPath2);

            // Storing the holder in the tag lets later calls on a recycled row skip findViewById.
            convertView.setTag(v);

        } else {
            // A recycled row only logs its position here; both paths then read the holder from the
            // tag below.
            System.out.println("-----------------:" + position);
        }

        String text = list.get(position);

        ViewHolder holder = (ViewHolder)convertView.getTag();

        // Both text views get the same string, and neither check box is set here.
        holder.path1.setText(text);
        holder.path2.setText(text);

        return convertView;
    }

    class ViewHolder {
        TextView path1;
        TextView path2;
        CheckBox box1;
        CheckBox box2;
    }
}
