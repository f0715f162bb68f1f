/*
 * Builds the withdrawal screen: a ViewPager whose pages depend on the "type" extra, plus three tab
 * labels with matching underline views. Tapping a label calls refreshPos, which moves the pager
 * and then recolours the labels and underlines through changeColor. The static mPosition remembers
 * the last tab chosen that way, and onDestroy resets it to -1. The back area closes the screen and
 * the phone area opens the dialer.
 */
package com.brinevan.logistics.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.fragment.DriverBankCardFragment;
import com.brinevan.logistics.fragment.DriverWeixinFragment;
import com.brinevan.logistics.fragment.DriverZhifubaoFragment;

import java.util.ArrayList;

/**
 * 司机余额里的提现
 */
@SuppressWarnings("unused")
public class DriverDrawMoneyActivity extends BaseActivity implements
		View.OnClickListener {


	/**
	 * 微信，支付宝,银行卡 Fragment，适配器
	 */
	private DriverWeixinFragment weixinFragment;
	private DriverZhifubaoFragment zhifubaoFragment;
	private DriverBankCardFragment bankFragment;

	private TextView tv_bankcard;
	private TextView tv_zhifubao;
	private TextView tv_weixin;
	private ViewPager mViewPager;
	private SupportFragmentAdapter MSupFraAdapter;

	/**
	 * Static, so it is shared by every instance of this screen and outlives any one of them. -1
	 * means no tab has been chosen through refreshPos yet.
	 */
	public static int mPosition = -1;
	
	/**
	 * Underline views for tabs 0, 1 and 2; changeColor shows exactly one of them for a known
	 * index.
	 */
	private View line_1,line_2,line_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_drawmoney);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		RelativeLayout rlayout_back = (RelativeLayout) findViewById(R.id.rlayout_back);
		rlayout_back.setOnClickListener(this);
		TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
		tv_title_content.setText("余额提现");
		RelativeLayout rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
		rlayout_phone.setOnClickListener(this);

		tv_bankcard = (TextView) findViewById(R.id.tv_bankcard);
		tv_zhifubao = (TextView) findViewById(R.id.tv_zhifubao);
		tv_weixin = (TextView) findViewById(R.id.tv_weixin);
		tv_bankcard.setOnClickListener(this);
		tv_zhifubao.setOnClickListener(this);
		tv_weixin.setOnClickListener(this);
		
		line_1 = findViewById(R.id.line_1);
		line_2 = findViewById(R.id.line_2);
		line_3 = findViewById(R.id.line_3);

		ArrayList<Fragment> lstFragment = new ArrayList<Fragment>();
		
		// Extra "type" picks the bank card page: "1" (wallet) and "2" (a waybill's money) both use
		// DriverBankCardFragment; the zhifubao (1) and weixin (2) pages follow it. Any other
		// value, or a missing one, leaves the page list empty.
		String type = getIntent().getStringExtra("type");
		// Only this branch keeps the page in the bankFragment field. For "2" the page lives in a
		// local, so the field stays null.
		if ("1".equals(type)) {
			bankFragment = new DriverBankCardFragment();
			lstFragment.add(bankFragment);
		} else if ("2".equals(type)) {
			DriverBankCardFragment bankFragment1 = new DriverBankCardFragment();
			lstFragment.add(bankFragment1);
		}
		// The other two pages are added only after the bank card page. This keeps page indices 0,
		// 1 and 2 matching the bank card, zhifubao and weixin tabs that onClick passes to
		// refreshPos.
		if (!lstFragment.isEmpty()) {
			zhifubaoFragment = new DriverZhifubaoFragment();
			weixinFragment = new DriverWeixinFragment();
			lstFragment.add(zhifubaoFragment);
			lstFragment.add(weixinFragment);
		}

		MSupFraAdapter = new SupportFragmentAdapter(
				getSupportFragmentManager(), lstFragment);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(MSupFraAdapter);
		// With three pages, one offscreen page on each side means that from the middle page both
		// neighbours stay alive.
		mViewPager.setOffscreenPageLimit(1);
	}

	// 页面跳转
	public void refreshPos(int pos) {
		// Returns only when both the remembered tab and the pager already show pos. Example:
		// mPosition is 1 but the pager now shows page 0, so a tap on tab 1 still moves the pager
		// and recolours.
		if (mPosition == pos && mViewPager.getCurrentItem() == pos)
			return;
		mPosition = pos;
		mViewPager.setCurrentItem(pos);
		changeColor(pos);
	}

	/**
	 * Highlights the label and shows the underline for index p, and dims the other two. Any index
	 * other than 0 to 2 changes nothing.
	 */
	private void changeColor(int p) {
		switch (p) {
		case 0:
			tv_bankcard.setTextColor(getResources().getColor(R.color.font_new_bule));
			tv_zhifubao.setTextColor(getResources().getColor(R.color.transparent));
			tv_weixin.setTextColor(getResources().getColor(R.color.transparent));
			line_1.setVisibility(View.VISIBLE);
			line_2.setVisibility(View.INVISIBLE);
			line_3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_zhifubao.setTextColor(getResources().getColor(R.color.font_new_bule));
			tv_bankcard.setTextColor(getResources().getColor(R.color.transparent));
			tv_weixin.setTextColor(getResources().getColor(R.color.transparent));
			line_1.setVisibility(View.INVISIBLE);
			line_2.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_weixin.setTextColor(getResources().getColor(R.color.font_new_bule));
			tv_bankcard.setTextColor(getResources().getColor(R.color.transparent));
			tv_zhifubao.setTextColor(getResources().getColor(R.color.transparent));
			line_1.setVisibility(View.INVISIBLE);
			line_2.setVisibility(View.INVISIBLE);
			line_3.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_back:
			finish();
			break;
		case R.id.rlayout_phone:
			// ACTION_DIAL only opens the dialer with the fixed number filled in; the user still
			// has to place the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.tv_bankcard:
			refreshPos(0);
			break;
		case R.id.tv_zhifubao:
			refreshPos(1);
			break;
		case R.id.tv_weixin:
			refreshPos(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the static is needed because a new screen's pager starts at page 0. A stale
		// mPosition of 0 would make the first tap on tab 0 return early and skip changeColor.
		mPosition = -1;
		super.onDestroy();
	}
}
