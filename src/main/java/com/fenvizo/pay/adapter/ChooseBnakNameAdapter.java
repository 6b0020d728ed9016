/*
 * Presents a list of plain bank-name strings as a single-choice list with a check image. The index
 * set through setSelectedPosition drives getView. The matching row gets red text and the on image,
 * and all other rows get gray text and the off image. The list must be redrawn after the index
 * changes for the change to show.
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

public class ChooseBnakNameAdapter extends BaseAdapter {

	private Context mContext;
	private MyHolder mMyHolder;
	private ArrayList<String> mBankNames;
	/**
	 * Starts at -1, which no row position equals, so every row is drawn unchecked at first.
	 */
	private int selectedPosition = -1;

	public ChooseBnakNameAdapter(Context mContext,
			ArrayList<String> mBankNames) {
		super();
		this.mContext = mContext;
		this.mBankNames = mBankNames;
	}

	@Override
	public int getCount() {
		return mBankNames.size();
	}

	@Override
	public Object getItem(int position) {
		return mBankNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mMyHolder = null;
		if (convertView == null) {
			mMyHolder = new MyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choose_bank_name_item, null);
			mMyHolder.mTvTitle = (TextView) convertView
					.findViewById(R.id.tv_choose_coupon_item_title);
			mMyHolder.mImgIsChecked = (ImageView) convertView
					.findViewById(R.id.img_choose_coupon_item);
			convertView.setTag(mMyHolder);
		} else {
			mMyHolder = (MyHolder) convertView.getTag();
		}
		mMyHolder.mTvTitle.setText(mBankNames.get(position));
		// Colour and image are set in both branches, so a recycled row loses the checked look of
		// its earlier position.
		if (selectedPosition == position) {
			mMyHolder.mTvTitle.setTextColor(mContext.getResources().getColor(
					R.color.red));
			mMyHolder.mImgIsChecked.setBackgroundResource(R.drawable.consumer_list_voucher_on);
		} else {
			mMyHolder.mTvTitle.setTextColor(mContext.getResources().getColor(
					R.color.gray));
			mMyHolder.mImgIsChecked.setBackgroundResource(R.drawable.consumer_list_voucher_off);
		}
		return convertView;
	}

	private final class MyHolder {
		TextView mTvTitle;
		ImageView mImgIsChecked;
	}

}
