/*
 * Shows Bank entries as a plain list of names. getView inflates choose_bank_list_item only when no
 * recycled view is offered, and keeps its single text view in a holder set as the view's tag. On
 * every call it writes the name of the bank at that position.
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

import model.Bank;

public class ChooseBankListAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;

	public ArrayList<Bank> mBank = new ArrayList<Bank>();

	public ChooseBankListAdapter(ArrayList<Bank> bank, Context context) {
		super();
		this.mBank = bank;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mBank.size();
	}

	@Override
	public Object getItem(int position) {
		return mBank.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are added or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_bank_list_item, null);
			myHolder.mTvName = (TextView) convertView
					.findViewById(R.id.tv_choose_bank_list_item_name);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		myHolder.mTvName.setText(mBank.get(position).getName());

		return convertView;
	}

	private final class MyHolder {
		TextView mTvName;
	}

}
