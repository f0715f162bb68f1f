/*
 * Shows the districts of one city in a grid. Each time the fragment becomes visible, it asks the
 * subclass for CityData through getCityData and picks hot districts (type 0) or all districts as
 * the source. It then copies the inclusive range from startPosition to endPosition into listShow
 * and attaches a new adapter. Tapping a cell reports the city and district ids and names through
 * returnData. The visibility path uses letterTag and gridview, so initView must have run before
 * the fragment becomes visible.
 */
package com.brinevan.logistics.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brinevan.logistics.adapter.HotAndDisAdapter;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.AllDistrictData;
import com.brinevan.logistics.data.CityData;
import com.brinevan.logistics.data.DistrictData;
import com.brinevan.logistics.util.StrJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询区县信息类
 */
public abstract class QueryDistrictFragment extends BaseFragment implements View.OnClickListener {

    private View v;
    private GridView gridview;


    // ------- 区县用数据
    private TextView letterTag;
    /**
     * Reused across visits: it is cleared and refilled on each visit and read by the grid click
     * handler.
     */
    private List<DistrictData> listShow = new ArrayList<DistrictData>();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_query_district, null);

        InitViewPager();

        return v;
    }

    private void InitViewPager() {

        letterTag = (TextView) v.findViewById(R.id.pb_item_LetterTag);
        gridview = (GridView) v.findViewById(R.id.gridview);

        gridview.setSelector(new ColorDrawable(0));//无背景色

        gridview.setHorizontalScrollBarEnabled(false);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the loaded districts are ignored.
                if (position >= listShow.size()) {
                    return;
                }

                DistrictData dis = listShow.get(position);

                returnData(dis.getCityId(), dis.getCityName(), dis.getDistrictId(),
                        dis.getDistrictName());

            }
        });
    }


    private CityData data;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // 开始请求显示数据
            data = getCityData();
            // A null result from the subclass leaves the previous grid and title unchanged.
            if (data == null) {
                return;
            }

            letterTag.setText(data.getDistrict().getCityName() + "  区县");

            AllDistrictData sourceList = null;
            if (data.getType() == 0) {
                sourceList = StrJson.getHotDistricts();
            } else {
                sourceList = StrJson.getAllDistricts();
            }

            listShow.clear();
            // Both ends are included: a start of 10 and an end of 14 load 5 districts.
            for (int i = data.getStartPosition(); i <= data.getEndPosition(); i++) {
                listShow.add(sourceList.getItem(i));
            }

            HotAndDisAdapter adap = new HotAndDisAdapter(getActivity(), listShow, 1, gridview);
            gridview.setAdapter(adap);

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void startToFetchData(View view, Bundle bundle) {

    }

    public abstract void returnData(String cityId, String cityName, String districtId, String districtName);

    public abstract CityData getCityData();

}
