/*
 * Builds the photo guide dialog from its layout and turns the whole content view into a close
 * button.
 */
package com.ralvavo.szapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.chengdu12345.R;

/**
 * The photo guide shown when real-name verification opens: a sample ID card picture and a line
 * of text. A tap on it, or outside it, closes it.
 */
public class ImageDialog extends Dialog {
	private Context mContext;

	public ImageDialog(Context context) {
		super(context, R.style.mydialog);
		mContext = context;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent because setContentView attaches it; the click listener on the
		// root view covers a tap anywhere on the content.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_image, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
	}
}
