/*
 * Builds a multipart POST for real-name verification with the current user's credentials when
 * logged in, the name, the ID number and up to two photo files. On success it reads nothing from
 * the response and only forwards itself to the activity, or to the fragment when no activity is
 * set.
 */
package com.fenvizo.pay.operation;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import model.User;

import org.json.JSONObject;

//实名认证(上传身份证正反面照片)
public class AuthNameOperation extends BaseOperation {

	private String mName = "";
	private String mIdCard = "";
	private ArrayList<String> mPhotos;// 正面、反面照片的本地路径

	public AuthNameOperation(String name, String idCard, ArrayList<String> photos) {
		mName = name;
		mIdCard = idCard;
		mPhotos = photos;
	}

	@Override
	protected void initParams() {
		mPostParams = new RequestParams();
		mPostParams.put("act", "auth_name");
		if (User.getCurrentUser() != null) {
			mPostParams.put("email", User.getCurrentUser().getUser_name());
			mPostParams.put("pwd", User.getCurrentUser().getPwd());
		}
		mPostParams.put("name", mName);
		mPostParams.put("idcard", mIdCard);
		if (mPhotos != null) {
			String[] keys = { "idcard_a", "idcard_b" };
			// Photos map by position: index 0 goes to idcard_a and index 1 to idcard_b, and any
			// further entries are ignored; a one-item list sends only idcard_a.
			for (int i = 0; i < keys.length && i < mPhotos.size(); i++) {
				String path = mPhotos.get(i);
				// A null or empty path is skipped, so that key is left out of the request.
				if (path == null || path.equals("")) {
					continue;
				}
				// A missing file is only logged and that photo is dropped; the request still goes
				// out without it.
				try {
					mPostParams.put(keys[i], new File(path));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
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
