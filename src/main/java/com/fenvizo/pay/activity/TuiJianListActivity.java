/*
 * Shows the users returned by TuiJianListOpearation in a pull-to-refresh list. onCreate injects
 * and binds the views, enables pull refresh only (load more does nothing), attaches the adapter to
 * mUserList and fires the first request behind a waiting dialog. Every pull refresh fires the same
 * request again, and didSucceed replaces the whole list with the response, notifies the adapter
 * and ends the refresh animation.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.adapter.TuijianAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.TuiJianListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.User;

/**
 * 我的推荐：把我填为推荐人的用户
 */
public class TuiJianListActivity extends BaseActivity {

	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	private TuijianAdapter mTuijianAdapter = null;

	/**
	 * The adapter holds this list, so it is cleared and refilled in place and never reassigned;
	 * each refresh replaces the contents and does not append.
	 */
	private ArrayList<User> mUserList = new ArrayList<User>();// 推荐的用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		// Must come after setContentView so the ViewInject field can be found in the inflated
		// layout.
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("我的推荐");
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mTuijianAdapter = new TuijianAdapter(mUserList, this);
		mAbPullListView.setAdapter(mTuijianAdapter);
		showWaitingDialog();
		getData();
	}

	private void getData() {
		new TuiJianListOpearation().startPostRequest(this);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		mUserList.clear();
		mUserList.addAll(((TuiJianListOpearation) operation).mUsers);
		mTuijianAdapter.notifyDataSetChanged();
		mAbPullListView.stopRefresh();
		// An empty result still ends the refresh normally; the toast only tells the user there is
		// nothing to show.
		if (mUserList.isEmpty()) {
			showShortToast("您还没有推荐的用户");
		}
	}
}
