/*
 * ListView with a clickable footer text that asks for more rows, and a pull-down gesture that asks
 * for a refresh. Both are reported to one IXListViewListener, and both set the footer to the
 * loading text. The caller must call stopLoadMore or stopRefresh when loading ends.
 */
package com.quavoto.chess.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.*;

/**
 * 下拉刷新、点击底部加载更多的列表；底部文字兼作两者的加载提示
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView footer;
	/**
	 * A value of -1 means no pull is being tracked; otherwise it is the press's y position, taken
	 * while the list was at the top.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setText("加载更多");
		footer.setOnClickListener(view -> {
			footer.setText("加载中…");
			// setXListViewListener must be called before the footer can be clicked.
			listener.onLoadMore();
		});
		addFooterView(footer);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Hiding the footer is how callers stop further load-more requests.
	 */
	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		stopLoadMore();
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A press is tracked only when the first row is visible.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0 && event.getY() - downY > 100) {
			footer.setText("加载中…");
			listener.onRefresh();
		}
		// Touches are always passed on, so normal scrolling still works.
		return super.onTouchEvent(event);
	}

}
