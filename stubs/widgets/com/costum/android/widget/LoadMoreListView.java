/*
 * Stand-in for the load-more list widget, which no registry serves: a small working replacement
 * written for this project, with only the members the app calls. A footer with a spinner shows,
 * and onLoadMore is called once, each time the list is scrolled to its end; onLoadMoreComplete
 * hides the spinner. The footer is not an item.
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final LinearLayout footer;
	private final ProgressBar footerProgress;
	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading;
	private boolean atEnd;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footer.addView(footerProgress);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	public void onLoadMoreComplete() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
	}

	public void setFootBackground(int colorRes) {
		footer.setBackgroundResource(colorRes);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// At the end once the footer shows on a list longer than the screen; only reaching it
		// again after scrolling away asks for more.
		boolean end = totalItemCount > visibleItemCount && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (end && !atEnd && !loading && onLoadMoreListener != null) {
			loading = true;
			footerProgress.setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
		atEnd = end;
	}
}
