/*
 * Lists Message records with their content and a formatted time. getView builds each row view once
 * and keeps its views in a tag holder. On each call it fills the content and time from the message
 * at that position, passing the raw time through DataFormatUtils.getDateTime.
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

import model.Message;

import tools.DataFormatUtils;

public class MessageCenterListAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;

	public ArrayList<Message> mMessage = new ArrayList<Message>();

	/**
	 * Holds the caller's list by reference, so items added to it appear once the adapter is
	 * notified.
	 */
	public MessageCenterListAdapter(ArrayList<Message> message, Context context) {
		super();
		this.mMessage = message;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessage.get(position);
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
					R.layout.message_center_list_item, null);
			myHolder.mViewNotice = convertView
					.findViewById(R.id.view_message_notice);
			myHolder.mTvContent = (TextView) convertView
					.findViewById(R.id.tv_message_center_item_content);
			myHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.tv_message_center_item_time);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		Message message = mMessage.get(position);
		myHolder.mTvContent.setText(message.getContent());
		// Only a non-null, non-empty time is handed to the formatter. Otherwise the field is set
		// to an empty string, which also clears any time left on a recycled row.
		if (message.getTime() != null && !message.getTime().equals("")) {
			myHolder.mTvTime.setText(DataFormatUtils.getDateTime(message
					.getTime()));
		} else {
			myHolder.mTvTime.setText("");
		}
		return convertView;
	}

	private final class MyHolder {
		View mViewNotice;
		TextView mTvTitle, mTvContent, mTvTime;
	}

}
