/*
 * Reports whether the device has a connected network through one shared instance, and init must
 * give that instance a context before isConnected is called.
 */
package com.ralvavo.szapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：NetworkHelper.getInstance().init(context).isConnected()
 */
public class NetworkHelper {

	private static NetworkHelper instance;
	private Context context;

	public static synchronized NetworkHelper getInstance() {
		if (instance == null) {
			instance = new NetworkHelper();
		}
		return instance;
	}

	public NetworkHelper init(Context context) {
		// Keeps the application context so the shared instance holds no Activity; until init runs,
		// the field is null.
		this.context = context.getApplicationContext();
		return this;
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
