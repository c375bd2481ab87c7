/*
 * Reads this app's version name from the package manager.
 */
package com.ralvavo.szapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用环境信息
 */
public class SysEnv {

	/**
	 * 清单中的versionName，取不到时返回""
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup declares this checked exception, so it has to be caught even for the
			// app's own package.
			return "";
		}
	}
}
