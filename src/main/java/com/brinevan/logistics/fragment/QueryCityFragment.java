/*
 * Shows a city picker list made of an optional history grid row, a hot-city grid row, and then
 * every city from StrJson sorted by initial. If StrJson has not finished loading, a progress
 * dialog is created and handler message 101 polls every 100 ms until the data is ready, then the
 * adapter is attached. History comes from preferences, chosen by the intent extras "falg" and
 * "type". It is parsed into list, which CityAdapter reads to decide whether the history row
 * exists. Every pick, whether from a grid or from the list, is handed to the abstract gotoDistrict
 * with a type code and an index.
 */
package com.brinevan.logistics.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinevan.logistics.adapter.HotAndDisAdapter;
import com.brinevan.logistics.baselibrary.R;
import com.brinevan.logistics.data.CityData;
import com.brinevan.logistics.data.DistrictData;
import com.brinevan.logistics.data.HistoryCityGatherData;
import com.brinevan.logistics.ui.AlphabetAllScrollBar;
import com.brinevan.logistics.util.PrefsUtils;
import com.brinevan.logistics.util.StrJson;
import com.brinevan.logistics.util.Tools;

/**
 * 选择城市
 */
public abstract class QueryCityFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView m_citylist;

    private View v;

    private ProgressDialog mDialog;

    private TextView m_letterNotice;

    private AlphabetAllScrollBar m_asb;

    /**
     * Counts poll attempts and is reset to 0 once data arrives. Because the check runs before the
     * increment, the fragment gives up after 100 retries of 100 ms each, about ten seconds.
     */
    private int loadCityTimes = 0;

    /**
     * A Handler built with no Looper argument is bound to the looper of the thread that creates
     * the fragment, so handleMessage runs on that thread and may touch the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    // On timeout the dialog is closed, a toast is shown and the whole hosting
                    // activity is finished.
                    if (loadCityTimes == 100) {
                        dismissProgressDialog();
                        Tools.showToast(QueryCityFragment.this.getActivity(), "数据加载失败-1-！");
                        QueryCityFragment.this.getActivity().finish();
                        break;
                    }
                    // While loading is still in progress, the message re-posts itself, which forms
                    // the polling loop.
                    if (!StrJson.isExceFinsh) {
                        loadCityTimes++;
                        mHandler.sendEmptyMessageDelayed(101, 100);
                    } else {
                        loadCityTimes = 0;
                        // The new adapter also replaces ctAdp, so the click and scroll-bar
                        // handlers read this instance's isHistory.
                        CityAdapter mAdapter = new CityAdapter(getActivity());
                        ctAdp = mAdapter;
                        m_citylist.setAdapter(mAdapter);
                        // The "历" entry is prepended to the bar only when a history row exists;
                        // otherwise the bar keeps its existing alphabet.
                        if (mAdapter.isHistory) {
                            String[] mAlphabet = {"历", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
                                    "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
                                    "W", "X", "Y", "Z"};
                            m_asb.setMAlphabet(mAlphabet);
                        }
                        dismissProgressDialog();
                    }
                    break;

                default:
                    break;
            }
        }

    };


    /**
     * 加载历史记录
     */
    public void loadHistory() {
        // Picks the preference key from the extras. With falg "1", the start-history key is used
        // unless type is CZBJ. Otherwise, GCPS uses the GCPSend key, CZBJ uses no history, and
        // anything else uses the end key. The falg extra must be present, because equals is called
        // on it directly.
        String history;
        if (getActivity().getIntent().getStringExtra("falg").equals("1")) {
            if (getActivity().getIntent().getStringExtra("type") != null && getActivity().getIntent().getStringExtra("type").equals("CZBJ")) {
                history = null;
            } else {
                history = PrefsUtils.getInstance().getValueFromKey(
                        "history_start_content");
            }
        } else {
            if (getActivity().getIntent().getStringExtra("type") != null && getActivity().getIntent().getStringExtra("type").equals("GCPS")) {
                history = PrefsUtils.getInstance().getValueFromKey(
                        "history_GCPSend_content");
            } else if (getActivity().getIntent().getStringExtra("type") != null && getActivity().getIntent().getStringExtra("type").equals("CZBJ")) {
                history = null;
            } else {
                history = PrefsUtils.getInstance().getValueFromKey(
                        "history_end_content");
            }
        }

        // The stored value lacks the outer braces, so they are added before Gson parses it. An
        // empty or null value leaves list unchanged.
        if (!"".equals(history) && history != null) {
            list = new Gson().fromJson("{" + history + "}", HistoryCityGatherData.class);
        }

    }

    /**
     * Stays null until loadHistory parses stored history; CityAdapter's constructor reads it to
     * set isHistory.
     */
    HistoryCityGatherData list = null;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // History is reloaded on every call, but a cached view keeps its existing adapter, so new
        // history only shows once another CityAdapter is built.
        loadHistory();
        // The view is inflated once and reused. Before it is returned it is detached from any
        // previous parent, since a view can have only one parent.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_query_city, null);

            InitViewPager();
        }
        if (v != null) {
            ViewGroup currentViewGroup = (ViewGroup) v.getParent();
            if (currentViewGroup != null) {
                currentViewGroup.removeView(v);
            }
        }
        return v;
    }


    private void InitViewPager() {
        // Wires the letter bar to the notice TextView and to ScrollBarListener, then attaches the
        // list adapter either now or through the polling path.
        m_asb = (AlphabetAllScrollBar) v.findViewById(R.id.alphabetscrollbar);
        m_asb.setOnTouchBarListener(new ScrollBarListener());
        m_letterNotice = (TextView) v.findViewById(R.id.pb_letter_notice);
        m_asb.setTextView(m_letterNotice);

        m_citylist = (ListView) v.findViewById(R.id.pb_listvew);
        // Until the data is ready, a progress dialog is shown and the handler polls; that path
        // sets the adapter and ctAdp once loading finishes.
        if (!StrJson.isExceFinsh) {
            mDialog = Tools.createProgressDialog(getActivity());
            mHandler.sendEmptyMessageDelayed(101, 100);
        } else {
            ctAdp = new CityAdapter(getActivity());
            m_citylist.setAdapter(ctAdp);
            if (ctAdp.isHistory) {
                String[] mAlphabet = {"历", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
                        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
                        "W", "X", "Y", "Z"};
                m_asb.setMAlphabet(mAlphabet);
            }
        }

        // The item listener is set on both paths, so rows become clickable as soon as an adapter
        // is present.
        m_citylist.setOnItemClickListener(this);
    }


    /**
     * For example, with history present, list row 5 becomes city index 3.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type 1 marks a pick from the letter-sorted list; the row position is shifted by the
        // header rows.
        gotoDistrict(1, position - (ctAdp.isHistory ? 2 : 1));
    }

    /**
     * Null until an adapter is created; onItemClick and ScrollBarListener dereference it.
     */
    public CityAdapter ctAdp;

    private class ScrollBarListener implements
            AlphabetAllScrollBar.OnTouchBarListener {

        /**
         * RE jumps to the hot row (position 1 with history, 0 without) and LE jumps to the top. A
         * letter jumps to its first city plus the header count: if the first "B" city is at index
         * 7 and history exists, the selection is 9.
         */
        @Override
        public void onTouch(String mALetter) {
            if (AlphabetAllScrollBar.RE.equals(mALetter)) {
                if (ctAdp.isHistory) {
                    m_citylist.setSelection(1);
                } else {
                    m_citylist.setSelection(0);
                }
            } else if (AlphabetAllScrollBar.LE.equals(mALetter)) {
                m_citylist.setSelection(0);
            } else {
                int index = binarySearch(mALetter);
                if (index != -1) {
                    m_citylist.setSelection(index + (ctAdp.isHistory ? 2 : 1));
                }
            }
        }
    }

    /**
     * Despite the name, this is a linear scan that returns the first city whose short pinyin
     * starts with the letter, ignoring case, or -1 if none does. The first match is the start of
     * that letter's group only when the cities are sorted by initial, which getView's letter tags
     * also assume.
     */
    private int binarySearch(String mALetter) {
        for (int i = 0; i < StrJson.getCitys().size(); i++) {
            if (((CityData) StrJson.getCitys().get(i)).getDistrict().getCityShortPy()
                    .substring(0, 1)
                    .compareToIgnoreCase(mALetter) == 0) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Rows are the history grid (only when isHistory is set), the hot grid, then one row per city.
     * isHistory is fixed at construction: it is true only when the parsed history has a list that
     * StrJson maps to at least one city.
     */
    public class CityAdapter extends BaseAdapter {
        private Context mContext;

        private Boolean isHistory;

        public CityAdapter(Context mContext) {
            this.mContext = mContext;
            if (list != null && list.getHistoryList() != null && StrJson.getCitys(list.getHistoryList()).size() > 0) {
                isHistory = true;
            } else {
                isHistory = false;
            }
        }

        @Override
        public int getCount() {
            // Returns zero until loading finishes. For example, 300 cities with history gives 302
            // rows, and without history gives 301.
            if (StrJson.isExceFinsh) {
                return StrJson.getCitys().size() + (isHistory ? 2 : 1);
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the history data or the hot data, depending on isHistory. Later
            // positions are offset by the header count into the city list.
            if (position == 0) {
                if (isHistory) {
                    return StrJson.getHistoryCitys();
                } else {
                    return StrJson.getHotCitys();
                }
            }
            if (isHistory && position == 1) {
                return StrJson.getHotCitys();
            }

            return StrJson.getCitys().get(position - (isHistory ? 2 : 1));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the history grid, 1 is the hot grid and 2 is a city row. Without history,
            // position 0 maps to type 1, so type 0 never appears in that case.
            if (isHistory) {
                if (position < 2) {
                    return position;
                }
            } else {
                if (position < 1) {
                    return 1;
                }
            }

            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder holder = null;
            // The grid rows are built and bound only when first inflated. A recycled view of the
            // same type is reused as-is, because the header content does not change per position.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.city_hots, null);
                        holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
                        holder.letterTag = (TextView) convertView.findViewById(R.id.pb_item_LetterTag);
                        holder.letterTag.setText("历史纪录");
                        holder.gridview.setSelector(new ColorDrawable(0));

                        holder.gridview.setVerticalScrollBarEnabled(false);
                        holder.gridview.setHorizontalScrollBarEnabled(false);


                        HotAndDisAdapter hotsAdp = new HotAndDisAdapter(getActivity(), StrJson.getHistoryCitys(), holder.gridview);
                        holder.gridview.setAdapter(hotsAdp);
                        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // Taps at or beyond the history list size are ignored; the others
                                // are reported with type 3.
                                if (position < list.getHistoryList().size()) {
                                    gotoDistrict(3, position);
                                }
                            }
                        });

                        convertView.setTag(holder);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.city_hots, null);
                        holder.gridview = (GridView) convertView.findViewById(R.id.gridview);
                        holder.letterTag = (TextView) convertView.findViewById(R.id.pb_item_LetterTag);
                        holder.letterTag.setText("热门城市");
                        holder.gridview.setSelector(new ColorDrawable(0));

                        holder.gridview.setVerticalScrollBarEnabled(false);
                        holder.gridview.setHorizontalScrollBarEnabled(false);


                        HotAndDisAdapter adap = new HotAndDisAdapter(getActivity(), StrJson.getHotCitys(), holder.gridview);
                        holder.gridview.setAdapter(adap);
                        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                // Hot-grid taps are reported with type 0 and the grid position.
                                gotoDistrict(0, position);
                            }
                        });

                        convertView.setTag(holder);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(mContext)
                                .inflate(R.layout.city_list_item, null);
                        holder.letterTag = (TextView) convertView.findViewById(R.id.pb_item_LetterTag);
                        holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
                        convertView.setTag(holder);
                        break;
                }

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            switch (type) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    CityData item = (CityData) StrJson.getCitys().get(position
                            - (isHistory ? 2 : 1));

                    DistrictData dis = item.getDistrict();

                    holder.cityName.setText(dis.getCityName());
                    // A city row shows its letter tag when it is the first city row or when its
                    // initial differs from the previous city's. For example, short pinyin "as",
                    // "bj", "bd" show A, B and then a hidden tag.
                    String currentLetter = dis.getCityShortPy().substring(0, 1).toUpperCase();
                    if (position == (isHistory ? 2 : 1)) {
                        holder.letterTag.setVisibility(View.VISIBLE);
                        holder.letterTag.setText(currentLetter);
                    } else {
                        String preLetter = ((CityData) StrJson.getCitys()
                                .get(position
                                        - (isHistory ? 2 : 1)
                                        - 1))
                                .getDistrict()
                                .getCityShortPy().substring(0, 1).toUpperCase();
                        if (currentLetter.equals(preLetter)) {
                            holder.letterTag.setVisibility(View.GONE);
                        } else {
                            holder.letterTag.setVisibility(View.VISIBLE);
                            holder.letterTag.setText(currentLetter);
                        }
                    }
                    break;
            }

            return convertView;
        }

        private class ViewHolder {
            GridView gridview;

            TextView letterTag;
            TextView cityName;

        }
    }


    /**
     * 开始显示指定的区县数据
     *
     * @param type  0 热门城市选择 1 城市列表选择 3 历史记录选择
     * @param index
     */
    public abstract void gotoDistrict(int type, int index);

    /**
     * mDialog is created only on the polling path, so when the data was ready at setup, showing
     * and dismissing it do nothing.
     */
    public void showProgressDialog() {
        if (mDialog != null)
            mDialog.show();
    }

    public void dismissProgressDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    /**
     * Pending polls are removed so the handler cannot reach this fragment's views or activity
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        mHandler.removeMessages(101);
    }

    /**
     * No fetch happens here; the city data comes from StrJson and from preferences.
     */
    @Override
    protected void startToFetchData(View view, Bundle bundle) {

    }

}
