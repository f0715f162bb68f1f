// Stand-in for com.bigkoo.pickerview.builder.OptionsPickerBuilder (Android-PickerView): collects
// the select listener and the look of the list, and builds the picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

	public Context context;
	public OnOptionsSelectListener optionsSelectListener;
	public int dividerColor = 0xFFD5D5D5;
	public int textColorCenter = 0xFF2A2A2A;
	public int textSizeContent = 18;

	public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
		this.context = context;
		this.optionsSelectListener = listener;
	}

	public OptionsPickerBuilder setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		return this;
	}

	public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
		this.textColorCenter = textColorCenter;
		return this;
	}

	public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
		this.textSizeContent = textSizeContent;
		return this;
	}

	public <T> OptionsPickerView<T> build() {
		return new OptionsPickerView<T>(this);
	}
}
