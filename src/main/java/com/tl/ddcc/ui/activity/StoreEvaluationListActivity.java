/*
 * Lists the comments for one store, chosen by the "storeId" intent extra. onCreate binds an
 * adapter to an empty list, then posts a single request; on success the parsed comments replace
 * that list and the adapter is refreshed. Nothing reloads the list on resume.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.SpCommentListResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.SpCommentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: StoreEvaluationListActivity
 * @Description: 门店评论列表界面
 */
public class StoreEvaluationListActivity extends BaseActivity {
	
	private ListView evaluationLv;
	private SpCommentListAdapter spCommentListAdapter;
	
	private List<SpCommentListResult.SpComment> item = new ArrayList<SpCommentListResult.SpComment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.store_evaluation);
		evaluationLv = (ListView) this.findViewById(R.id.evaluation_lv);
		
		spCommentListAdapter = new SpCommentListAdapter(this, item);
		evaluationLv.setAdapter(spCommentListAdapter);
		
		Intent in = this.getIntent();
		// Without a non-empty storeId no request is sent and the list stays empty.
		if (in.getStringExtra("storeId") != null
				&& !in.getStringExtra("storeId").equals("")) {
			String commentUrl = HttpURLHandler.HttpSpCommentList.getURL(
					in.getStringExtra("storeId"), "2");
			HttpRequestHandlerPost httpRequestHandlerPost = new HttpRequestHandlerPost();
			httpRequestHandlerPost.post(commentUrl,
					new ResponseResultHandler<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							SpCommentListResult spCommentListResult = HttpURLHandler.HttpSpCommentList
									.getResult(t);
							// Any result other than "1" leaves the list unchanged.
							if (spCommentListResult.getResult().equals("1")) {
								// The field now points at the server's list, not the one given to
								// the adapter in onCreate, so setItems must hand it over before
								// notifyDataSetChanged.
								item = spCommentListResult.getItem();
								spCommentListAdapter.setItems(item);
								CodeParsing.println("item.size()=====>"
										+ item.size());
								spCommentListAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							// A failed request shows nothing beyond the handler's default
							// behaviour, and the list stays as it was.
							super.onFailure(t, strMsg);
						}

					});
		}
	}
	
}
