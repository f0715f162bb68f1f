/*
 * Base for fragments whose layout has a title text and a back area. onCreateView builds the view
 * through the subclass's initView, passes the title TextView to setTitle, then either routes
 * clicks on the back area to backOnclick or hides it, as backIsShow decides. The layout must
 * contain both rlayout_back and tv_title_content from the app's resources.
 */
package com.brinevan.logistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;

public abstract class WithTitleFragment extends BaseFragment {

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
			// INVISIBLE keeps the back area's space, so the title does not shift.
			backIV.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	protected abstract boolean backIsShow();

	public abstract void setTitle(TextView titleTV);

	protected abstract void backOnclick();
}
