/*
 * Shows a list of VIP service stores. On creation, the activity binds an empty list to the
 * ListView adapter. It then posts one request for page 1 with size 10, using the user's global id
 * and the application's longitude and latitude. The response callback hides the progress dialog.
 * It then passes the parsed stores to the adapter, or shows a toast when none come back or the
 * request fails.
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
import com.tl.ddcc.ui.adapter.VipStroeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipStoreActiviy extends BaseActivity{
	private ListView storeListView=null;
	private List<StoreListInfoResult> StoreList=new ArrayList<StoreListInfoResult>();
	private VipStroeListAdapter storeListAdapter=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_store_list);
		storeListView=(ListView)findViewById(R.id.vip_list);
	    storeListAdapter = new VipStroeListAdapter(VipStoreActiviy.this,StoreList);
	    storeListView.setAdapter(storeListAdapter);
	    queryVipStore(getOperator().getGlobalId(), "1", "10");
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	 private void queryVipStore(String userid,String pageno,String pagesize){
		  String url = HttpURLHandler.HttpVipSpList.getURL(
				  userid,pageno,pagesize,getDdcarApplication().getLongi(),getDdcarApplication().getLati(),"2");
		  // A null or empty URL returns before the progress dialog is shown, so there is no dialog
		  // left to hide.
		  if(url ==null||"".equals(url))
				  return;
		  showProgressDialog(VipStoreActiviy.this, "VIP服务商", "正在加载..");
		HttpRequestHandlerPost handler=new HttpRequestHandlerPost();
		  handler.post(url, new ResponseResultHandler<String>(){
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				StoreList.clear();
				// The field is reassigned to the parsed list, which reaches the adapter only
				// through setItems below. The list may be null, which the next check covers.
				StoreList = HttpURLHandler.HttpVipSpList.getResult(t);
				CodeParsing.println("VIP服务商返回" + t);
				if (StoreList != null && StoreList.size() > 0) {
					storeListAdapter.setItems(StoreList);
					storeListAdapter.notifyDataSetChanged();
			    } else {
					Toast.makeText(VipStoreActiviy.this, "您还没有会员店！", Toast.LENGTH_SHORT).show();
			    }
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				hideProgressDialog();
				Toast.makeText(VipStoreActiviy.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		  });
	  }
}
