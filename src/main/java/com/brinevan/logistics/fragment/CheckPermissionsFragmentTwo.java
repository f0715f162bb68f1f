package com.brinevan.logistics.fragment;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题、需要动态权限的 Fragment 基类，用法同 CheckPermissionsActivity：
 * 已全部授权时 checkPermissions 返回 true；否则申请缺少的权限并返回 false，
 * 结果回来时全部通过调 init()，有拒绝的调 cancle()。
 */
public abstract class CheckPermissionsFragmentTwo extends WithTitleTwoFragment {

	private static final int PERMISSON_REQUESTCODE = 0;

	/**
	 * 需要检查的权限，子类赋值
	 */
	protected String[] needPermissions;

	/**
	 * @return 全部已授权时 true；否则去申请并返回 false（还没挂到 Activity 上时不申请，返回 false）
	 */
	protected boolean checkPermissions(String... permissions) {
		if (getActivity() == null) {
			return false;
		}
		List<String> needRequest = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED) {
				needRequest.add(perm);
			}
		}
		if (needRequest.isEmpty()) {
			return true;
		}
		requestPermissions(needRequest.toArray(new String[needRequest.size()]), PERMISSON_REQUESTCODE);
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSON_REQUESTCODE) {
			if (verifyPermissions(grantResults)) {
				init();
			} else {
				cancle();
			}
		}
	}

	private boolean verifyPermissions(int[] grantResults) {
		if (grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 权限全部通过后执行，子类必须重写
	 */
	public abstract void init();

	/**
	 * 授权没有通过时执行，子类必须重写
	 */
	public abstract void cancle();
}
