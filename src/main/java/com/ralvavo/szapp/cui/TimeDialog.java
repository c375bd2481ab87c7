/*
 * Shows a title and a date picker in a dialog, and passes the picked year, month and day to the
 * listener in one call. The constructor stores the listener and the title. onCreate inflates the
 * layout, finds the picker and wires both buttons to onClick, so onClick relies on onCreate having
 * run; that holds once the buttons can be tapped.
 */
package com.ralvavo.szapp.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.imp.onMyDialogClickListener;

/**
 * Date picker dialog. Confirm reports the picked date, then closes; cancel only closes. The month
 * is reported as DatePicker gives it, 0-based (January is 0), and the caller adds 1.
 */
public class TimeDialog extends Dialog implements View.OnClickListener {
	private onMyDialogClickListener myDialogClickListener;
	private String title;
	private DatePicker datePicker;

	public TimeDialog(Context context, onMyDialogClickListener myDialogClickListener, String title) {
		super(context, R.style.mydialog);
		this.myDialogClickListener = myDialogClickListener;
		this.title = title;
		// A tap outside closes the dialog the same way cancel does, so the listener is not called.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_time);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
		findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_datetime_sure:
				// Commits a value still being typed into the picker's fields.
				datePicker.clearFocus();
				myDialogClickListener.onMyTimeClick(datePicker.getYear(),
						datePicker.getMonth(), datePicker.getDayOfMonth());
				dismiss();
				break;
			case R.id.btn_datetime_cancel:
				dismiss();
				break;
		}
	}
}
