/*
 * Holds one entry of government-disclosure data and serves for both categories and items. Every
 * field is kept as a string exactly as set, and MyGovernmentAdapter shows only name.
 */
package com.ralvavo.szapp.Bean;

/**
 * 政府信息公开的分类与信息
 */
public class GovernmentInfo {

	private String id;// ID
	private String name;// 名称
	private String child;// 下级
	private String index;// 索引号
	/**
	 * Kept as the text received, not parsed into a date or time type.
	 */
	private String time;// 时间
	private String tn;// 表名

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

}
