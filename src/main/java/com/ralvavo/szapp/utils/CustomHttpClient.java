/*
 * Builds one Apache HttpClient lazily and hands the same instance to every caller. The first
 * getHttpClient call creates it with HTTP/1.1, UTF-8 content, the timeouts and a registry for http
 * and https. Later calls return it unchanged, so anything changed on the returned client affects
 * every user.
 */
package com.ralvavo.szapp.utils;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 多线程共用的HttpClient，UTF-8，连接超时10秒，读取超时30秒
 */
@SuppressWarnings("deprecation")
public class CustomHttpClient {

	private static HttpClient customHttpClient;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build two clients.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (customHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// This is the wait for a free connection from the manager's pool, which is separate
			// from the connect timeout below.
			ConnManagerParams.setTimeout(params, 10 * 1000);
			HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			// A thread-safe connection manager lets the one shared client serve requests from
			// several threads at once.
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			customHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return customHttpClient;
	}
}
