/*
 * Base for the payment screens. Subclasses call initPayView in onCreate to set the layout, inject
 * views and set the title. sure reads the chosen payment way and whichever inputs exist, validates
 * them in order (payee, amount, then pay password for balance payment) and sends one
 * AlipayOpearation. didSucceed treats the order as paid when pay_status is "1" or BeeCloud reports
 * it paid. It then posts the USER value on EventBus and closes the screen. Subclasses change the
 * amount by overriding getMoney and the level by setting mLevel.
 */
package com.fenvizo.pay.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.AlipayOpearation;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.beecloud.BeeCloud;
import de.greenrobot.event.EventBus;

import model.Order;

import tools.ClearEditText;
import tools.RegexUtils;

/**
 * 付款页面(转账、向商户付款、充值、升级会员)的基类：选择付款方式，用 AlipayOpearation 下单。
 * 余额支付由服务器当场完成；支付宝、微信的订单只有 BeeCloud 确认已支付才算完成。
 * 布局里的输入框可有可无：et_pay_account(收款方)、et_pay_money、et_pay_pwd、et_pay_remark。
 */
public abstract class BasePayActivity extends BaseActivity {
	@ViewInject(R.id.rg_pay_way)
	private RadioGroup mRgPayWay;
	@ViewInject(R.id.et_pay_account)
	protected ClearEditText mEtAccount;
	@ViewInject(R.id.et_pay_money)
	private ClearEditText mEtMoney;
	@ViewInject(R.id.et_pay_pwd)
	private ClearEditText mEtPayPwd;
	@ViewInject(R.id.et_pay_remark)
	private ClearEditText mEtRemark;
	/**
	 * 要升级到的会员等级，只有升级会员时不为空
	 */
	protected String mLevel = "";

	protected void initPayView(int layout, String title) {
		setContentView(layout);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText(title);
	}

	/**
	 * 付款金额，默认取金额输入框
	 */
	protected String getMoney() {
		return getEditTextValue(mEtMoney);
	}

	private Type getPayment() {
		// Any other checked id, including -1 when nothing is checked, falls back to balance
		// payment (Type.YUE).
		switch (mRgPayWay.getCheckedRadioButtonId()) {
		case R.id.rb_pay_alipay:
			return Type.Alipay;
		case R.id.rb_pay_weixin:
			return Type.WeiXin;
		default:
			return Type.YUE;
		}
	}

	@OnClick(R.id.btn_pay_sure)
	public void sure(View v) {
		if (isFastDoubleClick()) {
			return;
		}
		Type payment = getPayment();
		// A layout without a payee field yields "" and skips that check. Only a field that is
		// present but empty blocks the order.
		String account = mEtAccount == null ? "" : getEditTextValue(mEtAccount);
		String money = getMoney();
		String payPwd = mEtPayPwd == null ? "" : getEditTextValue(mEtPayPwd);
		if (mEtAccount != null && TextUtils.isEmpty(account)) {
			mEtAccount.setShakeAnimation();
			showShortToast(mEtAccount.getHint().toString());
		} else if (!RegexUtils.isMoney(money)) {
			if (mEtMoney != null) {
				mEtMoney.setShakeAnimation();
			}
			showShortToast(R.string.money_err);
		} else if (payment == Type.YUE && TextUtils.isEmpty(payPwd)) {
			mEtPayPwd.setShakeAnimation();
			showShortToast(R.string.input_pay_pwd);
		} else {
			showWaitingDialog();
			String memo = mEtRemark == null ? "" : getEditTextValue(mEtRemark);
			// mLevel is "" except on the upgrade screen, which sets it in onCreate before the
			// button can be tapped.
			AlipayOpearation operation = new AlipayOpearation(payment.getValue(), money, payPwd, mLevel, account, memo);
			operation.startPostRequest(this);
		}
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(AlipayOpearation.class)) {
			Order order = ((AlipayOpearation) operation).mOrder;
			// 余额支付的订单服务器已付(pay_status 1)；支付宝、微信的订单看 BeeCloud 的支付结果
			if ("1".equals(order.getPay_status()) || BeeCloud.isPaid(order.getOrder_id())) {
				showShortToast("支付成功");
				// 通知个人中心等刷新余额和会员等级
				EventBus.getDefault().post(Type.USER.getValue());
				finish();
			} else {
				showShortToast("支付未完成，款项未到账");
			}
		}
	}
}
