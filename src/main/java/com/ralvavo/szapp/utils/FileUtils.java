/*
 * Builds the per-phone photo paths under external storage and lists the feedback photos already
 * there. getPath returns bare names, which getAvatarPath turns back into files in the same
 * feedback directory.
 */
package com.ralvavo.szapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 图片文件的位置：外部存储/chengdu12345/手机号/ 下，意见反馈的图片在feedback，实名认证的照片在realname
 */
public class FileUtils {

	/**
	 * 意见反馈的图片name.jpg（文件不一定存在，目录会建好），目录无法建立（没有外部存储）时返回null
	 */
	public static File getAvatarPath(Context context, String phone, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "chengdu12345/" + phone + "/feedback");
		// The exists check comes first because mkdirs returns false for a directory that already
		// exists.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, name + ".jpg");
	}

	/**
	 * 实名认证的照片name.jpg（文件不一定存在，目录会建好），目录无法建立（没有外部存储）时返回null
	 */
	public static File getSmallAvatarPath(Context context, String phone, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "chengdu12345/" + phone + "/realname");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, name + ".jpg");
	}

	/**
	 * 已有的意见反馈图片的名称（不含.jpg），按名称排序，getAvatarPath用它找回文件
	 */
	public static ArrayList<String> getPath(Context context, String phone) {
		ArrayList<String> names = new ArrayList<String>();
		// list returns null when the directory is missing, so having no photos gives an empty
		// list.
		String[] files = new File(Environment.getExternalStorageDirectory(), "chengdu12345/" + phone + "/feedback").list();
		if (files != null) {
			for (String file : files) {
				if (file.endsWith(".jpg")) {
					names.add(file.substring(0, file.length() - 4));
				}
			}
		}
		// Sorted as strings, so "10" comes before "9".
		Collections.sort(names);
		return names;
	}
}
