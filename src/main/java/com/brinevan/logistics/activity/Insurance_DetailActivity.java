/*
 * Shows the title of the cargo transport insurance clauses and opens the full agreement in
 * WebviewActivity when that title is tapped; tapping the back area closes the screen.
 */
package com.brinevan.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.util.Config;

public class Insurance_DetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout liner_back;
	private TextView tv_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurancedetail);
		liner_back = (LinearLayout) findViewById(R.id.liner_back);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		liner_back.setOnClickListener(this);
		tv_detail.setText("\"国内水陆、陆路货物运输保险条款（2009版） \"");
		
		tv_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liner_back:
			finish();
			break;
		case R.id.tv_detail:
           // The agreement page lives under Config.DOMAIN and is passed to WebviewActivity under
           // the "url_text" extra key.
           Intent intent=new Intent(this,WebviewActivity.class);
           String url = Config.DOMAIN + "/inlineApp/insuranceAgreement.htm";
           intent.putExtra("url_text", url);
           startActivity(intent);
           
			break;

		default:
			break;
		}

	}

}
