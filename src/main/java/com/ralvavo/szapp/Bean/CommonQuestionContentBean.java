/*
 * Holds one common-question record as five String fields: a department name, a key, a question, an
 * answer and a limit time. Its plain get/set pairs store and return values unchanged, null
 * included.
 */
package com.ralvavo.szapp.Bean;

import java.io.Serializable;

/**
 * 常见问题bean
 *
 */
public class CommonQuestionContentBean implements Serializable
{
	/**
	 * Serializable works for the whole object because every field is a String.
	 */
	private String deptName;
	private String pkid;
	private String kldgQuestion;
	private String kldgAnswer;
	private String limitTime;

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getKldgQuestion() {
		return kldgQuestion;
	}

	public void setKldgQuestion(String kldgQuestion) {
		this.kldgQuestion = kldgQuestion;
	}

	public String getKldgAnswer() {
		return kldgAnswer;
	}

	public void setKldgAnswer(String kldgAnswer) {
		this.kldgAnswer = kldgAnswer;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

}
