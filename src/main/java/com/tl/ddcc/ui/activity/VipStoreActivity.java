/*
 * Shows the user's VIP stores. onCreate fetches a prompt text for prompt_tv, then asks for the
 * first page of up to 10 VIP stores near the application's stored position. The two requests run
 * independently: the prompt reply only changes prompt_tv, while the store reply replaces StoreList
 * and feeds the adapter, or shows a toast when no store comes back.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GetHYDLBTSResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.StoreListInfoResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.VipStroeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipStoreActivity extends BaseActivity
{

	private ListView storeListView = null;// 服务商列表

	private List<StoreListInfoResult> StoreList = new ArrayList<StoreListInfoResult>();
	private VipStroeListAdapter storeListAdapter = null;
	private TextView prompt_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_store_list);

		storeListView = (ListView) findViewById(R.id.vip_list);
		prompt_tv = (TextView) findViewById(R.id.prompt_tv);
		storeListAdapter = new VipStroeListAdapter(this, StoreList);
		storeListView.setAdapter(storeListAdapter);

		String url = HttpURLHandler.HttpGetHYDLBTS.getURL("2");
		// The prompt request is sent only for a non-empty URL. Only result "1" sets the text, so
		// in any other case prompt_tv keeps the text from the layout.
		if (url != null && !"".equals(url))
		{
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>()
			{
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					GetHYDLBTSResult result = HttpURLHandler.HttpGetHYDLBTS.getResult(t);
					if (result.getResult().equals("1"))
					{
						prompt_tv.setText(result.getPrompt());
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg)
				{
					super.onFailure(t, strMsg);
					Toast.makeText(VipStoreActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}

			});
		}

		// Page "1" with size "10" is the only page this screen requests.
		queryVipStore(getOperator().getGlobalId(), "1", "10");
	}

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	/**
	 * 查询ＶＩＰ服务商列表
	 * 
	 * @param userid
	 * @param pageno
	 * @param pagesize
	 */
	private void queryVipStore(String userid, String pageno, String pagesize)
	{
		// Longitude is passed before latitude, and both are read from the application object at
		// the time of the call.
		String url = HttpURLHandler.HttpVipSpList.getURL(userid, pageno, pagesize,
				getDdcarApplication().getLongi(), getDdcarApplication().getLati(),
				"2");
		if (url != null && !"".equals(url))
		{
			showProgressDialog(this, "VIP服务商", "正在加载..");
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>()
			{
				public void onSuccess(String t)
				{
					super.onSuccess(t);
					hideProgressDialog();
					// The old list is emptied, then the field is replaced by the parsed list,
					// which may be null.
					StoreList.clear();
					StoreList = HttpURLHandler.HttpVipSpList.getResult(t);
					CodeParsing.println("VIP服务商返回"+t);
					// The adapter gets the new list only when it is non-null and non-empty;
					// otherwise a toast says there is no member store yet.
					if (StoreList != null && StoreList.size() > 0)
					{
						storeListAdapter.setItems(StoreList);
						storeListAdapter.notifyDataSetChanged();
					}
					else
					{
						Toast.makeText(VipStoreActivity.this, "您还没有会员店！", Toast.LENGTH_SHORT)
								.show();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg)
				{
					super.onFailure(t, strMsg);
					// The dialog is hidden on failure as well, before the network-error toast is
					// shown.
					hideProgressDialog();
					Toast.makeText(VipStoreActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT)
							.show();
				}

			});
		}

	}

}
