/*
 * Shows the operator's recharge records in a list that is reloaded from the server each time the
 * screen returns to the foreground. onCreate binds an adapter to rechargeItems, onResume calls
 * query, and the POST callback refills that same list and notifies the adapter, while a progress
 * dialog covers the request.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.RechargeQueryListResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.RechargeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RechargeListActivity
 * @Description: 充值记录列表
 */
public class RechargeListActivity extends BaseActivity {

	private ListView rechargeLv;
	private RechargeListAdapter rechargeListAdapter;
	
	/**
	 * Given to the adapter once in onCreate; later updates change it in place so the adapter keeps
	 * seeing this same instance.
	 */
	private List<RechargeQueryListResult.RechargeQuery> rechargeItems = new ArrayList<RechargeQueryListResult.RechargeQuery>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.recharge_list);
		rechargeLv = (ListView) findViewById(R.id.recharge_lv);
		rechargeListAdapter = new RechargeListAdapter(this, rechargeItems);
		rechargeLv.setAdapter(rechargeListAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first display, since onResume follows onCreate.
		query();
	}
	
	private void query() {
		String url = HttpURLHandler.HttpRechargeQuery.getURL(
				getOperator().getGlobalId(), "2", "1", "10");
		// When no URL can be built, no dialog or request happens and the list keeps its previous
		// rows.
		if (url == null || url.equals("")) {
			return;
		}
		HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
		showProgressDialog(RechargeListActivity.this, "充值记录", "请稍候...");
		httpRequestHandlerPost.post(url, new ResponseResultHandler<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				// Cleared only once a response arrives, so a failed request leaves the previous
				// rows on screen.
				rechargeItems.clear();
				RechargeQueryListResult rechargeQueryListResult = HttpURLHandler.HttpRechargeQuery
						.getResult(t);
				rechargeItems.addAll(rechargeQueryListResult.getItem());
				rechargeListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				hideProgressDialog();
				Toast.makeText(RechargeListActivity.this,
						"网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}

		});
	}
}
