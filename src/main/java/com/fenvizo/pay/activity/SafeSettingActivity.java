/*
 * Lets the current user submit an identity verification (real name, ID number and a male, female
 * or company choice) that must be confirmed with an SMS code. On creation it posts a login request
 * with the stored credentials, and didSucceed dispatches every finished operation by its exact
 * class. A login result fills the form through setUserInfo, a code result starts a 60-second
 * countdown and keeps the returned code, and a save result marks the user verified and closes the
 * screen. The choice handlers, setUserInfo and both validators share mSex, while mCanSendCode and
 * TimeCount together gate repeated code requests.
 */
package com.fenvizo.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.fenvizo.pay.operation.SafeSettingOpearation;
import com.fenvizo.pay.operation.SendCodeOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import model.User;

import tools.ClearEditText;

public class SafeSettingActivity extends BaseActivity {

	@ViewInject(value=R.id.et_safe_setting_name) private EditText mCtName;//姓名
	@ViewInject(value=R.id.et_safe_setting_your_id) private EditText mCtId;// 身份证号
	@ViewInject(value=R.id.et_safe_setting_your_code) private ClearEditText mCtCode;// 验证码

	@ViewInject(value=R.id.tv_safe_setting_name) private TextView mTvName;//姓名
	@ViewInject(value=R.id.tv_safe_setting_code) private TextView mTvCode;//验证码
	@ViewInject(value=R.id.tv_safe_setting_phone) private TextView mTvPhone;// 电话
	
