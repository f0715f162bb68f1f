/*
 * Backs an Android list that shows account rows in four layouts chosen by a tab code. Codes "10"
 * and "40" fill the item1 block from account or detail records; "20" and "30" fill the item2 block
 * from billing records without or with an invoice. Callers hand in a list together with its code
 * through resetData, which redraws the list. getView then casts each element to the record type
 * that code expects, so list and code must match. Rows are recycled through a ViewHolder kept in
 * the view tag, so each branch resets the visibility, colors and backgrounds that a row of another
 * tab may have changed.
 */
package com.brinevan.logistics.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvatra.driversec.activity.R;
import com.brinevan.logistics.data.GetMyAccDetailInfoData;
import com.brinevan.logistics.data.GetMyAccInfoData;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TicketAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Formats amounts with at least one integer digit and exactly two decimals and no grouping,
	 * e.g. 0.5 gives "0.50" and 1234.567 gives "1234.57".
	 */
	private DecimalFormat df;
	/**
	 * Elements are cast in getView according to the current tab, so the element type must agree
	 * with tab; may be null, which getCount treats as an empty list.
	 */
	private ArrayList<?> data;
	//接口类型
	private String tab = "10";
	//查询类型
	private int type = 0;
	
	/**
	 * Keeps the default tab, so data should hold GetMyAccInfoData.Account records unless resetData
	 * later supplies another code.
	 */
	public TicketAdapter(Context context,ArrayList<?> data){
		this.data = data;
		this.context = context;
		df = new DecimalFormat("#0.00");
	}
	
	/**
	 * Leaves data null, so the list shows no rows until resetData is called.
	 */
	public TicketAdapter(Context context, int type){
		this.context = context;
		this.type = type;
		df = new DecimalFormat("#0.00");
	}
	/**
	 * Both list and code are swapped before notifyDataSetChanged, so the rebind that follows reads
	 * the new list with the casts of the new code.
	 */
	public void resetData(ArrayList<?> data,String tab){
		this.data = data;
		this.tab = tab;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, which is the state right after the second constructor.
		if(data == null){
			return 0;
		}else{
			return data.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A fresh row inflates ticket_item and looks up every child once; recycled rows reuse the
		// holder stored in the tag and still carry the last tab's visibility, text and colors.
		if(convertView == null){
			holder = new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.ticket_item, null);
			
			holder.item1 = (LinearLayout) convertView.findViewById(R.id.item1);
			holder.item2 = (LinearLayout) convertView.findViewById(R.id.item2);
			
			/*item1*/
			holder.address = (TextView) convertView.findViewById(R.id.address_text);
			holder.number = (TextView) convertView.findViewById(R.id.address_number);
			// Saves the layout's own text colors so that tab "10" can restore them after a tab
			// "40" binding turned the same recycled view orange.
			holder.numberColors = holder.number.getTextColors();
			holder.add_number = (TextView) convertView.findViewById(R.id.odd_number);
			holder.duns = (TextView) convertView.findViewById(R.id.tv_ds);
			holder.feeTypeName = (TextView) convertView.findViewById(R.id.feeTypeName);
			
			/*item2*/
			holder.bills_text = (TextView) convertView.findViewById(R.id.bills_text);
			holder.bills_time = (TextView) convertView.findViewById(R.id.bills_time);
			holder.ticket_text = (TextView) convertView.findViewById(R.id.ticket_text);
			holder.ticket_time = (TextView) convertView.findViewById(R.id.ticket_time);
			holder.account_text = (TextView) convertView.findViewById(R.id.account_text);
			holder.account_number = (TextView) convertView.findViewById(R.id.account_number);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.money_tax = (TextView) convertView.findViewById(R.id.money_tax);
			holder.money_yi = (TextView) convertView.findViewById(R.id.money_yi);
			holder.boot_line_1 = (View) convertView.findViewById(R.id.boot_line_1);
			holder.boot_line_2 = (View) convertView.findViewById(R.id.boot_line_2);
			convertView.setTag(holder);
		}else
			holder = (ViewHolder) convertView.getTag();
		
		
		// Account rows: each element must be a GetMyAccInfoData.Account, otherwise the cast throws
		// ClassCastException.
		if("10".equals(tab)){
			holder.item1.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.GONE);
			
			holder.address.setText(((GetMyAccInfoData.Account) data.get(position)).getStartAddress() + "-" + ((GetMyAccInfoData.Account) data.get(position)).getDestAddress());
			// The settle amount string is parsed and then formatted, e.g. "12.5" shows "+12.50"; a
			// null string or one that is not a number makes Double.parseDouble throw out of
			// getView.
			holder.number.setText("+" + df.format(Double.parseDouble(((GetMyAccInfoData.Account) data.get(position)).getSettleAmount())));
			holder.number.setTextColor(holder.numberColors);
			holder.add_number.setText("单号：" + ((GetMyAccInfoData.Account) data.get(position)).getWaybillId());
			holder.duns.setText(((GetMyAccInfoData.Account) data.get(position)).getPurchaseQuantity() + "吨");
			holder.feeTypeName.setText(((GetMyAccInfoData.Account) data.get(position)).getFeeTypeName());
			// The fee type picks the badge background and text color: the freight label gets
			// orange, the processing-fee label green, and anything else, null included, blue.
			if("运费".equals(((GetMyAccInfoData.Account) data.get(position)).getFeeTypeName())){ 
				holder.feeTypeName.setBackgroundResource(R.drawable.anniu6);
				holder.feeTypeName.setTextColor(context.getResources().getColor(R.color.bg_orange));
			}else if("加工费".equals(((GetMyAccInfoData.Account) data.get(position)).getFeeTypeName())){
				holder.feeTypeName.setBackgroundResource(R.drawable.anniu8);
				holder.feeTypeName.setTextColor(context.getResources().getColor(R.color.bk_green));
			}else{
				holder.feeTypeName.setBackgroundResource(R.drawable.anniu7);
				holder.feeTypeName.setTextColor(context.getResources().getColor(R.color.bg_blue));
			}
			// Only the last row shows the bottom line; the else branch hides it again on a
			// recycled view that was last before.
			if(position==data.size()-1){
				holder.boot_line_1.setVisibility(View.VISIBLE);
			}else{
				holder.boot_line_1.setVisibility(View.GONE);
			}
		}
		
		// Detail rows use the same item1 block as tab "10", but the amount is always drawn orange
		// instead of the saved layout color.
		if("40".equals(tab)){
			holder.item1.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.GONE);
			
			holder.address.setText(((GetMyAccDetailInfoData.Detail) data.get(position)).getStartAddress() + "-" + ((GetMyAccDetailInfoData.Detail) data.get(position)).getDestAddress());
			holder.duns.setText(((GetMyAccDetailInfoData.Detail) data.get(position)).getPurchaseQuantity() + "吨");
			holder.number.setText("+" + df.format(Double.parseDouble(((GetMyAccDetailInfoData.Detail) data.get(position)).getSettleAmount())));
			holder.add_number.setText("单号: " + ((GetMyAccDetailInfoData.Detail) data.get(position)).getWaybillId());
			holder.feeTypeName.setText(((GetMyAccDetailInfoData.Detail) data.get(position)).getFeeTypeName());
			holder.number.setTextColor(context.getResources().getColor(R.color.bg_orange));
			if(position==data.size()-1){
				holder.boot_line_1.setVisibility(View.VISIBLE);
			}else{
				holder.boot_line_1.setVisibility(View.GONE);
			}
			if("运费".equals(((GetMyAccDetailInfoData.Detail) data.get(position)).getFeeTypeName())){
				holder.feeTypeName.setBackgroundResource(R.drawable.anniu6);
				holder.feeTypeName.setTextColor(context.getResources().getColor(R.color.bg_orange));
			}else if("加工费".equals(((GetMyAccDetailInfoData.Detail) data.get(position)).getFeeTypeName())){
				holder.feeTypeName.setBackgroundResource(R.drawable.anniu8);
				holder.feeTypeName.setTextColor(context.getResources().getColor(R.color.bk_green));
			}else{
				holder.feeTypeName.setBackgroundResource(R.drawable.anniu7);
				holder.feeTypeName.setTextColor(context.getResources().getColor(R.color.bg_blue));
			}
		}
		
		// Rows read from GetMyAccInfoData.CanBilling records: the item2 block shows payment code,
		// date, settle way with tax rate, and title.
		if("20".equals(tab)){
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
			
			holder.bills_text.setText("单据号：" + ((GetMyAccInfoData.CanBilling) data.get(position)).getPaymentCode());
			holder.bills_time.setText(((GetMyAccInfoData.CanBilling) data.get(position)).getCreateDate());
			holder.ticket_text.setText(((GetMyAccInfoData.CanBilling) data.get(position)).getSettleWayName() + " " + ((GetMyAccInfoData.CanBilling) data.get(position)).getTaxRate());
			holder.ticket_time.setVisibility(View.GONE);
			holder.account_text.setText(((GetMyAccInfoData.CanBilling) data.get(position)).getInvoiceTitle());
			// The invoice number line is cleared and hidden here; tab "30" sets its text and shows
			// it again, so both branches must touch it.
			holder.account_number.setText("");
			holder.account_number.setVisibility(View.GONE);
			holder.money.setText("金额：" + df.format(Double.parseDouble(((GetMyAccInfoData.CanBilling) data.get(position)).getSettleAmount())));
			// The tax amount gets the same two-decimal format without a sign, e.g. "3" shows
			// "3.00".
			String taxAmount = ((GetMyAccInfoData.CanBilling) data.get(position)).getTaxAmount();
			holder.money_tax.setText(df.format(Double.parseDouble(taxAmount)));
			holder.money_yi.setText("去开票>");
			holder.money_yi.setTextColor(context.getResources().getColor(R.color.bg_blue));
			if(position==data.size()-1){
				holder.boot_line_2.setVisibility(View.VISIBLE);
			}else{
				holder.boot_line_2.setVisibility(View.GONE);
			}
			// The background goes back to white because a recycled view may come from a tab "30"
			// row with the grey background.
			holder.item2.setBackgroundResource(R.color.bg_white);
		}
		
		// Rows read from GetMyAccInfoData.HasBilling records, which also carry an invoice code and
		// payment status.
		if("30".equals(tab)){
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
			
			holder.bills_text.setText("单据号：" + ((GetMyAccInfoData.HasBilling) data.get(position)).getPaymentCode());
			holder.bills_time.setText(((GetMyAccInfoData.HasBilling) data.get(position)).getCreateDate());
			holder.ticket_text.setText(((GetMyAccInfoData.HasBilling) data.get(position)).getSettleWayName() + " " + ((GetMyAccInfoData.HasBilling) data.get(position)).getTaxRate());
			holder.account_text.setText(((GetMyAccInfoData.HasBilling) data.get(position)).getInvoiceTitle());
			holder.account_number.setText("发票号：" + ((GetMyAccInfoData.HasBilling) data.get(position)).getInvoiceCode());
			holder.ticket_time.setVisibility(View.GONE);
			holder.money.setText("金额：" + df.format(Double.parseDouble(((GetMyAccInfoData.HasBilling) data.get(position)).getSettleAmount())));
			holder.money_tax.setText(df.format(Double.parseDouble(((GetMyAccInfoData.HasBilling) data.get(position)).getTaxAmount())));
			holder.account_number.setVisibility(View.VISIBLE);
			// Payment status "10" gets a white background, the unpaid label and blue; any other
			// value, null included, gets grey, the paid label and orange.
			if("10".equals(((GetMyAccInfoData.HasBilling) data.get(position)).getPaymentStatus())){
				holder.item2.setBackgroundResource(R.color.bg_white);
				holder.money_yi.setText("未付款>");
				holder.money_yi.setTextColor(context.getResources().getColor(R.color.bg_blue));
			}else{
				holder.item2.setBackgroundResource(R.color.bg_grey_two);
				holder.money_yi.setText("已付款>");
				holder.money_yi.setTextColor(context.getResources().getColor(R.color.bg_orange));
			}
			if(position==data.size()-1){
				holder.boot_line_2.setVisibility(View.VISIBLE);
			}else{
				holder.boot_line_2.setVisibility(View.GONE);
			}
		}
		// If tab matches none of the four codes, no branch runs and the view is returned as
		// inflated or as last bound.
		return convertView;
	}

	/**
	 * Caches the child views of one ticket_item row; the item1 fields serve tabs "10" and "40",
	 * the item2 fields serve "20" and "30".
	 */
	public class ViewHolder{
		/*item1*/
		LinearLayout item1;
		TextView address;
		TextView number,duns;
		ColorStateList numberColors;
		TextView add_number;
		TextView feeTypeName;
		
		/*item2*/
		LinearLayout item2;
		TextView bills_text;
		TextView bills_time;
		TextView ticket_text;
		TextView ticket_time;
		TextView account_text;
		TextView account_number;
		TextView money;
		TextView money_tax;
		TextView money_yi;
		View boot_line_1;
		View boot_line_2;
	}

}
