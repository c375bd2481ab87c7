/*
 * Shows a titled list of UnitBean items in a dialog; tapping a row hands that item's code name and
 * code key to the caller's listener and then closes the dialog. The list, title, context and
 * listener come only from the five-argument constructor and are read in onCreate.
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
import com.ralvavo.szapp.Bean.UnitBean;
import com.ralvavo.szapp.adapter.MyChoiceAdapter;

import java.util.ArrayList;

public class ChoiceDialog extends Dialog {
	private Context context;
	private OnCustomDialogListener customDialogListener;
	private ArrayList<UnitBean> list;
	private String title;

	public ChoiceDialog(Context context, ArrayList<UnitBean> list, String title,
			int theme, OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.customDialogListener = customDialogListener;
		this.list = list;
	}

	/**
	 * Sets none of the fields that onCreate reads, so list, title and listener stay null here.
	 */
	public ChoiceDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_choice_age);
		final ListView listView = (ListView) this.findViewById(R.id.listview);
		TextView textView1 = (TextView) this.findViewById(R.id.textView1);
		textView1.setText(title);
		MyChoiceAdapter adapter = new MyChoiceAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The name is passed first and the key second, matching back(name, value); the
				// listener runs before dismiss.
				customDialogListener.back(list.get(position).getCodeName(),list.get(position).getCodeKey());
				ChoiceDialog.this.dismiss();
			}
		});
	}

	public interface OnCustomDialogListener {
		public void back(String name,String value);
	}

}
