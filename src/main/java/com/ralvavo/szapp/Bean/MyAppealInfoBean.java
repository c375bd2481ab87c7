/*
 * Holds one appeal letter as twenty-three String fields with plain get/set pairs. The fields cover
 * the sender's contact details, the letter's topic and content, the receiving unit with its online
 * acceptance code and key, audit create/update fields, workflow and status values, and three
 * further codes. Setters store values as given, with no checks, and getters return them unchanged.
 * The class is Serializable and every field is a String, so the whole record, including wskey, is
 * written out whenever an instance is serialized.
 */
package com.ralvavo.szapp.Bean;

import java.io.Serializable;

public class MyAppealInfoBean implements Serializable {

	/**
	 * id and memberId are separate fields; setting one never changes the other.
	 */
	private String id;
	private String memberId;
	private String fromname;// 姓名
	private String sex;// 性别
	private String fromtel;// 联系电话
	private String fmemail;// 电子邮箱
	private String fmaddress;// 地址
	/**
	 * Kept as a String; this class does not limit it to any set of values.
	 */
	private String sendFlag;// 信件送达方式
	private String createUser;
	/**
	 * Create and update times are Strings, not date types, so no format is enforced here.
	 */
	private String createTime;
	private String updateUser;
	private String updateTime;
	private String fmtopic;// 主题
	private String fmcontent;// 详情
	private String receiver;// 接收单位
	private String openfrom;// 表单来源
	/**
	 * Stored as text; no transitions between statuses are enforced here.
	 */
	private String appealStatus;// 案件申诉状态
	/**
	 * Lower-case wfid here, while HistoryInfoBean and QueryBean use wfID, so code that maps fields
	 * by exact name treats them as different keys.
	 */
	private String wfid;
	private String wscode;// 接收单位的网上受理号
	private String wskey;// 接收单位的网上受理密钥
	/**
	 * dfmclano, dcntacode and fmareano carry no comment or logic here and are stored as given.
	 */
	private String dfmclano;
	private String dcntacode;
	private String fmareano;

	
	public String getDfmclano() {
		return dfmclano;
	}

	public void setDfmclano(String dfmclano) {
		this.dfmclano = dfmclano;
	}

	public String getDcntacode() {
		return dcntacode;
	}

	public void setDcntacode(String dcntacode) {
		this.dcntacode = dcntacode;
	}

	public String getFmareano() {
		return fmareano;
	}

	public void setFmareano(String fmareano) {
		this.fmareano = fmareano;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFmtopic() {
		return fmtopic;
	}

	public void setFmtopic(String fmtopic) {
		this.fmtopic = fmtopic;
	}

	public String getFmcontent() {
		return fmcontent;
	}

	public void setFmcontent(String fmcontent) {
		this.fmcontent = fmcontent;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getFmaddress() {
		return fmaddress;
	}

	public void setFmaddress(String fmaddress) {
		this.fmaddress = fmaddress;
	}

	public String getOpenfrom() {
		return openfrom;
	}

	public void setOpenfrom(String openfrom) {
		this.openfrom = openfrom;
	}

	public String getSendFlag() {
		return sendFlag;
	}

	public void setSendFlag(String sendFlag) {
		this.sendFlag = sendFlag;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getAppealStatus() {
		return appealStatus;
	}

	public void setAppealStatus(String appealStatus) {
		this.appealStatus = appealStatus;
	}

	public String getWfid() {
		return wfid;
	}

	public void setWfid(String wfid) {
		this.wfid = wfid;
	}

	public String getWscode() {
		return wscode;
	}

	public void setWscode(String wscode) {
		this.wscode = wscode;
	}

	public String getWskey() {
		return wskey;
	}

	public void setWskey(String wskey) {
		this.wskey = wskey;
	}

	public String getFromname() {
		return fromname;
	}

	public void setFromname(String fromname) {
		this.fromname = fromname;
	}

	public String getFromtel() {
		return fromtel;
	}

	public void setFromtel(String fromtel) {
		this.fromtel = fromtel;
	}

	public String getFmemail() {
		return fmemail;
	}

	public void setFmemail(String fmemail) {
		this.fmemail = fmemail;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
