/*
 * Feeds a home-page list whose row 0 is a plugin line built by the superclass from the parallel
 * names and imageIds arrays, followed by at most five appointment records from mData. getCount
 * adds one row for that header, and getItem and getView subtract one to index mData.
 * getItemViewType keeps the header and the record rows in separate recycling pools. The last row
 * shows a "more" area whose click goes through extraItemClick(0, null) to open
 * AppointmentActivity. resetData and cleanData replace or empty the list and then refresh the
 * list.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.driversec.activity.GasStationActivity;
import com.brinevan.logistics.activity.AppointmentActivity;
import com.brinevan.logistics.data.AppointmentData;
import com.brinevan.logistics.plugin.adapter.AbsPluginItemAdapter;
import com.brinevan.logistics.plugin.adapter.AbsPluginListLineAdapter;

import java.util.List;

public class HomePageAdapter extends AbsPluginListLineAdapter {

    private List<AppointmentData.appointList> mData;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public HomePageAdapter(Context context, List<AppointmentData.appointList> data) {
        // The item count is IMAGE_NAMES.length + 1 because names and imageIds put one entry of
        // their own before the shared plugin entries.
        super(context, AbsPluginItemAdapter.IMAGE_NAMES.length + 1, 1);
        mContext = context;
        mLayoutInflater=LayoutInflater.from(mContext);
        mData=data;
    }



    /**插件名称*/
    private Integer[] names = new Integer[]{
            R.string.s0,
            AbsPluginItemAdapter.IMAGE_NAMES[0],
            AbsPluginItemAdapter.IMAGE_NAMES[1],
            AbsPluginItemAdapter.IMAGE_NAMES[2],
            AbsPluginItemAdapter.IMAGE_NAMES[3]
    };

    /**插件图片id*/
    private Integer[] imageIds={
            R.drawable.yunshuing,
            AbsPluginItemAdapter.IMAGE_IDS[0],
            AbsPluginItemAdapter.IMAGE_IDS[1],
            AbsPluginItemAdapter.IMAGE_IDS[2],
            AbsPluginItemAdapter.IMAGE_IDS[3]
    };

    public void resetData(List<AppointmentData.appointList> data) {
        // A null list is ignored and the previous data stays. An empty list is accepted and leaves
        // only the header row.
        if (data == null) return;
        mData = data;

        notifyDataSetChanged();
    }

    public void cleanData() {
        // Empties the list object in place, which is the same object last passed in, and throws
        // NullPointerException if no list was ever set.
        mData.clear();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // With no data the list still has one row, the header.
        if(mData==null)
        {
            return 1;
        }
        else
        {
            //将显示的数据控制在5条
            if (mData.size()>5){
                // The header plus at most five records. For example, 8 records give 6 rows and 3
                // records give 4.
                return 6;
            }else {
                return mData.size() + 1;
            }
        }
    }

    @Override
    public Object getItem(int position) {

        // Position 0 is the header and returns the boxed integer 0. Any other position returns
        // record position-1.
        if(position==0)
            return 0;
        else
        return mData.get(position-1);
    }

    @Override
    public void extraItemClick(int position, Intent intent) {
        // Position 0 opens AppointmentActivity and position 1 opens GasStationActivity, replacing
        // any intent passed in. For other positions the given intent is started only if it is not
        // null.
        if (position == 0) {
            intent = new Intent(mContext, AppointmentActivity.class);
        } else if (position == 1) {
            intent = new Intent(mContext, GasStationActivity.class);
        }
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView==null)
        {
            // With no recycled view, the header row is built fresh by the superclass from imageIds
            // and names.
            if (position==0) {
                return getListLineView(imageIds,names);
            }else {
                // A record row inflates its layout and caches every child view in the holder,
                // including both the appointment panel and the grab-order panel.
                holder = new ViewHolder();

                convertView = mLayoutInflater.inflate(R.layout.item_grabord_goback,null);
                holder.tv_address_describe = convertView.findViewById(R.id.tv_address_describe);
                holder.tv_graborder_time = convertView.findViewById(R.id.tv_graborder_time);
                holder.tv_graborder_money = (TextView)convertView.findViewById(R.id.tv_graborder_money);
                holder.tv_goods_name = convertView.findViewById(R.id.tv_goods_name);
                holder.tv_goods_weight = convertView.findViewById(R.id.tv_goods_weight);
                holder.tv_graborder = convertView.findViewById(R.id.tv_graborder);
                holder.tv_goods_remain_number = convertView.findViewById(R.id.tv_goods_remain_number);
                holder.tv_progress = convertView.findViewById(R.id.tv_progress);
                holder.progressBar = convertView.findViewById(R.id.progressBar);
                holder.iv_backFlag=convertView.findViewById(R.id.iv_backFlag);
                //Appointment
                holder.tv_appointment_address = convertView.findViewById(R.id.tv_appointment_address);
                holder.tv_appointment_goods = convertView.findViewById(R.id.tv_appoint_goods_name);
                holder.tv_appointment_weight = convertView.findViewById(R.id.tv_appoint_weight);
                holder.tv_appointment_date = convertView.findViewById(R.id.tv_appoint_date);
                holder.tv_appointment_money = convertView.findViewById(R.id.tv_appoint_money);
                holder.tv_appointment = convertView.findViewById(R.id.tv_appoint);
                holder.tv_appointment_time = convertView.findViewById(R.id.tv_appoint_time);
                holder.liner_appoint=convertView.findViewById(R.id.liner_appoint);
                holder.liner_graborder=convertView.findViewById(R.id.liner_graborder);

                holder.tv_waybillId=convertView.findViewById(R.id.tv_waybillId);
                holder.tv_customer_name=convertView.findViewById(R.id.tv_customer_name);

                holder.ly_more = convertView.findViewById(R.id.ly_more);

                convertView.setTag(holder);

            }

        }else {
            // Because the header has its own view type, a recycled view at position 0 is an
            // earlier header view and is returned unchanged.
            if (position == 0) {
                return convertView;
            }

            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last row shows the "more" area. For example, 3 records give a count of 4, so
        // position 3 shows it, and 8 records cap the count at 6, so position 5 shows it. Every
        // other row hides it, which matters because rows are recycled.
        if(position == getCount()-1)
        {
            holder.ly_more.setVisibility(View.VISIBLE);
            holder.ly_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extraItemClick(0, null);
                }
            });
        }else {
            holder.ly_more.setVisibility(View.GONE);
        }




        // Position 0 has already returned above, so position-1 is a valid record index from 0 to
        // 4.
        holder.tv_address_describe.setText(mData.get(position-1).getAddress());
        holder.tv_graborder_time.setText(mData.get(position-1).getOrderDate());
        holder.tv_graborder_money.setText(mData.get(position-1).getPrice());
        holder.tv_goods_name.setText(mData.get(position-1).getProduct());
        holder.tv_waybillId.setText(mData.get(position-1).getAppointId());
        // The weight gets the suffix "车", and so does the remaining weight below.
        holder.tv_goods_weight.setText(mData.get(position-1).getWeight()+"车");
        holder.tv_customer_name.setText(mData.get(position-1).getCustName());

        // The view is tagged with the record index rather than the list position.
        holder.tv_graborder.setTag(position - 1);
        holder.tv_goods_remain_number.setText(mData.get(position-1).getLassWeight()+"车");
        holder.tv_progress.setText(mData.get(position-1).getLassPercentage()+"%");


        // The progress bar is reset to 0 first, so a recycled row whose value is null or empty
        // does not keep the previous record's progress.
        String progress=mData.get(position-1).getLassPercentage();
        holder.progressBar.setProgress(0);

        if (progress != null){

            // The "%" is stripped, so "45%" becomes 45. A value that is not a whole number, such
            // as "45.5", makes parseInt throw NumberFormatException.
            String s1 = progress.replace("%", "");
            if (!TextUtils.isEmpty(s1)){
                int i = Integer.parseInt(s1);
                holder.progressBar.setProgress(i);
            }

        }


        // The same record also fills the appointment panel. Only one of the two panels is made
        // visible below.
        holder.tv_appointment_address.setText(mData.get(position-1).getAddress());
        holder.tv_appointment_date.setText(mData.get(position-1).getOrderDate());
        holder.tv_appointment_money.setText(mData.get(position-1).getPrice());
        holder.tv_appointment_goods.setText(mData.get(position-1).getProduct());
        holder.tv_appointment_weight.setText(mData.get(position-1).getWeight());
        holder.tv_appointment_time.setText(mData.get(position-1).getOrderDate());

        holder.tv_appointment.setTag(position - 1);

        // Type "10" shows the appointment panel. Any other type, including null, shows the
        // grab-order panel.
        if ("10".equals(mData.get(position-1).getType())){
            holder.liner_appoint.setVisibility(View.VISIBLE);
            holder.liner_graborder.setVisibility(View.GONE);
        }else {
            holder.liner_appoint.setVisibility(View.GONE);
            holder.liner_graborder.setVisibility(View.VISIBLE);
        }
        // The back flag icon is shown only when resultSign is "1".
        if ("1".equals(mData.get(position-1).getResultSign())){
            holder.iv_backFlag.setVisibility(View.VISIBLE);
        }else {
            holder.iv_backFlag.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 is a record row, which matches the 2 returned by
        // getViewTypeCount.
        if(position == 0)
            return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class ViewHolder
    {
        TextView tv_address_describe;
        TextView tv_graborder_time;
        TextView tv_graborder_money;
        TextView tv_goods_name;
        TextView tv_goods_weight;
        TextView tv_graborder;
        TextView tv_goods_remain_number;
        TextView tv_progress;
        ProgressBar progressBar;
        ImageView iv_backFlag;
        GridView gridview;

        /**appointment的Item*/
        TextView tv_appointment_address;
        TextView tv_appointment_goods;
        TextView tv_appointment_weight;
        TextView tv_appointment_date;
        TextView tv_appointment_money;
        TextView tv_appointment;
        TextView tv_appointment_time;

        /**运单号，客户名称*/
        TextView tv_waybillId;
        TextView tv_customer_name;

        LinearLayout liner_appoint;
        LinearLayout liner_graborder;
        LinearLayout ly_more;
    }


}
