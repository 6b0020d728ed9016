// A small replacement for AndBase's AbPullListView (the library is not on Maven Central), written
// from the calls in this app. A ListView whose row 0 is a refresh header (so callers read item n
// at position n + 1), with an optional "加载更多" footer after the items. Its views are built in
// code.
// - Refresh (when setPullRefreshEnable(true)): pulling the list down from its top and letting go,
//   or tapping the header row, shows the header's ProgressBar and calls onRefresh once, until
//   stopRefresh().
// - Load more (when setPullLoadEnable(true), which adds the footer): tapping the footer or
//   scrolling to the end of the list calls onLoadMore once, until stopLoadMore().
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;

public class AbPullListView extends ListView {

	/** How far (dp) the list must be pulled down from its top for a refresh. */
	private static final int PULL_DISTANCE_DP = 60;

	private HeaderView mHeaderView;
	private FooterView mFooterView;
	private AbOnListViewListener mListener;
	private OnScrollListener mOuterScrollListener;

	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private boolean mFooterAdded = false;
	private float mDownY = -1;

	public AbPullListView(Context context) {
		super(context);
		init(context);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderView = new HeaderView(context);
		mFooterView = new FooterView(context);
		addHeaderView(mHeaderView, null, true);
		mHeaderView.update(mPullRefreshEnable, false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && mFooterAdded
						&& getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
				if (mOuterScrollListener != null) {
					mOuterScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOuterScrollListener != null) {
					mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOuterScrollListener = l;
	}

	public HeaderView getHeaderView() {
		return mHeaderView;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		if (!enable) {
			mRefreshing = false;
		}
		mHeaderView.update(enable, mRefreshing);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		if (enable && !mFooterAdded) {
			addFooterView(mFooterView, null, true);
			mFooterAdded = true;
		} else if (!enable && mFooterAdded) {
			removeFooterView(mFooterView);
			mFooterAdded = false;
			mLoading = false;
		}
		mFooterView.update(mLoading);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.update(mPullRefreshEnable, false);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterView.update(false);
	}

	private void startRefresh() {
		if (!mPullRefreshEnable || mRefreshing) {
			return;
		}
		mRefreshing = true;
		mHeaderView.update(true, true);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterView.update(true);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (view == mHeaderView) {
			startRefresh();
			return true;
		}
		if (view == mFooterView) {
			startLoadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY < 0 && getFirstVisiblePosition() == 0) {
				mDownY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && getFirstVisiblePosition() == 0
					&& ev.getY() - mDownY > dp(PULL_DISTANCE_DP)) {
				startRefresh();
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** The refresh row at position 0: a hint text and a ProgressBar shown while refreshing. */
	public static class HeaderView extends LinearLayout {

		private final ProgressBar mProgressBar;
		private final TextView mTextView;

		public HeaderView(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					context.getResources().getDisplayMetrics());
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
					context.getResources().getDisplayMetrics());
			mProgressBar = new ProgressBar(context);
			mProgressBar.setIndeterminate(true);
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = pad;
			addView(mProgressBar, lp);
			mTextView = new TextView(context);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			mTextView.setTextColor(0xff888888);
			addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setPadding(0, pad, 0, pad);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			mProgressBar.setIndeterminateDrawable(drawable);
		}

		/** Hidden (no height) when refresh is off; otherwise the hint, or the spinner while refreshing. */
		void update(boolean enabled, boolean refreshing) {
			if (!enabled) {
				mProgressBar.setVisibility(GONE);
				mTextView.setVisibility(GONE);
				setPadding(0, 0, 0, 0);
				return;
			}
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					getResources().getDisplayMetrics());
			setPadding(0, pad, 0, pad);
			mTextView.setVisibility(VISIBLE);
			mProgressBar.setVisibility(refreshing ? VISIBLE : GONE);
			mTextView.setText(refreshing ? "正在刷新..." : "下拉或点击刷新");
		}
	}

	/** The "加载更多" row after the items, shown only while load-more is enabled. */
	public static class FooterView extends LinearLayout {

		private final ProgressBar mProgressBar;
		private final TextView mTextView;

		public FooterView(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
					context.getResources().getDisplayMetrics());
			mProgressBar = new ProgressBar(context);
			mProgressBar.setIndeterminate(true);
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = pad / 2;
			addView(mProgressBar, lp);
			mTextView = new TextView(context);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mTextView.setTextColor(0xff666666);
			addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setPadding(0, pad, 0, pad);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			update(false);
		}

		void update(boolean loading) {
			mProgressBar.setVisibility(loading ? VISIBLE : GONE);
			mTextView.setText(loading ? "正在加载..." : "加载更多");
		}
	}
}
