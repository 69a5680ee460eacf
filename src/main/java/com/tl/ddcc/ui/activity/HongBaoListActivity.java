/*
 * Shows the operator's balance in hongbao_tv1 and a paged list of entries in a PullDownView.
 * onCreate sends two independent posts: the balance request, which drives the progress dialog, and
 * page 1 of the list, which replaces hongbaoItems and sets hongbaoMaxPage from the response's
 * pagecount. Each load-more event calls onMore, which advances hongbaoPage and lets addMoreData
 * append the next page until the last page is reached. Pull-to-refresh does nothing.
 */
package com.tl.ddcc.ui.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GETHONGBAOLISTResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.MyHongBaoResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.HongBaoListAdapter;
import com.tl.ddcc.ui.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包详情
 */
public class HongBaoListActivity extends BaseActivity implements PullDownView.OnPullDownListener
{
	/**红包的余额*/
	private TextView hongbao_tv1;
	/**红包明细*/
	private PullDownView hongbao_lv;
	
	private HongBaoListAdapter hongBaoListAdapter;
	
	private List<GETHONGBAOLISTResult.HONGBAOLIST> hongbaoItems = new ArrayList<GETHONGBAOLISTResult.HONGBAOLIST>();
	/**翻页***/
	private int hongbaoPage 		= 1;
	private int hongbaoMaxPage 	= 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hongbao_list);
		this.hongbao_tv1	= (TextView)findViewById(R.id.hongbao_tv1);
		this.hongbao_lv	= (PullDownView)findViewById(R.id.hongbao_lv);
		// Only this balance request shows and hides the progress dialog; the list request below
		// runs without one.
		String url = HttpURLHandler.HttpMyHongBao.getURL("2", getOperator().getGlobalId());
		if (url != null && !"".equals(url)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			showProgressDialog(this, "", "");
			post.post(url, new ResponseResultHandler<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						hideProgressDialog();
						CodeParsing.println("红包金额="+t);
						MyHongBaoResult result = HttpURLHandler.HttpMyHongBao.getResult(t);
						if(result.getResult().equals("1"))
						{
							// Appending "" turns the balance value into text for the view.
							hongbao_tv1.setText(result.getHb()+"");
						}
						else
						{
							Toast.makeText(getDdcarApplication(),"系统错误，错误代码："+result.getErrcode(),Toast.LENGTH_LONG).show();
						}
					}
				@Override
				public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						hideProgressDialog();
						Toast.makeText(getDdcarApplication(),"网络异常，请稍后再试！",Toast.LENGTH_LONG).show();
					}
			});
		}
		
		this.hongBaoListAdapter = new HongBaoListAdapter(this, this.hongbaoItems);
		this.hongbao_lv.getListView().setAdapter(hongBaoListAdapter);
		this.hongbao_lv.enableAutoFetchMore(true, 1);
		this.hongbao_lv.setOnPullDownListener(this);
		
		// The first page is requested as "1", matching the initial hongbaoPage.
		String listUrl = HttpURLHandler.HttpGETHONGBAOLIST.getURL(getOperator().getGlobalId(),"1","2");
		if(listUrl!=null && !listUrl.equals(""))
		{
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(listUrl, new ResponseResultHandler<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						CodeParsing.println("红包列表="+t);
						// Clearing before adding makes the first-page response replace any
						// existing rows instead of adding to them.
						hongbaoItems.clear();//清空数据
						GETHONGBAOLISTResult result = HttpURLHandler.HttpGETHONGBAOLIST.getResult(t);
						hongbaoItems.addAll(result.getItem());
						// pagecount must be a decimal integer string, because Integer.parseInt
						// throws NumberFormatException on anything else.
						hongbaoMaxPage = Integer.parseInt(result.getPagecount());
						hongBaoListAdapter.setItems(hongbaoItems);
						hongBaoListAdapter.notifyDataSetChanged();
						hongbao_lv.notifyDidLoad();
					}

				@Override
				public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Toast.makeText(HongBaoListActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
			});
		}
	}
	
	/**
	 * 加载更多数据
	 * @param page
	 */
	private void addMoreData(int page)
	{
		// Same request as the first page, except that the page number comes from onMore.
		String listUrl = HttpURLHandler.HttpGETHONGBAOLIST.getURL(getOperator().getGlobalId(),String.valueOf(page),"2");
		if(listUrl!=null && !listUrl.equals(""))
		{
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			post.post(listUrl, new ResponseResultHandler<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						CodeParsing.println("红包列表="+t);
						GETHONGBAOLISTResult result = HttpURLHandler.HttpGETHONGBAOLIST.getResult(t);
						// Later pages are appended to the shared list, so the adapter ends up
						// holding all pages loaded so far in request order.
						hongbaoItems.addAll(result.getItem());
						hongBaoListAdapter.setItems(hongbaoItems);
						hongBaoListAdapter.notifyDataSetChanged();
						hongbao_lv.notifyDidMore();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// The page is asked again on the next load-more.
						hongbaoPage--;
						// The view is notified on failure as well as on success, so its load-more
						// always ends.
						hongbao_lv.notifyDidMore();
						Toast.makeText(HongBaoListActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
			});
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onMore() 
	{
		CodeParsing.println("hongbaoPage===="+hongbaoPage);
		CodeParsing.println("hongbaoMaxPage===="+hongbaoMaxPage);
		// With pagecount "3", successive calls load pages 2 and 3; on the next call 3 < 3 is
		// false, so the view is told that all data is loaded.
		if(this.hongbaoPage < this.hongbaoMaxPage)
		{
			//刷新列表
			CodeParsing.println("刷新列表");
			this.hongbaoPage++;
			this.addMoreData(hongbaoPage);
		}
		else
		{
			hongbao_lv.notifyDidMore();
			// Once set, this flag tells the view that every page has been loaded.
			hongbao_lv.setmHasGetAllData(true);
		}
	}
}
