/*
 * Carries a list of revenue ranking rows. Each row holds only String fields with plain accessors,
 * so rank, counts, weight and date arrive unparsed, and unset ones read as null.
 */
package com.brinevan.logistics.data;

import java.util.List;

public class IncomelistData extends BaseData {
	private List<RrevenueCharData> revenueChartsLit;

	/**
	 * Returns the stored list itself, which is null until set; changes made through it affect this
	 * object.
	 */
	public List<RrevenueCharData> getRevenueChartsLit()
	{
		return revenueChartsLit;
	}

	public void setRevenueChartsLit(List<RrevenueCharData> revenueChartsLit)
	{
		this.revenueChartsLit = revenueChartsLit;
	}

	/**
	 * Non-static, so rows need an enclosing IncomelistData instance (outer.new
	 * RrevenueCharData()). Because rank and the counts are Strings, sorting them as text puts "10"
	 * before "2".
	 */
	public class RrevenueCharData {

		//排名
		private String rank;

		public String getRank(){
			return rank;
		}
		public void setRank(String rank){
			this.rank = rank;
		}

		//用户名
		private String userName;

		public String getUserName(){
			return userName;
		}
		public void setUserName(String userName){
			this.userName = userName;
		}

		//运单数量
		private String waybillNum;

		public String getWaybillNum(){
			return waybillNum;
		}
		public void setWaybillNum(String waybillNum){
			this.waybillNum= waybillNum;
		}


		//总重量
		private String sumWeight;

		public String getSumWeight(){
			return sumWeight;
		}
		public void setSumWeight(String sumWeight){
			this.sumWeight= sumWeight;
		}

		//日期
		private String expiryDate;

		public String getExpiryDate(){
			return expiryDate;
		}
		public void setExpiryDate(String expiryDate){
			this.expiryDate = expiryDate;
		}

		//是否本人
		private String isSelf;

		public String getIsSelf(){
			return isSelf;
		}
		public void setIsSelf(String isSelf){
			this.isSelf = isSelf;
		}

	}
}
