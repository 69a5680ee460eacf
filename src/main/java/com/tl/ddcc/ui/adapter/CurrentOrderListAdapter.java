/*
 * Renders each current order as a list row and lets the user cancel a type "2" order, confirm
 * collecting the car when the status is "9", or pay when both type and status are "2". Every
 * action follows the same path: a confirmation dialog, then a URL from HttpURLHandler, a POST, and
 * a BaseResult whose result "1" removes the row and "0" shows the error code. After collecting or
 * paying, a dialog points to the history list and DdcarApplication.historyOrderListPush is set to
 * 1. mContext must be a BaseActivity, since every dialog and progress call casts it.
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
import com.tl.ddcc.domain.BaseResult;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.CurrentOrderListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.BaseActivity;
import com.tl.ddcc.ui.activity.OrderDetailActivity;

import java.util.List;

public class CurrentOrderListAdapter extends BaseAdapter {

	/**
	 * Used as a plain Context for inflating, toasts and starting OrderDetailActivity, and cast to
	 * BaseActivity for every dialog and progress indicator, so an adapter built with any other
	 * Context fails with a ClassCastException as soon as one of those paths runs.
	 */
	private Context mContext;
	/**
	 * The list is shared with the caller and changed in place: a successful cancel, collect or pay
	 * removes that order from it before the adapter is notified.
	 */
	private List<CurrentOrderListResult.CurrentOrder> items;

	public CurrentOrderListAdapter(Context mContext,
			List<CurrentOrderListResult.CurrentOrder> items) {
		this.mContext = mContext;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int index, View view, ViewGroup viewGroup) {		
		// A new row is inflated on every call and the recycled view is ignored, so each
		// visibility, background and listener starts from the layout defaults; this is why pay_tv
		// only needs a listener in the two branches that set one.
		view = LayoutInflater.from(mContext).inflate(R.layout.current_order_list_item, null);
		// The order and the index are captured as finals so the dialog and network callbacks later
		// act on the order this row was built for.
		final CurrentOrderListResult.CurrentOrder info = items.get(index);
		TextView id_tv = (TextView) view.findViewById(R.id.id_tv);
		TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
		TextView server_tv = (TextView) view.findViewById(R.id.server_tv);
		TextView type_tv = (TextView) view.findViewById(R.id.type_tv);
		TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
		TextView state = (TextView) view.findViewById(R.id.state);

		TextView pay_tv = (TextView) view.findViewById(R.id.pay_tv);
		ImageView state_iv = (ImageView) view.findViewById(R.id.state_iv);
		ImageView cancel_order_iv = (ImageView) view.findViewById(R.id.cancel_order_iv);
		
		RelativeLayout order_info_rl = (RelativeLayout)view.findViewById(R.id.order_info_rl);

		id_tv.setText("订单号：" + info.orderid);
		name_tv.setText("服务商家：" + info.spname);
		server_tv.setText("服务内容：" + CodeParsing.getProductName(info.productid));
		type_tv.setText("服务类型：" + CodeParsing.getOrderTypeName(info.ordertype));
		
		// info.ordertype and info.orderstatus must be non-null, since equals is called on them
		// directly.
		if (info.ordertype.equals("2")) {
			state_iv.setVisibility(View.INVISIBLE);
			state.setVisibility(View.VISIBLE);
			// For type "2" the hour and minute are appended to the type text; for example hh "10"
			// and mm "30" give the type name followed by "   10 时 30 分".
			type_tv.setText("服务类型：" + CodeParsing.getOrderTypeName(info.ordertype) + "   "+info.hh+" 时 "+info.mm + " 分");
			pay_tv.setBackgroundResource(R.drawable.current_pay_bt2);
			cancel_order_iv.setVisibility(View.VISIBLE);
			/* 取消预约订单 */
			cancel_order_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// If the URL comes back null or empty, the dialog closes and nothing
							// is sent and no progress is shown.
							String url = HttpURLHandler.HttpCancelYyOrder.getURL(DdcarApplication.getInstance().getOperator().getGlobalId(), info.orderid ,"2");
							if (url != null && !"".equals(url)) {
								((BaseActivity) mContext).showProgressDialog(mContext, "", "");
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								post.post(url, new ResponseResultHandler<String>(){
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										((BaseActivity) mContext).hideProgressDialog();
										// Only "0" and "1" are handled; any other result value
										// hides the progress and leaves the row unchanged without
										// a message.
										BaseResult result = HttpURLHandler.HttpCancelYyOrder.getResult(t);
										if (result.getResult().equals("0")) {
											Toast.makeText(mContext, "消单失败，错误码："+ result.getErrcode() +result.getDiscribe(), Toast.LENGTH_SHORT).show();
										} else if (result.getResult().equals("1")) {
											Toast.makeText(mContext, "消单成功！", Toast.LENGTH_SHORT).show();
											// The row is removed by the index it had when it was
											// bound, and notifyDataSetChanged then rebuilds the
											// visible rows from the shortened list.
											items.remove(index);
											CurrentOrderListAdapter.this.notifyDataSetChanged();
										}
									}
									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										((BaseActivity) mContext).hideProgressDialog();
										Toast.makeText(mContext,
												"网络异常，请稍后再试！",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					};
					DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							((BaseActivity) mContext).hideAlertDialog();
						}
					};
					((BaseActivity) mContext).createAlertDialog(mContext, "提示", "点击确定消单，取消返回。",
							"确定", positionListener,
							"取消", negativeListener);
				}
			});
		} else {
			// For other types the status icon replaces the status text, and the cancel icon is
			// removed from the layout instead of only being hidden.
			state_iv.setVisibility(View.VISIBLE);
			state.setVisibility(View.GONE);
			cancel_order_iv.setVisibility(View.GONE);
			// For example, status "9" shows state9 and status "2" falls back to state1.
			state_iv.setImageResource(stateIcon(info.orderstatus));
			pay_tv.setBackgroundResource(R.drawable.current_collect_bt2);
		}
		time_tv.setText("下单时间：" + info.ordertime);
		// The status text is set for every row, but it is only visible in the type "2" branch;
		// elsewhere it is GONE.
		state.setText(CodeParsing.getOrderDtatusName(info.orderstatus));
		
		/* 收车代码 */
		if (info.orderstatus.equals("9")) {
			// Status "9" overrides the background chosen above for both order types and is the
			// only case where pay_tv gets the collect action.
			pay_tv.setBackgroundResource(R.drawable.current_collect_bt1);

			pay_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String url = HttpURLHandler.HttpGetCar.getURL(
									DdcarApplication.getInstance().getOperator().getGlobalId(), info.orderid, "2");
							if (url != null && !"".equals(url)) {
								((BaseActivity) mContext).showProgressDialog(mContext, "确认收车", "请稍候...");
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								post.post(url, new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										((BaseActivity) mContext).hideProgressDialog();
										BaseResult result = HttpURLHandler.HttpGetCar.getResult(t);
										if (result.getResult().equals("0")) {
											Toast.makeText(mContext, "确认收车，错误码：" + result.getErrcode()
													+ result.getDiscribe(), Toast.LENGTH_SHORT).show();
										} else if (result.getResult().equals("1")) {
											// On success the error code and description are still
											// appended to the toast text.
											Toast.makeText(mContext, "确认收车成功！" + result.getErrcode()+result.getDiscribe(), Toast.LENGTH_SHORT).show();
											// Removing and notifying before the follow-up dialog
											// means the list is already updated while that dialog
											// is on screen.
											items.remove(index);
											CurrentOrderListAdapter.this.notifyDataSetChanged();
											/* 提示到历史订单评价，并标记历史订单需刷新 */
											((BaseActivity) mContext).createAlertDialog(
													DdcarApplication.getInstance(),
													"提示",
													"该订单已完结，\n您可以在历史订单查看并评价！",
													null,
													null, 
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,
																int whichButton) {
															((BaseActivity) mContext).hideAlertDialog();
														}
													});
											// The static flag is raised only after a successful
											// collect, not on failure or on a network error.
											DdcarApplication.historyOrderListPush = 1;
										}
									}
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										((BaseActivity) mContext).hideProgressDialog();
										Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					};
					DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							((BaseActivity) mContext).hideAlertDialog();
						}
					};
					((BaseActivity) mContext).createAlertDialog(mContext, "提示", "点击确定收车，取消返回。", "确定", positionListener, "取消", negativeListener);
				}
			});
		}
		
		CodeParsing.println("info.orderstatus===>"+info.orderstatus);
		
		
		/* 预约订单付款 */
		if (info.orderstatus.equals("2") && info.ordertype.equals("2")) {
			// Status "2" and status "9" cannot both hold, so at most one of the two pay_tv
			// listeners is ever attached, and this background overrides current_pay_bt2 from the
			// type "2" branch.
			pay_tv.setBackgroundResource(R.drawable.current_pay_bt1);
			
			pay_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogInterface.OnClickListener positionListener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String url = HttpURLHandler.HttpYyOrderPay.getURL(
									DdcarApplication.getInstance().getOperator().getGlobalId(), info.orderid, "2");
							if (url != null && !"".equals(url)) {
								((BaseActivity) mContext).showProgressDialog(mContext, "付款", "请稍候...");
								HttpRequestHandlerPost post = new HttpRequestHandlerPost();
								post.post(url, new ResponseResultHandler<String>() {
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										((BaseActivity) mContext).hideProgressDialog();
										BaseResult result = HttpURLHandler.HttpYyOrderPay.getResult(t);
										if (result.getResult().equals("0")) {
											// Error code "e0037" gets its own long toast about an
											// insufficient balance; every other failure shows the
											// code and description in a short toast.
											if (result.getErrcode().equals("e0037")) {
												Toast.makeText(mContext,"您的嘟嘟宝余额不足！\n去嘟嘟宝充值可享受优惠哟！", Toast.LENGTH_LONG).show();
											} else {
												Toast.makeText(mContext, "支付错误，错误码：" + result.getErrcode()+ result.getDiscribe(), Toast.LENGTH_SHORT).show();
											}
										} else if (result.getResult().equals("1")) {
											Toast.makeText(mContext, "支付成功！" + result.getErrcode()+result.getDiscribe(), Toast.LENGTH_SHORT).show();
											items.remove(index);
											CurrentOrderListAdapter.this.notifyDataSetChanged();
											/* 提示到历史订单评价，并标记历史订单需刷新 */
											((BaseActivity) mContext).createAlertDialog(
													DdcarApplication.getInstance(),
													"提示",
													"该订单已完结，\n您可以在历史订单查看并评价！",
													null,
													null, 
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,
																int whichButton) {
															((BaseActivity) mContext).hideAlertDialog();
														}
													});
											DdcarApplication.historyOrderListPush = 1;
										}
									}
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
										((BaseActivity) mContext).hideProgressDialog();
										Toast.makeText(mContext, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					};
					DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							((BaseActivity) mContext).hideAlertDialog();
						}
					};
					((BaseActivity) mContext).createAlertDialog(mContext, "提示", "请谨慎操作\n确定您已享受嘟嘟喜车预约洗车服务！", "确定", positionListener, "取消", negativeListener);
				}
			});
		}
		
		// Only this inner area opens OrderDetailActivity, passing the order id under the "orderid"
		// extra; it needs only a plain Context.
		order_info_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, OrderDetailActivity.class);
				in.putExtra("orderid", info.orderid);
				mContext.startActivity(in);
			}
		});
		// The row root does not take clicks itself, so only the detail area, the cancel icon and
		// pay_tv respond.
		view.setClickable(false);
		return view;
	}
	
	public void setItems(
			List<CurrentOrderListResult.CurrentOrder> items) {
		// The reference is replaced without notifying, so the caller must call
		// notifyDataSetChanged afterwards.
		this.items = items;
	}

	/**
	 * The icon for an order status. Statuses not listed here, "1" and "2" among them, show state1,
	 * as the freshly inflated layout does. The service progress list uses the same icons.
	 */
	static int stateIcon(String status) {
		// The constant-first comparisons make a null status return state1 here instead of
		// throwing.
		if ("13".equals(status)) {
			return R.drawable.state2;
		} else if ("4".equals(status)) {
			return R.drawable.state4;
		} else if ("5".equals(status)) {
			return R.drawable.state5;
		} else if ("7".equals(status)) {
			return R.drawable.state7;
		} else if ("8".equals(status)) {
			return R.drawable.state8;
		} else if ("9".equals(status)) {
			return R.drawable.state9;
		}
		return R.drawable.state1;
	}
}
