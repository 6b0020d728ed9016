/*
 * Withdrawal form: the user picks a bank card from BankCardListActivity, enters an amount, pay
 * password and remark, and submits a TiXianOpearation. sure() applies the full set of checks,
 * while sureQuick() only checks that the fields are filled. On success a dialog names the chosen
 * card and an EventBus event carrying the user type value is posted; closing that dialog ends the
 * screen. The right-hand title text opens the withdrawal record list.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.TiXianOpearation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import model.User;

import tools.ClearEditText;
import tools.RegexUtils;

public class TiXianActivity extends BaseActivity {
	@ViewInject(R.id.et_tixian_pwd)
	private ClearEditText mEtPayPwd;
	@ViewInject(R.id.tv_tixian_bank_name)
	private TextView mTvBankName;
	@ViewInject(R.id.et_tixian_remark)
	private ClearEditText mReMark;
	@ViewInject(R.id.et_tixian_money)
	private ClearEditText mEtMoney;
	
	private String mBankId = "";
	/**
	 * Holds the masked card number once a card is picked; an empty value means no card has been
	 * chosen yet.
	 */
	private String mBankCode = "";
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		ViewUtils.inject(this);
		super.initBaseView();
		mTvRigthTitle.setVisibility(View.VISIBLE);
		mTvRigthTitle.setText(getString(R.string.tixian_record));
		mTvRigthTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isFastDoubleClick()) {
					Intent intent = new Intent(TiXianActivity.this, TiXianListActivity.class);
					startActivity(intent);
				}
			}
		});
		
		initViews();
	}
	
	@OnClick(R.id.ll_tixian_bank)
	public void chooseBank(View v) {
		Intent intent = new Intent(TiXianActivity.this,
				BankCardListActivity.class);
		intent.putExtra("data", "TiXian");
		// Request code 10; the chosen card comes back through onActivityResult.
		startActivityForResult(intent, 10);
	}
	

	@OnClick(R.id.bt_tixian_sure)
	public void sure(View v) {
		if (!isFastDoubleClick()) {
			String money = mEtMoney.getText().toString();
			String payPwd = mEtPayPwd.getText().toString();
			String remark = mReMark.getText().toString();
			
			if (TextUtils.isEmpty(money)){
				mEtMoney.setShakeAnimation();
				showShortToast(R.string.one_hundred_toast);
			} else if (!RegexUtils.isMoney(money)){
				mEtMoney.setShakeAnimation();
				showShortToast(R.string.money_err);
			} else if(Double.valueOf(money)%100==0&&Double.valueOf(money)>0){
				if (mBankCode.equals("")){
					showShortToast(R.string.choose_bank);
				} else if (TextUtils.isEmpty(payPwd)) {
					mEtPayPwd.setShakeAnimation();
					showShortToast(R.string.input_pay_pwd);
				} else if (Double.valueOf(money) >  Double.valueOf(User.getCurrentUser().getUser_money())) {
					mEtMoney.setShakeAnimation();
					Toast.makeText(this, "账户余额少于提现金额，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					showWaitingDialog();
					TiXianOpearation operation = new TiXianOpearation(money, mBankId, payPwd, remark); 
					operation.startPostRequest(this);
				}
			}else {
				mEtMoney.setShakeAnimation();
				showShortToast(R.string.one_hundred_toast);
			}
		}
	}

	@OnClick(R.id.bt_to_tixian)
	public void sureQuick(View v) {
		if (!isFastDoubleClick()) {
			String money = mEtMoney.getText().toString();
			String payPwd = mEtPayPwd.getText().toString();
			String remark = mReMark.getText().toString();
			
			if (TextUtils.isEmpty(money)){
				mEtMoney.setShakeAnimation();
				showShortToast(R.string.input_money);
			} else if (mBankCode.equals("")){
				showShortToast(R.string.choose_bank);
			}
			
			else if (TextUtils.isEmpty(payPwd)){
				mEtPayPwd.setShakeAnimation();
				showShortToast(R.string.input_pay_pwd);
			}  else {
				showWaitingDialog();
				TiXianOpearation operation = new TiXianOpearation(money, mBankId, payPwd, remark); 
				operation.startPostRequest(this);
			} 
		}
	}

	/**
	 * 设置TitileBar的显示文字
	 */
	private void initViews() {
		mTvTitle.setText(getString(R.string.user_tixian));
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		if (operation.getClass().equals(TiXianOpearation.class)) {
			TiXianActivity.super.dismissDialog();
			showToastDialog("申请成功,您提现的现金将于下一个工作日的24点前转到你"+mTvBankName.getText().toString()+"的银行卡里");
			// Posts the user type value so any subscriber registered for it can react to the
			// completed withdrawal.
			EventBus.getDefault().post(Type.USER.getValue());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A card is accepted only with RESULT_OK and a "relust" extra equal to "success".
		if (data != null && resultCode == RESULT_OK
				&& data.getStringExtra("relust").equals("success")) {
			mBankId = data.getStringExtra("id");
			mBankCode = data.getStringExtra("code");

			// Keeps the first two and last four characters, so "1234567890123456" becomes
			// "12**********3456". The code needs at least four characters for these substring
			// calls.
			mBankCode = mBankCode.substring(0, 2) + "**********"
					+ mBankCode.substring(mBankCode.length() - 4,mBankCode.length());
			String bankname = data.getStringExtra("bankname");
			mTvBankName.setText(mBankCode + bankname);
		}
	}
	
	/**
	 * Shows the outcome in a styled dialog; tapping its title dismisses it and closes this screen.
	 */
	private void showToastDialog(String message) {
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_shop_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
		TextView titleContent = (TextView) mDialog
				.findViewById(R.id.tv_auth_shop_content);
		titleContent.setText(message);
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				finish();
			}

		});
	}
}
