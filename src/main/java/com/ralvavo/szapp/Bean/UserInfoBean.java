/*
 * Holds one user's real-name record. It covers the personal identity fields, the ID card's type,
 * number, issuing authority and validity range, and the outcome of the review (state, date, reason
 * and reviewer). Being Serializable, the record can be passed between screens as an extra. Every
 * field is a string kept exactly as set. The bean neither parses dates nor checks card numbers, so
 * format rules belong to whoever fills it.
 */
package com.ralvavo.szapp.Bean;

import java.io.Serializable;

/**
 * 用户实名信息
 */
public class UserInfoBean implements Serializable {

	private String id;// ID
	private String memberId;// 会员ID
	private String name;// 姓名
	private String sex;// 性别
	private String birthday;// 出生日期
	private String address;// 地址
	private String cardType;// 证件类型
	private String cardNo;// 证件号
	private String cardChannel;// 发证机关
	/**
	 * Validity runs from cardTime to cardLasts. Both are free text, so the bean does not enforce
	 * that the start comes before the end.
	 */
	private String cardTime;// 有效期起
	private String cardLasts;// 有效期止
	/**
	 * The bean gives no meaning to the values stored here; readers compare them as strings.
	 */
	private String state;// 认证状态
	private String auditDate;// 审核时间
	private String auditReason;// 审核原因
	private String auditUserId;// 审核人
	private String remark;// 备注
	/**
	 * A string rather than a boolean, so the stored values are whatever the data source used.
	 */
	private String usefulFlag;// 是否有效

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setCardChannel(String cardChannel) {
		this.cardChannel = cardChannel;
	}

	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}

	public void setCardLasts(String cardLasts) {
		this.cardLasts = cardLasts;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	public String getAuditReason() {
		return auditReason;
	}

	public void setAuditReason(String auditReason) {
		this.auditReason = auditReason;
	}

	public void setAuditUserId(String auditUserId) {
		this.auditUserId = auditUserId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUsefulFlag(String usefulFlag) {
		this.usefulFlag = usefulFlag;
	}

}
