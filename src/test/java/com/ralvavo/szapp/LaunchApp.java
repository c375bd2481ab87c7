/*
 * Opens the activity that AppStartTest.launcher() names and waits until both of its lists have
 * rows. It then prints the activity's class name and walks the window's view tree to print every
 * visible text.
 */
package com.ralvavo.szapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;

import org.junit.Test;

/**
 * The README's start command: opens the manifest's launcher activity against the stand-in server
 * and prints what its home screen shows.
 */
public class LaunchApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		final Activity home = open(AppStartTest.launcher(), new Intent());
		// Printing before both lists hold rows would print nothing for them.
		waitFor(() -> ((ListView) home.findViewById(R.id.listView1)).getCount() > 0
				&& ((ListView) home.findViewById(R.id.listView2)).getCount() > 0);
		System.out.println("== " + home.getClass().getName() + " ==");
		print(home.getWindow().getDecorView());
	}

	/**
	 * A depth-first walk that skips hidden views and everything under them. A ListView prints each
	 * adapter row on its own asterisk-prefixed line, and a TextView prints non-empty text.
	 * ListView is tested before ViewGroup because it is also one.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.print("  *");
				print(list.getAdapter().getView(i, null, list));
				System.out.println();
			}
		} else if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() > 0) {
				System.out.print(" " + text);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
