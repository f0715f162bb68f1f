/*
 * Backs a grid of icon-and-label cells and also serves as that grid's click listener. Each cell
 * takes its image and text from two parallel resource-id arrays, either the four built-in defaults
 * or arrays passed in. getView recycles cells through a holder kept in the view tag. A click at a
 * position below mMoveMum goes straight to itemClick with no intent. From mMoveMum on, the shifted
 * position picks one of five activity intents, which is handed with the unshifted position to the
 * subclass's itemClick to act on.
 */
package com.brinevan.logistics.plugin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.plugin.activity.CarInsuranceActivity;
import com.brinevan.logistics.plugin.activity.DefGasStationActivity;
import com.brinevan.logistics.plugin.activity.GoodsListActivity;
import com.brinevan.logistics.plugin.activity.HomeMaintenanceActivity;
import com.brinevan.logistics.plugin.activity.MyInsuranceActivity;
import com.brinevan.logistics.util.DataStatisticsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 扩展功能
 */
public abstract class AbsPluginItemAdapter extends BaseAdapter implements OnItemClickListener {

    /**
     * Starts at -1 until setSeclection stores a position.
     */
    private int selectedPosition = -1;// 选中的位置
    private Context mContext;
    private Integer[] mImageIds = null;
    private Integer[] name = null;

    /**
     * Default icons, index-aligned with IMAGE_NAMES: entry i of each array describes the same
     * cell.
     */
    public final static Integer[] IMAGE_IDS = {
            R.drawable.user_icon_1,
            R.drawable.tire_icon,
            R.drawable.user_icon_6,
            R.drawable.icon_car_insurance,
    };

    public final static Integer[] IMAGE_NAMES = {
            R.string.s1,
            R.string.s2,
            R.string.s3,
            R.string.s4
    };

    public AbsPluginItemAdapter(Context mContext) {
        this.mContext = mContext;
        this.mImageIds = IMAGE_IDS;
        this.name = IMAGE_NAMES;
        // Every constructor sets the column count to the number of images, and that is what makes
        // getCount return exactly that number.
        this.mGridColumns = mImageIds.length;
    }

    public AbsPluginItemAdapter(Context mContext, Integer[] mImageIds, Integer[] name) {
        this.mContext = mContext;
        this.mImageIds = mImageIds;
        this.name = name;
        this.mGridColumns = this.mImageIds.length;
    }

    public AbsPluginItemAdapter(Context mContext, Integer[] mImageIds, Integer[] name, int mMoveMum) {
        this.mContext = mContext;
        this.mImageIds = mImageIds;
        this.name = name;
        this.mGridColumns = this.mImageIds.length;
        // Shifts the click mapping: with mMoveMum 2, positions 0 and 1 go straight to itemClick
        // and position 2 opens the first activity.
        this.mMoveMum = mMoveMum;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Rounds the item count up to a whole number of rows. Because mGridColumns equals the
        // image count, the remainder is zero: 4 images give 4 % 4 == 0 and a count of 4.
        if (mImageIds.length % mGridColumns == 0) {
            return mImageIds.length;
        } else {
            count = (mImageIds.length + (mGridColumns - (mImageIds.length % mGridColumns)));
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSeclection(int position) {
        selectedPosition = position;
    }

    public int getSeclection() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A new cell is inflated and its three child views are looked up once; recycled cells
        // reuse the holder stored in their tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_grid_item, null);
            mHolder.iv = (ImageView) convertView.findViewById(R.id.main_grid_item_iv);
            mHolder.tv = (TextView) convertView.findViewById(R.id.main_grid_item_tv);
            mHolder.unread_msg_number = (TextView)convertView. findViewById(R.id.unread_msg_number);
            // 设置显示比例类型
            mHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The badge is hidden on each bind, so a recycled cell never keeps a badge from an earlier
        // position.
        mHolder.unread_msg_number.setVisibility(View.GONE);
        mHolder.iv.setImageResource(mImageIds[position]);
        // The name array must be at least as long as the image array, because the same position
        // indexes both.
        mHolder.tv.setText(name[position]);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Positions before the offset carry a null intent, leaving the subclass to decide what
        // those cells do.
        if(position < mMoveMum){
            itemClick(position,intent);
            return;
        }
        switch (position -mMoveMum) {
            case 0://加油
                intent = new Intent(mContext, DefGasStationActivity.class);
                break;
            case 1://流动货源
                // Before the goods list opens, a statistics event is sent whose payload is an
                // empty map serialized to "{}".
                Map<String, String> params = new HashMap<>();
                DataStatisticsConfig.request("JumpFromSuspensionBox", new Gson().toJson(params), mContext);
                intent = new Intent(mContext, GoodsListActivity.class);
                break;
            case 2://汽车保养
                intent = new Intent(mContext, HomeMaintenanceActivity.class);
                break;
            case 3://车险
                intent = new Intent(mContext, CarInsuranceActivity.class);
                break;
            case  4://我的保险
                intent = new Intent(mContext, MyInsuranceActivity.class);
                break;
        }
        // Positions past the last case leave intent null. The unshifted position is passed on, so
        // with mMoveMum 1 a click at 2 reports position 2 with the goods-list intent.
        itemClick(position,intent);
    }

    /**
     * 点击了条目
     */
    public abstract void itemClick(int position,Intent intent);

    /**
     * Caches the cell's child views so that binding a recycled cell skips findViewById.
     */
    private class ViewHolder {
        ImageView iv;
        TextView tv;
        TextView unread_msg_number;
    }

    private int mGridColumns;
    /**
     * Number of leading positions excluded from the built-in activity mapping; it is 0 unless the
     * four-argument constructor is used.
     */
    private int mMoveMum = 0;//移动位置的数字
}
