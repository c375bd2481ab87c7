/*
 * Static helpers turn server JSON text, or a JSONObject the caller has already parsed, into lists
 * or single beans for the app's screens. Several list parsers share one path: they read a boolean
 * success and a data value, parse data again as an array, and copy each element's keys onto a new
 * bean. Other methods walk a bare array or a flat key-to-name object instead. No state is shared
 * between calls and no call order is needed. Parse errors and missing keys are caught inside the
 * methods, which return whatever they built before the error, so callers see failure as an empty
 * or short list or a partly filled bean.
 */
package com.ralvavo.szapp.utils;

import android.text.Html;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.CitizenOneInfoBean;
import com.ralvavo.szapp.Bean.CommonQuestionContentBean;
import com.ralvavo.szapp.Bean.CompanyInfoBean;
import com.ralvavo.szapp.Bean.GovernmentInfo;
import com.ralvavo.szapp.Bean.HistoryInfoBean;
import com.ralvavo.szapp.Bean.MyAppealInfoBean;
import com.ralvavo.szapp.Bean.NoticeBean;
import com.ralvavo.szapp.Bean.QueryBean;
import com.ralvavo.szapp.Bean.SendMsgBean;
import com.ralvavo.szapp.Bean.UnitBean;
import com.ralvavo.szapp.Bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是一个用来解析JSON的工具类 写成静态方法用来调用
 */
public class JsonTools {

