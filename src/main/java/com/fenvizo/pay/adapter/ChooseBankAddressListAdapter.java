/*
 * Lists Bank entries by name so one can be picked, and highlights a single chosen row. The caller
 * sets the chosen index with setSelectedPosition and must then refresh the list. The highlight is
 * applied only inside getView, which paints the matching row dark and every other row white.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.pay.R;

import java.util.ArrayList;

import model.Bank;

public class ChooseBankAddressListAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;

	public ArrayList<Bank> mBank = new ArrayList<Bank>();

	/**
	 * -1 matches no position, so no row is highlighted until a choice is made.
	 */
	private int selectedPosition = -1;

	public ChooseBankAddressListAdapter(ArrayList<Bank> bank, Context context) {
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
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_bank_address_list_item, null);
			myHolder.mLLytBg = (LinearLayout) convertView
					.findViewById(R.id.llyt_choose_bank_address_item_name);
			myHolder.mTvName = (TextView) convertView
					.findViewById(R.id.tv_choose_bank_address_item_name);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		// Both branches set a background, because a reused row view may still carry the highlight
		// from the position it showed before.
		if (selectedPosition == position) {
			myHolder.mLLytBg.setBackgroundResource(R.color.bg_dark);
		} else {
			myHolder.mLLytBg.setBackgroundResource(R.color.white);
		}

		myHolder.mTvName.setText(mBank.get(position).getName());

		return convertView;
	}

	private final class MyHolder {
		LinearLayout mLLytBg;
		TextView mTvName;
	}

}
