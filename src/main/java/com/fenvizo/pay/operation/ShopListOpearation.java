/*
 * Fetches one page of shops filtered by keyword, category and city, filling mShops and mPageCount
 * for the caller to read once its didSucceed callback fires.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Shop;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class ShopListOpearation extends BaseOperation {
	
	private String mKeyword = "";
	private String mCategoryId = "";
	private String mCityId = "";
	public String mPage;
	public int mPageCount;
	
	public ArrayList<Shop> mShops;
	
	public ShopListOpearation(String keyword, String categoryId, String cityId, String page){
		
		mKeyword = keyword;
		mCategoryId = categoryId;
		mCityId = cityId;
		mPage = page;
	}
	
	@Override
	protected void initParams() {
		// With no logged-in user, mPostParams is not assigned, so a fresh operation posts with
		// null parameters.
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "shop_list");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			mPostParams.put("category", mCategoryId);
			mPostParams.put("city", mCityId);
			mPostParams.put("keyword", mKeyword);
			mPostParams.put("p", mPage);
			
		}
		
		
	}
	
	@Override
	protected void didSucceed(JSONObject result) {
		try{
			
			mPageCount = JsonUtils.intObject(result, "count_page");
			// Rows come from bills_list; when it is absent, mShops keeps its previous value, which
			// is null on a fresh operation.
			JSONArray jsonarry = JsonUtils.jsonArray(result, "bills_list");
			if(jsonarry != null){
				mShops = JsonUtils.getList(jsonarry, Shop.class);
			}
			if(mActivity != null){
				mActivity.didSucceed(this);
			}else{
				mFragment.didSucceed(this);
			}
		}catch(Exception e){
			if(mActivity != null){
				mActivity.didFail();
			}else{
				mFragment.didFail();
			}
		}
	}

}
