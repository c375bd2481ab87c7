/*
 * Application subclass with one process-wide static string, null until assigned.
 */
package com.evnotra.chengdu12345;

import android.app.Application;

public class MyApplication extends Application{
	public static String UniqueID ;
}
