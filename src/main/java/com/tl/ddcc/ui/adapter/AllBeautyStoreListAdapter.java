/*
 * Adapts a list of StoreListInfoResult into store_list_item rows showing logo, name, distance,
 * address, order count and rating. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, and it binds a new click listener on every call so a tap acts on the row currently
 * shown. A tap checks the application-wide latitude and posts a request built by
 * HttpURLHandler.HttpGETMRSPINFOANDUSERINFO. On a "1" result it opens PlaceOrderActivity with the
 * returned store and account fields. The Context passed in is cast to BaseActivity for the
 * operator id, the progress dialog and the activity start, so it has to be a BaseActivity.
 */
package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.GETSPIDYJXCResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.StoreListInfoResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.BaseActivity;
import com.tl.ddcc.ui.activity.PlaceOrderActivity;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 全部美容门店列表适配器
 */
public class AllBeautyStoreListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Backing list, read directly by getCount, getItem and getView; the constructor stores it as
	 * given, so a null list makes getCount throw.
	 */
	private List<StoreListInfoResult> items;
	private NetBitmapLoader loader;
	/**
	 * One display config shared by every logo, set in the constructor to show R.drawable.fail when
	 * a load fails.
	 */
	private BitmapPrivateConfig config;

	public AllBeautyStoreListAdapter(Context mContext,
			List<StoreListInfoResult> items) {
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// Only a new row is inflated and has its child views looked up; a recycled row gets its
		// ViewHolder back through getTag. Inflating with a null root means the layout's own root
		// layout params are not applied.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.store_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.storeLogo = (ImageView) view
					.findViewById(R.id.store_logo);
			viewHolder.storeName = (TextView) view
					.findViewById(R.id.store_name);
			viewHolder.distance = (TextView) view
					.findViewById(R.id.store_distance);
			viewHolder.address_tv = (TextView) view
					.findViewById(R.id.address_tv);
			viewHolder.orderno_tv = (TextView) view
					.findViewById(R.id.orderno_tv);
			viewHolder.score_tv = (TextView) view.findViewById(R.id.score_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// info is final so the click listener below can capture this row. The distance field is
		// read as metres: "1234" becomes 1.234 and shows as "1.2km". A null or non-numeric
		// distance throws out of getView.
		final StoreListInfoResult info = items.get(index);
		// 显示图片
		loader.display(viewHolder.storeLogo, info.getLogeUrl(), config);
		// 显示门店名
		String spname = info.getAliss();
		try {
			// GB2312 counts a Chinese character as two bytes and an ASCII character as one. A
			// nine-character Chinese name (18 bytes) is therefore passed to CodeParsing.format
			// with 16, while eight characters (16 bytes) are shown as is.
			if (spname.getBytes("GB2312").length > 16) {
				spname = CodeParsing.format(spname, 16);
			}
		} catch (UnsupportedEncodingException e) {
			// Only reached if the runtime lacks GB2312; the name is then shown untouched.
			e.printStackTrace();
		}
		viewHolder.storeName.setText(spname);
		// 显示距离
		viewHolder.distance.setText("距离："
				+ String.format("%.1f",
						Double.parseDouble(info.getDistance()) / 1000) + "km");
		// 显示地址
		String address = info.getAddress();
		try {
			// Addresses over 28 bytes are passed to CodeParsing.format with 24, and "..." is
			// appended. A 15-character Chinese address (30 bytes) is formatted this way; a
			// 14-character one (28 bytes) is not.
			if (address.getBytes("GB2312").length > 28) {
				address = CodeParsing.format(address, 24) + "...";
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		viewHolder.address_tv.setText("地址：" + address);
		// 显示订单数
		viewHolder.orderno_tv.setText(info.getOrdercount() + "单");
		// 显示评分
		viewHolder.score_tv.setText(info.getStar() + "分");
		// 点击获取美容预约产品信息
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap needs a latitude in DdcarApplication; a null or empty one only raises a
				// toast and sends nothing. Longitude is not checked.
				if (DdcarApplication.getInstance().getLati() == null
						|| DdcarApplication.getInstance().getLati().equals("")) {
					Toast.makeText(
							mContext,
							"暂未获取到您的位置，请检查您的网络，稍后再试！",
							Toast.LENGTH_LONG).show();
				} else {
					// Request parameters, in order: operator global id, fixed "2", longitude,
					// latitude and this row's store id.
					String url = HttpURLHandler.HttpGETMRSPINFOANDUSERINFO
							.getURL(((BaseActivity) mContext).getOperator()
									.getGlobalId(), "2", DdcarApplication
									.getInstance().getLongi(), DdcarApplication
									.getInstance().getLati(), info.getId());
					// An empty URL returns before the progress dialog is shown, so no dialog is
					// left open.
					if (null == url || "".equals(url)) {
						return;
					}
					HttpRequestHandlerPost post = new HttpRequestHandlerPost();
					((BaseActivity) mContext).showProgressDialog(mContext, "",
							"");
					// Both callbacks hide the dialog shown just above; any new exit path from the
					// request needs to do the same.
					post.post(url, new ResponseResultHandler<String>() {
						public void onSuccess(String t) {
							super.onSuccess(t);
							GETSPIDYJXCResult result = HttpURLHandler.HttpGETMRSPINFOANDUSERINFO
									.getResult(t);
							((BaseActivity) mContext).hideProgressDialog();
							// Only result "1" counts as success; any other value shows a toast
							// with getErrcode.
							if (result.getResult().equals("1")) {
								Intent in = new Intent();
								in.putExtra("servername",
										result.getServername());
								in.putExtra("serverid", result.getServerid());
								in.putExtra("distance", result.getDistance());
								in.putExtra("logo", result.getLogo());
								in.putExtra("address", result.getAddress());
								in.putExtra("level", result.getLevel());
								in.putExtra("serverprice",
										result.getServerprice());
								in.putExtra("balance", result.getBalance());
								in.putExtra("givemoney", result.getGivemoney());
								in.putExtra("cardsum", result.getCardsum());
								in.putExtra("ordercount",
										result.getOrdercount());
								in.putExtra("hb", result.getHb());
								// serverType is fixed at "4" and come at "AllBeautyList" for every
								// order started from this list.
								in.putExtra("serverType", "4");
								in.putExtra("come", "AllBeautyList");
								in.putExtra("platecode", result.getPlatecode());
								in.setClass(mContext, PlaceOrderActivity.class);
								((BaseActivity) mContext).startActivity(in);
							} else {
								Toast.makeText(
										mContext,
										"系统错误！错误代码："
												+ result.getErrcode(),
										Toast.LENGTH_LONG).show();
							}
						}

						// On a failed request the dialog is hidden and a toast is shown, and the
						// user stays on the list.
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							((BaseActivity) mContext).hideProgressDialog();
							Toast.makeText(mContext, "网络异常，请稍后再试！",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
		return view;
	}

	/**
	 * Replaces only the list reference; the list view redraws after notifyDataSetChanged is called
	 * on this adapter.
	 */
	public void setItems(List<StoreListInfoResult> items) {
		this.items = items;
	}

	static class ViewHolder {
		ImageView storeLogo;
		TextView storeName;
		TextView distance;
		TextView address_tv;
		TextView orderno_tv;
		TextView score_tv;
	}
}
