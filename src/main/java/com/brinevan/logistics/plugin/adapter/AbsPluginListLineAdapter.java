/*
 * Base for list adapters whose rows are each a horizontal grid of plugin icons. getListLineView
 * inflates a fresh row and configures its GridView with the column count and offset given at
 * construction. It installs one anonymous AbsPluginItemAdapter as both the grid's adapter and its
 * click listener, routing every click to the subclass's extraItemClick.
 */
package com.brinevan.logistics.plugin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.brinevan.logistics.baselibrary.R;

public abstract class AbsPluginListLineAdapter extends BaseAdapter {
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    /**
     * Five columns and no offset unless a constructor overrides them.
     */
    private int numColumns = 5;
    private int moveNum = 0;

    public AbsPluginListLineAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public AbsPluginListLineAdapter(Context context, int moveNum) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.moveNum = moveNum;
    }

    public AbsPluginListLineAdapter(Context context, int numColumns, int moveNum) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.numColumns = numColumns;
        this.moveNum = moveNum;
    }

    protected View getListLineView(Integer[] mImageIds, Integer[] name) {
        View localView = LayoutInflater.from(mContext).inflate(R.layout.plugin_list_line_item, null);
        GridView localGridView = (GridView) localView.findViewById(R.id.gridview);
        // A transparent selector hides the grid's pressed highlight.
        localGridView.setSelector(new ColorDrawable(0));
        localGridView.setVerticalScrollBarEnabled(false);
        localGridView.setHorizontalScrollBarEnabled(false);
        localGridView.setNumColumns(numColumns);
        // The same object feeds the grid and handles its clicks, so the positions it receives
        // match the cells it drew.
        AbsPluginItemAdapter item = new AbsPluginItemAdapter(mContext, mImageIds, name, moveNum) {
            @Override
            public void itemClick(int position, Intent intent) {
                extraItemClick(position, intent);
            }
        };
        localGridView.setAdapter(item);
        localGridView.setOnItemClickListener(item);
        // The grid is stored in the row's tag so callers can reach it from the returned view.
        localView.setTag(localGridView);
        return localView;
    }

    public abstract void extraItemClick(int position, Intent intent);
}
