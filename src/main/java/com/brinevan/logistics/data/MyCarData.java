/*
 * Holds a list of vehicle records plus an image path string and gives indexed access to the list
 * by position. Each MyCarBean carries vehicle identity, driver and owner details, document photo
 * names and location fields. Several getter and setter pairs map null or empty input to "", the
 * photo getters prefix a per-record path set through setAgentImagePath, and zh turns the string
 * "now" location fields into numeric coordinates, so it must run after those strings are set and
 * before the coordinates are read.
 */
package com.brinevan.logistics.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class MyCarData extends BaseData {
	private ArrayList<MyCarBean> cars;
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getCount() {
		if (cars == null)
			return 0;
		return cars.size();
	}

	public Object getItem(int position) {
		// Null for a null list or a position at or past the end; a negative position still reaches
		// ArrayList.get and throws IndexOutOfBoundsException.
		if (cars == null || position >= cars.size())
			return null;
		return cars.get(position);
	}

	public ArrayList<MyCarBean> getCars() {
		return cars;
	}

	public void setCars(ArrayList<MyCarBean> cars) {
		this.cars = cars;
	}

	/**
	 * Unlike getItem, these position-based helpers do no checks: a null list gives
	 * NullPointerException and a bad position IndexOutOfBoundsException.
	 */
	public String getCarId(int position) {
		return cars.get(position).getId();
	}

	public String getUserId(int position) {
		return cars.get(position).getUserId();
	}

	/**
	 * Removes by index and shifts later records down one place, so a position taken before the
	 * call may point at a different record afterwards.
	 */
	public void removeData(int position) {
		cars.remove(position);
	}

	public class MyCarBean {

		private String id;
		private String info;
		private String infoName;
		private String number;
		private String driverId;

		private String card;
		private String password;
		private String locationStatus;
		private String engine;
		private String vin;
		private String model;
		private String owner;

		private String fx;
		private String time;
		private String cntent;
		private double latitude;//纬度
		private double longitude;//经度
        private String tipCar;
        private String tailgate;

		private String nowAddress;
		private String nowLatitude;
		private String nowLongitude;
		
		private String address;
		private String status;
		private String driveCard;
		private String driveCardPhoto;
		private String travelLicensePhoto;
		private String carPhoto;
		private String cidPhoto;
		private String SHSTATUS;
        private String name;
        private String mobile;
        private String userId;
        private String length;
        private String load;
        private String carStatus;
        /**
         * Starts as "" so photo getters return the bare stored name until setAgentImagePath is
         * called; a null passed to that setter would be concatenated as the text "null".
         */
        private String agentImagePath = "";
        
        public void setAgentImagePath(String imagePath) {
        	agentImagePath = imagePath;
        }

        public String getTipCar() {
            return tipCar;
        }

        public void setTipCar(String tipCar) {
            this.tipCar = tipCar;
        }

        public String getTailgate() {
            return tailgate;
        }

        public void setTailgate(String tailgate) {
            this.tailgate = tailgate;
        }

        public String getDriveCard() {
            return driveCard;
        }

        public void setDriveCard(String driveCard) {
            this.driveCard = driveCard;
        }

        /**
         * The blank test trims first, so a name of only spaces gives "", while a non-blank name is
         * returned untrimmed behind the prefix; prefix "img/" and cidPhoto "c1.jpg" give
         * "img/c1.jpg". The other three photo getters follow the same rule.
         */
        public String getCidPhoto() {
            if(cidPhoto != null && !"".equals(cidPhoto.trim())){
			    return agentImagePath + cidPhoto;
            }else{
                return "";
            }
		}
		public void setCidPhoto(String cidPhoto) {
			this.cidPhoto = cidPhoto;
		}
		public String getDriveCardPhoto() {
            if(driveCardPhoto != null && !"".equals(driveCardPhoto.trim())){
                return agentImagePath + driveCardPhoto;
            }else{
                return "";
            }
		}
		public void setDriveCardPhoto(String driveCardPhoto) {
			this.driveCardPhoto = driveCardPhoto;
		}
		public String getTravelLicensePhoto() {
            if(travelLicensePhoto != null && !"".equals(travelLicensePhoto.trim())){
                return agentImagePath + travelLicensePhoto;
            }else{
                return "";
            }
		}
		public void setTravelLicensePhoto(String travelLicensePhoto) {
			this.travelLicensePhoto = travelLicensePhoto;
		}
		public String getCarPhoto() {
            if(carPhoto != null && !"".equals(carPhoto.trim())){
                return agentImagePath + carPhoto;
            }else{
                return "";
            }
        }
		public void setCarPhoto(String carPhoto) {
			this.carPhoto = carPhoto;
		}

		public void setStatus(String status) {
			this.status = status;
		}
		public String getStatus() {
			return status;
		}

		public String getDriverId() {
			return driverId;
		}

		public void setDriverId(String driverId) {
			this.driverId = driverId;
		}

		public String getSHSTATUS() {
			return SHSTATUS;
		}

		public void setSHSTATUS(String sHSTATUS) {
			SHSTATUS = sHSTATUS;
		}

		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getFx() {
			return fx;
		}

		public String getTime() {
			return time;
		}

		public String getLocationStatus() {
			return locationStatus;
		}

		// copies the "now" location strings into the numeric coordinates and content
		public void zh() {
			// A null or empty string leaves the previous coordinate in place (0.0 if never set); a
			// non-numeric string makes Double.parseDouble throw NumberFormatException, and the
			// steps after it do not run.
			if (!TextUtils.isEmpty(nowLongitude)) {
				longitude = Double.parseDouble(nowLongitude);
			}
			if (!TextUtils.isEmpty(nowLatitude)) {
				latitude = Double.parseDouble(nowLatitude);
			}
			// Unlike the coordinates, cntent is overwritten unconditionally, with null when no
			// address was set.
			cntent = nowAddress;
		}

		public void setNowLongitude(String nowLongitude) {
			this.nowLongitude = nowLongitude;
		}

		public void setNowLatitude(String nowLatitude) {
			this.nowLatitude = nowLatitude;
		}

		public void setNowAddress(String nowAddress) {
			this.nowAddress = nowAddress;
		}

		public String getCntent() {
			return cntent;
		}
		public void setCntent(String cntent) {
			this.cntent = cntent;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
		
		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		/**
		 * The parameter is named status but writes carStatus, leaving the status field read by
		 * getCheckStatus unchanged.
		 */
		public void setCarStatus(String status) {
			this.carStatus = status;
		}

		public double getLongitude() {
			return longitude;
		}

		public String getNowLongitude() {
			return nowLongitude;
		}

		public String getNowLatitude() {
			return nowLatitude;
		}

		public String getNowAddress() {
			return nowAddress;
		}

		/**
		 * Getter and setter both map null or "" to "", so the getter never returns null even if
		 * the setter was never called; engine, owner, model, vin, password and card use the same
		 * pair.
		 */
		public String getUserId() {
			if (!TextUtils.isEmpty(userId)) {
				return userId;
			}
			return "";
		}

		public void setUserId(String userId) {
			if (!TextUtils.isEmpty(userId)) {
				this.userId = userId;
			} else {
				this.userId = "";
			}
		}

		public String getEngine() {
			if (!TextUtils.isEmpty(engine)) {
				return engine;
			}
			return "";
		}

		public void setEngine(String engine) {
			if (!TextUtils.isEmpty(engine)) {
				this.engine = engine;
			} else {
				this.engine = "";
			}
		}

		public String getOwner() {
			if (!TextUtils.isEmpty(owner)) {
				return owner;
			}
			return "";
		}

		public void setOwner(String owner) {
			if (!TextUtils.isEmpty(owner)) {
				this.owner = owner;
			} else {
				this.owner = "";
			}
		}

		public String getModel() {
			if (!TextUtils.isEmpty(model)) {
				return model;
			}
			return "";
		}

		public void setModel(String model) {
			if (!TextUtils.isEmpty(model)) {
				this.model = model;
			} else {
				this.model = "";
			}
		}

		public String getVin() {
			if (!TextUtils.isEmpty(vin)) {
				return vin;
			}
			return "";
		}

		public void setVin(String vin) {
			if (!TextUtils.isEmpty(vin)) {
				this.vin = vin;
			} else {
				this.vin = "";
			}
		}

		public String getPassword() {
			if (!TextUtils.isEmpty(password)) {
				return password;
			}
			return "";
		}

		public void setPassword(String password) {
			if (!TextUtils.isEmpty(password)) {
				this.password = password;
			} else {
				this.password = "";
			}
		}

		public String getCard() {
			if (!TextUtils.isEmpty(card)) {
				return card;
			}
			return "";
		}

		public void setCard(String card) {
			if (!TextUtils.isEmpty(card)) {
				this.card = card;
			} else {
				this.card = "";
			}
		}

		public String getInfo() {
			return info;
		}

		public String getInfoName() {
			return infoName;
		}

		public String getId() {
			return id;
		}

        public String getNumber() {
        	return number;
        }

        public String getName() {
        	return name;
        }

        public String getMobile() {
        	return mobile;
        }

        public String getLength() {
        	return length;
        }

        public String getLoad() {
        	return load;
        }

        public String getCarStatus() {
            return carStatus;
        }
        
		public void setNumber(String number) {
			this.number = number;
		}

		public void setId(String id) {
			this.id = id;
		}

		/**
		 * True only when status is exactly the string "10"; null or any other value gives false.
		 */
		public boolean getCheckStatus() {
			if ("10".equals(getStatus())) {
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Joins number, load with a tonne suffix and length with a metre suffix, each followed by
		 * a space; number "A1", load "10", length "9.6" give "A1 10吨 9.6米 ", and a null load shows
		 * as "null吨".
		 */
		public String getNumberText() {
			String textNumber = getNumber();
			String textLoad = getLoad() + "吨";
			String textLength = getLength() + "米";
			return textNumber + " " + textLoad + " " + textLength + " ";
		}
	}
}
