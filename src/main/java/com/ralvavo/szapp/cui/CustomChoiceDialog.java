/*
 * A themed Dialog that lists the given strings and reports the one the user taps. The constructor
 * only stores the context, items, title and listener. onCreate runs when the dialog is first
 * created or shown and builds the list from those values. A tap calls the listener with
 * items[position] and then dismisses, so the listener runs before the dialog closes. items and the
 * listener must be non-null by the time the dialog is shown.
 */
package com.ralvavo.szapp.cui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.chengdu12345.R;

/**
 * Same layout and flow as ChoiceDialog, for a fixed list of strings (sex, 是/否). Tapping a row
 * passes that row's text to the listener, then closes the dialog.
 */
public class CustomChoiceDialog extends Dialog {
	private Context context;
	private OnCustomDialogListener customDialogListener;
	private String[] items;
	private String title;

	public CustomChoiceDialog(Context context, String[] items, String title,
			int theme, OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.customDialogListener = customDialogListener;
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_uc_choice_age);
		final ListView listView = (ListView) this.findViewById(R.id.listview);
		TextView textView1 = (TextView) this.findViewById(R.id.textView1);
		textView1.setText(title);
		// simple_list_item_1 is a single TextView, which the cast in getView relies on.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, items) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The rows sit on the dialog's light background whatever the theme's text colour.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(Color.BLACK);
				row.setGravity(Gravity.CENTER);
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes items directly, because the adapter shows them in the same
				// order and the list has no header rows.
				customDialogListener.back(items[position]);
				CustomChoiceDialog.this.dismiss();
			}
		});
	}

	/**
	 * Receives the text of the tapped row.
	 */
	public interface OnCustomDialogListener {
		public void back(String name);
	}

}
