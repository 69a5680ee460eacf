/*
 * Binds a list of comment records to rows inflated from comment_list_item. Recycled rows are
 * reused through a ViewHolder kept in the view's tag. Each row shows the log time, the comment
 * text, a star image picked from the level string, and a masked mobile number. setItems only swaps
 * the list reference and does not refresh the list by itself.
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
import com.tl.ddcc.domain.SpCommentListResult;

import java.util.List;

/**
 * 商家评论列表
 */
public class SpCommentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SpCommentListResult.SpComment> items;
	
	public SpCommentListAdapter(Context context,List<SpCommentListResult.SpComment> items){
		this.mContext = context;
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

	/**
	 * Inflates a row and caches its four child views the first time, then rebinds all fields from
	 * items.get(index) on every call.
	 */
	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = contentView;
		
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item,null);
			holder = new ViewHolder();
			holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
			holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
			holder.level_iv =(ImageView) view.findViewById(R.id.level_iv);
			holder.phone_tv = (TextView) view.findViewById(R.id.phone_tv);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		SpCommentListResult.SpComment info = items.get(index);
		holder.time_tv.setText(info.logtime);
		holder.content_tv.setText(info.content);
		// Only the strings "0" through "5" set an image. Any other level leaves whatever star
		// image the recycled row showed before.
		if (info.level.equals("0"))
			holder.level_iv.setImageResource(R.drawable.star0);
		else if (info.level.equals("1"))
			holder.level_iv.setImageResource(R.drawable.star1);
		else if (info.level.equals("2"))
			holder.level_iv.setImageResource(R.drawable.star2);
		else if (info.level.equals("3"))
			holder.level_iv.setImageResource(R.drawable.star3);
		else if (info.level.equals("4"))
			holder.level_iv.setImageResource(R.drawable.star4);
		else if (info.level.equals("5"))
			holder.level_iv.setImageResource(R.drawable.star5);
		// Keeps characters 0–2 and 7–10 of the mobile string, so "13812345678" becomes
		// "138****5678". The string must have at least 11 characters, or substring throws.
		holder.phone_tv.setText(info.mobile.substring(0, 3) + "****"
				+ info.mobile.substring(7, 11));
		return view;
	}
	
	public void setItems(List<SpCommentListResult.SpComment> items){
		this.items = items;
	}
	
	 static class ViewHolder {
		 TextView time_tv;
		 TextView content_tv;
		 TextView phone_tv;
		 ImageView level_iv;
	 }
	
}
