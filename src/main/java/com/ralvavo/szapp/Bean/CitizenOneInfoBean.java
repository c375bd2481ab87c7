/*
 * Plain id-and-name pair for one category of the citizen service guide, read and written only
 * through its accessors.
 */
package com.ralvavo.szapp.Bean;

/**
 * 市民办事指南的分类
 */
public class CitizenOneInfoBean {

	private String id;// ID
	private String name;// 名称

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

}
