/*
 * Lists the goods of one store. refersh reads the storeId extra and posts the goods-list request.
 * When the reply's result is "1", it hands the parsed items to the adapter and redraws the list.
 * It runs once in onCreate and again on each new intent, so a reused instance reloads for the new
 * store.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GoodsListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.GoodsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipGoodsActivity extends BaseActivity {

	private ListView goodsLv;// 所有商品列表
	private GoodsListAdapter goodsListAdapter;// 所有商品列表适配器
	private List<GoodsListResult.GoodsList> item = new ArrayList<GoodsListResult.GoodsList>();

	private String storeId;
	private Intent in;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details);

		goodsLv = (ListView) findViewById(R.id.goods_lv);

		goodsListAdapter = new GoodsListAdapter(this, item);
		goodsLv.setAdapter(goodsListAdapter);

		refersh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before refersh, which reads the store id through getIntent.
		setIntent(intent);
		refersh();
	}

	/**
	 * 具体刷新界面的方法
	 */
	private void refersh() {

		in = getIntent();
		// A missing or empty storeId extra keeps the previous id, so a new intent without one
		// reloads the same store.
		if (in.getStringExtra("storeId") != null
				&& !in.getStringExtra("storeId").equals("")) {
			storeId = in.getStringExtra("storeId");
		}

		HttpRequestHandlerPost post = new HttpRequestHandlerPost();
		String goodsUrl = HttpURLHandler.HttpGoodsListHander.getURL(storeId,"2");
		post.post(goodsUrl, new ResponseResultHandler<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				GoodsListResult result = HttpURLHandler.HttpGoodsListHander
						.getResult(t);
				if (result.getResult().equals("1")) {
					item = result.getItem();
					goodsListAdapter.setItems(item);
					CodeParsing.println("item.size()=====>"+item.size());
					goodsListAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// Failures are ignored: the list keeps its earlier items and no message is shown.
				super.onFailure(t, strMsg);
				
			}

		});

	}
}
