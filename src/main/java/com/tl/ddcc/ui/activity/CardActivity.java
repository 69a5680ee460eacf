/*
 * Shows a card's balance and two paged lists, recharges and expenses, in a ViewPager whose tab
 * labels switch and mark the current page. Each onResume, balanceQuery sends three POST requests
 * keyed by the operator's global id; their callbacks fill the balance text and refill the lists
 * behind the adapters. The two pages and their adapters are built in onCreate, so they exist
 * before any callback uses them. A button opens RechargeActivity, and returning from it runs
 * onResume again, which reloads all three.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.BalanceQueryResult;
import com.tl.ddcc.domain.ExpenseQueryListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.RechargeQueryListResult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.adapter.BasePageAdapter;
import com.tl.ddcc.ui.adapter.ExpenseListAdapter;
import com.tl.ddcc.ui.adapter.RechargeListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener,View.OnClickListener {

	private Button rechargeBt;
	private TextView balanceNoTv;
	
	private TextView recharge_list_tv,expense_list_tv;

	private ListView rechargeLv;// 充值
	private ListView expenseLv;// 消费
	private ExpenseListAdapter expenseListAdapter;
	private RechargeListAdapter rechargeListAdapter;
	/**
	 * This list object is handed to the adapter and later refilled in place, never replaced.
	 */
	private List<RechargeQueryListResult.RechargeQuery> rechargeItems = new ArrayList<RechargeQueryListResult.RechargeQuery>();
	private List<ExpenseQueryListResult.ExpenseQuery> expenseItems = new ArrayList<ExpenseQueryListResult.ExpenseQuery>();

	/*
	 * listViews
	 */
	private View page1,page2;
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card);

		rechargeBt = (Button) findViewById(R.id.recharge_bt);//充值
		balanceNoTv = (TextView) findViewById(R.id.balance_no_tv);//余额
		
		recharge_list_tv = (TextView) findViewById(R.id.recharge_list_tv);
		expense_list_tv = (TextView) findViewById(R.id.expense_list_tv);
		
		
        mPager = (ViewPager) findViewById(R.id.vp_body);  
        /*
         * listViews
         */
    	listViews= new ArrayList<View>();
    	// Recharge is added first, so it is page 0 and expense is page 1; onClick and
    	// onPageSelected rely on this order.
    	listViews.add(getRechargeView());
    	listViews.add(getExpenseView());
    	
        mPager.setAdapter(new BasePageAdapter(listViews));  
        
        
        // The listener is registered afterwards, so this selection doesn't reach onPageSelected;
        // the tab colors start as the layout sets them.
        mPager.setCurrentItem(0);
        
        mPager.setOnPageChangeListener(this);
        
        recharge_list_tv.setOnClickListener(this);
        expense_list_tv.setOnClickListener(this);
		
		rechargeBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CardActivity.this,
						RechargeActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the balance and lists are fetched again each
		// time.
		balanceQuery();
	}
	
	private View getRechargeView(){
		// Inflates the page once; later calls return the cached view.
		if(page1 == null){
			page1 = getLayoutInflater().inflate(R.layout.recharge_list, null);
			rechargeLv = (ListView)page1.findViewById(R.id.recharge_lv);
			rechargeListAdapter = new RechargeListAdapter(this, rechargeItems);
			rechargeLv.setAdapter(rechargeListAdapter);
		}
		return page1;
	}
	
	private View getExpenseView(){
		if(page2 == null){
			page2 = getLayoutInflater().inflate(R.layout.expense_list, null);
			expenseLv = (ListView)page2.findViewById(R.id.expense_lv);
			expenseListAdapter = new ExpenseListAdapter(this, expenseItems);
			expenseLv.setAdapter(expenseListAdapter);
		}
		return page2;
	}

	
	/**
	 * A request is skipped when its URL is null or empty.
	 */
	private void balanceQuery() {
		String url = HttpURLHandler.HttpBalanceQuery.getURL(getOperator()
				.getGlobalId(),"2");
		if (url != null && !"".equals(url)) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			// Each showProgressDialog goes through createAlertDialog, which first dismisses the
			// dialog already shown, so only the last of the three progress dialogs stays on
			// screen, and whichever response comes first hides it.
			showProgressDialog(this, "我的套卡", "请稍候...");
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					BalanceQueryResult balanceQueryResult = HttpURLHandler.HttpBalanceQuery
							.getResult(t);
					if (balanceQueryResult.getBalance() != null) {
						// The two strings are parsed and added before "元" is appended, so a
						// balance of "12.5" and a givemoney of "3" show as "15.5元".
						balanceNoTv.setText(Double.parseDouble(balanceQueryResult
								.getBalance())+Double.parseDouble(balanceQueryResult.getGivemoney())+ "元");
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(CardActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		url = HttpURLHandler.HttpRechargeQuery.getURL(getOperator()
				.getGlobalId(), "2", "1", "10");
		if (url != null && !url.equals("")) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			showProgressDialog(this, "充值记录", "请稍候...");
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					// Clearing first means a repeated onResume replaces the old rows rather than
					// appending to them.
					rechargeItems.clear();
					RechargeQueryListResult rechargeQueryListResult = HttpURLHandler.HttpRechargeQuery
							.getResult(t);
					rechargeItems.addAll(rechargeQueryListResult.getItem());
					// Without this call the ListView would keep drawing the rows it had before the
					// refill.
					rechargeListAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(CardActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		url = HttpURLHandler.HttpExpenseQuery.getURL(getOperator()
				.getGlobalId(), "2", "1", "10");
		if (url != null && !url.equals("")) {
			HttpRequestHandlerPost post = new HttpRequestHandlerPost();
			showProgressDialog(this, "消费记录", "请稍候...");
			post.post(url, new ResponseResultHandler<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					hideProgressDialog();
					expenseItems.clear();
					ExpenseQueryListResult expenseQueryListResult = HttpURLHandler.HttpExpenseQuery
							.getResult(t);
					expenseItems.addAll(expenseQueryListResult.getItem());
					// Tells the expense ListView that expenseItems was refilled.
					expenseListAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					hideProgressDialog();
					Toast.makeText(CardActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int position) {
		// Page 0 gives the recharge label the first color and the expense label the second; any
		// other page swaps them.
		if (position == 0) {
			recharge_list_tv.setTextColor(Color.parseColor("#6fba2c"));
			expense_list_tv.setTextColor(Color.parseColor("#636764"));
		} else{
			recharge_list_tv.setTextColor(Color.parseColor("#636764"));
			expense_list_tv.setTextColor(Color.parseColor("#6fba2c"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Setting the page also triggers onPageSelected, which recolors the labels.
		case R.id.recharge_list_tv:
			mPager.setCurrentItem(0);
			break;
		case R.id.expense_list_tv:
			mPager.setCurrentItem(1);
			break;
		}
	}
}
