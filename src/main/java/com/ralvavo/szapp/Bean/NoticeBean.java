/*
 * Holds one notice together with the code and result of the reply that carried it.
 * MainListOneAdapter shows the title and only the part of publishdate before the first space.
 */
package com.ralvavo.szapp.Bean;

/**
 * 公告信息
 */
public class NoticeBean {

	/**
	 * An int field starts at 0, so a bean whose code was never set reads as a failure.
	 */
	private int code;// 1：成功，0：失败
	private String result;// 返回结果
	private String id;// 公告ID
	private String title;// 标题
	private String content;// 内容
	/**
	 * Because only the text before the first space is shown, a value holding a date, a space and a
	 * time appears as the date alone.
	 */
	private String publishdate;// 发布时间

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

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

}
