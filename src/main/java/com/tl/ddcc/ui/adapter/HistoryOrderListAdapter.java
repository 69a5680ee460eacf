/*
 * Binds past orders into rows that show the order number, merchant, service type, time and status,
 * plus two action buttons whose state comes from the order fields. The evaluate button opens
 * EvaluationActivity for the order. The add-member button posts a join request for the order's
 * merchant, and once the server confirms, every row of that merchant is marked as member and the
 * list redraws. The Context must be a BaseActivity, because progress and alert dialogs and the
 * operator are reached through it. Item data is held by reference and changed in place after a
 * successful join.
 */
package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.AddspvipResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.HistoryOrderListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.ui.activity.BaseActivity;
import com.tl.ddcc.ui.activity.EvaluationActivity;

import java.util.List;

public class HistoryOrderListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HistoryOrderListResult.HistoryOrder> items;

	public HistoryOrderListAdapter(Context mContext,
			List<HistoryOrderListResult.HistoryOrder> items) {
		this.mContext = mContext;
		this.items = items;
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
		// Every row reports id 0, so rows are identified only by position.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.history_order_list_item, null);
			holder = new ViewHolder();
			holder.id_tv = (TextView) view.findViewById(R.id.id_tv);
			holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
			holder.server_tv = (TextView) view.findViewById(R.id.server_tv);
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			holder.orderstatus_tv = (TextView) view
					.findViewById(R.id.orderstatus_tv);
			holder.evaluation_iv = (ImageView) view
					.findViewById(R.id.evaluation_iv);
			holder.evaluation_tv = (TextView) view
					.findViewById(R.id.evaluation_tv);
			holder.collection = (ImageView) view.findViewById(R.id.collection);
			holder.collection_tv = (TextView) view
					.findViewById(R.id.collection_tv);
			holder.goods_tv = (TextView) view.findViewById(R.id.goods_tv);
			holder.goods_rl = (RelativeLayout) view.findViewById(R.id.goods_rl);
			holder.bouttonrl1 = (RelativeLayout) view
					.findViewById(R.id.bouttonrl1);
			holder.bouttonrl2 = (RelativeLayout) view
					.findViewById(R.id.bouttonrl2);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final HistoryOrderListResult.HistoryOrder info = items.get(index);
		holder.id_tv.setText("订单号：" + info.orderid);
		holder.name_tv.setText("服务商家：" + info.spname);
		holder.server_tv.setText("服务内容："
				+ CodeParsing.getOrderTypeName(info.ordertype));
		holder.time_tv.setText("服务时间：" + info.logtime);
		holder.orderstatus_tv.setText("（"
				+ CodeParsing.getHistoryOrderStatus(info.orderstat) + "）");
		// Order types "7" and "8" carry a goods string, which is shown in goods_rl. For every
		// other type the block is set to GONE, which also hides it on a recycled row.
		if (info.ordertype.equals("7") || info.ordertype.equals("8")) {
			holder.goods_rl.setVisibility(View.VISIBLE);
			holder.goods_tv.setText(info.goodsstr);
		} else {
			holder.goods_rl.setVisibility(View.GONE);
		}
		// 评价
		holder.bouttonrl1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the merchant id, order id and order type of the row this listener was
				// bound to.
				Intent in = new Intent(mContext, EvaluationActivity.class);
				in.putExtra("spid", info.spid);
				in.putExtra("orderid", info.orderid);
				in.putExtra("ordertype", info.ordertype);
				mContext.startActivity(in);
			}
		});
		// The evaluate button shows only for status "4". When estatu is "1" it offers "评价" and is
		// clickable; any other value shows "已评价" and is not clickable. setOnClickListener makes a
		// view clickable, so the listener is attached above and setClickable comes after, which
		// lets setClickable(false) stick.
		if (info.orderstat.equals("4")) {
			holder.bouttonrl1.setVisibility(View.VISIBLE);
			if (info.estatu.equals("1")) {
				holder.evaluation_iv.setImageResource(R.drawable.evaluation1);
				holder.evaluation_tv.setText("评价");
				holder.bouttonrl1.setClickable(true);
			} else {
				holder.evaluation_iv.setImageResource(R.drawable.evaluation2);
				holder.evaluation_tv.setText("已评价");
				holder.bouttonrl1.setClickable(false);
			}
		} else {
			holder.bouttonrl1.setVisibility(View.GONE);
		}
		// 加会员
		holder.bouttonrl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The join request uses the operator's global id, the row's merchant id and the
				// fixed value "2". A null or empty URL does nothing.
				String url = HttpURLHandler.HttpAddspvip.getURL(
						((BaseActivity) mContext).getOperator().getGlobalId(),
						info.spid, "2");
				if (url != null && !"".equals(url)) {
					HttpRequestHandlerPost post = new HttpRequestHandlerPost();
					((BaseActivity) mContext).showProgressDialog(
							mContext, "我的套卡", "请稍候...");
					post.post(url, new ResponseResultHandler<String>() {
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							((BaseActivity) mContext).hideProgressDialog();
							// The reply is parsed after the progress dialog is hidden. A result
							// other than "1" gives no message.
							final AddspvipResult addspvipResult = HttpURLHandler.HttpAddspvip
									.getResult(t);
							if (addspvipResult.getResult().equals("1")) {
								DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										((BaseActivity) mContext)
												.hideAlertDialog();
									}
								};
								((BaseActivity) mContext).createAlertDialog(
										mContext, "提示",
										addspvipResult.getInfo(), "确定",
										positionListener, null, null);

								// The alert with the server's info appears for any result "1", but
								// rows change only when cmd is "suc". Then every row with the same
								// spid gets vipstatu "1"; for example, three orders at one
								// merchant all switch together. notifyDataSetChanged then rebinds
								// them so the button reads "会员" and is no longer clickable.
								if (addspvipResult.getCmd().equals("suc")) {
									for (int i = 0; i < items.size(); i++) {
										if (items.get(i).spid.equals(info.spid)) {
											items.get(i).vipstatu = "1";
										}
									}
									notifyDataSetChanged();
								}
							}
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
							((BaseActivity) mContext).hideProgressDialog();
							Toast.makeText(mContext,
									"网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		// Logs the row's cstatu, which does not affect the display.
		CodeParsing.println("info.cstatu====>" + info.cstatu);
		// vipstatu "0" offers joining. Any other value shows member state with the button not
		// clickable. setClickable comes after the listener for the same reason as with the
		// evaluate button.
		if (info.vipstatu.equals("0")) {
			holder.collection.setImageResource(R.drawable.add2);
			holder.collection_tv.setText("加会员");
			holder.bouttonrl2.setClickable(true);
		} else {
			holder.collection.setImageResource(R.drawable.add1);
			holder.collection_tv.setText("会员");
			holder.bouttonrl2.setClickable(false);
		}
		return view;

	}

	/**
	 * Replaces the backing list without notifying, so the list redraws only after
	 * notifyDataSetChanged.
	 */
	public void setItems(List<HistoryOrderListResult.HistoryOrder> items) {
		this.items = items;
	}

	static class ViewHolder {
		TextView id_tv;
		TextView name_tv;
		TextView server_tv;
		TextView time_tv;
		TextView orderstatus_tv;
		ImageView evaluation_iv;
		TextView evaluation_tv;
		ImageView collection;
		TextView collection_tv;
		TextView goods_tv;
		RelativeLayout goods_rl;
		RelativeLayout bouttonrl1;
		RelativeLayout bouttonrl2;
	}
}
