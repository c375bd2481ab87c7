/*
 * Blocking HTTP helpers and builders for JSON request bodies and request URLs. httpGet and the
 * two-argument httpPost share one lazily created static HttpClient and return the response body,
 * or "" when any exception is caught. The list loaders call httpGet and parse with JsonTools only
 * when the text is non-empty, so they return an empty list rather than null. The body builders
 * fill fixed String.format templates with values passed through jsonText, and the URL builders
 * append query strings or path segments to InterfaceUrls bases.
 */
package com.ralvavo.szapp.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.ralvavo.szapp.Bean.NoticeBean;
import com.ralvavo.szapp.Bean.SendMsgBean;
import com.ralvavo.szapp.Bean.UnitBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONObject;

public class ServiceCallHelper {
	/**
	 * Written only by httpGet1, which always sets it to "".
	 */
	private static String getStr;//返回的结果
	private static String postStr;
	/**
	 * Created on the first httpGet or httpPost call and reused by both after that.
	 */
	private static HttpClient httpClient;
	private static String network_unavailable = "网络连接不可用，请检查网络";

	/**
	 * JSONObject.quote escapes the text and wraps it in double quotes, and the substring strips
	 * those outer quotes, so the result can sit inside a template's own quotes: a"b becomes a\"b.
	 * A null argument goes through String.valueOf and becomes the text null, so the field is sent
	 * as the string "null", not JSON null.
	 */
	private static String jsonText(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}
	public static String httpGet(String url) {
		String retVal = "";

		if (httpClient == null) {
			httpClient = CustomHttpClient.getHttpClient();
		}
		try {
			HttpGet request = new HttpGet(url);
			BasicResponseHandler responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a string and throws HttpResponseException,
			// an IOException, for status 300 or above; that case and network errors leave retVal
			// as "".
			retVal = httpClient.execute(request, responseHandler);

		} catch (IOException e) {
			System.out.println("我的"+e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}
	
	public static String httpGet1(String url) {
		getStr = "";
		return getStr;
	}
	
	/**
	 * Post方法获取相应信息
	 * @param url 接口地址
	 * @param jsonData 传入的json数据
	 * @return 返回的json数据
	 */
	public static String httpPost(String url,String jsonData) {
		String retVal = "";

		if (httpClient == null) {
			httpClient = CustomHttpClient.getHttpClient();
		}
		try {
			HttpPost httpPost = new HttpPost(url);
			// An empty jsonData sends the POST with no entity at all, not an empty body.
			if(!StringUilt.isEmpty(jsonData)){
				StringEntity se = new StringEntity(jsonData,"UTF-8");
				httpPost.setEntity(se);
			}
			BasicResponseHandler responseHandler = new BasicResponseHandler();
			retVal = httpClient.execute(httpPost, responseHandler);

		} catch (IOException e) {
			System.out.println("你的"+e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}
	/**
	 * Post方法传递数据使用其他请求方式，请求同步执行，回调返回后方法才返回
	 * @param url 接口地址
	 * @param jsonData 传入的json数据
	 * @param context 网络请求上下文
	 * @return 返回的json数据
	 */
	public static String httpPost(String url, String jsonData, Context context) {
		postStr = "";
		// SyncHttpClient runs the request on the calling thread, so onSuccess has assigned postStr
		// before the return below; a failure or an encoding error leaves it "".
		AsyncHttpClient client = new SyncHttpClient();
		 StringEntity stringEntity;
		 try {
			stringEntity = new StringEntityUTF8(jsonData.toString());
			client.post(context, url, stringEntity, "application/json", new JsonHttpResponseHandler(){
				//回调成功
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					System.out.println("接送"+response.toString());
					// Only a response that parses as a JSON object reaches this handler and sets
					// the result.
					postStr = response.toString();
				}

				//回调失败
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					System.out.println("失败"+responseString.toString());
				}
				
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return postStr;
	}

	public  static ArrayList<NoticeBean> getNotice(Context mContext) {
		ArrayList<NoticeBean> bean = new ArrayList<NoticeBean>();

		String responseData = "";
		try {
			responseData = httpGet(InterfaceUrls.MainNoticeUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty response keeps the empty list created above.
		if (!StringUilt.isEmpty(responseData)) {
			bean=JsonTools.getNoticeInfo(responseData);
		}
		return bean;
	}

	public  static ArrayList<SendMsgBean> getSendMsg(Context mContext,int page) {
		ArrayList<SendMsgBean> bean = new ArrayList<SendMsgBean>();

		String responseData = "";
		try {
			// page is appended as plain decimal text, e.g. 3 gives MainSendUrl + "3".
			responseData = httpGet(InterfaceUrls.MainSendUrl + page);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUilt.isEmpty(responseData)) {
			bean=JsonTools.getSendInfo(responseData);
		}
		return bean;
	}

	/**
	 * 根据接口地址获取单位数据，无网络时返回空列表
	 * 
	 * @param url
	 * @return
	 */
	public  static ArrayList<UnitBean> getUnitInfo(Context mContext,String url) {
		ArrayList<UnitBean> dataPoints = new ArrayList<UnitBean>();

		// With no network the method returns at once without making a request.
		if(!InterfaceUrls.isNetworkReady(mContext)){
			return dataPoints;
		}
		String responseData = "";
		try {
			responseData = httpGet(url);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!StringUilt.isEmpty(responseData)) {
			dataPoints = JsonTools.getUnitInfo(responseData);
		}
		return dataPoints;
	}
	
	/**
	 * 公用二级列表（行政机关列表）
	 * @param code
	 * @param page
	 * @return
	 */
	public static String getCommonListInfo(String code, int page){
		// The page number is sent as a JSON string; code "A1", page 2 gives
		// {"vo0030":{"code":"A1","pageSize":"10","currentPage":"2"}}.
		return String.format("{\"vo0030\":{"
				+ "\"code\":\"%s\",\"pageSize\":\"10\","
				+ "\"currentPage\":\"%s\"}}", 
				jsonText(code), page);
	}
	
	/**
	 * 转递wsCode和wsKey获取历史数据
	 * @param wsCode
	 * @param wsKey
	 * @return
	 */
	public static String getHistoryInfo(String wsCode, String wsKey){
		return String.format("{\"vo0011\":{"
				+ "\"wsCode\":\"%s\","
				+ "\"wsKey\":\"%s\"}}",
				jsonText(wsCode), jsonText(wsKey));
	}
	
	/**
	 * 行政机关详细列表
	 * @param code
	 * @param currentPage
	 * @return
	 */
	public static String getDetailInfo(String code, int currentPage){
		// Same shape as getCommonListInfo, but with key dCntACode and a page size of 20.
		return String.format("{\"vo0013\":{"
				+ "\"dCntACode\":\"%s\","
				+ "\"pageSize\":\"20\","
				+ "\"currentPage\":\"%s\"}}",					
				jsonText(code), currentPage);
	}
	
	/**
	 * 评论、投票
	 * @param deptCnt 评论内容
	 * @param deptPos
	 * @param solveC
	 * @param judgeC
	 * @param vstDesc
	 * @param wsCode
	 * @return
	 */
	public static String getCommentInfo(String deptCnt, String deptPos, String solveC, 
			String judgeC, String vstDesc, String wsCode, String wsKey, String wfID){
		
		// A fixed value is sent as judgeIp, whatever the device's own address is.
		String ip = "192.168.50.1";
				
		// Every argument is escaped by jsonText, while the four trailing fields are literal JSON
		// null.
		return String.format("{\"vo0015\":{"
				+ "\"wsCode\":\"%s\","
				+ "\"wsKey\":\"%s\","
				+ "\"deptCnt\":\"%s\","
				+ "\"deptPos\":\"%s\","
				+ "\"solveC\":\"%s\","
				+ "\"judgeC\":\"%s\","
				+ "\"vstDesc\":\"%s\","
				+ "\"judgeIp\":\"%s\","
				+ "\"wfID\":\"%s\","
				+ "\"deptID\":null,"
				+ "\"wsUserName\":null,"
				+ "\"wsPassword\":null,"
				+ "\"infCode\":null}}", 
				jsonText(wsCode), jsonText(wsKey), jsonText(deptCnt), jsonText(deptPos),
				jsonText(solveC), jsonText(judgeC), jsonText(vstDesc), jsonText(ip),
				jsonText(wfID));
	}
	
	/**
	 * 信件发送
	 * @param fmTopic
	 * @param fmContent
	 * @param fromName
	 * @param fmAddress
	 * @param fmAreaNo
	 * @param sex
	 * @param dCntACode
	 * @param dfmClaNo
	 * @param openFrom
	 * @param fromTel
	 * @param fmEmail
	 * @param memberId
	 * @return
	 */
	public static String getWrittingInfo(String fmTopic, String fmContent, 
			String fromName, String fmAddress, String fmAreaNo, String sex,
			String dCntACode, String dfmClaNo, String openFrom, String fromTel, 
			String fmEmail, String memberId){
		// All twelve arguments are escaped and placed in template order, followed by four literal
		// null fields.
		return String.format("{\"vo0010\":{"
				+ "\"fmTopic\":\"%s\","
				+ "\"fmContent\":\"%s\","
				+ "\"fromName\":\"%s\","
				+ "\"fmAddress\":\"%s\","
				+ "\"fmAreaNo\":\"%s\","
				+ "\"sex\":\"%s\","
				+ "\"dCntACode\":\"%s\","
				+ "\"dfmClaNo\":\"%s\","
				+ "\"openFrom\":\"%s\","
				+ "\"fromTel\":\"%s\","
				+ "\"fmEmail\":\"%s\","
				+ "\"memberId\":\"%s\","
				+ "\"infCode\":null,"
				+ "\"deptID\":null,"
				+ "\"wsUserName\":null,"
				+ "\"wsPassword\":null}}", 
				jsonText(fmTopic), jsonText(fmContent), jsonText(fromName),
				jsonText(fmAddress), jsonText(fmAreaNo), jsonText(sex), jsonText(dCntACode),
				jsonText(dfmClaNo), jsonText(openFrom), jsonText(fromTel),
				jsonText(fmEmail), jsonText(memberId));
	}
	
	/**
	 * 信件历史详情
	 * @param pkID
	 * @param wfID
	 * @return
	 */
	public static String getQueryDetailInfo(String pkID, String wfID){
		return String.format("{\"vo0014\":{"
				+ "\"pkID\":\"%s\",\"wfID\":\"%s\"}}", jsonText(pkID), jsonText(wfID));
	}
	
	
	/**
	 * 获取蜂巢-综合list-政府公告列表
	 * @param id
	 * @return 拼接出来的URL
	 */
	public static String getGovernmentOne(String id){
		StringBuffer buffer = new StringBuffer();//用来拼接出全Url
		// id goes in as it is, without URL encoding; id "12" gives GovernmentOneUrl +
		// "?classId=12&pageNum=1&pageSize=30".
		String sendjsonData = String.format("?classId=%s"
				+ "&pageNum=1"
				+ "&pageSize=30", id);
		buffer.append(InterfaceUrls.GovernmentOneUrl);
		buffer.append(sendjsonData);
		String url = buffer.toString();
		return url;
	}
	
	/**
	 * 获取蜂巢-综合list-往期信件列表
	 * @param id
	 * @return 拼接出来的URL
	 */
	public static String getGovernmentTwo(String id){
		StringBuffer buffer = new StringBuffer();//用来拼接出全Url
		// Differs from getGovernmentOne only in its base URL, a page size of 20 and the extra
		// result=json parameter.
		String sendjsonData = String.format("?classId=%s"
				+ "&pageNum=1"
				+ "&pageSize=20&result=json", id);
		buffer.append(InterfaceUrls.GovernmentTwoUrl);
		buffer.append(sendjsonData);
		String url = buffer.toString();
		return url;
	}
	
	/**
	 * 获取详情页面URL
	 * @param id
	 * @param tn
	 * @return 拼接出来的URL
	 */
	public static String getGovernmentWeb(String id, String tn){
		StringBuffer buffer = new StringBuffer();//用来拼接出全Url
		// Both values go into the query string without encoding.
		String sendjsonData = String.format("?id=%s"
				+ "&tn=%s", id,tn);
		buffer.append(InterfaceUrls.GovernmentDetailUrl);
		buffer.append(sendjsonData);
		String url = buffer.toString();
		return url;
	}
	
	public static String getCitizenUrl(Context context,String query){
		// Any missing preference reads as "", which leaves an empty segment such as "//" in the
		// path.
		String cardNo = (String) SharedPreferenceUtils.get(context, Contact.CARD_NO, "");
		String id = (String) SharedPreferenceUtils.get(context, Contact.ID, "");
		String token = (String) SharedPreferenceUtils.get(context, Contact.TOKEN, "");
		StringBuffer buffer = new StringBuffer();
		// The path segments are cardNo, cardNo again, IP, MAC, query, id and token, joined by "/"
		// with no slash at the end.
		buffer.append(InterfaceUrls.CitizenLastUrl);
		buffer.append(cardNo).append("/");
		buffer.append(cardNo).append("/");
		buffer.append(Contact.IP).append("/");
		buffer.append(Contact.MAC).append("/");
		buffer.append(query).append("/");
		buffer.append(id).append("/");
		buffer.append(token);
		return buffer.toString();
	}
}
