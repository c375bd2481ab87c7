/*
 * Stores and reads single values in one private preferences file. The typed setter or getter is
 * picked from the runtime type of the value or of the default. A value must be read back with a
 * default of the type it was saved with.
 */
package com.ralvavo.szapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的登录信息（token、手机号、用户ID等），都在同一个配置文件中
 */
public class SharedPreferenceUtils {

	private static final String FILE_NAME = "szapp_data";

	/**
	 * 按值的类型保存
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type, including a Double or null, is stored as its String.valueOf text;
			// null, for example, is saved as "null".
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	/**
	 * 按默认值的类型读取，没有保存时返回默认值
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A String or null default reads a string; a default of any other type fails this cast.
		return sp.getString(key, (String) defaultObject);
	}

	/**
	 * 清除所有保存的数据
	 */
	public static void clear(Context context) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
