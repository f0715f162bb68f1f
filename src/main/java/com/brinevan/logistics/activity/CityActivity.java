/*
 * Lets the user pick a city and then one of its districts, and returns the choice to the caller as
 * an OK result with cityId, cityName, districtId and districtName extras. A two-page
 * ClickViewPager holds a city page and a district page. The city page calls gotoDistrict, which
 * stores the chosen CityData in cityData. The district page reads it through getCityData and ends
 * the flow by calling finshBack. Typing into the search box swaps the pager for a list filtered
 * from StrJson.getAllDistricts, and a tap on a row in that list also finishes through finshBack.
 * The back key first closes the search list, then returns from the district page to the city page.
 */
package com.brinevan.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevan.logistics.adapter.SupportFragmentAdapter;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.AllDistrictData;
import com.brinevan.logistics.data.CityData;
import com.brinevan.logistics.data.DistrictData;
import com.brinevan.logistics.data.TCAddressData;
import com.brinevan.logistics.fragment.QueryCityFragment;
import com.brinevan.logistics.fragment.QueryDistrictFragment;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.ui.ClickViewPager;
import com.brinevan.logistics.util.StrJson;
import com.brinevan.logistics.util.Tools;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Index of the pager page now shown; refreshPos and onKeyUp compare against it, so it should
	 * change only through refreshPos.
	 */
	private int mPosition = 0;
	private ClickViewPager mPager;
	private QueryCityFragment cityFragment;
	private QueryDistrictFragment districtFragment;
	private LinearLayout fanhui;
	private TextView tv_title_right, tv_shi, tv_qu;

	private LinearLayout cityLayout, cityshi, cityxian;
	/**
	 * City chosen on the city page; it stays null until gotoDistrict runs, and the district page
	 * reads it via getCityData.
	 */
	private CityData cityData;

	/**
	 * Request code that onActivityResult checks before passing a child's result on as this
	 * activity's own.
	 */
	private int resultCode_loacl = 90;
	private TCAddressData lineData = new TCAddressData();

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1001:

			default:
				break;
			}
		}

	};
	private ListView search_list;
	private FilterAdapter searchAdapter;
	private EditText ed_search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);

		// The "type" extra sets the static StrJson.isCZBJ flag: 1 for CZBJ, -1 for any other
		// value, including a missing extra. Only the CZBJ branch shows the title.
		if (!"CZBJ".equals(getIntent().getStringExtra("type"))) {
			StrJson.isCZBJ = -1;
		} else {
			StrJson.isCZBJ = 1;
			StrJson.isExceFinsh = false;
			TextView titleName = (TextView) findViewById(R.id.title_name);
			titleName.setVisibility(View.VISIBLE);
			titleName.setText("选择地址");
			getIntent().getStringExtra("falg").equals("1");
		}

		cityLayout = (LinearLayout) findViewById(R.id.buttoncity);
		// 搜索
		search_list = (ListView) findViewById(R.id.search_list);
		searchAdapter = new FilterAdapter(this);
		search_list.setAdapter(searchAdapter);
		search_list.setOnItemClickListener(this);

		ed_search = (EditText) findViewById(R.id.ed_title_content);
		ed_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// An empty or whitespace-only query restores the pager view and drops old matches.
				// Any other text reruns doSearch and then refreshes the adapter, which reads
				// searchDatas directly.
				if ("".equals(s.toString().trim())) {
					search_list.setVisibility(View.GONE);
					cityLayout.setVisibility(View.VISIBLE);
					mPager.setVisibility(View.VISIBLE);
					searchDatas.clear();
				} else {
					doSearch(s.toString().trim());
					searchAdapter.notifyDataSetChanged();
					cityLayout.setVisibility(View.GONE);
					mPager.setVisibility(View.GONE);
					search_list.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		fanhui = (LinearLayout) findViewById(R.id.fanhui);
		cityshi = (LinearLayout) findViewById(R.id.city_shi);
		cityxian = (LinearLayout) findViewById(R.id.city_xian);
		tv_shi = (TextView) findViewById(R.id.tv_shil);
		tv_qu = (TextView) findViewById(R.id.tv_qu);

		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		// Search is hidden for the GCPS and CZBJ types and shown otherwise; the right title view
		// stays hidden in both branches.
		if (getIntent().getStringExtra("type") != null
				&& (getIntent().getStringExtra("type").equals("GCPS") || "CZBJ"
						.equals(getIntent().getStringExtra("type")))) {
			tv_title_right.setVisibility(View.GONE);
			ed_search.setVisibility(View.GONE);
		} else {
			tv_title_right.setVisibility(View.GONE);
			ed_search.setVisibility(View.VISIBLE);
		}

		// 点击事件
		cityxian.setOnClickListener(this);
		cityshi.setOnClickListener(this);
		fanhui.setOnClickListener(this);

		mPager = (ClickViewPager) findViewById(R.id.city_pager);
		// A limit of 2 keeps both pages alive, so switching to the district page does not recreate
		// it.
		mPager.setOffscreenPageLimit(2);
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// These subclasses send the fragment callbacks back to this activity.
		cityFragment = new CityFragment();
		districtFragment = new DistrictFragment();

		fragments.add(cityFragment);
		fragments.add(districtFragment);

		SupportFragmentAdapter adapter = new SupportFragmentAdapter(
				getSupportFragmentManager(), fragments);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
	}

	/**
	 * The pages are public static classes, as the support library's FragmentManager requires of
	 * the fragments it adds; they reach this activity through getActivity().
	 */
	public static class CityFragment extends QueryCityFragment {

		/**
		 * Forwards the city page's selection to the host; getActivity must return a CityActivity
		 * for the cast to hold.
		 */
		@Override
		public void gotoDistrict(int type, int cityId) {
			((CityActivity) getActivity()).gotoDistrict(type, cityId);
		}
	}

	public static class DistrictFragment extends QueryDistrictFragment {

		@Override
		public void returnData(String cityId, String cityName,
			                   String districtId, String districtName) {
			((CityActivity) getActivity()).finshBack(cityId, cityName, districtId,
					districtName);
		}

		/**
		 * Gives the district page the CityData that gotoDistrict stored.
		 */
		@Override
		public CityData getCityData() {
			return ((CityActivity) getActivity()).cityData;
		}
	}

	/**
	 * Matches shown by the search list. FilterAdapter reads this list directly, so every change to
	 * it needs a notifyDataSetChanged on the adapter.
	 */
	private ArrayList<DistrictData> searchDatas = new ArrayList<DistrictData>();

	/**
	 * Rebuilds searchDatas for the query. All-Chinese text is matched as a substring of city or
	 * district names. All-Latin text is lowercased and matched against the city and district
	 * short-pinyin fields. Mixed input such as "bj1" passes neither test and leaves the list
	 * empty.
	 */
	protected void doSearch(String s) {
		searchDatas.clear();
		if (isHan(s)) {
			System.out.println("汉字 : " + s);
			AllDistrictData data = StrJson.getAllDistricts();
			for (int i = 0; i < data.getCount(); i++) {
				DistrictData city = data.getItem(i);
				if (city.getCityName().indexOf(s) >= 0
						|| city.getDistrictName().indexOf(s) >= 0) {
					searchDatas.add(city);
				}
			}
		} else if (isChar(s)) {
			System.out.println("字符 : " + s);
			AllDistrictData data = StrJson.getAllDistricts();
			for (int i = 0; i < data.getCount(); i++) {
				DistrictData city = data.getItem(i);
				if (city.getCityShortPy().indexOf(s.toLowerCase()) >= 0
						|| city.getDisShortPy().indexOf(s.toLowerCase()) >= 0) {
					searchDatas.add(city);
				}
			}
		}
	}

	/**
	 * True when every character is an ASCII letter, so "Bj" gives true and "bj1" gives false; an
	 * empty string gives true, but doSearch only receives non-empty text.
	 */
	private boolean isChar(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z'))
				return false;
		}
		return true;
	}

	public static boolean isHan(String s) {
		boolean flag = false;
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			flag = true;
			sb.append(m.group());
		}
		if (flag) {
			System.out.println("匹配的字符串为：" + sb.toString());
			if (sb.toString().length() != s.length()) {
				flag = false;
			}
		}
		return flag;
	}

	// 返回
	private void finshBack(String cityId, String cityName, String districtId,
			String districtName) {
		// Packs the selection into the result Intent under the keys the caller reads, then closes
		// this activity.
		Intent intent = new Intent();
		intent.putExtra("districtName", districtName);
		intent.putExtra("districtId", districtId);
		intent.putExtra("cityName", cityName);
		intent.putExtra("cityId", cityId);
		setResult(RESULT_OK, intent);
		finish();
	}

	// 去区县页面
	public void gotoDistrict(int id, int districtId) {
		// Type 0 picks from the hot cities, 1 from all cities and 3 from the history cities, with
		// the second argument as the list index. Any other type leaves the previous cityData in
		// place.
		switch (id) {
		case 0:
			cityData = StrJson.getHotCitys().get(districtId);
			break;
		case 1:
			cityData = StrJson.getCitys().get(districtId);
			break;
		case 3:
			cityData = StrJson.getHistoryCitys().get(districtId);
			break;
		}
		// Records which list the city came from, then highlights the district tab and moves the
		// pager to page 1.
		cityData.setType(id);
		index(1);
		refreshPos(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position maps straight into searchDatas because FilterAdapter lists it in the same
		// order.
		DistrictData item = searchDatas.get(position);
		finshBack(item.getCityId(),item.getCityName(),item.getDistrictId(),item.getDistrictName());
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The district tab only shows a toast; the district page is reached through gotoDistrict.
		if (id == R.id.city_shi) {
			index(0);
			refreshPos(0);
		} else if (id == R.id.city_xian) {
			Tools.showToast(this, "请先选择城市");
		} else if (id == R.id.fanhui) {
			finish();
		}
	}

	/**
	 * Highlights one of the two tabs by swapping background drawables and text colors: 0 selects
	 * the city tab, 1 the district tab, and other values change nothing.
	 */
	public void index(int id) {
		switch (id) {
		case 0:
			tv_shi.setBackgroundResource(R.drawable.anniu1_1);
			tv_qu.setBackgroundResource(R.drawable.anniu22);

			tv_shi.setTextColor(getResources().getColor(R.color.bg_white));
			tv_qu.setTextColor(getResources().getColor(
					R.color.font_stab_unselect));

			break;
		case 1:
			tv_shi.setBackgroundResource(R.drawable.anniu9);
			tv_qu.setBackgroundResource(R.drawable.anniu10);

			tv_shi.setTextColor(getResources()
					.getColor(R.color.font_stab_unselect));
			tv_qu.setTextColor(getResources().getColor(R.color.bg_white));

			break;

		default:
			break;
		}
	}

	/**
	 * Skips the pager call when the page is unchanged. mPosition starts at 0, which matches
	 * setCurrentItem(0) in onCreate.
	 */
	public void refreshPos(int position) {
		if (mPosition == position) {
			return;
		}
		mPosition = position;
		mPager.setCurrentItem(position);
	}

	/**
	 * Adapter over searchDatas that reuses row views through a ViewHolder stored as the view tag;
	 * each row shows the city and district names.
	 */
	private class FilterAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public FilterAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// How many items are in the data set represented by this Adapter.
			// 在此适配器中所代表的数据集中的条目数
			return searchDatas.size();
		}

		@Override
		public Object getItem(int position) {
			// Get the data item associated with the specified position in the
			// data set.
			// 获取数据集中与指定索引对应的数据项
			return searchDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Get the row id associated with the specified position in the list.
			// 获取在列表中与指定索引对应的行id
			return position;
		}

		// Get a View that displays the data at the specified position in the
		// data set.
		// 获取一个在数据集中指定索引的视图来显示数据
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 如果缓存convertView为空，则需要创建View
			if (convertView == null) {
				holder = new ViewHolder();
				// 根据自定义的Item布局加载布局
				convertView = mInflater.inflate(R.layout.city_list_item, null);
				holder.cityName = (TextView) convertView
						.findViewById(R.id.city_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DistrictData city = searchDatas.get(position);
			holder.cityName.setText(city.getCityName() + "  "
					+ city.getDistrictName());
			return convertView;
		}

		private class ViewHolder {
			TextView cityName;
		}
	}

	/**
	 * Shared by both address loaders; a running thread is interrupted before a new one replaces
	 * it.
	 */
	private GetDataThread mThread;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Receives GetDataThread results. Code 1001 carries a TCAddressData, which is stored in
	 * lineData and in StrJson.setCZBJCitys. Code 4 is posted here when there is no network. Other
	 * codes toast msg.obj when it is present.
	 */
	private Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			case 1001:
				lineData = (TCAddressData) msg.obj;
				StrJson.setCZBJCitys(lineData);
				break;
			case 1002:
				if (msg.obj != null) {
					Tools.showToast(CityActivity.this, msg.obj.toString());
				}
				break;
			case 4:
				Tools.showToast(CityActivity.this, CityActivity.this.getResources()
						.getString(R.string.net_not_connected));
				break;
			default:
				if (msg.obj != null) {
					Tools.showToast(CityActivity.this, msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * 开始地址
	 */
	protected void loadStartAddressData(String url) {
		// Without a network it posts message 4 to mHandler1 instead of starting a thread.
		// Otherwise the thread fills lineData and reports back through mHandler1.
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler1, url, lineData);
			mThread.start();
		} else {
			mHandler1
					.sendEmptyMessage(4);
		}

	}

	/**
	 * 结束地址
	 */
	protected void loadEndAddressData(String url) {
		// Same flow as loadStartAddressData; only the URL passed in differs.
		if (Tools.isNetworkConnected(this)) {
			if (mThread != null && mThread.isRunning()) {
				mThread.interrupt();
			}
			mThread = new GetDataThread(this, mHandler1, url, lineData);
			mThread.start();
		} else {
			mHandler1
					.sendEmptyMessage(4);
		}

	}

	// 点击返回按钮，如果搜索处于可视化，更改搜索为隐藏
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes an open search list, then takes the district page back to the city
		// page; both cases return true to consume the key. Only when neither applies does the
		// default handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (search_list.getVisibility() == View.VISIBLE) {
				search_list.setVisibility(View.GONE);
				cityLayout.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.VISIBLE);
				searchDatas.clear();
				ed_search.clearFocus();
				return true;
			}
			if (mPosition == 1) {
				index(0);
				refreshPos(0);
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 90 that carries data is passed through to this
        // activity's caller, after which this activity finishes.
        if(resultCode==RESULT_OK&&data!=null&&requestCode==resultCode_loacl)
        {
        	setResult(RESULT_OK, data);
			finish();
        }
    
	}
}
