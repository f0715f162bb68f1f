/*
 * Uses the four default icons and names and ignores clicks: itemClick receives the built intent
 * but never starts it.
 */
package com.brinevan.logistics.plugin.adapter;

import android.content.Context;
import android.content.Intent;

/**
 * 默认
 */
public class DefPluginItemAdapter extends AbsPluginItemAdapter {
    public DefPluginItemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void itemClick(int position, Intent intent) {//没有额外的功能
    }
}
