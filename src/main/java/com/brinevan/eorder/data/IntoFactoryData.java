/*
 * Holds a list of per-vehicle task records delivered as one BaseData payload, each record kept in
 * an inner class of plain String fields with getter/setter pairs. The outer class only stores and
 * hands back the list; nothing here fetches, parses, sorts or validates entries. Each record also
 * exposes four public fields with no accessors: a Date next to the String callTime, and three ints
 * f, m and s. Because the record type is a non-static inner class, creating one with new needs an
 * enclosing IntoFactoryData instance.
 */
package com.brinevan.eorder.data;

import com.brinevan.logistics.data.BaseData;

import java.util.ArrayList;
import java.util.Date;

public class IntoFactoryData extends BaseData {

	/**
	 * Null until setSignTaskList is called; the getter returns this same list object, so changes a
	 * caller makes to it show through every later get.
	 */
	private ArrayList<signTaskList> signTaskList;


	public ArrayList<signTaskList> getSignTaskList() {
		return signTaskList;
	}

	/**
	 * Stores the caller's list itself, not a copy; passing null clears it.
	 */
	public void setSignTaskList(ArrayList<signTaskList> signTaskList) {
		this.signTaskList = signTaskList;
	}

	/**
	 * One entry of the list. Every text field starts as null and is stored exactly as set,
	 * including the time-like ones such as callTime, nowTime, enterTime and planTime, which stay
	 * plain strings with no format checked here.
	 */
	public class signTaskList{
		private String gateId;

		private String gateName;

		private String orderId;

		private String vehicleNum;

		private String productName;

		/**
		 * Kept as one string separate from startDate; nothing in this class splits it or keeps the
		 * two in step.
		 */
		private String startEndDate;

		private String status;

		private String statusName;

		private String queueNo;

		private String callTime;

		private String nowTime;

		private String zxType;

		private String contacts;

		/**
		 * The ebillId accessors sit between field declarations, which does not change behaviour in
		 * Java; bean-style introspection sees getEbillId as the property ebillId.
		 */
		private String ebillId;

		public String getEbillId() {
			return ebillId;
		}

		public void setEbillId(String ebillId) {
			this.ebillId = ebillId;
		}

		private String bwbCheck;

		private String bwbCheckMsg;

		private String batchStat;

		private String outGate;

		private String planTime;

		private String createPerson;

		private String createMobile;

		private String etime;

		private String sfm;

		public String getBwbCheck() {
			return bwbCheck;
		}

		public void setBwbCheck(String bwbCheck) {
			this.bwbCheck = bwbCheck;
		}

		public String getBwbCheckMsg() {
			return bwbCheckMsg;
		}

		public void setBwbCheckMsg(String bwbCheckMsg) {
			this.bwbCheckMsg = bwbCheckMsg;
		}

		public String getBatchStat() {
			return batchStat;
		}

		public void setBatchStat(String batchStat) {
			this.batchStat = batchStat;
		}

		public String getOutGate() {
			return outGate;
		}

		public void setOutGate(String outGate) {
			this.outGate = outGate;
		}

		public String getPlanTime() {
			return planTime;
		}

		public void setPlanTime(String planTime) {
			this.planTime = planTime;
		}

		public String getCreatePerson() {
			return createPerson;
		}

		public void setCreatePerson(String createPerson) {
			this.createPerson = createPerson;
		}

		public String getCreateMobile() {
			return createMobile;
		}

		public void setCreateMobile(String createMobile) {
			this.createMobile = createMobile;
		}

		public String getEtime() {
			return etime;
		}

		public void setEtime(String etime) {
			this.etime = etime;
		}

		public String getSfm() {
			return sfm;
		}

		public void setSfm(String sfm) {
			this.sfm = sfm;
		}

		private String remark;

		private String driverName;

		private String queueMember;

		private String enterTime;

		private String outTime;

		private String startDate;

		private String frontNum;

		/**
		 * queueNo, queueKey, queuePosition, queueMember and frontNum are all kept as strings, so
		 * any ordering or arithmetic on them needs the caller to parse them first.
		 */
		private String queueKey;

		private String queuePosition;

		private String portId;

		private String portName;

		private String codeUrl;


		/**
		 * Public int fields f, m and s have no getters or setters and default to 0; nothing in
		 * this file reads or writes them.
		 */
		public int f;

		/**
		 * A separate Date that defaults to null; setCallTime does not fill it, so code that reads
		 * it must set it itself.
		 */
		public Date callTimeDate;


		public int m;
		public int s;
        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getQueueMember() {
            return queueMember;
        }

        public void setQueueMember(String queueMember) {
            this.queueMember = queueMember;
        }

        public String getEnterTime() {
            return enterTime;
        }

        public void setEnterTime(String enterTime) {
            this.enterTime = enterTime;
        }

        public String getOutTime() {
            return outTime;
        }

        public void setOutTime(String outTime) {
            this.outTime = outTime;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getFrontNum() {
            return frontNum;
        }

        public void setFrontNum(String frontNum) {
            this.frontNum = frontNum;
        }

        public String getQueueKey() {
            return queueKey;
        }

        public void setQueueKey(String queueKey) {
            this.queueKey = queueKey;
        }

        public String getQueuePosition() {
            return queuePosition;
        }

        public void setQueuePosition(String queuePosition) {
            this.queuePosition = queuePosition;
        }

        public String getPortId() {
            return portId;
        }

        public void setPortId(String portId) {
            this.portId = portId;
        }

        public String getPortName() {
            return portName;
        }

        public void setPortName(String portName) {
            this.portName = portName;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public void setCodeUrl(String codeUrl) {
            this.codeUrl = codeUrl;
        }

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getZxType() {
			return zxType;
		}

		public void setZxType(String zxType) {
			this.zxType = zxType;
		}

		public String getContacts() {
			return contacts;
		}

		public void setContacts(String contacts) {
			this.contacts = contacts;
		}

		public String getGateId() {
			return gateId;
		}

		public void setGateId(String gateId) {
			this.gateId = gateId;
		}

		public String getGateName() {
			return gateName;
		}

		public void setGateName(String gateName) {
			this.gateName = gateName;
		}

		public String getVehicleNum() {
			return vehicleNum;
		}

		public void setVehicleNum(String vehicleNum) {
			this.vehicleNum = vehicleNum;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getStartEndDate() {
			return startEndDate;
		}

		public void setStartEndDate(String startEndDate) {
			this.startEndDate = startEndDate;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatusName() {
			return statusName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		public String getQueueNo() {
			return queueNo;
		}

		public void setQueueNo(String queueNo) {
			this.queueNo = queueNo;
		}

		/**
		 * Returns the raw callTime text as set; it is not derived from callTimeDate.
		 */
		public String getCallTime() {
			return callTime;
		}

		public void setCallTime(String callTime) {
			this.callTime = callTime;
		}

		public String getNowTime() {
			return nowTime;
		}

		public void setNowTime(String nowTime) {
			this.nowTime = nowTime;
		}

	}

}
