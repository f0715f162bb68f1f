/*
 * Shows a list of waybill rows from a MyTranOrderData object and opens CarDetailActivity when a
 * row is tapped. resetData replaces the data object and addPageData extends it for paging, and
 * both refresh the list. getCount, getItem, getView and the tap handler all read the same mData
 * field, so whatever those calls leave there is what gets drawn and what a tap sends on. getView
 * builds or reuses a row through ViewHolder and binds the entry at its position. showWindow keeps
 * one lazily built popup and toggles it open and shut.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.activity.CarDetailActivity;
import com.brinevan.logistics.data.MyTranOrderData;

import java.util.ArrayList;

/**
 * 我的运单适配器
 */
public class MyTranOrderAdapter extends BaseAdapter {

	/**
	 * A null object or a null order list counts as zero rows in getCount, but getItem and getView
	 * index the list without that check, so they depend on getCount having kept the list view from
	 * asking.
	 */
	private MyTranOrderData mData;
	private Context mContext;
	private LayoutInflater mLInflater;
	/**
	 * Built on the first showWindow call and reused after that, so later calls only show or
	 * dismiss the same window.
	 */
	private PopupWindow statusPopup;

	public MyTranOrderAdapter(LayoutInflater lInflater, MyTranOrderData data, Context context) {
		mLInflater = lInflater;
		mData = data;
		mContext = context;
	}

