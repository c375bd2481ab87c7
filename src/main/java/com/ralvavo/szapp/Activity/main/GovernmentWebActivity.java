/*
 * Shows one government-disclosure document as HTML. onCreate reads the id and tn extras and
 * configures the WebView, then calls getData if the network is ready. getData shows the progress
 * dialog and fetches the page on a background thread. That thread touches no views; it posts code
 * 0 with an error text or code 1 with the HTML to handler. Because handler was built on the main
 * thread, it runs there, dismisses the dialog and shows the text or loads the page. id and tn must
 * be set before getData starts, since the thread reads them.
 */
package com.ralvavo.szapp.Activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnotra.chengdu12345.BaseActivity;
import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.utils.Contact;
import com.ralvavo.szapp.utils.InterfaceUrls;
import com.ralvavo.szapp.utils.ServiceCallHelper;
import com.ralvavo.szapp.utils.StringUilt;

/** 政务公开详情：按 KEY_ID 的 id 与 KEY_TN 的 tn 取文件的 HTML 页面并显示。 */
public class GovernmentWebActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView part_top_text_title;
	private WebView webView;
	private String id;
	private String tn;

	/**
	 * Code 0 carries an error text in msg.obj. Code 1 carries the document's HTML.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog is dismissed before either outcome, so it never stays up once a reply or
			// error arrives.
			if (dialog != null)
				dialog.dismiss();
			switch (msg.what) {
			case 0:
				showText(msg.obj.toString());
				break;
			case 1:
				// With no base URL, relative links and images inside the HTML have no page address
				// to resolve against.
				webView.loadDataWithBaseURL(null, (String) msg.obj, "text/html", "utf-8", null);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_government_web);
		part_top_text_title = (TextView) findViewById(R.id.part_top_text_title);
		part_top_text_title.setText("政务公开");
		// Either value is null if the launching Intent left that extra out; both are passed to
		// getGovernmentWeb as read.
		id = getIntent().getStringExtra(Contact.KEY_ID);
		tn = getIntent().getStringExtra(Contact.KEY_TN);

		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// Overview mode with a wide viewport zooms out so a page laid out wider than the screen
		// fits its width; built-in zoom lets the user enlarge it again.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// Without a network no request is made, so the dialog is never shown and handler gets no
		// message.
		if (InterfaceUrls.isNetworkReady(this)) {
			getData();
		} else {
			showText("请检查网络设置");
		}
	}

	private void getData() {
		dialog.show();
		new Thread() {
			public void run() {
				// httpGet answers "" for any failure, HTTP errors included.
				String html = ServiceCallHelper.httpGet(ServiceCallHelper.getGovernmentWeb(id, tn));
				if (StringUilt.isEmpty(html)) {
					// An empty reply gets the same text as a missing network, because the failure
					// cause is not passed back.
					handler.obtainMessage(0, "请检查网络设置").sendToTarget();
				} else {
					handler.obtainMessage(1, html).sendToTarget();
				}
			};
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This is the only view id handled here; the back button closes the activity and returns
		// to whatever started it.
		case R.id.part_top_text_left_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
