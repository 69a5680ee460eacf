/*
 * Lists the models of the brand passed in the "cartype" extra. onCreate reads the extra and posts
 * a request built from it. On success it stores the returned list in item and attaches a new
 * MyAdapter, which reads item directly. Tapping a model opens MyCarActivity with the brand and the
 * model name, then closes this screen.
 */
package com.tl.ddcc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.GetCarBrandListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

import java.util.ArrayList;
import java.util.List;

public class ChooseCarModelActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Brand name from the launching intent; it is used in the request URL and forwarded again on
	 * click.
	 */
	private String cartype;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the brand screen's layout; only its ListView is looked up here.
		setContentView(R.layout.choosecar);

		listView = (ListView) findViewById(R.id.choosecar_lv);
		
		cartype = getIntent().getStringExtra("cartype");
		
		String citycode = "2";
		String url = HttpURLHandler.HttpGetCarModleList.getURL(cartype,citycode);
		
		HttpRequestHandlerPost requestHandler = new HttpRequestHandlerPost();
		showProgressDialog(this, "", "");
		requestHandler.post(url, new ResponseResultHandler<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				
				GetCarBrandListResult result = HttpURLHandler.HttpGetCarModleList.getResult(t);
				
				// Only a result of "1" fills the list; otherwise the error code is shown and the
				// list stays empty.
				if (result.getResult().equals("1")) {
					
					// item must be assigned before the adapter is created, since getCount and
					// getView read this field.
					item =result.getItem();
					
					adapter = new MyAdapter(ChooseCarModelActivity.this);
					listView.setAdapter(adapter);

				}else{
					Toast.makeText(getApplicationContext(), "系统错误，错误码：" + result.getErrcode(), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				hideProgressDialog();
				Toast.makeText(getApplicationContext(), "网络错误，请稍后再试！", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private List<GetCarBrandListResult.GetCarBrandList> item = new ArrayList<GetCarBrandListResult.GetCarBrandList>();
	private MyAdapter adapter;
	
	private class MyAdapter extends BaseAdapter {
		Context context;
		
		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return item.size();
		}

		@Override
		public Object getItem(int position) {
			return item.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent) {
			// info is final so the click listener can read the model name after getView returns.
			// convertView is ignored, and a row is inflated on every call.
			final GetCarBrandListResult.GetCarBrandList info = item.get(position);
			View view = getLayoutInflater().inflate(R.layout.choosecarmode_item,null);
			TextView car_tv = (TextView) view.findViewById(R.id.car_tv);
				
			car_tv.setText(info.carname);
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Intent in = new Intent();
					in.setClass(ChooseCarModelActivity.this, MyCarActivity.class);
					// Both extras are forwarded, so the next screen gets the brand chosen earlier
					// and the model chosen here.
					in.putExtra("cartype", cartype);
					in.putExtra("carname", info.carname);
					startActivity(in);
					// finish removes this screen, so going back from MyCarActivity skips the model
					// list.
					finish();
				}
			});
			
			return view;
		}
	}
	
}
