/*
 * Binds saved addresses into rows with a number, the address text, an edit action and a choose
 * action. Edit opens AddAddressActivity in editor mode with the address and its id. Choose stores
 * the address in the app's config preferences and on the operator, then closes the host activity.
 * Whether choose is shown is read from the static field MyAddressActivity.come. The Context must
 * be a BaseActivity for choose to work.
 */
package com.tl.ddcc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.GETNORMALADDRESSLISTResult;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.AddAddressActivity;
import com.tl.ddcc.ui.activity.BaseActivity;
import com.tl.ddcc.ui.activity.MyAddressActivity;

import java.util.List;

public class MyAddressListAdapter extends BaseAdapter {

	private Context mContext;
	private List<GETNORMALADDRESSLISTResult.AddressList> items;

	public MyAddressListAdapter(Context mContext,
			List<GETNORMALADDRESSLISTResult.AddressList> items) {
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
					R.layout.address_list_item, null);
			holder = new ViewHolder();
			holder.no_tv = (TextView) view.findViewById(R.id.no_tv);
			holder.editor_tv = (TextView) view.findViewById(R.id.editor_tv);
			holder.choose_tv = (TextView) view.findViewById(R.id.choose_tv);
			holder.address_tv = (TextView) view.findViewById(R.id.address_tv);
			holder.line1 = (ImageView) view.findViewById(R.id.line1);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final GETNORMALADDRESSLISTResult.AddressList info = items.get(index);
		holder.no_tv.setText(info.No);
		holder.address_tv.setText(info.address);
		// Both listeners are attached again on each bind, so a recycled row edits or picks the
		// address it now shows.
		holder.editor_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(mContext, AddAddressActivity.class);
				// come set to "editor", together with defaultAddress and id, tells
				// AddAddressActivity which saved address to edit.
				in.putExtra("come", "editor");
				in.putExtra("defaultAddress", info.address);
				in.putExtra("id", info.id);
				mContext.startActivity(in);
			}
		});
		holder.choose_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The address is committed synchronously to SharedPreferences under SP_ADDRESS and
				// set on the operator before finish, so both copies hold it by the time the host
				// activity closes.
				SharedPreferences sp  = DdcarApplication.getInstance()
						.getConfigSp();
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(SPKeyConst.SP_ADDRESS, info.address);
				edit.commit();
				((BaseActivity) mContext).getOperator().setAddress(info.address);
				((BaseActivity) mContext).finish();
			}
		});
		// The "choose" action is only offered when the list was opened for picking an address
		if(MyAddressActivity.come.equals("my")){
			// For "my", both the choose action and its divider line1 are hidden; for "place", both
			// are shown. Setting them on every bind resets recycled rows, while any other value
			// leaves visibility as inflated or recycled.
			holder.choose_tv.setVisibility(View.GONE);
			holder.line1.setVisibility(View.GONE);
		}else if(MyAddressActivity.come.equals("place")){
			holder.choose_tv.setVisibility(View.VISIBLE);
			holder.line1.setVisibility(View.VISIBLE);
		}
		return view;

	}

	/**
	 * Replaces the backing list without notifying, so the list redraws only after
	 * notifyDataSetChanged.
	 */
	public void setItems(List<GETNORMALADDRESSLISTResult.AddressList> items) {
		this.items = items;
	}

	static class ViewHolder {
		TextView no_tv;
		TextView editor_tv;
		TextView address_tv;
		TextView choose_tv;
		ImageView line1;
	}
}
