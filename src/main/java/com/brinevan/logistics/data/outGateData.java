/*
 * Holds one product exit permit as strings: permit number, issue and out-of-store dates, plate,
 * goods, specification, receiving, carrying and issuing units, subject id and name, remark,
 * places, weighing modes, seal number, record dates and status. Every accessor reads or writes
 * only its own field, with no parsing. Dates and weights therefore stay text in whatever form they
 * were set. The class adds no other logic to BaseData.
 */
package com.brinevan.logistics.data;

public class outGateData extends BaseData {

	private String cpcmzbh;// 产品出门证编号
	private String kzsj;// 开证日期
	private String cph;// 车牌号
	private String hwpm;// 货物名称
	private String ggxh;// 规格型号
	private String dhdw;// 到货单位名称
	private String czr;// 承运人名称
	private String qfdw;// 签发单位名称
	private String zt;// 主体id
	private String commentcomment;// 出门证备注
	private String commenthm;
	private String mg;
	private String czsj;
	private String commentdh;
	private String ckrq;// 出库日期
	private String fhdd;// 发货地点
	private String verifcommenttcommentpe;
	/**
	 * gbzl and countwgtmode are separate fields that both concern weighing; neither setter updates
	 * the other.
	 */
	private String gbzl;// 过磅方式
	private String countwgtmode;// 称重方式
	private String llzl;
	private String gjh;// 封签号
	private String xhdd;// 销货地点

	/**
	 * These dates are strings, not date types, so sorting or comparing them depends on the text
	 * format supplied.
	 */
	private String createDate;
	private String modifyDate;
	private String status;

	/**
	 * Unset fields read back as null here, unlike lineData and UpdateCarDriverData, which give ""
	 * for unset text.
	 */
	public String getCpcmzbh() {
		return cpcmzbh;
	}

	public void setCpcmzbh(String cpcmzbh) {
		this.cpcmzbh = cpcmzbh;
	}

	/**
	 * These accessors sit above the declarations of ztname and verifcommenttcommentpename; Java
	 * lets members appear in any order, so the methods still compile.
	 */
	public String getZtname() {
		return ztname;
	}

	public void setZtname(String ztname) {
		this.ztname = ztname;
	}

	public String getVerifcommenttcommentpename() {
		return verifcommenttcommentpename;
	}

	public void setVerifcommenttcommentpename(String verifcommenttcommentpename) {
		this.verifcommenttcommentpename = verifcommenttcommentpename;
	}

	/**
	 * These are named after zt and verifcommenttcommentpe but stored separately, so setting one of
	 * a pair never fills the other.
	 */
	private String ztname;
	private String verifcommenttcommentpename;

	public String getKzsj() {
		return kzsj;
	}

	public void setKzsj(String kzsj) {
		this.kzsj = kzsj;
	}

	public String getCph() {
		return cph;
	}

	public void setCph(String cph) {
		this.cph = cph;
	}

	public String getHwpm() {
		return hwpm;
	}

	public void setHwpm(String hwpm) {
		this.hwpm = hwpm;
	}

	public String getGgxh() {
		return ggxh;
	}

	public void setGgxh(String ggxh) {
		this.ggxh = ggxh;
	}

	public String getDhdw() {
		return dhdw;
	}

	public void setDhdw(String dhdw) {
		this.dhdw = dhdw;
	}

	public String getCzr() {
		return czr;
	}

	public void setCzr(String czr) {
		this.czr = czr;
	}

	public String getQfdw() {
		return qfdw;
	}

	public void setQfdw(String qfdw) {
		this.qfdw = qfdw;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getCommentcomment() {
		return commentcomment;
	}

	public void setCommentcomment(String commentcomment) {
		this.commentcomment = commentcomment;
	}

	public String getCommenthm() {
		return commenthm;
	}

	public void setCommenthm(String commenthm) {
		this.commenthm = commenthm;
	}

	public String getMg() {
		return mg;
	}

	public void setMg(String mg) {
		this.mg = mg;
	}

	public String getCzsj() {
		return czsj;
	}

	public void setCzsj(String czsj) {
		this.czsj = czsj;
	}

	public String getCommentdh() {
		return commentdh;
	}

	public void setCommentdh(String commentdh) {
		this.commentdh = commentdh;
	}

	public String getCkrq() {
		return ckrq;
	}

	public void setCkrq(String ckrq) {
		this.ckrq = ckrq;
	}

	public String getFhdd() {
		return fhdd;
	}

	public void setFhdd(String fhdd) {
		this.fhdd = fhdd;
	}

	public String getVerifcommenttcommentpe() {
		return verifcommenttcommentpe;
	}

	public void setVerifcommenttcommentpe(String verifcommenttcommentpe) {
		this.verifcommenttcommentpe = verifcommenttcommentpe;
	}

	public String getGbzl() {
		return gbzl;
	}

	public void setGbzl(String gbzl) {
		this.gbzl = gbzl;
	}

	public String getCountwgtmode() {
		return countwgtmode;
	}

	public void setCountwgtmode(String countwgtmode) {
		this.countwgtmode = countwgtmode;
	}

	public String getLlzl() {
		return llzl;
	}

	public void setLlzl(String llzl) {
		this.llzl = llzl;
	}

	public String getGjh() {
		return gjh;
	}

	public void setGjh(String gjh) {
		this.gjh = gjh;
	}

	public String getXhdd() {
		return xhdd;
	}

	public void setXhdd(String xhdd) {
		this.xhdd = xhdd;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
