/*
 * Posts a like for a shop with the current user's credentials when logged in, and on success keeps
 * the response's info text in mMsg before notifying the caller.
 */
package com.fenvizo.pay.operation;

import com.fenvizo.pay.enums.Result;
import com.loopj.android.http.RequestParams;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

//给商铺点赞，成功时mMsg为服务器返回的提示("点赞完成")
public class ShopLikeOperation extends BaseOperation {

	private String mShopId = "";

	public ShopLikeOperation(String shopId) {
		mShopId = shopId;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "shop_like");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		mPostParams.put("id", mShopId);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		// mMsg is inherited from BaseOperation; it takes the INFO field so the caller can show the
		// server's own wording.
		mMsg = JsonUtils.stringObject(result, Result.INFO.getValue());
		if (mActivity != null) {
			mActivity.didSucceed(this);
		} else {
			mFragment.didSucceed(this);
		}
	}

}
