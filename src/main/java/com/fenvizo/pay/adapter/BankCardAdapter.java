/*
 * Shows Bank records as rows with a masked holder name, a masked card number and a bank logo.
 * getView reuses row views through a holder kept in the view tag. It then masks the name and card
 * number of each record and passes the image URL to the shared ImageUtils loader.
 */
package com.fenvizo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.pay.R;

import java.util.ArrayList;

import model.Bank;

import tools.ImageUtils;

public class BankCardAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;

	public ArrayList<Bank> mBank = new ArrayList<Bank>();

	public BankCardAdapter(ArrayList<Bank> bank, Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bank_list_item, null);
			myHolder.mTvName = (TextView) convertView
					.findViewById(R.id.bank_card_item_name);
			myHolder.mTvCode = (TextView) convertView
					.findViewById(R.id.bank_card_item_code);
			myHolder.mIvBank = (ImageView) convertView
					.findViewById(R.id.iv_bank_card_item_bank_name);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Bank bank = mBank.get(position);
		String name = bank.getReal_name();
		// A null or empty name clears the field, so a recycled row never keeps an earlier name.
		// One or two characters become the first character plus a star ("AB" -> "A*"). Longer
		// names keep their first and last characters around one star ("ABCD" -> "A*D").
		if (name != null && !name.equals("")) {
			if (name.length() == 2 || name.length() == 1) {
				name = name.substring(0, 1) + "*";
				myHolder.mTvName.setText(name);
			} else {
				name = name.substring(0, 1) + "*"
						+ name.substring(name.length() - 1, name.length());
				myHolder.mTvName.setText(name);
			}
		} else {
			myHolder.mTvName.setText("");
		}
		// Keeps the first two and last four characters around ten stars whatever the length, e.g.
		// "6222021234567890" -> "62**********7890". The code must be non-null and at least four
		// characters long, or substring throws.
		String code = bank.getBankcode();
		code = code.substring(0, 2) + "**********"
				+ code.substring(code.length() - 4, code.length());
		myHolder.mTvCode.setText(code);

		ImageUtils.imgLoader(mContext).displayImage(bank.getImg(),
				myHolder.mIvBank, ImageUtils.options);

		return convertView;
	}

	private final class MyHolder {
		TextView mTvName;
		TextView mTvCode;
		ImageView mIvBank;
	}

}
