package com.brinevan.logistics.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cost types for keeping accounts (getCostType).
 */
@SuppressWarnings("serial")
public class CostTypeData extends BaseData {

	private ArrayList<CostType> costType;

	public ArrayList<CostType> getCostType() {
		return costType;
	}

	public void setCostType(ArrayList<CostType> costType) {
		this.costType = costType;
	}

	public static class CostType implements Serializable {

		private String costId;
		private String costName;
		private boolean selected;

		public String getCostId() {
			return costId;
		}

		public void setCostId(String costId) {
			this.costId = costId;
		}

		public String getCostName() {
			return costName;
		}

		public void setCostName(String costName) {
			this.costName = costName;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

	}
}
