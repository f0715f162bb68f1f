package com.brinevan.logistics.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.loopj.android.image.SmartImageView;
import com.brinevan.logistics.activity.BankCardPhotoActivity;
import com.brinevan.logistics.data.DriverSelectBankCardData;
import com.brinevan.logistics.net.GetDataThread;
import com.brinevan.logistics.util.Config;
import com.brinevan.logistics.util.Constants;
import com.brinevan.logistics.util.Tools;

/**
 * 司机信息 账户管理里的“银行卡”页面：列出已绑定的银行卡，添加银行卡（拍银行卡照片识别卡号）。
 */
public class DriverMessageBankCardFragment extends BaseFragment {
	private ListView lv_bankcard;
	private TextView tv_no_card;
	private ProgressBar mProgressBar;
	private GetDataThread mThread;
	private DriverSelectBankCardData mData = new DriverSelectBankCardData();
	private CardAdapter adapter;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_bankcard, null);
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		lv_bankcard = (ListView) view.findViewById(R.id.lv_bankcard);
		tv_no_card = (TextView) view.findViewById(R.id.tv_no_card);
		adapter = new CardAdapter();
		lv_bankcard.setAdapter(adapter);
		((Button) view.findViewById(R.id.bt_add_bankcard)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), BankCardPhotoActivity.class));
			}
		});
		return view;
	}

	@Override
	protected void startToFetchData(View view, Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// 添加银行卡返回后刷新列表
		loadData();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
			switch (msg.what) {
			case 1001:
				mData = (DriverSelectBankCardData) msg.obj;
				adapter.notifyDataSetChanged();
				boolean empty = mData.getCardsList() == null || mData.getCardsList().isEmpty();
				tv_no_card.setVisibility(empty ? View.VISIBLE : View.GONE);
				break;
			default:
				if (msg.obj != null && getActivity() != null) {
					Tools.showToast(getActivity(), msg.obj.toString());
				}
				break;
			}
		}
	};

	private void loadData() {
		if (Tools.isNetworkConnected(getActivity())) {
			if (mThread != null && mThread.isAlive()) {
				mThread.interrupt();
				mThread = null;
			}
			mThread = new GetDataThread(getActivity(), mHandler, Config.getInstance().TBGetCardsList(), mData);
			mProgressBar.setVisibility(View.VISIBLE);
			mThread.start();
		} else {
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = Constants.NET_NOT_CONNECTED;
			mHandler.sendMessage(msg);
		}
	}

	private class CardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.getCardsList() == null ? 0 : mData.getCardsList().size();
		}

		@Override
		public Object getItem(int position) {
			return mData.getCardsList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_driver_select_bankcard, null);
			}
			DriverSelectBankCardData.Cards card = mData.getCardsList().get(position);
			((SmartImageView) convertView.findViewById(R.id.icon_bank)).setImageUrl(Config.PIC_DOMAIN + card.getImgSrc());
			((TextView) convertView.findViewById(R.id.tv_bank_name)).setText(card.getBankName());
			((TextView) convertView.findViewById(R.id.tv_tail_number)).setText(card.getCardNumDesc());
			((TextView) convertView.findViewById(R.id.tv_card_type)).setText(card.getCardType());
			return convertView;
		}
	}
}
