/*
 * Shows one store's header and its goods list. onCreate fills the name, address, phone, order
 * count, score and distance from intent extras and loads the logo image. refersh then posts the
 * goods-list request for the store, and a reply with result "1" replaces the adapter's items and
 * redraws the list. Tapping the score row opens the evaluation list for the same serverid extra.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GoodsListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.GoodsListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipDetailsActivity extends BaseActivity {
	private TextView storeTv;// 商店名称
	private TextView score_tv;// 评分
	private TextView store_distance;// 距离
	private TextView ordercount;// 订单
	private TextView storeAddressTv;// 地址
	private TextView store_tel_tv;// 电话

	private RelativeLayout score_rl;
	private ImageView storeIv;// 商店图标

	private Intent intent;
	private ListView goodsLv;// 所有商品列表
	private GoodsListAdapter goodsListAdapter;// 所有商品列表适配器
	private List<GoodsListResult.GoodsList> item = new ArrayList<GoodsListResult.GoodsList>();

	public String storeId;
	private Intent in;
	private String serverId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_store);
		storeTv = (TextView) findViewById(R.id.store_tv);
		score_tv = (TextView) findViewById(R.id.score_tv);
		store_distance = (TextView) findViewById(R.id.store_distance);
		ordercount = (TextView) findViewById(R.id.ordercount);
		storeAddressTv = (TextView) findViewById(R.id.store_address_tv);
		store_tel_tv = (TextView) findViewById(R.id.store_tel_tv);
		
		score_rl = (RelativeLayout) findViewById(R.id.score_rl);
		
		storeIv = (ImageView) findViewById(R.id.store_logo);

		goodsLv = (ListView) findViewById(R.id.goods_lv);
		
		goodsListAdapter = new GoodsListAdapter(this, item);
		goodsLv.setAdapter(goodsListAdapter);
		score_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CodeParsing.println("score_rl.OnClick");
				// The listener is set before serverId is read, but it only runs on a click, by
				// which time onCreate has assigned the id. A missing or empty id makes the tap do
				// nothing.
				if (serverId != null && !serverId.equals(""))
				{
					Intent in = new Intent();
					in.setClass(VipDetailsActivity.this, StoreEvaluationListActivity.class);
					in.putExtra("storeId", serverId);
					startActivity(in);
				}
			}
		});

		intent = getIntent();
		serverId = intent.getStringExtra("serverid");
		// distance is taken as metres and shown in kilometres to one decimal, e.g. "1500" gives
		// 1.5 and the text 距离：1.5km. A missing or non-numeric extra makes parseDouble throw.
		store_distance.setText("距离："
				+ String.format(
						"%.1f",
						Double.parseDouble(intent.getStringExtra("distance"))
								/ 1000) + "km");
		storeTv.setText(intent.getStringExtra("servername"));
		storeAddressTv.setText("地址："+intent.getStringExtra("address"));
		// The level string goes through parseDouble, so "4" is shown as 4.0分.
		score_tv.setText(Double.parseDouble(intent.getStringExtra("level")) + "分");
		ordercount.setText("订单："+intent.getStringExtra("ordercount")+"单");
		store_tel_tv.setText("电话："+intent.getStringExtra("telphone"));
		
		// The loader's default config is changed to show R.drawable.fail when the logo URL cannot
		// be loaded.
		NetBitmapLoader bitmapLoad = NetBitmapLoader.create(getDdcarApplication());
		BitmapPrivateConfig mBitmapPrivateConfig = bitmapLoad.getDefaultPrivateConfig();
		mBitmapPrivateConfig.configLoadfailImage(R.drawable.fail);
		bitmapLoad.display(storeIv, intent.getStringExtra("logo"), mBitmapPrivateConfig);

		// Called last, after the adapter is attached, so the reply has a list to update.
		refersh();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 具体刷新界面的方法
	 */
	private void refersh() {

		in = getIntent();
		// storeId changes only for a non-empty serverid extra. Otherwise it keeps its earlier
		// value, which is null unless set from outside, since the field is public.
		if (in.getStringExtra("serverid") != null&& !in.getStringExtra("serverid").equals("")) {
			storeId = in.getStringExtra("serverid");
		}

		
		HttpRequestHandlerPost post = new HttpRequestHandlerPost();
		String goodsUrl = HttpURLHandler.HttpGoodsListHander.getURL(storeId,"2");
		// The progress dialog is hidden in both callbacks, so it closes whether the request
		// succeeds or fails.
		showProgressDialog(this, "", "");
		post.post(goodsUrl, new ResponseResultHandler<String>() {
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				GoodsListResult result = HttpURLHandler.HttpGoodsListHander
						.getResult(t);
				// Only result "1" updates the list; any other result, or a failure, leaves the
				// current items in place. setItems followed by notifyDataSetChanged redraws the
				// rows from the new list.
				if (result.getResult().equals("1")) {
					item = result.getItem();
					goodsListAdapter.setItems(item);
					CodeParsing.println("item.size()=====>"+item.size());
					goodsListAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				hideProgressDialog();
			}

		});
		
	}

}
