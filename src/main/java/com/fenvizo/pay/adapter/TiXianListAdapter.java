/*
 * Lists withdrawal records held as Money objects. Each row shows a sentence with the bank name,
 * card and amount, the creation time, an optional platform reply and a status. getView reuses row
 * views through a tag holder and rebuilds every field from the record at that position.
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

public class TiXianListAdapter extends BaseAdapter {

	public Context mContext;
	private MyHolder myHolder;

	public ArrayList<Money> mMoney = new ArrayList<Money>();

	public TiXianListAdapter(ArrayList<Money> money, Context context) {
		super();
		this.mMoney = money;
		this.mContext = context;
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
					R.layout.tixian_list_item, null);
			myHolder.mTvStutas = (TextView) convertView
					.findViewById(R.id.tv_recharge_item_stutas);
			myHolder.mTvContent = (TextView) convertView
					.findViewById(R.id.tv_recharge_item_content);
			myHolder.mTvMark = (TextView) convertView
					.findViewById(R.id.tv_recharge_item_mark);
			myHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.tv_recharge_item_time);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		String stutas = "";
		Money money = mMoney.get(position);
		// The content line reads roughly "you withdrew <money> yuan to <bankname>:<bankcard>".
		// getBankinfo must return non-null, or this line throws.
		myHolder.mTvContent.setText("您向"+money.getBankinfo().getBankname()+":"+money.getBankinfo().getBankcard()+"卡号提现" + money.getMoney()
				+ "元");
		if (money.getCreate_time() != null && !money.getCreate_time().equals("")) {
			myHolder.mTvTime.setText(money.getCreate_time());
		} else {
			myHolder.mTvTime.setText("");
		}
		// The reply row is hidden when there is no reply and shown otherwise, so a recycled row
		// never keeps a reply that belongs to another record.
		if (money.getReply() != null && !money.getReply().equals("")) {
			myHolder.mTvMark.setVisibility(View.VISIBLE);
			myHolder.mTvMark.setText("平台回复:" + money.getReply());
		} else {
			myHolder.mTvMark.setVisibility(View.GONE);
		}
		// Status "0" reads as under review and "1" as success; any other value, such as "2", reads
		// as not approved. The value must be non-null, because equals is called on it.
		if(money.getIs_pay().equals("0")){
			stutas = "审核中";
		}else if(money.getIs_pay().equals("1")){
			stutas = "成功";
		}else{
			stutas = "未通过";
		}
		myHolder.mTvStutas.setText("提现状态:" + stutas);
		return convertView;
	}

	private final class MyHolder {
		TextView mTvStutas, mTvContent, mTvMark, mTvTime;
	}

}
