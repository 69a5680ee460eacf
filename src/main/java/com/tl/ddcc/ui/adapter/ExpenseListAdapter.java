/*
 * Shows expense records as list rows, each with the provider name, log date, amount shown as a
 * deduction and an icon for the order type. Rows are recycled through a ViewHolder stored in the
 * view tag, so each layout is looked up only once per inflated row.
 */
package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.ExpenseQueryListResult;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ExpenseListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ExpenseQueryListResult.ExpenseQuery> items;
	
	public ExpenseListAdapter(Context mContext,
			List<ExpenseQueryListResult.ExpenseQuery> items) {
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
	public View getView(final int index, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.expense_list_item, null);
			holder = new ViewHolder();
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			holder.balance_tv = (TextView) view.findViewById(R.id.balance_tv);
			holder.sp_name_tv = (TextView) view.findViewById(R.id.sp_name_tv);
			holder.ordertype_iv = (ImageView) view.findViewById(R.id.ordertype_iv);
			// The holder is stored in the tag so a recycled convertView skips findViewById on the
			// next bind.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ExpenseQueryListResult.ExpenseQuery info = items.get(index);
		String spname = info.spname;
		try {
			// The length is measured in GB2312 bytes, where a Chinese character takes two: a name
			// of six Chinese characters is 12 bytes and goes to CodeParsing.format with 10, while
			// ten ASCII letters are exactly 10 bytes and stay unchanged. If the encoding is
			// unavailable, the full name is shown.
			if (spname.getBytes("GB2312").length > 10) {
				spname = CodeParsing.format(spname, 10);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		holder.sp_name_tv.setText(spname);
		holder.time_tv.setText(info.logdate);
		// The balance is shown with a leading minus sign as a deduction.
		holder.balance_tv.setText("-" + info.balance);
		// Types "3", "7" and "8" share the vip icon; for any type not listed no image is set, so a
		// recycled row keeps the icon of the order it showed before.
		if (info.ordertype.equals("1")) {
			holder.ordertype_iv.setImageResource(R.drawable.jiesong);
		} else if (info.ordertype.equals("2")) {
			holder.ordertype_iv.setImageResource(R.drawable.yuyue);
		} else if (info.ordertype.equals("3")) {
			holder.ordertype_iv.setImageResource(R.drawable.vip);
		} else if (info.ordertype.equals("4")) {
			holder.ordertype_iv.setImageResource(R.drawable.meirong);
		} else if (info.ordertype.equals("6")) {
			holder.ordertype_iv.setImageResource(R.drawable.daodian);
		} else if (info.ordertype.equals("7") || info.ordertype.equals("8")) {
			holder.ordertype_iv.setImageResource(R.drawable.vip);
		}
		return view;
	}
	
	static class ViewHolder {
		TextView time_tv,balance_tv,sp_name_tv;
		ImageView ordertype_iv;
	}
	
	/**
	 * Only the reference is swapped; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setItems(List<ExpenseQueryListResult.ExpenseQuery> items) {
		this.items = items;
	}

}
