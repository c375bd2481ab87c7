/*
 * Holds one message pushed to the home page, together with the code and result of the reply that
 * carried it. Besides the message itself, it keeps the link (linkType and linkUrl), a picture and
 * the push identifiers. Every field other than code is a string kept exactly as set. Nothing here
 * parses or checks the values, so callers that branch on pushType or linkType must compare
 * strings.
 */
package com.ralvavo.szapp.Bean;

/**
 * 首页推送消息
 */
public class SendMsgBean {

	/**
	 * An int field starts at 0, so a bean whose code was never set reads as a failed reply.
	 */
	private int code;// 1：成功，0：失败
	private String result;// 返回结果
	private String id;// 消息ID
	private String title;// 标题
	private String content;// 内容
	private String createTime;// 创建时间
	/**
	 * Stored separately from linkUrl; the bean does not check that a link type matches the URL
	 * given.
	 */
	private String linkType;// 链接类型
	private String linkUrl;// 链接地址
	private String pic;// 图片
	private String publishUser;// 发布人
	private String pushId;// 推送ID
	private String pushIdExtend;// 推送扩展ID
	private String pushType;// 推送类型

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPublishUser() {
		return publishUser;
	}

	public void setPublishUser(String publishUser) {
		this.publishUser = publishUser;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getPushIdExtend() {
		return pushIdExtend;
	}

	public void setPushIdExtend(String pushIdExtend) {
		this.pushIdExtend = pushIdExtend;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

}
