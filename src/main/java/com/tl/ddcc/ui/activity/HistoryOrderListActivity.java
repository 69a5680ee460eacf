/*
 * Lists the operator's history orders, fetching them on each resume and again when a push flag is
 * raised. A background thread polls the static DdcarApplication.historyOrderListPush every two
 * seconds while the screen is visible. When the flag is 1, it posts to mUIHandler, which runs
 * HistoryRefresh on the main thread, and it clears the flag both in memory and in
 * SharedPreferences. isShow, set in onResume and cleared in onPause, gates the polling, the
 * handler and the list update.
 */
package com.tl.ddcc.ui.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HistoryOrderListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.HistoryOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单
 */
public class HistoryOrderListActivity extends BaseActivity
{
	/**列表*/
	private ListView historyOrderLv;
	
	private HistoryOrderListAdapter historyOrderListAdapter;
	
	/**
	 * Reassigned to each successful response's list and handed to the adapter, not appended to.
	 */
	private List<HistoryOrderListResult.HistoryOrder> item = new ArrayList<HistoryOrderListResult.HistoryOrder>();
	
	/**
	 * Read by the polling thread, the handler and the response handler, so pushes and late
	 * responses are ignored while the screen is paused.
	 */
	private Boolean isShow = false;
	
	@SuppressLint("HandlerLeak")
	private Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isShow) {
				HistoryRefresh();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.history_order_list);
		this.historyOrderLv = (ListView)findViewById(R.id.history_order_lv);
		//初始化适配器
		this.historyOrderListAdapter = new HistoryOrderListAdapter(this, this.item);
		this.historyOrderLv.setAdapter(historyOrderListAdapter);
		// Opening the screen clears any pending push in memory and on disk, since onResume fetches
		// a fresh list anyway.
		DdcarApplication.historyOrderListPush = 0;
		//持久化
		SharedPreferences sp	= DdcarApplication.getInstance().getConfigSp();
		SharedPreferences.Editor edit	= sp.edit();
		edit.putInt(SPKeyConst.SP_HISTORY_ORDER_LIST_PUSH, 0);
		edit.commit();
		this.initPushHandler();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		this.HistoryRefresh();
		this.isShow = true;
	}
	
	public void HistoryRefresh()
	{
		// The arguments are fixed, so every refresh, whether from resume or from a push, requests
		// the same query again.
		String url = HttpURLHandler.HttpHistoryOrderList.getURL(getOperator().getGlobalId(),"1","10","2");
		if(url != null && !"".equals(url))
		{
			showProgressDialog(this, "查询历史订单", "请稍候...");
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(url, new ResponseResultHandler<String>() 
			{
				@Override
				public void onSuccess(String t) 
				{
					super.onSuccess(t);
					hideProgressDialog();
					HistoryOrderListResult result = HttpURLHandler.HttpHistoryOrderList.getResult(t);
					// "0" shows the server error code; "1" replaces the list; any other result
					// changes nothing, after the dialog has already been hidden.
					if(result.getResult().equals("0")){
						Toast.makeText(HistoryOrderListActivity.this,"查询历史订单错误，错误码："+result.getErrcode(), Toast.LENGTH_SHORT).show();
					}else if(result.getResult().equals("1")){
						if(isShow)
						{
							item 	= result.getItem();
							CodeParsing.println("item.size()======>"+item.size());
							historyOrderListAdapter.setItems(item);
							historyOrderListAdapter.notifyDataSetChanged();
						}
					}
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) 
				{
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(HistoryOrderListActivity.this,"网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.isShow = false;
	}

	private void initPushHandler() 
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() {
				// Loops until the inherited destroyed flag turns true; while paused it only
				// sleeps, so a push raised then is handled within about two seconds of the next
				// resume.
				while (!destroyed) 
				{
					if (isShow) 
					{
						if ( DdcarApplication.historyOrderListPush == 1 ) 
						{
							// The refresh must run on the main thread, so the worker thread only
							// sends a message to the handler.
							Message msg = mUIHandler.obtainMessage();
							msg.arg1 = 1;
							mUIHandler.sendMessage(msg);
							CodeParsing.println("当前订单接到PUSH，刷新列表");
							// The flag is cleared right after sending, so one push yields one
							// refresh even though the loop keeps polling.
							DdcarApplication.historyOrderListPush = 0;
							//持久化
							SharedPreferences sp	= DdcarApplication.getInstance().getConfigSp();
							SharedPreferences.Editor edit	= sp.edit();
							edit.putInt(SPKeyConst.SP_HISTORY_ORDER_LIST_PUSH, 0);
							edit.commit();
						}
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
