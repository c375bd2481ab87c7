/*
 * Shows a two-button confirm dialog with a title and button labels from the caller. The
 * constructor stores the texts and listener; onCreate inflates the layout and setView binds them,
 * the first label to the OK view and the second to the cancel view. Each click calls the matching
 * listener method and then dismisses.
 */
package com.ralvavo.szapp.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.imp.OnMyMultiClickListener;

public class MyDialog extends Dialog implements View.OnClickListener {
	private TextView titleTxt;
	private TextView okBtn;
	private TextView cancelBtn;
	private OnMyMultiClickListener onMyClickListener;
	private String title;
	private  String btnText01;
	private  String btnText02;
	public MyDialog(Context context,String title ,String btnText01 ,String btnText02,OnMyMultiClickListener onMyClickListener) {
		super(context,R.style.mydialog);
		this.onMyClickListener=onMyClickListener;
		this.title=title;
		this.btnText01=btnText01;
		this.btnText02=btnText02;
		// Touching outside cancels the dialog without calling either listener method.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_layout);
		setView();
	}

	/**
	 * Needs the content view set first, since it looks up views by id; onCreate calls it right
	 * after setContentView.
	 */
	public void setView() {
		titleTxt = (TextView) findViewById(R.id.dialog_title);
		okBtn = (TextView) findViewById(R.id.dialog_ok);
		cancelBtn = (TextView) findViewById(R.id.dialog_cancel);

		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		titleTxt.setText(title);
		okBtn.setText(btnText01);
		cancelBtn.setText(btnText02);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_cancel:
				onMyClickListener.onMyCancelClick();
				dismiss();
				break;
			case R.id.dialog_ok:
				onMyClickListener.onMySureClick();
				dismiss();
				break;
		}
	}
}
