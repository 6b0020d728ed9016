/*
 * Shows the user's bank cards in a pull-to-refresh list loaded by BankUserListOpearation. An add
 * action opens AddBankCardActivity, and a long press asks for confirmation before deleting a card
 * through DeleteBankOpearation. Every result arrives in didSucceed: a list response replaces mList
 * and refreshes the adapter, while a successful delete triggers a fresh list request. When the
 * screen is started with the "data" extra set to "TiXian", tapping a card returns its id, number
 * and bank name to the caller. A successful add is detected in onActivityResult and also reloads
 * the list.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.adapter.BankCardAdapter;
import com.fenvizo.pay.operation.BankUserListOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.DeleteBankOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import model.Bank;

public class BankCardListActivity extends BaseActivity {
	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;
	private BankCardAdapter mAdapter;
	/**
	 * Backing list owned by BankCardAdapter. It is cleared and refilled in place so the adapter
	 * keeps the same reference.
	 */
	private ArrayList<Bank> mList = new ArrayList<Bank>();
	/**
	 * Request code for the add screen. onActivityResult does not compare against it and relies on
	 * the returned extra instead.
	 */
	private int ADDCODE = 5;
	/**
	 * 来源标记，为 TiXian 时点击条目返回所选银行卡
	 */
	private  String mData = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		ViewUtils.inject(this);
		// The waiting dialog is shown before the first request and dismissed in didSucceed when
		// the list arrives.
		super.showWaitingDialog();
		super.initBaseView();
		if (getIntent()!= null) {
			mData = getIntent().getStringExtra("data");
		}
		initViews();
		getData();
	}

	private void getData() {
		BankUserListOpearation operation = new BankUserListOpearation();
		operation.startPostRequest(BankCardListActivity.this);
	}

	private void initViews() {
		mTvTitle.setText(getString(R.string.my_bank_list));
		// The add action stays hidden until the first list response makes it visible in
		// didSucceed.
		mTvRigthTitle.setVisibility(View.GONE);
		mTvRigthTitle.setText(getString(R.string.add));
		mTvRigthTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					Intent bank = new Intent(BankCardListActivity.this, AddBankCardActivity.class);
					startActivityForResult(bank, ADDCODE);
				}
			}
		});
		
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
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
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 从提现页面进入时，返回所选银行卡
				if (mData != null  && mData.equals("TiXian")) {
					Intent intent = new Intent();
					intent.putExtra("id", mList.get(position - 1).getId());
					intent.putExtra("code", mList.get(position - 1).getBankcard());
					intent.putExtra("bankname", mList.get(position - 1).getBank_name());
					intent.putExtra("relust", "success");
					setResult(RESULT_OK, intent);
					finish();
				}
			
			}
		});
		mAbPullListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!isFastDoubleClick()) {
					// Uses the same header offset as the click handler. Returning true consumes
					// the long press, so no normal click follows.
					show(position - 1);
				}
				return true;
			}
		});
		mAdapter = new BankCardAdapter(mList, this);
		mAbPullListView.setAdapter(mAdapter);
	}
	
	/**
	 * 显示删除银行卡的确认对话框
	 * 
	 * @param position
	 */
	private void show(final int position) {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				BankCardListActivity.this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.view_dialog_select);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_one);
		TextView tv_delete = (TextView) window.findViewById(R.id.tv_two);
		tv_title.setText("是否删除银行卡？");
		tv_cancel.setText("取消");
		tv_delete.setText("删除");
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				showWaitingDialog();
				// position is already the mList index, and the card is read only when Delete is
				// tapped.
				DeleteBankOpearation deleteBankCardOperation = new DeleteBankOpearation(mList.get(position).getId());
				deleteBankCardOperation.startPostRequest(BankCardListActivity.this);
			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		if (operation.getClass().equals(BankUserListOpearation.class)) {
			mTvRigthTitle.setVisibility(View.VISIBLE);
			BankUserListOpearation oper = (BankUserListOpearation)operation;
			if (oper.mBanks != null ) {
				mList.clear();
				mList.addAll(oper.mBanks);
				mAdapter.notifyDataSetChanged();
			}
			super.dismissDialog();
		} else if(operation.getClass().equals(DeleteBankOpearation.class)){
			// After a delete the list is fetched again, and that response dismisses the waiting
			// dialog started in show.
			getData();
		}
		// Refresh and load-more indicators are stopped after any result, and exceptions from the
		// list view are ignored.
		if (mAbPullListView != null) {
			try {
				mAbPullListView.stopRefresh();
				mAbPullListView.stopLoadMore();

			} catch (Exception e) {

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when AddBankCardActivity sent RESULT_OK with "relust" equal to "success".
		if (data != null && resultCode == RESULT_OK && data.getStringExtra("relust").equals("success")) {
			showWaitingDialog();
			getData();
		}
	}
}