    /**
     * 公告信息查询
     */
    public static ArrayList<NoticeBean> getNoticeInfo(String noticeInfo) {
        // The list is created before parsing, so every exit path, including the exception path,
        // returns a non-null list.
        ArrayList<NoticeBean> noticeBeans = new ArrayList<>();
        try {

            JSONObject jData = new JSONObject(noticeInfo);

            if (jData != null) {
                // getBoolean throws when success is missing or not readable as a boolean, which
                // lands in the catch and returns an empty list rather than a failure bean.
                Boolean success = jData.getBoolean("success");
                if (success) {
                    // data is read as text and parsed again as an array, so the envelope can carry
                    // the array directly or as an encoded string.
                    String data = jData.getString("data");
                    JSONArray jsonArray = new JSONArray(data);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A bean is added only after all its keys are read. With three items where
                        // the third lacks title, getString throws on that item and the result
                        // holds two beans.
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        NoticeBean noticeBean = new NoticeBean();
                        // Code 1 with result success marks a bean built from real data, as opposed
                        // to code 0 in the failure branch below.
                        noticeBean.setCode(1);
                        noticeBean.setContent(jsonObject.getString("content"));
                        noticeBean.setId(jsonObject.getString("id"));
                        noticeBean.setPublishdate(jsonObject.getString("publishdate"));
                        noticeBean.setResult("success");
                        noticeBean.setTitle(jsonObject.getString("title"));
                        noticeBeans.add(noticeBean);
                    }
                    return noticeBeans;
                } else {
                    // When the server reports success false, the list holds exactly one
                    // placeholder bean with code 0 and a failure message, so callers can tell this
                    // case apart from an empty notice array.
                    NoticeBean noticeBean = new NoticeBean();
                    noticeBean.setCode(0);
                    noticeBean.setResult("返回失败");
                    noticeBeans.add(noticeBean);
                }
            }
        } catch (Exception e) {
        }
        // Reached after the failure branch or after an exception; in the latter case the list
        // holds only the items finished before the error.
        return noticeBeans;
    }

    /**
     * 系统消息查询
     */
    public static ArrayList<SendMsgBean> getSendInfo(String sendInfo) {
        ArrayList<SendMsgBean> arrayList = new ArrayList<>();
        try {
            // Envelope handling matches getNoticeInfo: success false yields one code-0 bean, and
            // an exception yields the items parsed so far.
            JSONObject jData = new JSONObject(sendInfo);

            if (jData != null) {
                Boolean success = jData.getBoolean("success");
                if (success) {
                    String data = jData.getString("data");
                    JSONArray jsonArray = new JSONArray(data);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        SendMsgBean sendMsgBean = new SendMsgBean();
                        sendMsgBean.setCode(1);
                        sendMsgBean.setCreateTime(jsonObject.getString("createTime"));
                        String content = jsonObject.getString("content");
                        // content arrives as HTML. Html.fromHtml parses it into styled text and
                        // toString drops the markup, so <b>Hi</b> &amp; bye is stored as Hi & bye.
                        String plainText = Html.fromHtml(content).toString();
                        sendMsgBean.setContent(plainText);
                        // Every remaining key must be present, because getString throws on a
                        // missing one and ends the loop at that item.
                        sendMsgBean.setId(jsonObject.getString("id"));
                        sendMsgBean.setLinkType(jsonObject.getString("linkType"));
                        sendMsgBean.setLinkUrl(jsonObject.getString("linkUrl"));
                        sendMsgBean.setPic(jsonObject.getString("pic"));
                        sendMsgBean.setPublishUser(jsonObject.getString("publishUser"));
                        sendMsgBean.setPushId(jsonObject.getString("pushId"));
                        sendMsgBean.setPushIdExtend(jsonObject.getString("pushIdExtend"));
                        sendMsgBean.setPushType(jsonObject.getString("pushType"));
                        sendMsgBean.setResult("success");
                        sendMsgBean.setTitle(jsonObject.getString("title"));
                        arrayList.add(sendMsgBean);
                    }
                    return arrayList;
                } else {
                    SendMsgBean sendMsgBean = new SendMsgBean();
                    sendMsgBean.setCode(0);
                    sendMsgBean.setResult("返回失败");
                    arrayList.add(sendMsgBean);
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }


    /**
     * 常见问题详情列表解析
     */
    public static ArrayList<CommonQuestionContentBean> getDetailInfo(JSONObject newData) {
        // The caller passes an already parsed JSONObject, so only the inner data and list values
        // are parsed here.
        ArrayList<CommonQuestionContentBean> arrayList = new ArrayList<>();
        try {
            if (newData != null) {
                Boolean success = newData.getBoolean("success");
                // data is parsed as an object before success is checked. When success is false the
                // result is empty either way, and unlike getNoticeInfo no failure bean is added.
                String datas = newData.getString("data");
                JSONObject jData = new JSONObject(datas);
                if (success) {
                    // The array sits under data.list, as in {success: true, data: {list: [...]}}.
                    String data = jData.getString("list");

                    JSONArray jsonArray = new JSONArray(data);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        CommonQuestionContentBean commonQuestionContentBean = new CommonQuestionContentBean();
                        // No code or result is stamped on these beans; an item missing any of the
                        // five keys ends the loop there.
                        commonQuestionContentBean.setKldgAnswer(jsonObject.getString("kldgAnswer"));
                        commonQuestionContentBean.setDeptName(jsonObject.getString("deptName"));
                        commonQuestionContentBean.setKldgQuestion(jsonObject.getString("kldgQuestion"));
                        commonQuestionContentBean.setLimitTime(jsonObject.getString("limitTime"));
                        commonQuestionContentBean.setPkid(jsonObject.getString("pkid"));

                        arrayList.add(commonQuestionContentBean);
                    }
                    return arrayList;
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * 我的诉求信息查询
     */
    public static ArrayList<MyAppealInfoBean> getMyAppealInfo(String data) {
        // The input is a bare JSON array with no success envelope.
        ArrayList<MyAppealInfoBean> arrayList = new ArrayList<>();
        // Parsing is skipped when StringUilt.isEmpty reports the input empty, which gives an empty
        // list.
        if (!StringUilt.isEmpty(data)) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every key below is read with getString, so one absent key in an item
                    // discards that item and all later ones.
                    JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                    MyAppealInfoBean myAppealInfoBean = new MyAppealInfoBean();
                    myAppealInfoBean.setDfmclano(jsonObject.getString("dfmclano"));

                    myAppealInfoBean.setDcntacode(jsonObject.getString("dcntacode"));

                    myAppealInfoBean.setFmareano(jsonObject.getString("fmareano"));

                    myAppealInfoBean.setMemberId(jsonObject.getString("memberId"));

                    myAppealInfoBean.setSex(jsonObject.getString("sex"));

                    myAppealInfoBean.setFmtopic(jsonObject.getString("fmtopic"));

                    myAppealInfoBean.setFmcontent(jsonObject.getString("fmcontent"));

                    myAppealInfoBean.setReceiver(jsonObject.getString("receiver"));

                    myAppealInfoBean.setFmaddress(jsonObject.getString("fmaddress"));

                    myAppealInfoBean.setOpenfrom(jsonObject.getString("openfrom"));

                    myAppealInfoBean.setSendFlag(jsonObject.getString("sendFlag"));

                    myAppealInfoBean.setCreateUser(jsonObject.getString("createUser"));

                    myAppealInfoBean.setCreateTime(jsonObject.getString("createTime"));

                    myAppealInfoBean.setUpdateUser(jsonObject.getString("updateUser"));

                    myAppealInfoBean.setUpdateTime(jsonObject.getString("updateTime"));

                    myAppealInfoBean.setAppealStatus(jsonObject.getString("appealStatus"));
                    myAppealInfoBean.setWfid(jsonObject.getString("wfid"));
                    myAppealInfoBean.setWscode(jsonObject.getString("wscode"));
                    myAppealInfoBean.setWskey(jsonObject.getString("wskey"));
                    myAppealInfoBean.setFromname(jsonObject.getString("fromname"));
                    myAppealInfoBean.setFromtel(jsonObject.getString("fromtel"));
                    myAppealInfoBean.setFmemail(jsonObject.getString("fmemail"));
                    myAppealInfoBean.setId(jsonObject.getString("id"));
                    arrayList.add(myAppealInfoBean);
                }
                return arrayList;
            } catch (Exception e) {

            }
        }
        // Reached for empty input or after an exception.
        return arrayList;
    }

    /**
     * 用户信息解析
     */

    public static UserInfoBean getUserInfo(String newData) {
        // The bean is returned even for null or malformed input, so a non-null result does not
        // mean parsing succeeded.
        UserInfoBean mUserInfoBean = new UserInfoBean();
        if (newData != null) {
            try {
                JSONObject jsonObject = new JSONObject(newData);
                // Setters run in order and stop at the first missing key. If birthday were absent,
                // address, auditDate, auditReason and auditUserId would be set and the rest left
                // at the bean's initial values.
                mUserInfoBean.setAddress(jsonObject.getString("address"));
                mUserInfoBean.setAuditDate(jsonObject.getString("auditDate"));
                mUserInfoBean.setAuditReason(jsonObject.getString("auditReason"));
                mUserInfoBean.setAuditUserId(jsonObject.getString("auditUserId"));
                mUserInfoBean.setBirthday(jsonObject.getString("birthday"));
                mUserInfoBean.setCardChannel(jsonObject.getString("cardChannel"));
                mUserInfoBean.setCardLasts(jsonObject.getString("cardLasts"));
                mUserInfoBean.setCardNo(jsonObject.getString("cardNo"));
                mUserInfoBean.setCardTime(jsonObject.getString("cardTime"));
                mUserInfoBean.setCardType(jsonObject.getString("cardType"));
                mUserInfoBean.setId(jsonObject.getString("id"));
                mUserInfoBean.setMemberId(jsonObject.getString("memberId"));
                mUserInfoBean.setName(jsonObject.getString("name"));
                mUserInfoBean.setRemark(jsonObject.getString("remark"));
                mUserInfoBean.setSex(jsonObject.getString("sex"));
                mUserInfoBean.setState(jsonObject.getString("state"));
                mUserInfoBean.setUsefulFlag(jsonObject.getString("usefulFlag"));
            } catch (Exception e) {
            }
        }
        return mUserInfoBean;
    }

    /**
     * Copies one history record object onto a HistoryInfoBean. The bean is returned even when the
     * input is null or parsing stops early, in which case it is only partly filled.
     */
    public static HistoryInfoBean getHistoryInfo(String newData) {
        HistoryInfoBean mHistoryInfoBean = new HistoryInfoBean();
        if (newData != null) {
            try {
                JSONObject jsonObject = new JSONObject(newData);
                // The keys read are doverDesc and doverTime, while the setters are setDeverDesc
                // and setDeverTime, so renaming one side does not rename the other.
                mHistoryInfoBean.setDeverDesc(jsonObject.getString("doverDesc"));
                mHistoryInfoBean.setDeverTime(jsonObject.getString("doverTime"));
                mHistoryInfoBean.setFmContent(jsonObject.getString("fmContent"));
                mHistoryInfoBean.setFmTopic(jsonObject.getString("fmTopic"));
                mHistoryInfoBean.setFromName(jsonObject.getString("fromName"));
                mHistoryInfoBean.setFromTime(jsonObject.getString("fromTime"));
                mHistoryInfoBean.setIsWait(jsonObject.getString("isWait"));
                mHistoryInfoBean.setMsg(jsonObject.getString("msg"));
                mHistoryInfoBean.setOpenFrom(jsonObject.getString("openFrom"));
                mHistoryInfoBean.setStatus(jsonObject.getString("status"));
                mHistoryInfoBean.setWfID(jsonObject.getString("wfID"));
            } catch (Exception e) {
            }
        }
        return mHistoryInfoBean;
    }

    /**
     * Parses a bare JSON array of objects into id, name and child entries.
     */
    public static ArrayList<GovernmentInfo> getGovernmentInfo(String newData) {
        ArrayList<GovernmentInfo> arrayList = new ArrayList<>();
        try {
            if (newData != null) {
                JSONArray array = new JSONArray(newData);
                for (int i = 0; i < array.length(); i++) {
                    GovernmentInfo info = new GovernmentInfo();
                    // getJSONObject requires each element to be an object, unlike the envelope
                    // parsers that reparse string elements; a non-object element throws and ends
                    // the list there.
                    JSONObject obj = array.getJSONObject(i);
                    info.setId(obj.getString("id"));
                    info.setName(obj.getString("name"));
                    // child is stored as text, so any nested entries it holds are not expanded
                    // here.
                    info.setChild(obj.getString("child"));
                    arrayList.add(info);
                }
                return arrayList;
            }
        } catch (Exception e) {
        }
        // Null input or an exception returns the list built so far, which is empty for null input.
        return arrayList;
    }

    /**
     * Walks the array the same way as getGovernmentInfo, but each entry carries index, time and tn
     * in place of child.
     */
    public static ArrayList<GovernmentInfo> getGovernmentLastInfo(String newData) {
        ArrayList<GovernmentInfo> arrayList = new ArrayList<>();
        try {
            if (newData != null) {
                JSONArray array = new JSONArray(newData);
                for (int i = 0; i < array.length(); i++) {
                    GovernmentInfo info = new GovernmentInfo();
                    JSONObject obj = array.getJSONObject(i);
                    // All five keys must exist in each object; the first missing one ends the list
                    // at that entry.
                    info.setId(obj.getString("id"));
                    info.setName(obj.getString("name"));
                    info.setIndex(obj.getString("index"));
                    info.setTime(obj.getString("time"));
                    info.setTn(obj.getString("tn"));
                    arrayList.add(info);
                }
                return arrayList;
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /**
     * 诉求查询列表解析
     */
    public static ArrayList<QueryBean> getQueryInfo(JSONObject newData) {
        // Expects the same {success, data: {list: [...]}} shape as getDetailInfo, from a
        // JSONObject the caller has already parsed.
        ArrayList<QueryBean> arrayList = new ArrayList<>();
        try {
            if (newData != null) {
                Boolean success = newData.getBoolean("success");
                String datas = newData.getString("data");
                // data is parsed as an object before success is tested, so a false success never
                // reaches the loop and the list stays empty, with no failure bean.
                JSONObject jData = new JSONObject(datas);
                if (success) {
                    String data = jData.getString("list");

                    JSONArray jsonArray = new JSONArray(data);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        QueryBean queryBean = new QueryBean();
                        // Each of the ten keys is required; getString on an absent one throws, and
                        // the loop ends with the items already added.
                        queryBean.setCrtStepName(jsonObject.getString("crtStepName"));
                        queryBean.setdCntAName(jsonObject.getString("dCntAName"));
                        queryBean.setDfmClaName(jsonObject.getString("dfmClaName"));
                        queryBean.setDoverDeptName(jsonObject.getString("doverDeptName"));
                        queryBean.setDoverTime(jsonObject.getString("doverTime"));
                        queryBean.setFmTopic(jsonObject.getString("fmTopic"));
                        queryBean.setFromName(jsonObject.getString("fromName"));
                        queryBean.setFromTime(jsonObject.getString("fromTime"));
                        queryBean.setPkID(jsonObject.getString("pkID"));
                        queryBean.setWfID(jsonObject.getString("wfID"));
                        arrayList.add(queryBean);
                    }
                    return arrayList;
                }
            }
        } catch (Exception e) {
        }
        return arrayList;
    }

    /** The text between a value's first two double quotes, or the whole value when it has none. */
    private static String quotedText(JSONObject jsonObject, String name) throws JSONException {
        // getString runs first, so a missing name throws JSONException to the caller before isNull
        // is checked.
        String[] parts = jsonObject.getString(name).split("\"");
        // A value like a"b"c splits into a, b and c and returns b, while text with no quote splits
        // into one part and comes back whole.
        return jsonObject.isNull(name) ? "" : parts.length > 1 ? parts[1] : parts[0];
    }

    /**
     * 获取企业信息列表
     */
    public static ArrayList<CompanyInfoBean> getCompanyInfo(String json) {
        // The list is filled in array order and returned even if parsing stops partway.
        ArrayList<CompanyInfoBean> arrayList = new ArrayList<>();
        try {
            JSONObject jso = new JSONObject(json);

            // The records sit under the root key line, which is read as text and parsed again as
            // an array.
            JSONArray jsonArray = new JSONArray(jso.getString("line"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject requires each element to be an object.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CompanyInfoBean companyInfoBean = new CompanyInfoBean();
                // Each com_* value is expected to wrap its text in double quotes, and quotedText
                // keeps the text between the first and second quote. For example, ["abc"] gives
                // "abc". A value with no quote is kept whole, and a JSON null gives "".
                companyInfoBean.setFddbrbs(quotedText(jsonObject, "com_legalflag"));
                companyInfoBean.setGdbs(quotedText(jsonObject, "com_shflag"));
                companyInfoBean.setId(quotedText(jsonObject, "com_id"));
                companyInfoBean.setJgdm(quotedText(jsonObject, "com_jgdm"));
                companyInfoBean.setJydz(quotedText(jsonObject, "com_jydz"));
                companyInfoBean.setJyfw(quotedText(jsonObject, "com_jyfw"));
                companyInfoBean.setLx(quotedText(jsonObject, "com_type"));
                companyInfoBean.setName(quotedText(jsonObject, "com_pname"));
                companyInfoBean.setQylx(quotedText(jsonObject, "com_qylx"));
                companyInfoBean.setQymc(quotedText(jsonObject, "companyname"));
                companyInfoBean.setQyzch(quotedText(jsonObject, "com_regno"));
                companyInfoBean.setQyzt(quotedText(jsonObject, "com_status"));
                companyInfoBean.setRksj(quotedText(jsonObject, "com_inserttime"));
                companyInfoBean.setXxcssj(quotedText(jsonObject, "com_infotime"));
                companyInfoBean.setZczj(quotedText(jsonObject, "com_zczj"));
                companyInfoBean.setZczjbz(quotedText(jsonObject, "com_zczjbz"));
                arrayList.add(companyInfoBean);
            }
            return arrayList;
        } catch (JSONException e) {
            // Only JSONException is caught here. A missing key in quotedText raises one, so the
            // returned list holds the records completed before it.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 公共部门排列
     */
    public static ArrayList<UnitBean> getUnitInfo(String sendInfo) {
        // Uses the success/data envelope like getNoticeInfo, but success false returns an empty
        // list instead of a failure bean.
        ArrayList<UnitBean> arrayList = new ArrayList<>();
        try {
            JSONObject jData = new JSONObject(sendInfo);

            if (jData != null) {
                Boolean success = jData.getBoolean("success");
                if (success) {
                    String data = jData.getString("data");
                    JSONArray jsonArray = new JSONArray(data);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        UnitBean unitBean = new UnitBean();
                        // Code 1 marks each bean as built from server data.
                        unitBean.setCode(1);
                        unitBean.setCodeKey(jsonObject.getString("codeKey"));
                        // codeKey picks the icon in the switch below, so 1131 sets
                        // R.drawable.icon_ws. A key with no case leaves codeDraw at the bean's
                        // initial value, and a new department needs a new case to get an icon.
                        unitBean.setCodeName(jsonObject.getString("codeName"));
                        //按部门编码设置图标
                        switch (unitBean.getCodeKey()){
                            case "1101":
                                unitBean.setCodeDraw(R.drawable.icon_csgl);
                                break;
                            case "1110":
                                unitBean.setCodeDraw(R.drawable.icon_gazf);
                                break;
                            case "1131":
                                unitBean.setCodeDraw(R.drawable.icon_ws);
                                break;
                            case "1146":
                                unitBean.setCodeDraw(R.drawable.icon_csgh);
                                break;
                            case "1155":
                                unitBean.setCodeDraw(R.drawable.icon_ss);
                                break;
                            case "1161":
                                unitBean.setCodeDraw(R.drawable.icon_ydtx);
                                break;
                            case "1140":
                                unitBean.setCodeDraw(R.drawable.icon_sw);
                                break;
                            case "1125":
                                unitBean.setCodeDraw(R.drawable.icon_kjwtgx);
                                break;
                            case "1128":
                                unitBean.setCodeDraw(R.drawable.icon_gtycq);
                                break;
                            case "1158":
                                unitBean.setCodeDraw(R.drawable.icon_yzkd);
                                break;
                            case "1107":
                                unitBean.setCodeDraw(R.drawable.icon_hjbh);
                                break;
                            case "1104":
                                unitBean.setCodeDraw(R.drawable.icon_jtgl);
                                break;
                            case "1143":
                                unitBean.setCodeDraw(R.drawable.icon_csyl);
                                break;
                            case "1119":
                                unitBean.setCodeDraw(R.drawable.icon_scjd);
                                break;
                            case "1149":
                                unitBean.setCodeDraw(R.drawable.icon_jr);
                                break;
                            case "1116":
                                unitBean.setCodeDraw(R.drawable.icon_mz);
                                break;
                            case "1137":
                                unitBean.setCodeDraw(R.drawable.icon_nlmf);
                                break;
                            case "1152":
                                unitBean.setCodeDraw(R.drawable.icon_ly);
                                break;
                            case "1134":
                                unitBean.setCodeDraw(R.drawable.icon_qygl);
                                break;
                            case "1122":
                                unitBean.setCodeDraw(R.drawable.icon_cxzf);
                                break;
                            case "1113":
                                unitBean.setCodeDraw(R.drawable.icon_ldbz);
                                break;
                        }

                        // The bean is added whether or not an icon was assigned.
                        arrayList.add(unitBean);
                    }
                    return arrayList;
                }
            }
        } catch (Exception e) {
        }
        // Returned empty on success false, or with the items parsed so far after an exception.
        return arrayList;
    }


    /**
     * 公民诉求一级列表
     */
    public static ArrayList<CitizenOneInfoBean> getCitizenOne(String json) {
        // Reads a flat JSON object whose keys are ids and whose values are names. An object
        // mapping 10 to A and 20 to B gives two beans, (10, A) and (20, B).
        ArrayList<CitizenOneInfoBean> arrayList = new ArrayList<>();
        try {
            JSONObject jso = new JSONObject(json);
            // List order follows the order in which JSONObject.keys returns the keys; no sorting
            // is done.
            Iterator<String> iterator = jso.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                CitizenOneInfoBean citizenOneInfoBean = new CitizenOneInfoBean();
                citizenOneInfoBean.setId(key);
                // getString also accepts non-string values and returns their text form, so a
                // numeric value becomes its digits.
                citizenOneInfoBean.setName(jso.getString(key));
                arrayList.add(citizenOneInfoBean);
            }
            return arrayList;
        } catch (JSONException e) {
            // Malformed input is logged with printStackTrace and yields the beans built before the
            // error, or an empty list if the root did not parse.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 公民诉求二级列表
     */
    public static ArrayList<CitizenOneInfoBean> getCitizenTwo(String json) {
        // Builds the second-level list the same way getCitizenOne builds the first: each key of
        // the object becomes an id and its value the name, in the iterator's order.
        ArrayList<CitizenOneInfoBean> arrayList = new ArrayList<>();
        try {
            JSONObject jso = new JSONObject(json);
            Iterator<String> iterator = jso.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                CitizenOneInfoBean citizenOneInfoBean = new CitizenOneInfoBean();
                citizenOneInfoBean.setId(key);
                citizenOneInfoBean.setName(jso.getString(key));
                arrayList.add(citizenOneInfoBean);
            }
            return arrayList;
        } catch (JSONException e) {
            // A parse failure is logged and the list built so far is returned.
            e.printStackTrace();
        }
        return arrayList;
    }
}
