package com.brinevan.logistics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类。FragmentActivity，子类可用 getSupportFragmentManager。
 * 记下所有打开着的页面，exit() 时一起关闭，即退出应用。
 */
public class BaseActivity extends FragmentActivity {

	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * 退出：关闭所有打开着的页面
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
