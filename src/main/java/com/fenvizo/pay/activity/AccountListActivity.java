/*
 * Shows a paged record list of type "0" or "1", switched by two tabs. Every request goes through
 * getData, which sends an AccountOpearation for the current mType and mPage. didSucceed drops
 * replies for a type no longer selected, replaces the list on page 1 and appends later pages.
 * Pull-to-refresh resets mPage to 1 and load-more increments it. Load-more stays enabled only
 * while mPage is below the page count the server returned.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.adapter.AccountAdapter;
import com.fenvizo.pay.operation.AccountOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import model.Money;

/**
 * 账单：余额记录和云币记录(type 为 "1")两页，分页加载，同提现记录。
 */
public class AccountListActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;
	@ViewInject(R.id.tv_account_money)
	private TextView mTvMoney;
	@ViewInject(R.id.tv_account_cloud)
	private TextView mTvCloud;
	private AccountAdapter mAdapter;
	private ArrayList<Money> mMoneyList = new ArrayList<Money>();
	/**
	 * "1" 云币记录，"0" 余额记录
	 */
	private String mType = "0";
	private int mCount;// 总页数
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_two);
		ViewUtils.inject(this);
		showWaitingDialog();
		initView();
		getData();
	}

	private void initView() {
		initBaseView();
		mTvTitle.setText(R.string.money_record);
		// Load-more starts off; didSucceed turns it on once the page count shows there are further
		// pages.
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				mPage++;
				getData();
			}
		});
		mAdapter = new AccountAdapter(mType, mMoneyList, this);
		mAbPullListView.setAdapter(mAdapter);
	}

	private void getData() {
		AccountOpearation operation = new AccountOpearation(mType, String.valueOf(mPage));
		operation.startPostRequest(this);
	}

	/**
	 * 切换余额记录、云币记录
	 */
	@OnClick({ R.id.tv_account_money, R.id.tv_account_cloud })
	public void tab(View v) {
		String type = v.getId() == R.id.tv_account_cloud ? "1" : "0";
		// Tapping the tab that is already selected sends no request.
		if (!type.equals(mType)) {
			mType = type;
			setTab(mTvMoney, type.equals("0"));
			setTab(mTvCloud, type.equals("1"));
			mPage = 1;
			showWaitingDialog();
			getData();
		}
	}

	private void setTab(TextView tab, boolean selected) {
		tab.setBackgroundColor(getResources().getColor(selected ? R.color.title_color : R.color.white));
		tab.setTextColor(getResources().getColor(selected ? R.color.white : R.color.black));
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(AccountOpearation.class)) {
			AccountOpearation oper = (AccountOpearation) operation;
			// 切换后才到的另一页的回复不用
			if (!oper.mType.equals(mType)) {
				return;
			}
			mCount = oper.mPageCount;
			// 第一页换新的 adapter(记录类型可能已变)，之后的页追加
			if (mPage == 1) {
				mMoneyList.clear();
				mAdapter = new AccountAdapter(mType, mMoneyList, this);
				mAbPullListView.setAdapter(mAdapter);
			}
			if (oper.mMoneys != null) {
				mMoneyList.addAll(oper.mMoneys);
				mAdapter.notifyDataSetChanged();
			}
			// For example, with mCount 3, finishing page 3 disables load-more. A count of 0
			// disables it after page 1.
			mAbPullListView.setPullLoadEnable(mPage < mCount);
			mAbPullListView.stopRefresh();
			mAbPullListView.stopLoadMore();
		}
	}
}
