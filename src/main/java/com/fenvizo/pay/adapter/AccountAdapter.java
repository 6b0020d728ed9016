/*
 * Feeds a list of Money records into a ListView, one row per record. getView inflates
 * account_list_item only when no recycled view is offered, caches its three text views in a holder
 * stored as the view's tag, and refills them on every call from the record at that position. The
 * type string given to the constructor picks which pair of fields fills the content and amount
 * columns.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvizo.pay.R;

import java.util.ArrayList;

import model.Money;

public class AccountAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;
	private String mType;
	public ArrayList<Money> mMoney = new ArrayList<Money>();

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to it show once the adapter is
	 * notified. The type must be non-null, because getView calls equals on it.
	 */
	public AccountAdapter(String type,ArrayList<Money> money, Context context) {
		super();
		this.mMoney = money;
		this.mContext = context;
		this.mType = type;
	}

	@Override
	public int getCount() {
		return mMoney.size();
	}

	@Override
	public Object getItem(int position) {
		return mMoney.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.account_list_item, null);
			myHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.tv_account_list_time);
			myHolder.mTvMoney = (TextView) convertView
					.findViewById(R.id.tv_account_list_money);
			myHolder.mTvContent = (TextView) convertView
					.findViewById(R.id.tv_account_list_content);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Money money = mMoney.get(position);
		// Only the exact string "1" shows memo and cloud money; any other type shows deal name and
		// money.
		if(mType.equals("1")){
			myHolder.mTvContent.setText(money.getMemo());
			myHolder.mTvMoney.setText(money.getCloud_money());
		}else{
			myHolder.mTvContent.setText(money.getDeal_name());
			myHolder.mTvMoney.setText(money.getMoney());
		}
		myHolder.mTvTime.setText(money.getTime());
		return convertView;
	}

	private final class MyHolder {
		TextView mTvTime, mTvMoney, mTvContent;
	}

}
