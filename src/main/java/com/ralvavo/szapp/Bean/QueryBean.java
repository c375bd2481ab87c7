/*
 * Holds one row of an appeal query result as ten String fields with plain get/set pairs that store
 * and return values unchanged. It is Serializable, and because every field is a String the whole
 * object stays serializable. @SuppressWarnings("ALL") silences compiler and IDE warnings for the
 * whole class.
 */
package com.ralvavo.szapp.Bean;

import java.io.Serializable;

/**
 * 诉求查询的集合
 * 
 */
@SuppressWarnings("ALL")
public class QueryBean implements Serializable {

    private String wfID; // 流程ID
    private String fromName; // 询问人姓名
    private String fmTopic; // 询问内容
    private String doverDeptName;// 答复单位
    private String doverTime;// 答复时间
    private String dCntAName;// 所属部门，所属县区
    private String crtStepName;// 所处流程
    private String dfmClaName;// 所属事类
    /**
     * fromTime is held as text, so no date format is checked when it is set.
     */
    private String fromTime;// 申请时间
    /**
     * Spelled pkID here but pkid in CommonQuestionContentBean, which matters to any mapping by
     * exact field name.
     */
    private String pkID;

    public String getPkID() {
        return pkID;
    }

    public void setPkID(String pkID) {
        this.pkID = pkID;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getDfmClaName() {
        return dfmClaName;
    }

    public void setDfmClaName(String dfmClaName) {
        this.dfmClaName = dfmClaName;
    }

    public String getCrtStepName() {
        return crtStepName;
    }

    public void setCrtStepName(String crtStepName) {
        this.crtStepName = crtStepName;
    }

    /**
     * The accessors are named getdCntAName and setdCntAName and keep the field's lower-case d, so
     * renaming them changes the property name that name-based tools see.
     */
    public String getdCntAName() {
        return dCntAName;
    }

    public void setdCntAName(String dCntAName) {
        this.dCntAName = dCntAName;
    }

    public String getDoverTime() {
        return doverTime;
    }

    public void setDoverTime(String doverTime) {
        this.doverTime = doverTime;
    }

    public String getDoverDeptName() {
        return doverDeptName;
    }

    public void setDoverDeptName(String doverDeptName) {
        this.doverDeptName = doverDeptName;
    }

    public String getWfID() {
        return wfID;
    }

    public void setWfID(String wfID) {
        this.wfID = wfID;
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

}
