/*
 * Base activity for the app's screens. In onCreate it locks portrait orientation, caches the
 * screen size in pixels, builds a custom-layout toast for showText, creates a loading dialog and
 * registers the activity in a static list. Subclasses must call super.onCreate before they use
 * showText or dialog, since both are set up there.
 */
package com.evnotra.chengdu12345;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvavo.szapp.dialog.LoadingDialog;

import java.util.LinkedList;

public class BaseActivity extends Activity {
	public Toast toast;
	public TextView tv;
	/**
	 * Shared by every instance. Each activity adds itself in onCreate and removes itself in
	 * onDestroy, so the list holds the activities created and not yet destroyed.
	 */
	static public LinkedList<Activity> allActivitys =new LinkedList<Activity>();
	public int mScreenHeight;// 屏幕的高
	public int mScreenWidth;// 屏幕的宽
	public LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setDisplay();
		setToast();
		dialog = new LoadingDialog(this);
		allActivitys.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void setToast() {
		View toastview = getLayoutInflater().inflate(R.layout.toast, null);
		toast = new Toast(this);
		toast.setView(toastview);
		tv = (TextView) toastview.findViewById(R.id.mytoast_text);
	}
	
	public final void showText(String s){
		tv.setText(s);
		toast.show();
	}
	
	private void setDisplay(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		allActivitys.remove(this);
	}
	/**
	 * Finishes every tracked activity, empties the list, then ends the whole process with
	 * System.exit(0).
	 */
	public static void finishAll(){
		for (Activity activity: allActivitys) {
			activity.finish();
		}
		allActivitys.clear();
		System.exit(0);
	}
}
