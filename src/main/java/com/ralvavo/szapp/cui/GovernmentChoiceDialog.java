/*
 * Shows a titled list of GovernmentInfo entries in a dialog with the mydialog style, using the
 * same list layout as the unit picker. Tapping a row passes the whole selected entry to the
 * caller's listener and then closes the dialog. Every field read in onCreate is set only by the
 * four-argument constructor.
 */
package com.ralvavo.szapp.cui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;
import com.ralvavo.szapp.Bean.GovernmentInfo;
import com.ralvavo.szapp.adapter.MyGovernmentAdapter;

import java.util.ArrayList;

public class GovernmentChoiceDialog extends Dialog {
	private Context context;
	private OnGovernmentDialogListener customDialogListener;
	private ArrayList<GovernmentInfo> list;
	private String title;

	public GovernmentChoiceDialog(Context context, ArrayList<GovernmentInfo> list, String title,
			OnGovernmentDialogListener customDialogListener) {
		super(context,R.style.mydialog);
		this.context = context;
		this.title = title;
		this.customDialogListener = customDialogListener;
		this.list = list;
	}

	public GovernmentChoiceDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_choice_age);
		final ListView listView = (ListView) this.findViewById(R.id.listview);
		TextView textView1 = (TextView) this.findViewById(R.id.textView1);
		textView1.setText(title);
		// The adapter gets the same list field that the click handler indexes, so a row position
		// maps straight to an entry.
		MyGovernmentAdapter adapter = new MyGovernmentAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The callback runs before dismiss, so the listener sees the dialog still open.
				customDialogListener.back(list.get(position));
				GovernmentChoiceDialog.this.dismiss();
			}
		});
	}

	public interface OnGovernmentDialogListener {
		public void back(GovernmentInfo bean);
	}

}
