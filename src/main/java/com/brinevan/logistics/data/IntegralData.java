package com.brinevan.logistics.data;

import java.util.ArrayList;

/**
 * A month's waybill scores: the totals, and per waybill its score and the assessment items that
 * make it up.
 */
public class IntegralData extends BaseData {

	private String averageScore;
	private String ranking;
	private String totalScore;
	private ArrayList<Waybill> data;

	public String getAverageScore() {
		return averageScore;
	}

	public void setAverageScore(String averageScore) {
		this.averageScore = averageScore;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public ArrayList<Waybill> getData() {
		return data;
	}

	public void setData(ArrayList<Waybill> data) {
		this.data = data;
	}

	public class Waybill {
		private String startingPoint;
		private String endingPoint;
		private String waybillDetails;
		private String waybillScore;
		private ArrayList<ScoreDetail> scoreDetailed;

		public String getStartingPoint() {
			return startingPoint;
		}

		public void setStartingPoint(String startingPoint) {
			this.startingPoint = startingPoint;
		}

		public String getEndingPoint() {
			return endingPoint;
		}

		public void setEndingPoint(String endingPoint) {
			this.endingPoint = endingPoint;
		}

		public String getWaybillDetails() {
			return waybillDetails;
		}

		public void setWaybillDetails(String waybillDetails) {
			this.waybillDetails = waybillDetails;
		}

		public String getWaybillScore() {
			return waybillScore;
		}

		public void setWaybillScore(String waybillScore) {
			this.waybillScore = waybillScore;
		}

		public ArrayList<ScoreDetail> getScoreDetailed() {
			return scoreDetailed;
		}

		public void setScoreDetailed(ArrayList<ScoreDetail> scoreDetailed) {
			this.scoreDetailed = scoreDetailed;
		}
	}

	public class ScoreDetail {
		private String assessmentType;
		private String assessmentPoint;

		public String getAssessmentType() {
			return assessmentType;
		}

		public void setAssessmentType(String assessmentType) {
			this.assessmentType = assessmentType;
		}

		public String getAssessmentPoint() {
			return assessmentPoint;
		}

		public void setAssessmentPoint(String assessmentPoint) {
			this.assessmentPoint = assessmentPoint;
		}
	}
}
