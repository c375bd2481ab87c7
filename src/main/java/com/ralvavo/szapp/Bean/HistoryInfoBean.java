/*
 * Holds one history event's sign-off state and details as eleven String fields with plain get/set
 * pairs that keep whatever they are given, null included. It is Serializable and has only String
 * fields, so a whole instance can be written out by Java serialization.
 */
package com.ralvavo.szapp.Bean;

import java.io.Serializable;

/**
 * 历史事件签收状态信息bean
 *
 */
public class HistoryInfoBean implements Serializable {

	/**
	 * status and msg are free Strings; nothing in this class parses or checks them.
	 */
	private String status;
	private String msg;
	/**
	 * Spelled wfID as in QueryBean but wfid in MyAppealInfoBean, so code that matches fields by
	 * exact name treats them as different.
	 */
	private String wfID;
	private String openFrom;
	private String fmTopic;
	private String fmContent;
	private String fromName;
	private String deverTime;
	private String deverDesc;
	private String fromTime;
	/**
	 * isWait is a String, not a boolean, so callers compare its text rather than test it.
	 */
	private String isWait;

	public String getFromTime() {
		return fromTime;
	}

	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}

	public String getIsWait() {
		return isWait;
	}

	public void setIsWait(String isWait) {
		this.isWait = isWait;
	}

	public String getDeverDesc() {
		return deverDesc;
	}

	public void setDeverDesc(String deverDesc) {
		this.deverDesc = deverDesc;
	}

	public String getDeverTime() {
		return deverTime;
	}

	public void setDeverTime(String deverTime) {
		this.deverTime = deverTime;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFmTopic() {
		return fmTopic;
	}

	public void setFmTopic(String fmTopic) {
		this.fmTopic = fmTopic;
	}

	public String getFmContent() {
		return fmContent;
	}

	public void setFmContent(String fmContent) {
		this.fmContent = fmContent;
	}

	public String getOpenFrom() {
		return openFrom;
	}

	public void setOpenFrom(String openFrom) {
		this.openFrom = openFrom;
	}

	public String getWfID() {
		return wfID;
	}

	public void setWfID(String wfID) {
		this.wfID = wfID;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
