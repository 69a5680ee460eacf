/*
 * Binds red-packet history rows for display only, with no tap handling. Each row shows an event
 * label, a time and an amount, chosen from the item's usestatu, statu and type codes. Rows with
 * any other code combination get no new text.
 */
package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.GETHONGBAOLISTResult;

import java.util.List;

public class HongBaoListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GETHONGBAOLISTResult.HONGBAOLIST> items;

	public HongBaoListAdapter(Context mContext,
			List<GETHONGBAOLISTResult.HONGBAOLIST> items) {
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
					R.layout.hongbao_list_item, null);
			holder = new ViewHolder();
			holder.statu_tv = (TextView) view.findViewById(R.id.statu_tv);
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			holder.money_tv = (TextView) view.findViewById(R.id.money_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final GETHONGBAOLISTResult.HONGBAOLIST info = items.get(index);
		// usestatu "1" covers received packets. When statu is "1" the packet is active: it is
		// labelled by type ("3" top-up gift, "2" share, anything else claim), shown with its
		// opentime-entime range and a "+" amount in the highlight colour. When statu is "2" the
		// packet has expired and shows entime and the plain amount in the muted colour.
		if (info.usestatu.equals("1")) {
			if (info.statu.equals("1")) {
				if (info.type.equals("3")) {
					holder.statu_tv.setText("充值赠送");
				} else if (info.type.equals("2")) {
					holder.statu_tv.setText("红包分享");
				} else {
					holder.statu_tv.setText("领取红包");
				}
				holder.time_tv.setText(info.opentime + "-" + info.entime);
				holder.money_tv.setText("+" + info.money);
				holder.money_tv.setTextColor(Color.parseColor("#f39800"));
			} else if (info.statu.equals("2")) {
				holder.statu_tv.setText("红包过期");
				holder.time_tv.setText(info.entime);
				holder.money_tv.setText(info.money);
				holder.money_tv.setTextColor(Color.parseColor("#636764"));
			}
		} else if (info.usestatu.equals("2")) {
			holder.statu_tv.setText("使用红包");
			holder.time_tv.setText(info.logtime);
			holder.money_tv.setText(info.money);
			holder.money_tv.setTextColor(Color.parseColor("#636764"));
		}

		return view;

	}

	/**
	 * Replaces the backing list without notifying, so the list redraws only after
	 * notifyDataSetChanged.
	 */
	public void setItems(List<GETHONGBAOLISTResult.HONGBAOLIST> items) {
		this.items = items;
	}

	static class ViewHolder {
		TextView statu_tv;
		TextView time_tv;
		TextView money_tv;
	}
}
