/*
 * A dialog whose layout shows a description passed to its constructor; the text is set when the
 * dialog's onCreate builds the views.
 */
package com.tl.ddcc.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.tl.ddcc.R;

public class DialogGoodDetails extends Dialog{
	private Context context;
	private String describe;
	private TextView describe_tv;

	public DialogGoodDetails(Context context, String describe) {
		super(context);
		this.context = context;
		this.describe = describe;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_goods);
		describe_tv = (TextView) findViewById(R.id.describe_tv);
		// Set here rather than in the constructor, because the TextView exists only after
		// setContentView.
		describe_tv.setText(describe);
	}
}
