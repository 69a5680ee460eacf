/*
 * Shows FindListResult.FindList entries as find_list_item rows, each with a title and a network
 * image. getView recycles rows through a ViewHolder in the view tag. It also sets a new click
 * listener on every bind, so tapping opens the shown entry's httpurl in webActivity with its
 * title.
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
 * 发现列表适配器
 */
public class ChooseCarListAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindListResult.FindList> items;
    private NetBitmapLoader loader;
    private BitmapPrivateConfig config;

    public ChooseCarListAdapter(Context mContext, List<FindListResult.FindList> items) {
        this.mContext = mContext;
        this.items = items;
        loader = NetBitmapLoader.create(mContext);
        config = loader.getDefaultPrivateConfig();
        // Shared by every image load; a failed load shows R.drawable.fail.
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up only for new rows; recycled rows return their holder
        // via getTag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate( R.layout.find_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.find_tv = (TextView) view.findViewById(R.id.find_tv);
            viewHolder.find_iv = (ImageView) view.findViewById(R.id.find_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // final so the anonymous listener reads this row's httpurl and title, not a later row's.
        final FindListResult.FindList info = items.get(index);
        // 显示标题
        viewHolder.find_tv.setText(info.title);
        // 显示图片
        loader.display(viewHolder.find_iv, info.imgurl, config);

        // 点击打开网页详情
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // webActivity receives httpurl under "url" and the title under "title".
                Intent in = new Intent();
                in.setClass(mContext, webActivity.class);
                in.putExtra("url", info.httpurl);
                in.putExtra("title", info.title);
                mContext.startActivity(in);
            }
        });
        return view;
    }

    /**
     * Replaces the list reference only; notifyDataSetChanged is needed for the rows to redraw.
     */
    public void setItems(List<FindListResult.FindList> items) {
        this.items = items;
    }

    static class ViewHolder {
        ImageView find_iv;
        TextView find_tv;
    }
}
