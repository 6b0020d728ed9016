/*
 * Shows User records as rows of user name plus an identity-and-mobile line. getView inflates
 * tuijian_list_item for new rows, keeps both text views in a tag holder, and fills them from the
 * user at each position.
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

import model.User;

public class TuijianAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;

	public ArrayList<User> mUser = new ArrayList<User>();

	/**
	 * Keeps the passed list itself rather than a copy, so later changes to it show once the
	 * adapter is notified.
	 */
	public TuijianAdapter(ArrayList<User> user, Context context) {
		super();
		this.mUser = user;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mUser.size();
	}

	@Override
	public Object getItem(int position) {
		return mUser.get(position);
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
					R.layout.tuijian_list_item, null);
			myHolder.mTvName = (TextView) convertView
					.findViewById(R.id.tv_tuijian_list_user_name);
			myHolder.mTvMobile = (TextView) convertView
					.findViewById(R.id.tv_tuijian_list_mobile);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		User user = mUser.get(position);
		myHolder.mTvName.setText(user.getUser_name());
		// With an identify name, the second line reads "name/mobile". When that name is null or
		// empty, the character meaning none takes its place, giving "无/<mobile>".
		if(user.getIdentify_name()!=null&&!user.getIdentify_name().equals("")){
			myHolder.mTvMobile.setText(user.getIdentify_name() +"/"+user.getMobile());
		}else{
			myHolder.mTvMobile.setText("无/"+user.getMobile());
		}
		return convertView;
	}

	private final class MyHolder {
		TextView mTvName, mTvMobile;
	}

}
