/*
 * Shows the operator's saved addresses in a list that is refetched on every resume, and opens the
 * add-address screen unless five or more are already saved. The "come" extra of the starting
 * intent is copied into a static field on create and on each new intent.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GETNORMALADDRESSLISTResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.MyAddressListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity {

	private ListView address_lv;
	private Button add_address_bt;
	private MyAddressListAdapter myAddressListAdapter;
	/**
	 * The adapter holds this same list, so it is changed in place and the adapter is told through
	 * notifyDataSetChanged.
	 */
	private List<GETNORMALADDRESSLISTResult.AddressList> items = new ArrayList<GETNORMALADDRESSLISTResult.AddressList>();
	/**
	 * Static, so the last value outlives the instance and can be read from other classes; null
	 * when the starting intent lacks the extra.
	 */
	public static String come = "";
	private Intent In;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address);
		address_lv = (ListView) findViewById(R.id.address_lv);
		add_address_bt = (Button) findViewById(R.id.add_address_bt);
		myAddressListAdapter = new MyAddressListAdapter(this, items);
		address_lv.setAdapter(myAddressListAdapter);

		add_address_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// More than 4 means the limit of five is reached: with 5 addresses the toast
				// appears, with 4 the add screen opens.
				if (items.size() > 4) {
					Toast.makeText(getApplicationContext(), "最多保存5个常用地址！",
							Toast.LENGTH_LONG).show();

				} else {
					Intent in = new Intent();
					in.setClass(getApplicationContext(),
							AddAddressActivity.class);
					in.putExtra("come", "add");
					// Passes the application's stored default address on to the add screen.
					in.putExtra("defaultAddress",
							DdcarApplication.myAdderss);
					startActivity(in);
				}

			}
		});
		In = getIntent();
		come = In.getStringExtra("come");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built from the operator's global id and "2"; no request is made if the URL is null or
		// empty.
		String listUrl = HttpURLHandler.HttpGETNORMALADDRESSLIST.getURL(
				getOperator().getGlobalId(), "2");
		if (listUrl != null && !listUrl.equals("")) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			showProgressDialog(this, "", "");
			post.post(listUrl, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					CodeParsing.println("地址列表=" + t);
					hideProgressDialog();

					// Cleared before adding so each refresh replaces the list instead of appending
					// duplicates.
					items.clear();
					GETNORMALADDRESSLISTResult result = HttpURLHandler.HttpGETNORMALADDRESSLIST
							.getResult(t);
					items.addAll(result.getItem());
					myAddressListAdapter.notifyDataSetChanged();

				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					// On failure the earlier list stays on screen.
					Toast.makeText(MyAddressActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				};

			});
		}

	};

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent returns it, letting come follow a relaunch delivered
		// to this existing instance.
		setIntent(intent);
		In = getIntent();
		come = In.getStringExtra("come");
	};
}
