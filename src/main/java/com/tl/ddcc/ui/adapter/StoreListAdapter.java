/*
 * Binds store records to rows inflated from store_list_item. Each row shows a logo loaded from the
 * network, a name and an address shortened by GB2312 byte length, a distance in kilometres, an
 * order count and a score. Rows are reused through a ViewHolder kept in the view tag, and setItems
 * only swaps the list reference.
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
import com.tl.ddcc.domain.StoreListInfoResult;
import com.tl.ddcc.frame.bitmap.NetBitmapLoader;
import com.tl.ddcc.frame.bitmap.config.BitmapPrivateConfig;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class StoreListAdapter extends BaseAdapter {
	private Context mContext;
	private List<StoreListInfoResult> items;
	/**
	 * Holds the record bound by the most recent getView call, shared across all rows.
	 */
	private StoreListInfoResult info;
	
	/** 加载网络图片的工具类 **/
	private NetBitmapLoader  loader;
	/** 加载图片使用的Config **/
	private BitmapPrivateConfig config;
	
	public StoreListAdapter(Context context,List<StoreListInfoResult> items){
		this.mContext = context;
		this.items = items;
		
		// One loader and one config serve every row; a failed logo download shows the fail
		// drawable.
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
	public View getView(int index, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = contentView;
		
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.store_list_item,null);
			holder = new ViewHolder();
			holder.storeLogo = (ImageView) view.findViewById(R.id.store_logo);
			holder.storeName = (TextView) view.findViewById(R.id.store_name);
			holder.distance = (TextView) view.findViewById(R.id.store_distance);
			holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
			holder.orderno_tv =(TextView) view.findViewById(R.id.orderno_tv);
			holder.score_tv = (TextView) view.findViewById(R.id.score_tv);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		info = items.get(index);
		
		loader.display(holder.storeLogo, info.getLogeUrl(), config);
		String spname = info.getAliss();
		try {
			// Length is measured in GB2312 bytes, so a Chinese character counts as two and an
			// ASCII character as one. Names longer than 16 bytes go through CodeParsing.format
			// with a limit of 16.
			if (spname.getBytes("GB2312").length > 16)
				spname = CodeParsing.format(spname, 16);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		holder.storeName.setText(spname);
		// The distance string is divided by 1000 and formatted to one decimal, so "1500" shows as
		// "1.5km". A non-numeric string makes parseDouble throw.
		holder.distance.setText("距离："
				+ String.format("%.1f",
						Double.parseDouble(info.getDistance()) / 1000) + "km");
		String address = info.getAddress();
		try {
			// An address over 28 bytes is formatted with a limit of 24 and then gets "..."
			// appended.
			if (address.getBytes("GB2312").length > 28)
				address = CodeParsing.format(address, 24) + "...";
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		holder.address_tv.setText("地址：" + address);
		holder.orderno_tv.setText(info.getOrdercount() + "单");
		holder.score_tv.setText(info.getStar() + "分");
		
		return view;
	}
	
	public void setItems(List<StoreListInfoResult> items){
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
