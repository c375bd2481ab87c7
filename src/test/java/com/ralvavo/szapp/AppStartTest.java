/*
 * Checks that the manifest's launcher entry resolves to the home screen and that the screen then
 * recognises itself as the front task. It also checks that the about screen's back button closes
 * it and that the version screen shows the manifest's versionName.
 */
package com.ralvavo.szapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Activity.MainActivity;
import com.ralvavo.szapp.Activity.Setting.AboutUsActivity;
import com.ralvavo.szapp.Activity.Setting.VersionInforActivity;
import com.ralvavo.szapp.utils.InterfaceUrls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

public class AppStartTest extends AppTestBase {

	/** The launcher the manifest names, resolved as a home screen would. */
	public static Class<? extends Activity> launcher() throws Exception {
		// Limiting the query to the app's own package keeps other packages' launchers out; exactly
		// one match is required, so a second launcher activity fails here.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		// The resolved class name is loaded and narrowed to Activity, which throws
		// ClassCastException if the entry names something else.
		return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
	}

	@Test
	public void launcherOpensTheHomeScreen() throws Exception {
		Class<? extends Activity> type = launcher();
		assertEquals(MainActivity.class, type);
		Activity home = open(type, new Intent());
		assertEquals("成都12345", ((TextView) home.findViewById(R.id.part_top_text_title)).getText().toString());
		// with the home screen on top of the running tasks, the app sees itself in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The shadow's task list is set to one task whose top activity is the home screen;
		// isTopActivity must then report true.
		task.topActivity = new ComponentName(home, type);
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		assertTrue(InterfaceUrls.isTopActivity(home));
	}

	@Test
	public void aboutUsBackButtonClosesIt() {
		Activity about = open(AboutUsActivity.class, new Intent());
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.part_top_text_title)).getText().toString());
		about.findViewById(R.id.part_top_text_left_btn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void versionInfoShowsTheManifestVersion() throws Exception {
		Activity version = open(VersionInforActivity.class, new Intent());
		// The expected label is built from the versionName the package manager reports, which must
		// itself be 1.0.
		String name = version.getPackageManager().getPackageInfo(version.getPackageName(), 0).versionName;
		assertEquals("1.0", name);
		assertEquals("版本号：V" + name, ((TextView) version.findViewById(R.id.tv_version)).getText().toString());
	}
}
