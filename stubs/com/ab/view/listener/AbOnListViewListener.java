// A small replacement for AndBase's AbOnListViewListener (the library is not on Maven Central):
// AbPullListView calls onRefresh when the list is pulled down or its top row tapped, and
// onLoadMore when its "加载更多" footer is tapped or the list is scrolled to its end.
package com.ab.view.listener;

public interface AbOnListViewListener {

	void onRefresh();

	void onLoadMore();
}
