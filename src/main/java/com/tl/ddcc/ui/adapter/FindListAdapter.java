/*
 * Shows the discovery list: each row has a title and an image loaded from the network, and a tap
 * opens webActivity with that entry's url and title. Rows are recycled through a ViewHolder in the
 * view tag. The loader and its config are created once in the constructor and reused for every
 * image.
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

import com.tl.ddcc.R;
import com.tl.ddcc.domain.FindListResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;
import com.tl.ddcc.ui.activity.webActivity;

import java.util.List;

/**
 * @Description  发现界面适配器
 *
 */
public class FindListAdapter extends BaseAdapter {
	private Context mContext;
	private List<FindListResult.FindList> items;
	private NetBitmapLoader loader;
	private BitmapPrivateConfig config;

	public FindListAdapter(Context mContext, List<FindListResult.FindList> items) {
		this.mContext = mContext;
		this.items = items;

		// A single loader and config serve every row; the config shows the fail drawable when an
		// image cannot be loaded.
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
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.find_list_item, null);
			holder = new ViewHolder();
			holder.find_tv = (TextView) view.findViewById(R.id.find_tv);
			holder.find_iv = (ImageView) view.findViewById(R.id.find_iv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final FindListResult.FindList info = items.get(index);
		holder.find_tv.setText(info.title);
		// The image is requested again on every bind, so a recycled row switches to the current
		// entry's image URL.
		loader.display(holder.find_iv, info.imgurl, config);
		
		// The listener is replaced on every bind, so a recycled row opens the entry it now shows
		// and not the one it was first built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(mContext, webActivity.class);
				in.putExtra("url", info.httpurl);
				in.putExtra("title", info.title);
				mContext.startActivity(in);
			}
		});
		return view;
	}

	static class ViewHolder {
		TextView find_tv;
		ImageView find_iv;
	}
	
	/**
	 * Only the reference is replaced; notifyDataSetChanged must follow for the new items to
	 * appear.
	 */
	public void setItems(List<FindListResult.FindList> items) {
		this.items = items;
	}
}
