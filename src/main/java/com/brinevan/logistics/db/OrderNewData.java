/*
 * Holds one OrderNew row, with time kept as a java.sql.Date at day precision; the String setter
 * parses the yyyy-MM-dd text read from the database.
 */
package com.brinevan.logistics.db;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OrderNewData {

	private String id;
	
	private String orderid;
	
	private String userid;
	
	private Date time;

	@Override
	public String toString() {
		// Builds a JSON-like object with null fields shown as empty strings; time prints through
		// java.sql.Date's toString as yyyy-mm-dd.
		StringBuffer s = new StringBuffer();
		s.append("{");
		s.append("\"id\":\"");
		s.append(id == null ? "" : id);
		s.append("\",");
		s.append("\"orderid\":\"");
		s.append(orderid == null ? "" : orderid);
		s.append("\",");
		s.append("\"userid\":\"");
		s.append(userid == null ? "" : userid);
		s.append("\",");
		s.append("\"time\":\"");
		s.append(time == null ? "" : time);
		s.append("\"");
		s.append("}");
		return s.toString();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
	
	public void setTime(String time) {
		String pattern = "yyyy-MM-dd"; 
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			// DateFormat.parse may stop before the end, so trailing text such as a time of day is
			// ignored; on a parse error time keeps its previous value.
			this.time = new Date(format.parse(time).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

}
