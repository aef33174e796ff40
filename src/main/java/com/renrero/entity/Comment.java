/*
 * Plain data holder for one comment, with one getter and one setter per field and no logic. Every
 * field, including score and creation time, is a String and stays null until set, so a new
 * Comment() carries no data.
 */
package com.renrero.entity;

import java.io.Serializable;

/**
 * One published comment; Serializable so that it can travel as an Intent extra.
 */
public class Comment implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized instances be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String industryName;
	private String areaName;
	private String remark;
	private String score;
	/**
	 * type holds the kind label and typeName the value entered for it, as with kind 窗口号 and value
	 * 8 in the tests.
	 */
	private String type;
	private String typeName;
	private String createdAt;
	private String commentId;

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
