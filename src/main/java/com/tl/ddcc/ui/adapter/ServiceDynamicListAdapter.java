package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.ServiceDynamicListResult;
import com.tl.ddcc.ui.activity.CommissionerInfoActivity;

import java.util.List;

/**
 * 订单服务动态，第一行是当前进度
 */
public class ServiceDynamicListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ServiceDynamicListResult.ServiceDynamic> items;

	public ServiceDynamicListAdapter(Context mContext,
			List<ServiceDynamicListResult.ServiceDynamic> items) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.service_dynamic_item, null);
			holder = new ViewHolder();
			holder.time_line = (ImageView) view.findViewById(R.id.time_line);
			holder.time_iv = (ImageView) view.findViewById(R.id.time_iv);
			holder.status_tv = (TextView) view.findViewById(R.id.status_tv);
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			holder.name_tv = (TextView) view.findViewById(R.id.name_tv);
			holder.check_bt = (Button) view.findViewById(R.id.button1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final ServiceDynamicListResult.ServiceDynamic info = items.get(index);
		holder.time_line.setImageResource(index == 0 ? R.drawable.dynamicline1 : R.drawable.dynamicline2);
		holder.time_iv.setImageResource(CurrentOrderListAdapter.stateIcon(info.status));
		holder.status_tv.setText(CodeParsing.getOrderDtatusName(info.status));
		holder.time_tv.setText(info.logtime);
		int color = index == 0 ? Color.parseColor("#6fba2c") : Color.parseColor("#636764");
		holder.status_tv.setTextColor(color);
		holder.time_tv.setTextColor(color);
		if (!info.tluserid.equals("")) {
			holder.name_tv.setVisibility(View.VISIBLE);
			holder.check_bt.setVisibility(View.VISIBLE);
			holder.name_tv.setText("专员：" + info.tluser);
			holder.check_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CommissionerInfoActivity.class);
					intent.putExtra("tluserid", info.tluserid);
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.name_tv.setVisibility(View.GONE);
			holder.check_bt.setVisibility(View.GONE);
		}
		return view;
	}

	static class ViewHolder {
		ImageView time_line, time_iv;
		TextView status_tv, time_tv, name_tv;
		Button check_bt;
	}

	/**
	 * Replaces the list without notifying; the caller calls notifyDataSetChanged.
	 */
	public void setItems(List<ServiceDynamicListResult.ServiceDynamic> items) {
		this.items = items;
	}
}
