package com.ralvavo.szapp.utils;

/**
 * Shared option labels and string key names. KEY_ID and ID hold the same text, so they refer to the
 * same entry wherever they are used as keys.
 */
public class Contact {

	public static String[] choiceSex = { "男", "女" };
	public static String[] IsPublic = { "是", "否" };
	public static String IP = "203.0.113.10";
	public static String MAC = "02-00-00-00-00-01";
	public static String KEY_ID = "id";
	public static String KEY_CODE = "code";
	public static String KEY_TN = "tn";
	public static String KEY_PKID = "pkid";
	public static String KEY_WFID = "wfid";
	public static String KEY_CONTENT = "content";
	public static String KEY_TITLE = "title";
	public static String KEY_TIME = "time";
	public static String KEY_TYPE = "type";
	public static String KEY_INFO = "info";
	public static String KEY_COMPANY = "company";
	public static String KEY_BEAN = "bean";
	public static String KEY_WSCODE = "wscode";
	public static String KEY_WSKEY = "wskey";
	public static String TOKEN = "token";
	public static String MOBILE = "mobile";
	public static String ID = "id";
	public static String CARD_NO = "cardNo";
	public static String IS_FIRST = "isFirstRun";
	public static String STATE = "state";
	public static String USER = "createUser";
}
