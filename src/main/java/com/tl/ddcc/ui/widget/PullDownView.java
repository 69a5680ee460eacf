package com.tl.ddcc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tl.ddcc.R;

/**
 * 列表：滑到底部自动加载更多（底部“加载更多”不可点击，无头部，position即数据下标）
 */
public class PullDownView extends ListView implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private OnPullDownListener mListener;
	private TextView mFooterText;
	private View mFooterLoading;
	private boolean mAutoFetchMore;
	private int mIndex = 1;
	/** Set by the first notifyDidLoad, so onMore is not called before the first page has loaded. */
	private boolean mLoaded;
	private boolean mMorePending;
	private boolean mHasGetAllData;
	/**
	 * First visible row and row count when onMore was last called, -1 once the list has moved or
	 * changed since. A relayout at the same place, as after a failed page, asks for nothing.
	 */
	private int mMoreFirst = -1;
	private int mMoreTotal;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.listview_foot, this, false);
		mFooterText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		mFooterLoading = footer.findViewById(R.id.pulldown_footer_loading);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		updateFooter();
	}

	public ListView getListView() {
		return this;
	}

	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
		mIndex = index;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public void notifyDidLoad() {
		mLoaded = true;
		mMorePending = false;
		mHasGetAllData = false;
		mMoreFirst = -1;
		updateFooter();
	}

	public void notifyDidMore() {
		mMorePending = false;
		updateFooter();
	}

	public void setmHasGetAllData(boolean hasGetAllData) {
		mHasGetAllData = hasGetAllData;
		updateFooter();
	}

	private int dataCount() {
		ListAdapter adapter = getAdapter();
		return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	private void updateFooter() {
		boolean show = mLoaded && dataCount() > 0;
		mFooterText.setVisibility(show ? View.VISIBLE : View.GONE);
		mFooterLoading.setVisibility(show && mMorePending && !mHasGetAllData ? View.VISIBLE : View.GONE);
		mFooterText.setText(mHasGetAllData ? "已加载全部" : mMorePending ? "正在加载..." : "查看更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem != mMoreFirst || totalItemCount != mMoreTotal) {
			mMoreFirst = -1;
		}
		if (mMoreFirst >= 0 || !mAutoFetchMore || !mLoaded || mMorePending || mHasGetAllData || mListener == null) {
			return;
		}
		int count = dataCount();
		// More is fetched once the index-th data row from the end is on screen.
		if (count > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount - 1 >= count - mIndex) {
			mMorePending = true;
			mMoreFirst = firstVisibleItem;
			mMoreTotal = totalItemCount;
			// onScroll also runs during layout, so the listener is called back afterwards.
			post(new Runnable() {
				@Override
				public void run() {
					updateFooter();
					mListener.onMore();
				}
			});
		}
	}
}
