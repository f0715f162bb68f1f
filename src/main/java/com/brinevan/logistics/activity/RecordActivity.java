package com.brinevan.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.db.BatchLocationDB;
import com.brinevan.logistics.db.LocationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹记录: 列出本机保存的每段定位记录的汇总。
 */
public class RecordActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		((TextView) findViewById(R.id.tv_title_content)).setText("轨迹记录");
		findViewById(R.id.rlayout_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		BatchLocationDB db = new BatchLocationDB(this);
		List<LocationData> list = new ArrayList<LocationData>();
		// Summary 表在第一次记录轨迹时才建
		if (db.getAllTable().contains("Summary")) {
			list = db.getSummary();
		}
		db.close();
		ListView listView = (ListView) findViewById(R.id.lv_record);
		listView.setAdapter(new RecordAdapter(this, list));
	}
}
