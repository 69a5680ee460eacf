/*
 * Shows one merchant's details for the VIP wash flow. refersh reads the storeId extra and posts
 * three requests: store details, goods list and comment list. Their callbacks fill the header
 * views, the goods ListView (through GoodsListAdapter) and the comment count. The
 * storeDetailsResult saved by the details callback controls the third button, which opens
 * PlaceOrderActivity only for a store within range and not busy. refersh runs from onCreate and
 * again from onNewIntent after setIntent, so a reused instance reloads for the new storeId.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GoodsListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.SpCommentListResult;
import com.tl.ddcc.domain.StoreDetailsResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.GoodsListAdapter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/***
 * 商户详情 
 */
public class VipStoreDetailsActivity extends BaseActivity {
	
	/*** 商户图片 */
	private ImageView storeIv;
	/*** 商户名称 */
	private TextView nameTv;
	/*** 商户等级  */
	private TextView starTv;
	/*** 商户电话  */
	private TextView phoneTv;
	/*** 商户地址  */
	private TextView addressTv;
	/*** 营业时间 */
	private TextView timeTv;

	/*** 商品list */
	private ListView goodsLv;
	
	/***预约洗车 */
	private TextView serverTv3;
	/*** 商户评价列表 */
	private RelativeLayout evaluationRl;
	/*** 评价个数 */
	private TextView evaluationNoTv;
	
	
	/**
	 * Intent last read by refersh; the comment-list click handler reads storeId from it, so it is
	 * null until refersh has run.
	 */
	private Intent in;
	/**
	 * Kept from the last intent with a non-empty storeId; an intent without one leaves the
	 * previous value, and refersh then reloads that same store.
	 */
	private String storeId;
	
	private ImageView starIv;
	
	private RelativeLayout buttonLl1;
	private RelativeLayout buttonLl2;
	private RelativeLayout buttonLl3;
	
	/*** 商户详情 */
	private StoreDetailsResult storeDetailsResult;
	
	private GoodsListAdapter goodsListAdapter;
	
