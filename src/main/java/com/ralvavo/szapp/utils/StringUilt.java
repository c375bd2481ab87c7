/*
 * Small helpers for empty checks, number lists for pickers, today's date, and turning an image Uri
 * into a file path.
 */
package com.ralvavo.szapp.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvavo.szapp.Bean.DataBean;

import java.util.Calendar;

/**
 * 字符串、日期与图片路径工具
 */
public class StringUilt {

	/**
	 * null或""时为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.equals("");
	}

	/**
	 * from到to的数字（含两端），如getYears(1, 3)为{"1", "2", "3"}
	 */
	public static String[] getYears(int from, int to) {
		// A to equal to from - 1 gives an empty array; a smaller to gives a negative array size
		// and throws.
		String[] years = new String[to - from + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(from + i);
		}
		return years;
	}

	/**
	 * 今天的日期，月份从1开始
	 */
	public static DataBean getNowTime() {
		// Uses the device's default time zone.
		Calendar calendar = Calendar.getInstance();
		DataBean bean = new DataBean();
		bean.setYear(calendar.get(Calendar.YEAR));
		bean.setMonth(calendar.get(Calendar.MONTH) + 1);
		bean.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		return bean;
	}

	/**
	 * file:开头的uri返回其路径，其他返回""
	 */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		// Only the file scheme maps straight to a path; content Uris need a provider query like
		// the one in getAbsoluteImagePath.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		return "";
	}

	/**
	 * 通过内容提供者查询图片的文件路径，查不到时返回""
	 */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the provider has no such column, instead of
				// returning -1.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
