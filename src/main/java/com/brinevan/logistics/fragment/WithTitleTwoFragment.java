/*
 * Same title-and-back setup as WithTitleFragment, but the ids come from the base library's
 * resources, and the back area is hidden only when the layout has one. When backIsShow returns
 * true the layout must still contain rlayout_back, because the listener is set without a null
 * check.
 */
package com.brinevan.logistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevan.logistics.baselibrary.R;

public abstract class WithTitleTwoFragment extends BaseFragment {

	private TextView titleTV;
	private RelativeLayout backIV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = initView(inflater, container, savedInstanceState);
		titleTV = (TextView) view.findViewById(R.id.tv_title_content);
		setTitle(titleTV);
		backIV = (RelativeLayout) view.findViewById(R.id.rlayout_back);
		if (backIsShow()) {
			backIV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					backOnclick();
				}
			});
		} else {
			// Lets subclasses with no back area in their layout return false from backIsShow
			// without a crash.
			if (null != backIV) {
				backIV.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	protected abstract boolean backIsShow();

	public abstract void setTitle(TextView titleTV);

	protected abstract void backOnclick();
}
