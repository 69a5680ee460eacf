/*
 * Shows four guide pages in a ViewPager with a row of dot indicators. The last page's start button
 * opens Login or MainActivity and finishes this screen. The pages are inflated once and handed to
 * BasePageAdapter. onPageSelected(0) is called directly, since the listener fires only on later
 * page changes, so the first dot is lit from the start.
 */
package com.tl.ddcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tl.ddcc.R;
import com.tl.ddcc.ui.adapter.BasePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次使用（或新版本）的引导页，最后一页进入登录或主界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewGroup dotGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main);
		LayoutInflater inflater = getLayoutInflater();
		List<View> views = new ArrayList<View>();
		// Inflated without a parent, because the adapter adds each page to the pager itself.
		views.add(inflater.inflate(R.layout.guide_item1, null));
		views.add(inflater.inflate(R.layout.guide_item2, null));
		views.add(inflater.inflate(R.layout.guide_item3, null));
		views.add(inflater.inflate(R.layout.guide_item4, null));
		// Index 3 is guide_item4, the last page; its layout must hold start_iv.
		views.get(3).findViewById(R.id.start_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as Welcome: no operator yet means login first.
				if (getOperator() == null)
					startActivity(new Intent(GuideActivity.this, Login.class));
				else
					startActivity(new Intent(GuideActivity.this, MainActivity.class));
				// Finishing keeps Back from returning to the guide.
				finish();
			}
		});
		// one dot per page, declared in guide_main
		dotGroup = (ViewGroup) findViewById(R.id.viewGroup);
		ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new BasePageAdapter(views));
		pager.setOnPageChangeListener(this);
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		// Loops over the dots in the layout rather than the pages, and every child of the group is
		// cast to ImageView.
		for (int i = 0; i < dotGroup.getChildCount(); i++) {
			((ImageView) dotGroup.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
