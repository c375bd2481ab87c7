/*
 * Holds one company record as sixteen String fields with plain get/set pairs.
 * EnterpriseListAdapter reads every getter for each row and writes each value into its own
 * TextView. Unlike the other beans in this package, it does not implement Serializable, so it
 * cannot be passed where a Serializable object is required.
 */
package com.ralvavo.szapp.Bean;

public class CompanyInfoBean {
	/**
	 * EnterpriseListAdapter shows this value in tv_sfhm, not in a view named after id.
	 */
	private String id;
	private String qymc;
	/**
	 * Shown in tv_zch by EnterpriseListAdapter.
	 */
	private String qyzch;
	/**
	 * Shown in tv_zzjgdm by EnterpriseListAdapter.
	 */
	private String jgdm;
	private String jydz;
	private String lx;
	/**
	 * Shown in tv_zt by EnterpriseListAdapter.
	 */
	private String qyzt;
	private String name;
	private String gdbs;
	private String fddbrbs;
	private String qylx;
	private String rksj;
	private String zczjbz;
	private String zczj;
	private String xxcssj;
	
	/**
	 * Declared apart from the other fields but mapped the same way, to tv_jyfw.
	 */
	private String jyfw;

	public String getJyfw() {
		return jyfw;
	}

	public void setJyfw(String jyfw) {
		this.jyfw = jyfw;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQyzch() {
		return qyzch;
	}

	public void setQyzch(String qyzch) {
		this.qyzch = qyzch;
	}

	public String getLx() {
		return lx;
	}

	public void setLx(String lx) {
		this.lx = lx;
	}

	public String getQyzt() {
		return qyzt;
	}

	public void setQyzt(String qyzt) {
		this.qyzt = qyzt;
	}

	public String getGdbs() {
		return gdbs;
	}

	public void setGdbs(String gdbs) {
		this.gdbs = gdbs;
	}

	public String getQymc() {
		return qymc;
	}

	public void setQymc(String qymc) {
		this.qymc = qymc;
	}

	public String getQylx() {
		return qylx;
	}

	public void setQylx(String qylx) {
		this.qylx = qylx;
	}

	public String getJgdm() {
		return jgdm;
	}

	public void setJgdm(String jgdm) {
		this.jgdm = jgdm;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFddbrbs() {
		return fddbrbs;
	}

	public void setFddbrbs(String fddbrbs) {
		this.fddbrbs = fddbrbs;
	}

	public String getRksj() {
		return rksj;
	}

	public void setRksj(String rksj) {
		this.rksj = rksj;
	}

	public String getZczjbz() {
		return zczjbz;
	}

	public void setZczjbz(String zczjbz) {
		this.zczjbz = zczjbz;
	}

	public String getZczj() {
		return zczj;
	}

	public void setZczj(String zczj) {
		this.zczj = zczj;
	}

	public String getXxcssj() {
		return xxcssj;
	}

	public void setXxcssj(String xxcssj) {
		this.xxcssj = xxcssj;
	}

	public String getJydz() {
		return jydz;
	}

	public void setJydz(String jydz) {
		this.jydz = jydz;
	}

}
