// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView): instead of three
// linked wheels, show() opens a list dialog per column in turn (column 2 lists the entries under
// the first choice, column 3 those under the first two); after the last column the select
// listener gets the chosen indices. A column without entries counts as index 0. The rows set by
// setSelectOptions are checked when the lists open.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {

	private OptionsPickerBuilder builder;
	private String title;
	private List<T> options1Items;
	private List<List<T>> options2Items;
	private List<List<List<T>>> options3Items;
	private int[] selected = new int[3];

	public OptionsPickerView(OptionsPickerBuilder builder) {
		this.builder = builder;
	}

	public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
		this.options1Items = options1Items;
		this.options2Items = options2Items;
		this.options3Items = options3Items;
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		selected[0] = option1;
		selected[1] = option2;
		selected[2] = option3;
	}

	public void setTitleText(String title) {
		this.title = title;
	}

	public void show() {
		showColumn(0, new int[3]);
	}

	// column 0, 1, 2; chosen holds the indices picked in the columns before
	private void showColumn(final int column, final int[] chosen) {
		List<T> items = null;
		if (column == 0) {
			items = options1Items;
		} else if (column == 1 && options2Items != null && chosen[0] < options2Items.size()) {
			items = options2Items.get(chosen[0]);
		} else if (column == 2 && options3Items != null && chosen[0] < options3Items.size()
				&& chosen[1] < options3Items.get(chosen[0]).size()) {
			items = options3Items.get(chosen[0]).get(chosen[1]);
		}
		if (column == 3 || items == null || items.isEmpty()) {
			// no further column: report the choice and keep it for the next show()
			selected = chosen;
			builder.optionsSelectListener.onOptionsSelect(chosen[0], chosen[1], chosen[2], null);
			return;
		}
		int checked = selected[column] < items.size() ? selected[column] : 0;
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(builder.context,
				android.R.layout.simple_list_item_single_choice, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(builder.textColorCenter);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent);
				return tv;
			}
		};
		AlertDialog dialog = new AlertDialog.Builder(builder.context)
				.setTitle(title)
				.setSingleChoiceItems(adapter, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						chosen[column] = which;
						showColumn(column + 1, chosen);
					}
				})
				.create();
		ListView listView = dialog.getListView();
		listView.setDivider(new ColorDrawable(builder.dividerColor));
		listView.setDividerHeight(1);
		dialog.show();
	}
}
