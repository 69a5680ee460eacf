package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.RechargeQueryListResult;

import java.util.List;

/**
 * 充值记录
 */
public class RechargeListAdapter extends BaseAdapter {

	private Context mContext;
	private List<RechargeQueryListResult.RechargeQuery> items;

	public RechargeListAdapter(Context mContext,
			List<RechargeQueryListResult.RechargeQuery> items) {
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
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.recharge_list_item, null);
			holder = new ViewHolder();
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			holder.balance_tv = (TextView) view.findViewById(R.id.balance_tv);
			holder.channel_tv = (TextView) view.findViewById(R.id.channel_tv);
			holder.givemoney_tv = (TextView) view.findViewById(R.id.status_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		RechargeQueryListResult.RechargeQuery info = items.get(index);
		holder.time_tv.setText(info.logdate);
		// Recharges are shown with a leading plus sign.
		holder.balance_tv.setText("+" + info.balance);
		holder.channel_tv.setText(info.channel);
		holder.givemoney_tv.setText("赠送" + info.givemoney);
		return view;
	}

	static class ViewHolder {
		TextView time_tv, balance_tv, channel_tv, givemoney_tv;
	}
}
