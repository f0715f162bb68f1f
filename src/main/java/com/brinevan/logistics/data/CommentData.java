/*
 * Holds a rating summary as strings, plus three lists of nested entries: tags with counts,
 * individual user ratings with a remark, and named category scores. Values are stored as received,
 * with no parsing, defaults or checks. Each list stays null until it is set, so readers must
 * handle a missing list as well as an empty one.
 */
package com.brinevan.logistics.data;

import java.util.ArrayList;

public class CommentData extends BaseData {
	
	/**
	 * Counts and scores are kept as text, so callers convert them; an empty or non-numeric string
	 * is not caught here.
	 */
	private String allRatedCount;
	private String qualityScores;
	private String timeScore;
	private String moreOther;//服务差额
	private String successOrderNum;//成功订单数
	private String comprehensiveScore;//综合评分
	private String comprehensiveScoreNew;//综合评分(总)
	private String moreOtherNew;//服务差额（总）
	/**
	 * Field and element type share the name labelList. Java keeps type and variable names apart,
	 * so this is a list of the inner labelList class below, and the same holds for scoreList and
	 * evaluateList.
	 */
	private ArrayList<labelList> labelList;
	private ArrayList<scoreList> scoreList;
	private ArrayList<evaluateList> evaluateList;

	public String getComprehensiveScoreNew() {
		return comprehensiveScoreNew;
	}

	public void setComprehensiveScoreNew(String comprehensiveScoreNew) {
		this.comprehensiveScoreNew = comprehensiveScoreNew;
	}

	public String getMoreOtherNew() {
		return moreOtherNew;
	}

	public void setMoreOtherNew(String moreOtherNew) {
		this.moreOtherNew = moreOtherNew;
	}

	public String getSuccessOrderNum() {
		return successOrderNum;
	}

	public void setSuccessOrderNum(String successOrderNum) {
		this.successOrderNum = successOrderNum;
	}

	public String getComprehensiveScore() {
		return comprehensiveScore;
	}

	public void setComprehensiveScore(String comprehensiveScore) {
		this.comprehensiveScore = comprehensiveScore;
	}

	public String getMoreOther() {
		return moreOther;
	}

	public void setMoreOther(String moreOther) {
		this.moreOther = moreOther;
	}

	public String getTimeScore() {
		return timeScore;
	}

	public void setTimeScore(String timeScore) {
		this.timeScore = timeScore;
	}

	public String getQualityScores() {
		return qualityScores;
	}

	public void setQualityScores(String qualityScores) {
		this.qualityScores = qualityScores;
	}

	public String getAllRatedCount() {
		return allRatedCount;
	}

	public void setAllRatedCount(String allRatedCount) {
		this.allRatedCount = allRatedCount;
	}

	public ArrayList<labelList> getLabelList() {
		return labelList;
	}

	public void setLabelList(ArrayList<labelList> labelList) {
		this.labelList = labelList;
	}

	public ArrayList<scoreList> getScoreList() {
		return scoreList;
	}

	public void setScoreList(ArrayList<scoreList> scoreList) {
		this.scoreList = scoreList;
	}

	public ArrayList<evaluateList> getEvaluateList() {
		return evaluateList;
	}

	public void setEvaluateList(ArrayList<evaluateList> evaluateList) {
		this.evaluateList = evaluateList;
	}

	/**
	 * This is a non-static inner class, so each element is created from a CommentData instance, as
	 * in comment.new labelList(), and holds a reference to it.
	 */
	public class labelList {
		private String labelId;// 标签Id
		private String labelDesc;// 标签内容
		private String labelCount;

		public String getLabelId() {
			return labelId;
		}

		public void setLabelId(String labelId) {
			this.labelId = labelId;
		}

		public String getLabelDesc() {
			return labelDesc;
		}

		public void setLabelDesc(String labelDesc) {
			this.labelDesc = labelDesc;
		}

		public String getLabelCount() {
			return labelCount;
		}

		public void setLabelCount(String labelCount) {
			this.labelCount = labelCount;
		}

	}

	/**
	 * Follows the same inner-class rule as labelList; each entry is tied to one user's rating, not
	 * to one category.
	 */
	public class scoreList {
		private String userName;// 评分用户
		private String scoreDate;// 评分日期
		private String mark;// 总评分
		private String remark;// 评价

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getScoreDate() {
			return scoreDate;
		}

		public void setScoreDate(String scoreDate) {
			this.scoreDate = scoreDate;
		}

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

	}

	/**
	 * Each entry pairs one category name with its score, so the list reads as name-to-score pairs,
	 * with order and duplicates kept as given.
	 */
	public class evaluateList {
		private String scoreName;// 评分项类目名称
		private String score;// 评分项分数

		public String getScoreName() {
			return scoreName;
		}

		public void setScoreName(String scoreName) {
			this.scoreName = scoreName;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

	}

}
