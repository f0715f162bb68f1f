/*
 * Shows vehicles from a GetMyVehicleData object as rows of name, number and status; resetData
 * swaps in new data and refreshes the list.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.GetMyVehicleData;

public class PlanDriverAdapter extends BaseAdapter {

    private GetMyVehicleData mData;
    private Context mContext;

    public PlanDriverAdapter(Context context, GetMyVehicleData data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // The row count comes from the vehicle list, while getItem goes through the data object's
        // own getItem, and getView casts that result to a vehicle.
        return (mData == null || mData.getVehicle() == null) ? 0 : mData.getVehicle().size();
    }

    @Override
    public Object getItem(int position) {

        return mData.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public class ViewHolder {
        TextView infoName;
        TextView number;
        TextView status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("aaa", "" + position);
        ViewHolder holder = null;
        View view;
        // With no view to recycle, a row is inflated and its three text views are cached in the
        // tag; a recycled row reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_mycardiaohuan, null);
            holder.infoName = (TextView) view.findViewById(R.id.infoName);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.status = (TextView) view.findViewById(R.id.status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        GetMyVehicleData.vehicle item = (GetMyVehicleData.vehicle) getItem(position);
        // A null item skips binding, so a recycled row keeps the text it last showed.
        if (item != null) {
            holder.infoName.setText(item.getInfoName());
            holder.number.setText(item.getNumber());
            holder.status.setText(item.getStatus());
        }
        return view;
    }

    /**
     * Null data is allowed and shows as an empty list through getCount.
     */
    public void resetData(GetMyVehicleData data) {
        mData = data;
        notifyDataSetChanged();
    }
}
