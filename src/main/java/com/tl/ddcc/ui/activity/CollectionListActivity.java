/*
 * Loads the current user's saved service providers into a list. onCreate attaches the adapter to
 * an empty list, then queryCollectionStore posts a request for page "1" of size "10", with the
 * application's longitude and latitude. On success the parsed list goes to the adapter and the
 * adapter is refreshed.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.StoreListInfoResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.CollectionStoreListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表
 */
public class CollectionListActivity extends BaseActivity {
	private ListView storeListView = null;
	private List<StoreListInfoResult> StoreList = new ArrayList<StoreListInfoResult>();

	private CollectionStoreListAdapter storeListAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_list);

		/****** 收藏的店列表 *********/
		storeListView = (ListView) findViewById(R.id.collection_list);
		storeListAdapter = new CollectionStoreListAdapter(this,StoreList);
		storeListView.setAdapter(storeListAdapter);
		
		
		queryCollectionStore(getOperator().getGlobalId(),"1","10");


	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
	}

	/**
	 * 查询收藏的服务商
	 */
	private void queryCollectionStore(String userid, String pageno, String pagesize) {

		// The user id, location and paging values all go into the URL passed to post.
		String url = HttpURLHandler.HttpCollectSpList.getURL(userid, pageno, pagesize, getDdcarApplication().getLongi(), getDdcarApplication().getLati(), "2");

		// If the URL is null or empty, no dialog is shown and no request is sent.
		if (null != url && !"".equals(url)) {
			showProgressDialog(this, "收藏的服务商", "正在加载..");
			
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					
					// The list object given to the adapter is cleared, and then the field is
					// replaced with the parsed result.
					StoreList.clear();
					StoreList = HttpURLHandler.HttpCollectSpList.getResult(t);
					
					CodeParsing.println("收藏服务商返回" + t);
					// If the result is null or empty, setItems is not called, so the adapter keeps
					// the list it already holds.
					if (StoreList != null && StoreList.size() > 0) {//如果信息列表不为空
						storeListAdapter.setItems(StoreList);
						storeListAdapter.notifyDataSetChanged();
					}
				}
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(CollectionListActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

}
