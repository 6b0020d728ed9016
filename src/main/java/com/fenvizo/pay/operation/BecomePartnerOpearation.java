/*
 * Posts an application to become a partner at a level and region, with the current user's
 * credentials when logged in. The response body is not read; success is forwarded to the activity,
 * or to the fragment when no activity is set.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;


import model.User;

import org.json.JSONObject;

//申请成为合伙人
public class BecomePartnerOpearation extends BaseOperation {

	private String mLevel = "";// 1全国 2省 3市 4县区
	private String mProvinceId = "";
	private String mCityId = "";
	private String mAreaId = "";

	public BecomePartnerOpearation(String level, String provinceId,
			String cityId, String areaId) {
		mLevel = level;
		mProvinceId = provinceId;
		mCityId = cityId;
		mAreaId = areaId;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "apply_partner");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		// Null arguments are sent as empty strings, so all four keys are always present; for
		// example level "3" with a null areaId posts area with an empty value.
		mPostParams.put("level", mLevel == null ? "" : mLevel);
		mPostParams.put("province", mProvinceId == null ? "" : mProvinceId);
		mPostParams.put("city", mCityId == null ? "" : mCityId);
		mPostParams.put("area", mAreaId == null ? "" : mAreaId);
	}

	@Override
	protected void didSucceed(JSONObject result) {
		if (mActivity != null) {
			mActivity.didSucceed(this);
		} else {
			mFragment.didSucceed(this);
		}
	}

}
