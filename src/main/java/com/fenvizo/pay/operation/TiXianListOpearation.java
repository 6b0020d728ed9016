/*
 * Fetches one page of the logged-in user's withdrawal records, filling mMoneys and mPageCount
 * before notifying the caller.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import model.Money;
import model.User;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.JsonUtils;

public class TiXianListOpearation extends BaseOperation {
	

	public String mPage;
	public int mPageCount;
	
	public ArrayList<Money> mMoneys;
	
	public TiXianListOpearation( String page){
		
		mPage = page;
	}
	
	@Override
	protected void initParams() {
		// With no logged-in user, mPostParams is not assigned and the request carries no
		// credentials or page.
		if(User.getCurrentUser() != null){
			mPostParams = new RequestParams();
			mPostParams.put("act", "uc_withdraw_list");
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
			
			mPostParams.put("p", mPage);
			
		}
		
		
	}
	
	@Override
	protected void didSucceed(JSONObject result) {
		try{
			
			mPageCount = JsonUtils.intObject(result, "count_page");
			// Records come from withdraw_list; when it is absent, mMoneys is left unchanged.
			JSONArray jsonarry = JsonUtils.jsonArray(result, "withdraw_list");
			if(jsonarry != null){
				mMoneys = JsonUtils.getList(jsonarry, Money.class);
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
