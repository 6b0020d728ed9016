/*
 * Posts a shop id to fetch its details and maps the response's "shop" object to a Shop through
 * JSONUtil before notifying the activity or, failing that, the fragment.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import model.Shop;
import model.User;

import org.json.JSONObject;

import tools.JSONUtil;

//商铺详情
public class ShopDetailOperation extends BaseOperation {

	private String mShopId = "";
	public Shop mShop;

	public ShopDetailOperation(String shopId) {
		mShopId = shopId;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "shop_detail");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		mPostParams.put("id", mShopId);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		JSONObject shop = result.optJSONObject("shop");
		// With no shop object in the response mShop stays null, but success is still reported, so
		// the caller has to check it.
		if (shop != null) {
			mShop = JSONUtil.fromJson(shop.toString(), Shop.class);
		}
		if (mActivity != null) {
			mActivity.didSucceed(this);
		} else {
			mFragment.didSucceed(this);
		}
	}

}