	/**
	 * Backing list handed to the adapter at creation; the goods callback later replaces this field
	 * and passes the new list through setItems.
	 */
	private List<GoodsListResult.GoodsList> item= new ArrayList<GoodsListResult.GoodsList>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_store_details);
		
		storeIv = (ImageView) findViewById(R.id.store_iv);
		nameTv = (TextView)findViewById(R.id.name_tv);
		starTv = (TextView)findViewById(R.id.star_tv);
		phoneTv = (TextView)findViewById(R.id.phone_tv);
		addressTv = (TextView)findViewById(R.id.address_tv);
		timeTv = (TextView)findViewById(R.id.time_tv);
		goodsLv = (ListView)findViewById(R.id.goods_lv);
		serverTv3 = (TextView) findViewById(R.id.server_tv3);

		evaluationNoTv = (TextView)findViewById(R.id.evaluation_no_tv);
		
		buttonLl1 = (RelativeLayout) findViewById(R.id.button_ll1);
		buttonLl2 = (RelativeLayout) findViewById(R.id.button_ll2);
		buttonLl3 = (RelativeLayout) findViewById(R.id.button_ll3);
		
		evaluationRl = (RelativeLayout)findViewById(R.id.evaluation_rl);
		
		starIv = (ImageView) findViewById(R.id.star);
		
		goodsListAdapter =  new GoodsListAdapter(this,item);
		goodsLv.setAdapter(goodsListAdapter);
		
		// Only the third button is offered on this screen; the other two are hidden.
		buttonLl1.setVisibility(View.GONE);
		buttonLl2.setVisibility(View.GONE);
		buttonLl3.setVisibility(View.VISIBLE);
		
		buttonLl3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Does nothing until the details request has stored a result with a non-empty
				// server id and the application's priceMap is set, so taps before the response
				// arrives are ignored.
				if(storeDetailsResult != null && storeDetailsResult.getServerid()!=null && !storeDetailsResult.getServerid().equals("") &&  DdcarApplication.priceMap !=null){
					CodeParsing.println("storeDetailsResult.getDistance()==="+storeDetailsResult.getDistance());
					CodeParsing.println("DdcarApplication.configData.minkm==="+DdcarApplication.configData.minkm);
					// configData.minkm is multiplied by 1000 before the comparison: with minkm "3"
					// and distance "2500", 2500 < 3000 passes, while distance "3200" shows the
					// out-of-range toast.
					if(Double.parseDouble(storeDetailsResult.getDistance()) < Double.parseDouble(DdcarApplication.configData.minkm)*1000){
						CodeParsing.println("storeDetailsResult.getServerstatu()==="+storeDetailsResult.getServerstatu());
						// Server status "0" is the only value that leads to ordering; any other
						// value shows the busy toast.
						if(storeDetailsResult.getServerstatu().equals("0")){
							Intent in = new Intent();
							in.putExtra("serverId", storeDetailsResult.getServerid());
							in.putExtra("storeName", storeDetailsResult.getServername());
							in.putExtra("storePhone", storeDetailsResult.getTel());
							in.putExtra("storeAddress", storeDetailsResult.getAddress());
							in.putExtra("sbTime", storeDetailsResult.getSbtime());
							in.putExtra("seTime", storeDetailsResult.getSetime());
							// Fixed extras for this screen: istry "0" and serverType "3", with the
							// VIP wash price from getVipxcprice as the order price.
							in.putExtra("istry", "0");
							in.putExtra("serverType", "3");
							in.putExtra("serverPrice", storeDetailsResult.getVipxcprice());
							in.setClass(VipStoreDetailsActivity.this,PlaceOrderActivity.class);
							startActivity(in);
						}else{
							Toast.makeText(VipStoreDetailsActivity.this, "该服务商正忙，请选择预约洗车或者选择其他服务商！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(VipStoreDetailsActivity.this, "超出接送距离，请选择预约洗车或者选择其他服务商！", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		evaluationRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Checks the storeId of the intent captured by the latest refersh rather than the
				// field, and copies it into storeId before launching the evaluation list.
				if(in.getStringExtra("storeId")!=null && !in.getStringExtra("storeId").equals("") ){
					storeId = in.getStringExtra("storeId");
					Intent in = new Intent();
					in.setClass(getApplicationContext(), StoreEvaluationListActivity.class);
					in.putExtra("storeId", storeId);
					startActivity(in);	
				}
			}
		});
		
		// First load; later loads come from onNewIntent.
		refersh();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before refersh, because refersh reads getIntent(); without it the
		// old storeId would be reloaded.
		setIntent(intent);
		refersh();
	}
	/*** 刷新数据 ***/
	private void refersh() {
		
		in = getIntent();
		if(in.getStringExtra("storeId")!=null && !in.getStringExtra("storeId").equals("") ){
			storeId = in.getStringExtra("storeId");
		}
		
		HttpRequestHandlerPost post = new HttpRequestHandlerPost();
		// With no storeId at all, nothing is requested and the views keep their layout defaults.
		if(storeId !=null && !storeId.equals("")){
			// Sends the application's current latitude and longitude, so the distance the order
			// button checks reflects the position at load time.
			String url = HttpURLHandler.HttpStoreDetails.getURL(storeId,getDdcarApplication().getLati(), getDdcarApplication().getLongi(), "2");
			showProgressDialog(this,"商户详情","请稍候...");
			post.post(url, new ResponseResultHandler<String>() {
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					// The progress dialog is shown and hidden only around the details request; the
					// goods and comment requests never touch it.
					hideProgressDialog();
					// Assigned before the result check, so a response whose result is not "1"
					// still replaces the details the order button relies on.
					storeDetailsResult = HttpURLHandler.HttpStoreDetails.getResult(t);
					if(storeDetailsResult.getResult().equals("1")){
						NetBitmapLoader bitmapLoader = NetBitmapLoader.create(VipStoreDetailsActivity.this);
						BitmapPrivateConfig defaultConfig = bitmapLoader.getDefaultPrivateConfig();
						defaultConfig.configLoadfailImage(R.drawable.fail);
						bitmapLoader.display(storeIv, storeDetailsResult.getLogo(),defaultConfig);
						
						String spname = storeDetailsResult.getServername();
						
						try {
							// Length is measured in GB2312 bytes, where a Chinese character takes
							// two bytes, so a name over 16 bytes (more than eight Chinese
							// characters) is passed to CodeParsing.format with limit 16.
							if(spname.getBytes("GB2312").length>16){
								
								spname = CodeParsing.format(spname, 16);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						nameTv.setText(spname);
						starTv.setText(storeDetailsResult.getLevel()+"");
						phoneTv.setText(storeDetailsResult.getTel());
						addressTv.setText(storeDetailsResult.getAddress());
						timeTv.setText("营业时间： "+storeDetailsResult.getSbtime()+" - "+storeDetailsResult.getSetime());
						
						// Levels 0 to 5 map to star drawables; any other level leaves the star
						// image unchanged.
						if(storeDetailsResult.getLevel() == 0){
							starIv.setImageResource(R.drawable.star0);
						}else if(storeDetailsResult.getLevel() == 1){
							starIv.setImageResource(R.drawable.star1);
						}else if(storeDetailsResult.getLevel() == 2){
							starIv.setImageResource(R.drawable.star2);
						}else if(storeDetailsResult.getLevel() == 3){
							starIv.setImageResource(R.drawable.star3);
						}else if(storeDetailsResult.getLevel() == 4){
							starIv.setImageResource(R.drawable.star4);
						}else if(storeDetailsResult.getLevel() == 5){
							starIv.setImageResource(R.drawable.star5);
						}
						
					}
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(VipStoreDetailsActivity.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});
			// Reuses the same post handler as the details request; the comment request below uses
			// its own handler post1.
			String goodsUrl = HttpURLHandler.HttpGoodsListHander.getURL(storeId,"2");
			post.post(goodsUrl, new ResponseResultHandler<String>(){
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					
					GoodsListResult result = HttpURLHandler.HttpGoodsListHander.getResult(t);
					// Only result "1" updates the list; otherwise the previous items stay shown.
					if(result.getResult().equals("1")){
						item = result.getItem();
						goodsListAdapter.setItems(item);
						CodeParsing.println("item.size()=====>"+item.size());
						goodsListAdapter.notifyDataSetChanged();
					}
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					// Goods failures are silent, leaving the current list in place.
					super.onFailure(t, strMsg);
				}
			});
			
			String commentUrl = HttpURLHandler.HttpSpCommentList.getURL(storeId,"2");
			HttpRequestHandlerPost  post1 = new HttpRequestHandlerPost();
			post1.post(commentUrl, new ResponseResultHandler<String>(){
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					
					SpCommentListResult result = HttpURLHandler.HttpSpCommentList.getResult(t);
					if(result.getResult().equals("1")){
						// Shows the number of returned comments followed by "条>", e.g. 7 items
						// give "7条>".
						evaluationNoTv.setText(result.getItem().size()+"条>");
					}
				}
				
				@Override
				public void onFailure(Throwable t, String strMsg) {
					// Comment failures are silent, leaving the count text unchanged.
					super.onFailure(t, strMsg);
				}
			});
			
			
		}
	}
}