	/**
	 * Replaces the whole data object, dropping any pages added before; passing null shows an empty
	 * list through getCount.
	 */
	public void resetData(MyTranOrderData data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * 上拉加载更多
	 */
	public void addPageData(MyTranOrderData data) {
		// A page with no order list is ignored, and the view is not refreshed.
		ArrayList<MyTranOrderData.waybillList> datas = data.getTranOrders();
		if (datas == null) {
			return;
		}
		// With nothing loaded yet, the incoming object is adopted as it is; otherwise its orders
		// are appended to the existing list in place, so 10 loaded rows plus a page of 10 gives a
		// count of 20.
		if (mData == null || mData.getTranOrders() == null) {
			mData = data;
		} else {
			mData.getTranOrders().addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mData == null || mData.getTranOrders() == null) ? 0 : mData
				.getTranOrders().size();
	}

	/**
	 * Returns the live object, so changes a caller makes to its order list show up on the next
	 * refresh.
	 */
	public MyTranOrderData getData() {
		return mData;
	}

	@Override
	public Object getItem(int position) {
		return mData.getTranOrders().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position rather than the
		// waybill once the data changes.
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById; not every
	 * cached view gets text bound in getView.
	 */
	public class ViewHolder {
		RelativeLayout relayout_state, rl_car;
		LinearLayout relayout_view, liner_title;
		RelativeLayout rl_baodan;
		TextView tv_tracking;
		TextView tv_danhao, tv_status, tv_startPoint, tv_endPoint, tv_yunshu_ing, tv_type,
				tv_content_pt;
		ImageView img_status, iv_yunneng;
		EditText et_text;
		RelativeLayout relayout_failure, lay_yunshu, lay_other;
		TextView tv_yunhuo_genzong;
		TextView tv_yunhuo_time;
		TextView tv_state;
		TextView tv_failure;
		TextView tv_baodan_number;
		View view_baodan;
		TextView tv_goods_detail;
		TextView tv_order_time;
		TextView tv_customer_name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; a recycled row already carries
		// its holder as the tag set below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLInflater.inflate(R.layout.activity_mywaybill_item, null);
			holder.relayout_view = (LinearLayout) convertView.findViewById(R.id.relayout_view);
			holder.tv_yunhuo_genzong = (TextView) convertView.findViewById(R.id.tv_yunhuo_genzong);
			holder.img_status = (ImageView) convertView.findViewById(R.id.img_status);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_danhao = (TextView) convertView.findViewById(R.id.tv_content_danhao);
			holder.tv_startPoint = (TextView) convertView.findViewById(R.id.tv_content_startname);
			holder.tv_endPoint = (TextView) convertView.findViewById(R.id.tv_content_endname);

			holder.tv_yunhuo_time = (TextView) convertView.findViewById(R.id.tv_yunhuo_time);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.relayout_state = (RelativeLayout) convertView.findViewById(R.id.relayout_state);

			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.relayout_failure = (RelativeLayout) convertView
					.findViewById(R.id.relayout_failure);
			holder.tv_failure = (TextView) convertView.findViewById(R.id.tv_failure);
			holder.tv_yunshu_ing = (TextView) convertView.findViewById(R.id.tv_yunshuing);
			holder.lay_yunshu = (RelativeLayout) convertView
					.findViewById(R.id.relatlay_bottom_yunshuing);
			holder.lay_other = (RelativeLayout) convertView.findViewById(R.id.relatlay_bottom_time);
			holder.liner_title = (LinearLayout) convertView.findViewById(R.id.liner_title);

			holder.tv_content_pt = (TextView) convertView.findViewById(R.id.tv_content_pt);
			holder.rl_baodan = (RelativeLayout) convertView.findViewById(R.id.baodan_number);
			holder.tv_baodan_number = (TextView) convertView.findViewById(R.id.tv_baodan_number);
			holder.view_baodan = convertView.findViewById(R.id.view_baodan);

			holder.iv_yunneng = (ImageView) convertView.findViewById(R.id.iv_yunneng);
			holder.tv_goods_detail = (TextView) convertView.findViewById(R.id.tv_goods_detail);
			holder.rl_car = (RelativeLayout) convertView.findViewById(R.id.rl_car);
			
			holder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_tracking = (TextView) convertView.findViewById(R.id.tv_tracking);
			holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every shown field is rebound on each call, because a recycled row still shows the values
		// of the entry it drew last.
		holder.tv_danhao.setText(mData.getTranOrders().get(position).getWaybillId());
		holder.tv_startPoint.setText(mData.getTranOrders().get(position).getStartAddress()); //始发地
		holder.tv_endPoint.setText(mData.getTranOrders().get(position).getEndAddress()); //目的地
		holder.tv_yunshu_ing.setText(mData.getTranOrders().get(position).getCarNumber());
		holder.tv_goods_detail.setText(mData.getTranOrders().get(position).getProductInfo()); //商品详情
		holder.tv_order_time.setText(mData.getTranOrders().get(position).getOrderTime()); //下单时间
		holder.tv_yunhuo_time.setText(mData.getTranOrders().get(position).getDoneDate());
		holder.tv_status.setText(mData.getTranOrders().get(position).getStatusName());
		holder.tv_customer_name.setText(mData.getTranOrders().get(position).getCustName());

		// A new listener replaces the old one on every bind; it captures position and reads mData
		// only when tapped, so it uses whatever entry sits at that index at that moment.
		holder.relayout_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, CarDetailActivity.class);
				// Each extra is read from the tapped entry under a fixed string key, and the
				// detail screen is started from the adapter's context.
				intent.putExtra("loadingBillId",
						mData.getTranOrders().get(position).getLoadingBillDId());
				intent.putExtra("tranOrderId",
						mData.getTranOrders().get(position).getTranOrderId());
				intent.putExtra("carName",
						mData.getTranOrders().get(position).getCarNumber());
				intent.putExtra("carId",
						mData.getTranOrders().get(position).getDriverId());
				intent.putExtra("carStatus",
						mData.getTranOrders().get(position).getCarStatus());
				intent.putExtra("wayBillId",
						mData.getTranOrders().get(position).getWayBillId());
				intent.putExtra("loadStatus",
						mData.getTranOrders().get(position).getLoadStatus());
				intent.putExtra("signStatus",
						mData.getTranOrders().get(position).getSignStatus());
				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * 显示保单dialog
	 */
	private void showWindow(View parent) {

		// Inflated once from dialog_insurance, at full width and content height.
		if (statusPopup == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.dialog_insurance, null);

			statusPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}
		// Calling again while the popup is shown closes it, so the same trigger toggles it.
		if (statusPopup.isShowing()) {
			statusPopup.dismiss();
		} else {
			statusPopup.showAsDropDown(parent);
			// 使其聚焦
			statusPopup.setFocusable(true);
			// 设置允许在外点击消失
			statusPopup.setOutsideTouchable(true);
			// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
			statusPopup.setBackgroundDrawable(new BitmapDrawable());
		}

	}

}
