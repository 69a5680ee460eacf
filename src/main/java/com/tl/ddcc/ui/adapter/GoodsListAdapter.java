/*
 * Binds a list of goods rows for the VIP store screen. Each row shows the name, the original price
 * struck through, the member price, a shortened description and a network image, and it has two
 * tap targets. Tapping the detail area opens DialogGoodDetails with the full description. Tapping
 * order fetches order data for the goods, the store and the current coordinates, and on a result
 * of "1" starts VipPlaceOrderActivity with that data as extras. The Context passed in is also used
 * as the host activity, so the order tap only works when it is a VipDetailsActivity that is also a
 * BaseActivity.
 */
package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GetVIPspgoodsInfoResult;
import com.tl.ddcc.domain.GoodsListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.BaseActivity;
import com.tl.ddcc.ui.activity.DialogGoodDetails;
import com.tl.ddcc.ui.activity.VipDetailsActivity;
import com.tl.ddcc.ui.activity.VipPlaceOrderActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Row data is held by reference. setItems swaps it without notifying, so the list redraws only
	 * after notifyDataSetChanged.
	 */
	private List<GoodsListResult.GoodsList> items;
	/**
	 * Image loader is created once per adapter. Its default private config is set to show
	 * R.drawable.fail when a load fails, and that config is reused for every row.
	 */
	private NetBitmapLoader loader;
	private BitmapPrivateConfig config;

	public GoodsListAdapter(Context mContext,
			List<GoodsListResult.GoodsList> items) {
		this.mContext = mContext;
		this.items = items;
		loader = NetBitmapLoader.create(mContext);
		config = loader.getDefaultPrivateConfig();
		config.configLoadfailImage(R.drawable.fail);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. Its child views are kept in a
		// ViewHolder tag, so recycled rows skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.goods_list_item, null);
			holder = new ViewHolder();
			holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
			holder.price_tv = (TextView) view.findViewById(R.id.price_tv);
			holder.img_iv = (ImageView) view.findViewById(R.id.img_iv);
			holder.describe_tv = (TextView) view.findViewById(R.id.describe_tv);
			holder.vipprice_tv = (TextView) view.findViewById(R.id.vipprice_tv);
			holder.good_detail_ll = (LinearLayout) view
					.findViewById(R.id.good_detail_ll);
			holder.order_tv = (TextView) view.findViewById(R.id.order_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final GoodsListResult.GoodsList info = items.get(index);
		holder.name_tv.setText(info.goodsname);
		holder.price_tv.setText("原价：￥" + info.goodsprice);
		holder.vipprice_tv.setText(info.vipprice + "");
		String goodsdescribe = info.goodsdescribe;
		try {
			// Length is measured in GB2312 bytes, where a Chinese character takes two bytes and
			// ASCII takes one. A description of 60 Chinese characters (120 bytes) goes through
			// CodeParsing.format with limit 100 and gets "..." appended, while 40 characters (80
			// bytes) are shown whole.
			if (goodsdescribe.getBytes("GB2312").length > 100) {
				goodsdescribe = CodeParsing.format(goodsdescribe, 100) + "...";
			}
		} catch (UnsupportedEncodingException e) {
			// If the charset is unavailable, the description is shown uncut.
			e.printStackTrace();
		}
		holder.describe_tv.setText(goodsdescribe);
		holder.price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Listeners are attached again on every bind, so a recycled row acts on the goods it now
		// shows, captured as info.
		holder.order_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The request needs the longitude held by the application. While it is null or
				// empty, the tap only shows a toast asking the user to retry later.
				if (DdcarApplication.getInstance().getLongi() != null
						&& !DdcarApplication.getInstance().getLongi()
								.equals("")) {
					// The URL is built from the operator's global id, the host activity's storeId,
					// this goods id, the fixed value "1" and the current longitude and latitude.
					String url = HttpURLHandler.HttpGetVIPspgoodsInfo.getURL(
							DdcarApplication.getInstance().getOperator()
									.getGlobalId(),
							((VipDetailsActivity) mContext).storeId,
							info.goodsid, "1", DdcarApplication.getInstance()
									.getLongi(), DdcarApplication.getInstance()
									.getLati());
					// A null or empty URL ends the tap quietly, before any progress dialog is
					// shown.
					if (url != null && !url.equals("")) {
						HttpRequestHandlerPost post = new HttpRequestHandlerPost();
						((BaseActivity) mContext).showProgressDialog(mContext,
								"", "");
						post.post(url, new ResponseResultHandler<String>() {
							@Override
							public void onSuccess(String t) {
								// The progress dialog shown just before the post is hidden as the
								// first step of both onSuccess and onFailure.
								super.onSuccess(t);
								((BaseActivity) mContext).hideProgressDialog();
								GetVIPspgoodsInfoResult result = HttpURLHandler.HttpGetVIPspgoodsInfo
										.getResult(t);
								// Only result "1" opens the order screen. Any other result leaves
								// the user on this list with no message.
								if (result.getResult().equals("1")) {
									Intent in = new Intent();
									in.setClass(mContext,
											VipPlaceOrderActivity.class);
									in.putExtra("address", result.address);
									in.putExtra("aliss", result.aliss);
									in.putExtra("avelevel", result.avelevel);
									in.putExtra("balance", result.balance);
									in.putExtra("ddmoney", result.ddmoney);
									in.putExtra("ddzdprice", result.ddzdprice);
									in.putExtra("distance", result.distance);
									in.putExtra("givemoney", result.givemoney);
									in.putExtra("hb", result.hb);
									in.putExtra("jskm", result.jskm);
									in.putExtra("jsprice", result.jsprice);
									in.putExtra("jszdprice", result.jszdprice);
									in.putExtra("lati", result.lati);
									in.putExtra("level", result.level);
									in.putExtra("logo", result.logo);
									in.putExtra("longi", result.longi);
									in.putExtra("ordercount", result.ordercount);
									in.putExtra("platecode", result.platecode);
									in.putExtra("sbtime", result.sbtime);
									in.putExtra("serverid", result.serverid);
									in.putExtra("servername",
											result.servername);
									in.putExtra("serverstatu",
											result.serverstatu);
									in.putExtra("servicetype",
											result.servicetype);
									in.putExtra("setime", result.setime);
									in.putExtra("tel", result.tel);
									in.putExtra("jsmoney", result.jsmoney);
									// The goods id, name and member price come from the tapped
									// row, not from the server reply.
									in.putExtra("goodsid", info.goodsid);
									in.putExtra("goodsname", info.goodsname);
									in.putExtra("vipprice",info.vipprice);
									((BaseActivity) mContext).startActivity(in);
								}
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
								((BaseActivity) mContext).hideProgressDialog();
								Toast.makeText(mContext, "网络异常，请稍后再试！",
										Toast.LENGTH_SHORT).show();
							}

						});
					}
				} else {
					Toast.makeText(mContext, "暂未获取您的经纬度，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		holder.good_detail_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog receives the full, uncut description, unlike the shortened text in
				// the row.
				DialogGoodDetails dialogGoodDetails = new DialogGoodDetails(
						mContext, info.goodsdescribe);
				dialogGoodDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogGoodDetails.show();
			}
		});

		// An image load is requested on every bind with the shared config, so a recycled row's
		// ImageView is pointed at the current goodsimg.
		loader.display(holder.img_iv, info.goodsimg, config);

		return view;

	}

	public void setItems(List<GoodsListResult.GoodsList> items) {
		this.items = items;
	}

	static class ViewHolder {
		TextView name_tv;
		TextView price_tv;
		TextView vipprice_tv;
		ImageView img_iv;
		TextView describe_tv;
		LinearLayout good_detail_ll;
		TextView order_tv;
	}
}
