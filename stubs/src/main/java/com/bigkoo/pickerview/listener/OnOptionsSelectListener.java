// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Android-PickerView): told
// the chosen index in each of the three linked columns.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

	void onOptionsSelect(int options1, int options2, int options3, View v);
}
