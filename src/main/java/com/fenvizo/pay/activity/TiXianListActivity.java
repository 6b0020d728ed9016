/*
 * Lists withdrawal records page by page with pull-to-refresh and load-more. Refresh sets mPage to
 * 1 and load-more increments it before getData posts a TiXianListOpearation for that page.
 * didSucceed then replaces the rows on page 1 or appends them, and enables load-more only while
 * pages remain.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.adapter.TiXianListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.TiXianListOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import model.Money;

public class TiXianListActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView = null;
	private TiXianListAdapter mTiXianListAdapter = null;
	private ArrayList<Money> mMoneyList = new ArrayList<Money>();
	private int mCount;// 总页数
	private int mPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		ViewUtils.inject(this);
		// The waiting dialog is shown only for the first load; later refreshes and load-more rely
		// on the list's own indicators, though every success still calls dismissDialog.
		showWaitingDialog();
		initView();
		getData();
	}
	
	private void initView() {
		initBaseView();
		mTvTitle.setText(R.string.tixian_record);
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// 加载
				mPage++;
				getData();
			}
		});
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Binds an adapter so the list has one before the first response; didSucceed binds a new
		// one on every page-1 load.
		mTiXianListAdapter = new TiXianListAdapter(mMoneyList,this);
		mAbPullListView.setAdapter(mTiXianListAdapter);
		
	}
	
	
	private void getData() {
		TiXianListOpearation opearation = new TiXianListOpearation(String.valueOf(mPage));
		opearation.startPostRequest(this);
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(TiXianListOpearation.class)) {
			TiXianListOpearation mTiXianListOpearation = (TiXianListOpearation) operation;
			mCount = mTiXianListOpearation.mPageCount;
			if (mMoneyList != null && mPage == 1) {
				mMoneyList.clear();
				mTiXianListAdapter = new TiXianListAdapter(mMoneyList,
						TiXianListActivity.this);
				mAbPullListView.setAdapter(mTiXianListAdapter);
			}
			if (mTiXianListOpearation.mMoneys != null) {
				mMoneyList.addAll(mTiXianListOpearation.mMoneys);
				mTiXianListAdapter.notifyDataSetChanged();
			}

			// Load-more turns off once the last reported page has loaded, or at once when the
			// count is 0.
			if (mPage == mCount || mCount == 0) {
				mAbPullListView.setPullLoadEnable(false);
			} else {
				mAbPullListView.setPullLoadEnable(true);
			}

			if (mAbPullListView != null) {
				try {
					// Both calls end whichever gesture started the request; exceptions are
					// ignored.
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {

				}
			}
		}
	}
	
}
