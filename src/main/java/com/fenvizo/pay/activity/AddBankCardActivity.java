/*
 * Lets the signed-in user add a bank card. The form shows either personal or company fields,
 * depending on the user's merchant flag. A bank is picked from a dialog list that is fetched from
 * the server the first time it is needed. Tapping save checks the visible fields in a fixed order,
 * stops at the first failure with a toast, and otherwise posts an AddBankCardOperation. Network
 * results arrive in didSucceed. It either fills the bank picker and opens it, or reports success
 * back to the caller with RESULT_OK and a "relust" extra of "success" before finishing.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.adapter.ChooseBnakNameAdapter;
import com.fenvizo.pay.operation.AddBankCardOperation;
import com.fenvizo.pay.operation.BankListOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import model.Bank;
import model.User;

import tools.ClearEditText;

public class AddBankCardActivity extends BaseCityActivity{
	private ClearEditText mEtUserName;
	private ClearEditText mEtNumber;
	private ClearEditText mEtPhone;
	private ClearEditText mEtIdCard;
	private TextView mTvLoginName;
	private ClearEditText bank_address;//开户行网点内容
	private ClearEditText kaihu_zhanghao;//开户银行账号
	private ClearEditText contact_name;//总公司联系人姓名
	private ClearEditText concat_phone;//联系方式
	private ClearEditText add_card;  //证件号码
	
	private LinearLayout ll_card;
	private LinearLayout ll_ID_card;
	private LinearLayout ll_bank_id;
	private LinearLayout ll_bank_commapy_id;
	private LinearLayout ll_mobile_number;
	private LinearLayout ll_contanct_name;
	private LinearLayout ll_contanct_phone;
	/**
	 * 带回来的银行的id
	 */
	private String mBankId;
	private TextView mTvBankName;
	private Dialog mDialog;
	private ListView mLvCategory;
	/**
	 * Banks from the last list response. A picker row position indexes both this list and
	 * mBankNames, so the two must stay in the same order.
	 */
	private ArrayList<Bank> mBankList = new ArrayList<>();
	/**
	 * Names shown by the picker dialog. The list is created in initViews and shared with the
	 * adapter, so it is filled in place rather than replaced.
	 */
	private ArrayList<String> mBankNames = null;
	private ChooseBnakNameAdapter mBankNameAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_card);
		ViewUtils.inject(this);
		super.initBaseView();
		initViews();
		
	}

	private void initViews() {
		mTvTitle.setText(getString(R.string.add_bank_card));
		mBankNames = new ArrayList<>();
		// The picker dialog is built once here and reused; showToastDialog only shows it and sets
		// the row listener.
		mDialog = new Dialog(this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.choose_bank_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mLvCategory = (ListView) mDialog.findViewById(R.id.lv_list);
		mBankNameAdapter = new ChooseBnakNameAdapter(AddBankCardActivity.this,
				mBankNames);
		mLvCategory.setAdapter(mBankNameAdapter);
		
		mEtUserName = (ClearEditText) findViewById(R.id.et_add_bank_user_name);
		mEtNumber = (ClearEditText) findViewById(R.id.et_add_bank_number);
		mEtPhone = (ClearEditText) findViewById(R.id.et_add_bank_phone);
		mEtIdCard =(ClearEditText) findViewById(R.id.et_add_bank_id_card);
		mTvLoginName = (TextView) findViewById(R.id.tv_add_login_name);
		mTvBankName = (TextView) findViewById(R.id.tv_add_bank_name);
		bank_address = (ClearEditText) findViewById(R.id.et_add_bank_address);
		kaihu_zhanghao = (ClearEditText) findViewById(R.id.et_kaihu_zhanghao);
		contact_name = (ClearEditText) findViewById(R.id.et_contact_name);
		concat_phone = (ClearEditText) findViewById(R.id.et_concat_phone);
		add_card = (ClearEditText) findViewById(R.id.et_add_card);
		
		ll_card = (LinearLayout) findViewById(R.id.ll_card);
		ll_ID_card = (LinearLayout) findViewById(R.id.ll_ID_card);
		ll_bank_id = (LinearLayout) findViewById(R.id.ll_bank_id);
		ll_bank_commapy_id = (LinearLayout) findViewById(R.id.ll_bank_commapy_id);
		ll_mobile_number = (LinearLayout) findViewById(R.id.ll_mobile_number);
		ll_contanct_name = (LinearLayout) findViewById(R.id.ll_contanct_name);
		ll_contanct_phone = (LinearLayout) findViewById(R.id.ll_contanct_phone);
		// With no current user, the name label stays empty and neither group of fields is made
		// visible.
		if (User.getCurrentUser() != null) {
			mTvLoginName.setText(User.getCurrentUser().getUser_name());
			// 增加 公司添加银行卡
			//" 0 代表是 正常的用户的添加银行卡的方式  ; 1 代表公司添加银行卡的方式 ; "										
			if (User.getCurrentUser().getIs_merchant().equals("1")) {
				ll_card.setVisibility(View.VISIBLE);
				ll_bank_commapy_id.setVisibility(View.VISIBLE);
				ll_contanct_name.setVisibility(View.VISIBLE);
				ll_contanct_phone.setVisibility(View.VISIBLE);
				
			}else {
				ll_ID_card.setVisibility(View.VISIBLE);
				ll_bank_id.setVisibility(View.VISIBLE);
				ll_mobile_number.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Shows the waiting dialog and requests the bank list. The response lands in didSucceed, which
	 * dismisses the dialog and opens the picker.
	 */
	private void getBankData() {
		showWaitingDialog();
		BankListOpearation operation = new BankListOpearation();
		operation.startGetRequest(AddBankCardActivity.this);
	}
	
	@OnClick(R.id.btn_add_bank_save)
	public void save(View v){
		// Follows the visibility choice in initViews: "1" (merchant) checks the company fields, and
		// any other value checks the personal fields.
		if (!User.getCurrentUser().getIs_merchant().equals("1")) {
			// 普通类型用户 不是集团
			String bankName = mTvBankName.getText().toString();
			String userName = mEtUserName.getText().toString();
			String number = mEtNumber.getText().toString();
			String phone = mEtPhone.getText().toString();
			String idCard = mEtIdCard.getText().toString();
			String bank_address1 = bank_address.getText().toString();
			
			// Checks run top to bottom and stop at the first failure, so each tap shows at most
			// one toast.
			if (TextUtils.isEmpty(bankName)) {
				showShortToast(R.string.choose_bank_name);
			}else if (TextUtils.isEmpty(userName)) {
				mEtUserName.setShakeAnimation();
				showShortToast(R.string.input_bank_user_name);
			}else if (TextUtils.isEmpty(idCard)) {
				mEtIdCard.setShakeAnimation();
				showShortToast(R.string.input_idcard);
			}else if (TextUtils.isEmpty(number) || number.length() < 9 || number.length() > 21) {
				mEtNumber.setShakeAnimation();
				showShortToast(R.string.input_old_bank_card);
			}else if (TextUtils.isEmpty(phone) || phone.length() < 11) {
				mEtPhone.setShakeAnimation();
				showShortToast(R.string.input_bank_phone);
			}else if (TextUtils.isEmpty(bank_address1)) {
				showShortToast("开户行网点内容不能为空");
			}
			else {
				showWaitingDialog();
				// mBankId comes from the picker. Personal cards pass null as the last argument,
				// the contact name.
				AddBankCardOperation operation = new AddBankCardOperation(idCard, userName, mBankId, number, phone,bank_address1,null);
				operation.startPostRequest(AddBankCardActivity.this);
			}
		}
		else {
			// 公司用户
			String bankName = mTvBankName.getText().toString();
			String userName = mEtUserName.getText().toString();
			String str_kaihu_zhanghao = kaihu_zhanghao.getText().toString();
			String str_concat_phone = concat_phone.getText().toString();
			String str_add_card = add_card.getText().toString();
			String bank_address1 = bank_address.getText().toString();
			String str_contact_name = contact_name.getText().toString();
			if (TextUtils.isEmpty(bankName)) {
				showShortToast(R.string.choose_bank_name);
			}else if (TextUtils.isEmpty(userName)) {
				mEtUserName.setShakeAnimation();
				showShortToast(R.string.input_bank_user_name);
			}else if (TextUtils.isEmpty(str_add_card)) {
				add_card.setShakeAnimation();
				showShortToast("请输入证件号码");
			}
			else if (TextUtils.isEmpty(str_kaihu_zhanghao)) {
				kaihu_zhanghao.setShakeAnimation();
				showShortToast("请输入正确的开户账户");
			}
			else if (TextUtils.isEmpty(str_concat_phone) || str_concat_phone.length() < 11) {
				showShortToast(R.string.input_bank_phone);
			}
			else if (TextUtils.isEmpty(bank_address1)) {
				showShortToast("开户行网点内容不能为空");
			}
			else {
				showWaitingDialog();
				// Company cards send the certificate number where the personal branch sends the ID
				// card, and the account number where it sends the card number. The contact name
				// goes last.
				AddBankCardOperation operation = new AddBankCardOperation(str_add_card, userName, mBankId,
						str_kaihu_zhanghao, str_concat_phone,bank_address1,str_contact_name);
				operation.startPostRequest(AddBankCardActivity.this);
			}
		}
	}
	
	
	@OnClick(R.id.rl_add_bank_name)
	public void bankName(View v){
		// The bank list is fetched only while the picker is empty. After a successful load, the
		// dialog opens from didSucceed instead of from here.
		if (mBankNames.size() > 0) {
			showToastDialog();
		} else {
			getBankData();
		}
	}
	private void showToastDialog() {
		mDialog.show();
		mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mBankNameAdapter.setSelectedPosition(position);
				mBankNameAdapter.notifyDataSetChanged();
				// The clicked position indexes mBankList directly, because mBankNames was filled
				// from it in the same order.
				mTvBankName.setText(mBankList.get(position).getName());
				mBankId = mBankList.get(position).getId();
				mTvBankName.setTextColor(getResources().getColor(R.color.black));
				mDialog.dismiss();
			}
		});

	}
	
	
	public void back(View v){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		super.dismissDialog();
		// Operations are told apart by exact class, so a subclass of either operation would match
		// neither branch.
		if (operation.getClass().equals(AddBankCardOperation.class)) {
			showShortToast(R.string.add_success);
			Intent intent = new Intent();
			// BankCardListActivity.onActivityResult reloads its list when it sees this extra key
			// and value together with RESULT_OK.
			intent.putExtra("relust", "success");
			setResult(RESULT_OK, intent);
			finish();
		} else if (operation.getClass().equals(BankListOpearation.class)) {
			BankListOpearation oper = (BankListOpearation) operation;
			// A null bank list leaves the picker unchanged and does not open it; the waiting
			// dialog is still dismissed below.
			if (oper.mBanks != null) {
				mBankList.clear();
				mBankList.addAll(oper.mBanks);
				int size = mBankList.size();
				for (int i = 0; i < size; i++) {
					mBankNames.add(mBankList.get(i).getName());
				}
				mBankNameAdapter.notifyDataSetChanged();
				showToastDialog();
			}
			super.dismissDialog();
		}
	}
}