	@ViewInject(value=R.id.img_choose_yue_pay) private ImageView mIvYuEPay;
	@ViewInject(value=R.id.img_choose_vip_quite_pay) private ImageView mIvQuitePay;
	@ViewInject(value=R.id.img_choose_yibao_pay) private ImageView mIvYiBaoPay;
	@ViewInject(value=R.id.img_setting_choose_man) private ImageView mIvMan;
	@ViewInject(value=R.id.img_safe_setting_choose_women) private ImageView mIvWoman;
	@ViewInject(value=R.id.img_setting_choose_commpany) private ImageView iv_commpany;
	@ViewInject(value=R.id.llyt_user_safe_bottom) private LinearLayout mLlytBootom;
	@ViewInject(value=R.id.tv_cardID) private TextView tv_cardID;
	@ViewInject(value=R.id.llyt_safe_setting_choose_commpany) private LinearLayout llyt_safe_setting_choose_commpany;
	@ViewInject(value=R.id.ll_kefu) private LinearLayout ll_kefu; //kefu
	@ViewInject(value=R.id.tv_kefu_call) private TextView tv_kefu_call; //kefu
	/**
	 * Set to false when a code is sent successfully and back to true only in TimeCount.onFinish,
	 * so taps on the code label do nothing during the countdown.
	 */
	private boolean mCanSendCode = true;
	/**
	 * Replaced by the code carried in a successful SendCodeOperation; sure() compares the typed
	 * code against it before anything is submitted.
	 */
	private String mStrCode = "mStrCode";// 已发送的验证码
	/**
	 * Empty means nothing is chosen yet, and both sure() and the code-send branch of onClick
	 * reject that state.
	 */
	private String mSex = "";// 1：男  0：女   2：公司
	private TimeCount mTimeCount;// 倒计时
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.safe_setting);
		
		// Starts an update check; the following call allows it over any network, not just Wi-Fi.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		
		// Fills every @ViewInject field and binds the @OnClick methods; any use of those fields
		// before this line would see null.
		ViewUtils.inject(this);
		
		initBaseView();
		
		mTvTitle.setText(getString(R.string.safe_setting));
		
		// The code label goes through the onClick override instead of an @OnClick method, so its
		// handling lives in the switch below.
		mTvCode.setOnClickListener(this);
		mTvRigthTitle.setVisibility(View.GONE);
		// The dialog is dismissed in didSucceed once the login request below reports success.
		showWaitingDialog();
		getUserInfo();
		
	}

	/**
	 * Sends the stored user name and password; the LoginOperation branch of didSucceed then calls
	 * setUserInfo with the current user.
	 */
	private void getUserInfo() {
		LoginOperation mLoginOperation = new LoginOperation(User
				.getCurrentUser().getUser_name(), User.getCurrentUser()
				.getPwd());
		
		mLoginOperation.startPostRequest(this);
	}
	
	/**
	 * The name and phone labels always come from User.getCurrentUser(), not from the argument. A
	 * verified user gets read-only name and ID fields, the bottom panel hidden and the support row
	 * shown; anyone else gets editable fields and the bottom panel. In both cases is_merchant "0"
	 * hides the company option.
	 */
	private void setUserInfo(User user) {
		mTvName.setText(User.getCurrentUser().getUser_name());
		mTvPhone.setText(User.getCurrentUser().getMobile());
		// Only the exact string "1" counts as verified; null, empty or any other value takes the
		// editable branch.
		if (user.getIdentify_status()!= null
				&& !user.getIdentify_status().equals("")&&user.getIdentify_status().equals("1")) {
			
			mTvRigthTitle.setVisibility(View.GONE);
			mLlytBootom.setVisibility(View.GONE);
			ll_kefu.setVisibility(View.VISIBLE);
			if (user.getIs_merchant().equals("0")) {
				llyt_safe_setting_choose_commpany.setVisibility(View.GONE);
			}else {
				llyt_safe_setting_choose_commpany.setVisibility(View.VISIBLE);
			}
			

			mCtName.setClickable(false);
			mCtId.setClickable(false);
			mCtName.setEnabled(false);
			mCtId.setEnabled(false);
			mCtName.setText(user.getIdentify_name());
			mCtId.setText(user.getIdentify_number());
			// Restores the saved choice, e.g. sex "2" gives mSex "2" with only the company icon
			// lit; any value other than "0", "1" or "2" leaves mSex and the icons unchanged.
			if (user.getSex().equals("1")) {
				mSex = "1";
				mIvMan
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_on));
				mIvWoman
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
				iv_commpany
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
			}else if (user.getSex().equals("0")) {
				mSex = "0";
				mIvMan
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
				iv_commpany
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
				mIvWoman
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_on));
			}else if (user.getSex().equals("2")) {
				mSex = "2";
				mIvMan
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
				iv_commpany
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_on));
				mIvWoman
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
			}
		}else {
			mTvRigthTitle.setVisibility(View.GONE);
			
			if (user.getIs_merchant().equals("0")) {
				llyt_safe_setting_choose_commpany.setVisibility(View.GONE);
			}else {
				llyt_safe_setting_choose_commpany.setVisibility(View.VISIBLE);
			}

			mCtName.setClickable(true);
			mCtId.setClickable(true);
			mCtName.setEnabled(true);
			mCtId.setEnabled(true);
			mLlytBootom.setVisibility(View.VISIBLE);
		}
		
	}

	@OnClick(R.id.et_safe_setting_your_code)
	public void code(View v) {
	}

	/**
	 * Checks are made in order: name, sex, ID number, a non-empty code, then a matching code. The
	 * first failure shows a toast and stops, and the request is posted only when all of them pass.
	 */
	@OnClick(R.id.et_safe_setting_hint_text)
	public void sure(View v) {
		
		String name = mCtName.getText().toString();
		String idCard = mCtId.getText().toString();
		String code = mCtCode.getText().toString();
		
		if (TextUtils.isEmpty(name)) {
			showShortToast(R.string.input_you_real_name);
		}else if (mSex.equals("")) {
			showShortToast("请选择性别");
		}else if (TextUtils.isEmpty(idCard)) {
			showShortToast(R.string.input_you_id);
		}else if (TextUtils.isEmpty(code)) {
			mCtCode.setShakeAnimation();
			showShortToast(R.string.input_phone_code);
		}else if (!mStrCode.equals(mCtCode.getText().toString())) {
			mCtCode.setShakeAnimation();
			showShortToast(R.string.code_fail);
		} else {
			showWaitingDialog();
			SafeSettingOpearation operation = new SafeSettingOpearation(
					name, idCard, mSex, code);
			operation.startPostRequest(this);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_safe_setting_code://验证码
			// Sending needs a name and a sex choice but not the ID number; the target number is
			// read from the phone label that setUserInfo filled.
			if (mCanSendCode) {
				String name = mCtName.getText().toString();
				
				if (TextUtils.isEmpty(name)) {
					showShortToast(R.string.input_you_real_name);
				}else if (mSex.equals("")) {
					showShortToast("请选择性别");
				} else {
					// Ignores a rapid second tap so that two send requests are not posted back to
					// back.
					if (!isFastDoubleClick()) {
						showWaitingDialog();
						SendCodeOperation operation = new SendCodeOperation("security_send_verify_code", mTvPhone.getText().toString(), true);
						operation.startPostRequest(this);
					}	
				}
				
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 拨打客服电话
	 * @param v
	 */
	@OnClick(R.id.ll_kefu)
	public void kefu(View v) {
		// ACTION_CALL dials at once without the dialer's confirmation and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
		startActivity(intent);
	}
	
	@OnClick(R.id.llyt_safe_setting_choose_man)
	public void man(View v) {
		// Each choice handler sets its code ("1", "0" or "2") and lights exactly one of the three
		// icons.
		mSex = "1";
		mIvMan
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_on));
		mIvWoman
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
		iv_commpany
		.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}
	
	@OnClick(R.id.llyt_safe_setting_choose_women)
	public void woman(View v) {
		mSex = "0";
		mIvMan
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
		mIvWoman
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_on));
		iv_commpany
		.setImageDrawable(getResources().getDrawable(
				R.drawable.consumer_list_voucher_off));
	}
	
	@OnClick(R.id.llyt_safe_setting_choose_commpany)
	public void commpany(View v) {
		mSex = "2";
		mIvMan
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
		mIvWoman
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_off));
		iv_commpany
				.setImageDrawable(getResources().getDrawable(
						R.drawable.consumer_list_voucher_on));
	}
	
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Exact class comparison: a subclass of one of these operations would match no branch.
		if ((operation.getClass()).equals(SendCodeOperation.class)) {// 验证码发送成功
			mCanSendCode = false;
			// Runs 60000 ms in total with one tick per 1000 ms.
			mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			mTimeCount.start();// 开始计时
			SendCodeOperation sendCodeOperation = (SendCodeOperation) operation;
			mStrCode = sendCodeOperation.mCode;
		}else if ((operation.getClass()).equals(SafeSettingOpearation.class)) {
			showShortToast("保存成功");
			// Marks the cached user as verified and stores it back before closing.
			User muser = User.getCurrentUser();
			muser.setIdentify_status("1");
			User.setCurrentUser(muser);
			finish();
		}else if ((operation.getClass()).equals(LoginOperation.class)) {
			setUserInfo(User.getCurrentUser());
		}
	}

	/**
	 * Inner class, so it writes the activity's mTvCode and mCanSendCode directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,一次的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			mTvCode.setText("重新发送");
			mCanSendCode = true;
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Integer division truncates, e.g. 5400 ms left shows "5s".
			mTvCode.setText(millisUntilFinished / 1000 + "s");

		}
	}

}
