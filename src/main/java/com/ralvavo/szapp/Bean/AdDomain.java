/*
 * Holds one home-page carousel entry, filled through its setters. An entry can carry an image
 * address in imgUrl or a drawable resource id in draw, and ad marks whether it is an
 * advertisement.
 */
package com.ralvavo.szapp.Bean;

/**
 * 首页轮播图
 */
public class AdDomain {

	private String id;// ID
	private String date;// 日期
	private String title;// 标题
	private String topicFrom;// 提问人
	private String topic;// 内容
	private String imgUrl;// 图片地址
	private boolean ad;// 是否广告
	/**
	 * Stays 0 until setDraw is called.
	 */
	private int draw;// 图片资源

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopicFrom(String topicFrom) {
		this.topicFrom = topicFrom;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public void setDraw(int draw) {
		this.draw = draw;
	}

}
