/*
 * Collects a real name, an ID card number and photos of the card's front and back, then submits
 * them for identity verification. Tapping either card image records in mark which side is being
 * chosen and opens UploadPhotoDialog. The dialog reports the picked file path through getPhotoUrl,
 * which previews the image and stores the path for that side. The sure button first checks the
 * network; submitAuth then checks the fields in order and posts an AuthNameOperation. On success
 * the screen shows a toast and finishes.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.AuthNameOperation;
import com.fenvizo.pay.operation.BaseOperation;

import java.util.ArrayList;

import model.User;

import tools.ClearEditText;
import tools.IsNetWork;
import tools.RegexUtils;
import tools.UploadPhotoDialog;

public class AuthNameActivity extends BaseActivity implements UploadPhotoDialog.DialogClick{
	
	private UploadPhotoDialog mUploadImgDialog;
	private ClearEditText mEtName;
	private ClearEditText mEtIdCard;
	private Button mBtnSure;
	private ImageView mIvQian;
	private ImageView mIvFan;
	/**
	 * Local file paths of the chosen photos. They stay empty until getPhotoUrl sets them, and
	 * submitAuth treats an empty path as not yet uploaded.
	 */
	private String mPicQian = "";
	private String mPicFan = "";
	/**
	 * Holds 1 while the front photo is being chosen and 2 for the back; getPhotoUrl sends any
	 * value other than 1 to the back image.
	 */
	private int mark;
	private String mName = "";
	private String mIdCard = "";
	
	private final int FLAG_Qian_PHOTO = 10;
	private final int FLAG_FAN_PHOTO = 11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_name);
		
		initView();
	}
	
	private void initView(){
		initBaseView();
		mUploadImgDialog = new UploadPhotoDialog(this);
		mUploadImgDialog.setDialogClick(this);
		mLinearRigthHeadView.setVisibility(View.INVISIBLE);
		mTvTitle.setText(getResources().getString(R.string.auth_name));
		mIvQian = (ImageView) findViewById(R.id.iv_auth_name_idcard_qian);
		mIvQian.setOnClickListener(this);
		mIvFan = (ImageView) findViewById(R.id.iv_auth_name_idcard_fan);
		mIvFan.setOnClickListener(this);
		mEtName = (ClearEditText) findViewById(R.id.et_auth_name_real_name);
		mEtIdCard = (ClearEditText) findViewById(R.id.et_auth_name_idcard);
		mBtnSure = (Button) findViewById(R.id.btn_auth_name_sure);
		mBtnSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_auth_name_sure:
			// With no connection reported by IsNetWork, submission is skipped with a toast, so no
			// waiting dialog appears.
			if (IsNetWork.isNetworkAvalible(this)) {
				submitAuth();
			} else {
				showShortToast("网络异常，请稍后再试");
			}
			break;

		case R.id.iv_auth_name_idcard_qian: {
			mark = 1;
			mUploadImgDialog.show();
		}
			break;
		case R.id.iv_auth_name_idcard_fan: {
			mark = 2;
			mUploadImgDialog.show();
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 进行认证
	 */
	private void submitAuth() {
		String name = mEtName.getText().toString();
		String idCard = mEtIdCard.getText().toString();
		if (TextUtils.isEmpty(name)) {
			mEtName.setShakeAnimation();
			showShortToast(R.string.input_real_name);
		} else if (TextUtils.isEmpty(idCard)) {
			mEtIdCard.setShakeAnimation();
			showShortToast(R.string.input_idcard);
		} else if(!RegexUtils.checkIdCard(idCard)){
			mEtIdCard.setShakeAnimation();
			showShortToast("身份证号格式不正确");
		} else if(TextUtils.isEmpty(mPicQian) || mPicQian.equals("")){
			showShortToast("请点击上传身份证正面照");
		} else if(TextUtils.isEmpty(mPicFan) || mPicQian.equals("")){
			showShortToast("请点击上传身份证反面照");
		} else {
			mName = name;
			mIdCard = idCard;
			hideKey();
			showWaitingDialog();
			// The photo paths are sent in a fixed order: front first, back second.
			ArrayList<String> array = new ArrayList<String>();
			array.add(mPicQian);
			array.add(mPicFan);
			AuthNameOperation operation = new AuthNameOperation(name, idCard, array);
			operation.startPostRequest(this);
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		if (operation.getClass().equals(AuthNameOperation.class)) {
			showShortToast("提交成功,等待审核");
			User user = User.getCurrentUser();
			User.setCurrentUser(user);
			dismissDialog();
			finish();
		}
	}

	@Override
	public void getPhotoUrl(String url) {
		Bitmap bitmap = BitmapFactory.decodeFile(url);
		if(mark == 1){
			mIvQian.setImageBitmap(bitmap);
			mPicQian = url;
		} else {
			mIvFan.setImageBitmap(bitmap);
			mPicFan = url;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is handed to the photo dialog, whatever the request code; the
		// dialog owns the photo-picking flow that ends in getPhotoUrl.
		mUploadImgDialog.onActivityResult(requestCode, resultCode, data);
	}
	
}
