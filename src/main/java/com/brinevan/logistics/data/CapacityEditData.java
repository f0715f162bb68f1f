/*
 * Holds a weight range, a price and a vehicle value as strings and passes them between Android
 * components as a Parcelable. writeToParcel writes the four fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. Adding or reordering a field therefore
 * means changing both together.
 */
package com.brinevan.logistics.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CapacityEditData extends BaseData implements Parcelable {

	private String startWeight;
	private String endWeight;
	private String price;
	/**
	 * Used only by the no-argument constructor; the other two constructors overwrite it, so a null
	 * passed in or read back replaces "10".
	 */
	private String vehicle="10";

	public CapacityEditData() {
		super();
	}

	public CapacityEditData(String startWeight, String endWeight, String price, String vehicle) {
		super();
		this.startWeight = startWeight;
		this.endWeight = endWeight;
		this.price = price;
		this.vehicle = vehicle;
	}

	public CapacityEditData(Parcel in) {
		startWeight=in.readString();
		endWeight=in.readString();
		price=in.readString();
		vehicle=in.readString();
	}

	public String getStartWeight() {
		return startWeight;
	}

	public void setStartWeight(String startWeight) {
		this.startWeight = startWeight;
	}

	public String getEndWeight() {
		return endWeight;
	}

	public void setEndWeight(String endWeight) {
		this.endWeight = endWeight;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(startWeight);
		dest.writeString(endWeight);
		dest.writeString(price);
		dest.writeString(vehicle);
	}

	/**
	 * The platform looks up this static CREATOR to rebuild instances; newArray gives an array of
	 * nulls for it to fill.
	 */
	public static final Creator<CapacityEditData> CREATOR = new Creator<CapacityEditData>() {

		@Override
		public CapacityEditData[] newArray(int size) {
			return new CapacityEditData[size];
		}

		@Override
		public CapacityEditData createFromParcel(Parcel source) {
			return new CapacityEditData(source) ;
		}
	};
}
