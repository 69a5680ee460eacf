/*
 * Fetches a car brand list over HTTP, turns each brand into a "letter_carname_carlogo" string,
 * adds one single-letter header row per distinct first character, and shows the sorted rows in a
 * ListView beside an A–Z touch strip. In the success callback, data is filled, then sortIndex
 * builds sortedData, then MyAdapter is built; its constructor fills selector from sortedData, so
 * sortIndex must run first. onWindowFocusChanged sizes the strip and builds its rows; the strip's
 * touch listener uses selector and height to scroll the list. Tapping a brand row opens
 * ChooseCarModelActivity with that brand's name and closes this screen.
 */
package com.tl.ddcc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GetCarBrandListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class ChooseCarActivity extends BaseActivity {
	private ListView listView;
	private LinearLayout layoutIndex;
	/**
	 * Letters of the side strip, top to bottom; a row's array index times height gives its
	 * vertical offset, which the touch listener inverts.
	 */
	private String[] indexLetters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * Maps a header letter to its row in sortedData. It stays null until MyAdapter is built, and
	 * the touch listener checks for that.
	 */
	private HashMap<String, Integer> selector;
	/**
	 * Pixel height of one strip row, set in onWindowFocusChanged and used to turn a touch y into a
	 * letter index.
	 */
	private int height;
	/**
	 * One "letter_carname_carlogo" string per brand, in the order the server returned them.
	 */
	private String[] data;
	/**
	 * data plus one header per distinct first character, sorted; these are the adapter's rows.
	 */
	private String[] sortedData;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosecar);

		layoutIndex = (LinearLayout) this.findViewById(R.id.layout);
		// The alpha byte is 00, so the strip shows no background until ACTION_DOWN darkens it.
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));

		listView = (ListView) this.findViewById(R.id.choosecar_lv);
		
		loader = NetBitmapLoader.create(getApplicationContext());
		config = loader.getDefaultPrivateConfig();

		config.configLoadfailImage(R.drawable.fail);
		
		String citycode = "2";
		String url = HttpURLHandler.HttpGetCarBrandList.getURL(citycode);
		
		HttpRequestHandlerPost requestHandler = new HttpRequestHandlerPost();
		// Both callbacks hide this dialog, so it is closed on success and on failure.
		showProgressDialog(this, "", "");
		requestHandler.post(url, new ResponseResultHandler<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				
				GetCarBrandListResult result = HttpURLHandler.HttpGetCarBrandList.getResult(t);
				
				// Only a result of "1" fills the list; any other value shows the error code and
				// leaves the list empty.
				if (result.getResult().equals("1")) {					
					
					item = result.getItem();
					data = new String[item.size()];
					for (int i = 0; i < item.size(); i++) {
						// getView and onClick split this string on "_" and read index 1 as the
						// name and index 2 as the logo URL, so the field order here must match.
						// sortIndex takes the first character of the letter field.
						data[i] = item.get(i).letter + "_" + item.get(i).carname + "_" + item.get(i).carlogo;
					}
					
					// sortIndex must run before the adapter is created, because the MyAdapter
					// constructor reads sortedData.
					sortIndex();
					adapter = new MyAdapter(ChooseCarActivity.this);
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
	
	private NetBitmapLoader loader;
	private BitmapPrivateConfig config;
	private List<GetCarBrandListResult.GetCarBrandList> item = new ArrayList<GetCarBrandListResult.GetCarBrandList>();
	private MyAdapter adapter;
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on both focus gain and focus loss, and the strip is rebuilt each time. By then
		// the layout has been measured, so getHeight is no longer zero.
		System.out.println("layoutIndex.getHeight()=" + layoutIndex.getHeight());
		// Height of one letter row. For example, a 520-pixel strip over 26 letters gives 20 pixels
		// each. The remainder of the integer division is dropped.
		height = layoutIndex.getHeight() / indexLetters.length;
		getIndexView();
	}

	/**
	 * Example: data ["B_BMW_x","A_Audi_y","B_Benz_z"] gives the set {A,B}, then
	 * ["A","B","B_BMW_x","A_Audi_y","B_Benz_z"], which sorts to
	 * ["A","A_Audi_y","B","B_BMW_x","B_Benz_z"]. Each header lands just before its brands, because
	 * a one-character string sorts before any longer string it begins. If data is empty,
	 * sortedData is empty.
	 */
	public void sortIndex() {
		// 取出字符串中的首字母放到set中排序
		TreeSet<String> set = new TreeSet<String>();
		for (String string : data) {
			set.add(String.valueOf(string.charAt(0)));
		}
		// 申请新空间容纳data和set中所有元素
		sortedData = new String[data.length + set.size()];
		int i = 0;
		for (String string : set) {
			sortedData[i++] = string;
		}
		// The brands go after the headers. Their slots do not matter, because the whole array is
		// sorted next.
		System.arraycopy(data, 0, sortedData, set.size(), data.length);
		// 按首字母排序
		Arrays.sort(sortedData, String.CASE_INSENSITIVE_ORDER);
	}

	public void getIndexView() {
		// All 26 rows share this single params object, each with the same fixed height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		// Without clearing, each focus change would append another 26 letters.
		layoutIndex.removeAllViews();
		for (int i = 0; i < indexLetters.length; i++) {
			final TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexLetters[i]);
			tv.setPadding(10, 0, 10, 0);
			layoutIndex.addView(tv);
			// The listener is set on the whole strip, not on each letter, and each pass of the
			// loop replaces it with an identical one.
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					CodeParsing.println("y====" + y);
					// Example: with height 20, y = 45 gives index 2, which is "C". A slightly
					// negative y such as -10 casts toward zero and gives index 0.
					int index = (int) (y / height);
					CodeParsing.println("index====" + index);
					if (index > -1 && index < indexLetters.length) {// 防止越界
						String key = indexLetters[index];
						CodeParsing.println("key====" + key);
						// Letters with no brands have no header row, so they are not in selector
						// and touching them does not scroll.
						if (selector != null && selector.containsKey(key)) {
							int pos = selector.get(key);
							CodeParsing.println("pos====" + pos);
							if (listView.getHeaderViewsCount() > 0) {
								// 防止ListView有标题栏
								CodeParsing.println("listView.getHeaderViewsCount() > 0");
								// selector holds positions within the adapter data, so any list
								// header views are added to reach the real list position.
								listView.setSelectionFromTop(pos + listView.getHeaderViewsCount(), 0);
							} else {
								listView.setSelectionFromTop(pos, 0);
								CodeParsing.println("listView.getHeaderViewsCount() <= 0");
							}
						}
					}
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						layoutIndex.setBackgroundColor(Color.parseColor("#606060"));
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						break;
					}
					// Returning true keeps the MOVE and UP events of the same gesture coming to
					// this listener, so the UP case can reset the colour.
					return true;
				}
			});
		}
	}

	/**
	 * Rows with a single character are letter headers; all other rows are brand entries.
	 */
	private class MyAdapter extends BaseAdapter {
		Context context;

		public MyAdapter(Context context) {
			this.context = context;
			// Each header letter appears at most once in sortedData, so every letter found maps to
			// exactly one position.
			selector = new HashMap<String, Integer>();
			for (int j = 0; j < indexLetters.length; j++) {
				for (int i = 0; i < sortedData.length; i++) {
					if (sortedData[i].equals(indexLetters[j])) {
						selector.put(indexLetters[j], i);
						CodeParsing.println("str[j]===" + indexLetters[j] + "......i===" + i);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return sortedData.length;
		}

		@Override
		public Object getItem(int position) {
			return sortedData[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public boolean isEnabled(int position) {
			// 字母项不响应Item点击事件
			if (sortedData[position].length() == 1) {
				return false;
			} else {
				return super.isEnabled(position);
			}
		}

		@Override
		public View getView(int position,View convertView,ViewGroup parent) {
			final String item = sortedData[position];
			View view;
			// convertView is not reused; a new row is inflated on every call.
			if (item.length() == 1) {
				view = getLayoutInflater().inflate(R.layout.index,null);
				TextView tv = (TextView) view.findViewById(R.id.textView1);
				tv.setText(item);
			} else {
				view = getLayoutInflater().inflate(R.layout.choosecar_item,null);
				TextView car_tv = (TextView) view.findViewById(R.id.car_tv);
				ImageView car_iv = (ImageView) view.findViewById(R.id.car_iv);
				
				final String[] strarray = item.split("_");
				
				car_tv.setText(strarray[1]);
				loader.display(car_iv, strarray[2], config);
			}
			
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on a header does nothing. For a brand, the name goes out as "cartype",
					// and finish removes this screen from the back stack.
					if (!(item.length() == 1)) {
						final String[] strarray = item.split("_");
						Intent in = new Intent();
						in.setClass(getApplicationContext(), ChooseCarModelActivity.class);
						in.putExtra("cartype", strarray[1]);
						startActivity(in);
						finish();
					}
				}
			});
			
			return view;
		}
	}

	
}
