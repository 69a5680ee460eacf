/*
 * Feeds a fixed list of views to a ViewPager. instantiateItem adds the view at a position to the
 * container and returns it as the page key, destroyItem removes it, and isViewFromObject matches
 * by identity. Because the list keeps every view, a page removed and added again keeps its state.
 */
package com.tl.ddcc.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的页面适配器，页面由调用者一次创建后反复使用
 */
public class BasePageAdapter extends PagerAdapter {

	private List<View> views;

	public BasePageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view must not already have a parent here, so each list entry can appear as only one
		// page.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
