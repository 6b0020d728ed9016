/*
 * Renders Shop records as rows with name, address, phone, like count and a picture. getView
 * inflates shop_list_item for new rows and caches six views in a holder kept as the tag. It then
 * fills the text from the shop and asks the ImageUtils loader to fetch the picture into the row.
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
import com.fenvizo.pay.operation.BaseOperation;

import java.util.ArrayList;

import model.Shop;

import tools.ImageUtils;

public class ShopListAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;

	public ArrayList<Shop> mShop = new ArrayList<Shop>();

	public ShopListAdapter(ArrayList<Shop> shop, Context context) {
		super();
		this.mShop = shop;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mShop.size();
	}

	@Override
	public Object getItem(int position) {
		return mShop.get(position);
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
					R.layout.shop_list_item, null);
			myHolder.mTvName = (TextView) convertView
					.findViewById(R.id.tv_shop_list_item_name);
			myHolder.mTvAddress = (TextView) convertView
					.findViewById(R.id.tv_shop_list_item_address);
			myHolder.mTvPhone = (TextView) convertView
					.findViewById(R.id.tv_shop_list_item_phone);
			myHolder.mTvDistance = (TextView) convertView
					.findViewById(R.id.tv_shop_list_item_distance);
			myHolder.mTvLikes = (TextView) convertView
					.findViewById(R.id.tv_shop_list_item_zan);
			myHolder.mIvPic = (ImageView) convertView
					.findViewById(R.id.iv_shop_list_item_pic);
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Shop shop = mShop.get(position);
		myHolder.mTvName.setText(shop.getMerchant_name());
		// Address and phone get fixed Chinese labels meaning address and phone. A null value would
		// show as the word "null" after the label, because string concatenation turns null into
		// that text.
		myHolder.mTvAddress.setText("地址:" + shop.getAddress());
		myHolder.mTvPhone.setText("电话:" + shop.getMobile());
		// A null like count is shown as 0, so every row keeps the same label format.
		if (shop.getLikes() != null) {
			myHolder.mTvLikes.setText("赞  " + shop.getLikes());
		} else {
			myHolder.mTvLikes.setText("赞  " + "0");
		}

		// The picture URL is the BaseOperation.URL prefix followed by the shop's getFacebook
		// value, so that value forms only the tail of the address.
		ImageUtils
				.imgLoader(mContext)
				.displayImage(
						BaseOperation.URL + shop.getFacebook(),
						myHolder.mIvPic, ImageUtils.options);
		return convertView;
	}

	private final class MyHolder {
		TextView mTvName, mTvAddress, mTvPhone, mTvDistance, mTvLikes;
		ImageView mIvPic;
	}

}
