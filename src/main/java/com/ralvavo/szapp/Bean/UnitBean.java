/*
 * Being Serializable, a unit can be put into an Intent or Bundle as an extra.
 * AppealOpenListAdapter shows codeName next to the codeDraw icon, and MyChoiceAdapter shows
 * codeName alone.
 */
package com.ralvavo.szapp.Bean;

import java.io.Serializable;

/**
 * 单位（部门、区域、事类）
 */
public class UnitBean implements Serializable {

	private int code;// 1：成功
	private String codeKey;// 编码
	private String codeName;// 名称
	private int codeDraw;// 图标

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getCodeKey() {
		return codeKey;
	}

	public void setCodeKey(String codeKey) {
		this.codeKey = codeKey;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public int getCodeDraw() {
		return codeDraw;
	}

	public void setCodeDraw(int codeDraw) {
		this.codeDraw = codeDraw;
	}

}
