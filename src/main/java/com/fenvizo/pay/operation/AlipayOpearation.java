/*
 * Sends a go_alipay request carrying the amount, pay password, payment id and memo. The level and
 * target user id are added only when they are non-empty. The returned JSON is mapped into the
 * public mOrder, which the listener reads inside its didSucceed. The activity listener takes
 * precedence over the fragment listener.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Order;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

//支付宝支付的接口，返回订单
public class AlipayOpearation extends BaseOperation {

	private String mPayment = "";
	private String mMoney;
	private String mPayPwd;
	private String mLevel;
	private String mUserId;
	private String mInfo;
	public Order mOrder;

	/**
	 * level and userId must not be null, because initParams calls equals on them.
	 */
	public AlipayOpearation(String payment, String money, String payPwd,
			String level, String userId, String info) {
		this.mMoney = money;
		this.mPayPwd = payPwd;
		this.mLevel = level;
		this.mUserId = userId;
		this.mInfo = info;
		this.mPayment = payment;
	}

	@Override
	protected void initParams() {
		if (User.getCurrentUser() != null) {
			mPostParams = new RequestParams();
			mPostParams.put("act", "go_alipay");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("paypassword", mPayPwd);
			mPostParams.put("payment_id", mPayment);
			mPostParams.put("memo", mInfo);
			// An empty level or user id leaves that key out of the request.
			if (!mLevel.equals("")) {
				mPostParams.put("level", mLevel);
			}
			if (!mUserId.equals("")) {
				mPostParams.put("to_userid", mUserId);
			}
			mPostParams.put("money", mMoney);
		}

	}

	@Override
	protected void didSucceed(JSONObject result) {
		try {
			// The whole response object, not a nested field, is mapped into Order.
			mOrder = JSONUtil.fromJson(result.toString(), Order.class);
			if (mActivity != null) {
				mActivity.didSucceed(this);
			} else {
				mFragment.didSucceed(this);
			}
		} catch (Exception e) {
			// A mapping failure goes to didFail(), so mOrder can still be null.
			if (mActivity != null) {
				mActivity.didFail();
			} else {
				mFragment.didFail();
			}
		}
	}

}
