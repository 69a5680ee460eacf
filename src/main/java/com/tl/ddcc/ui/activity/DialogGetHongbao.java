/*
 * A dialog that shows an amount taken from its constructor, with a yuan suffix, and closes when
 * its button is pressed.
 */
package com.tl.ddcc.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tl.ddcc.R;

public class DialogGetHongbao extends Dialog{
	private String money;
	private TextView money_tv;
	private Button ok_bt;
	
	public DialogGetHongbao(Context context, int theme, String money) {
		super(context, theme);
		this.money = money;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_get_hongbao);
		money_tv = (TextView) findViewById(R.id.money_tv);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		
		// Plain string concatenation, so a null amount displays as "null元".
		money_tv.setText(money+"元");
	    ok_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismisses only this dialog; it does not notify the caller.
				DialogGetHongbao.this.dismiss();
			}
		});
	}
}
