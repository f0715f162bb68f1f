/*
 * Shows the user's appointments by placing a single AppointmentFragment in a ViewPager through
 * SupportFragmentAdapter. refreshPos switches the visible page and skips requests for the page
 * already shown. The lifecycle overrides only call through to the superclass.
 */
package com.brinevan.logistics.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.fragment.AppointmentFragment;

import java.util.ArrayList;

/**
 * 我的预约
 */
public class AppointmentActivity extends BaseActivity {
    /**
     * Starting at -1 ensures the first refreshPos(0) call is not skipped as a repeat.
     */
    private int mPosition = -1;// index of tab
    private ViewPager mViewPager;
    private SupportFragmentAdapter MSupFraAdapter;
    private AppointmentFragment mFragTakeOrder; // 抢单
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        initView();
    }

    private void initView() {
        mViewPager=(ViewPager)findViewById(R.id.view_pager);
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        mFragTakeOrder = new AppointmentFragment();
        list.add(mFragTakeOrder);
        MSupFraAdapter = new SupportFragmentAdapter(getSupportFragmentManager(),
                list);
        mViewPager.setAdapter(MSupFraAdapter);
        // ViewPager treats any limit below 1 as 1, so a value of 0 does not stop neighbouring
        // pages from being kept.
        mViewPager.setOffscreenPageLimit(0);

        refreshPos(0);
    }


    /**
     * 刷新 viewPager，展示选中的fragment
     *
     */
    public void refreshPos(int position) {
        // Repeated requests for the current page return early without touching the pager.
        if (mPosition == position)
            return;
        mPosition = position;
        mViewPager.setCurrentItem(mPosition);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
