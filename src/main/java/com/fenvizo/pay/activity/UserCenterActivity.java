/*
 * Shows the signed-in user's account summary as the header of a pull-to-refresh list that has no
 * adapter rows, and sends the header buttons to upgrade, recharge, withdrawal and logout flows.
 * The screen first fills from the cached User.getCurrentUser(), then re-runs a LoginOperation with
 * the stored name and password. When that succeeds, didSucceed redraws from the current user and
 * stops the refresh spinner. A pull-down and an EventBus String event equal to Type.USER both
 * trigger the same re-login, while withdrawal uses a separate POST that checks real-name status
 * before continuing.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.fenvizo.pay.R;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.enums.Result;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lc.lock.widget.CustomDialogBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

public class UserCenterActivity extends BaseActivity {

	@ViewInject(R.id.lv_comment_list)
	private AbPullListView mAbPullListView;

	/**
	 * Inflated header that holds every text view and button; it lives inside the list rather than
	 * the content view, so all lookups go through it.
	 */
	private View mHeadView;
	private TextView mTvPhone;
	private TextView mTvPanter;
	private TextView mTvTuijian;
	private TextView mTvYuE;
	private TextView mTvYunB;
	private TextView mTvYesYue;

	/**
	 * Replaced on each showToastGoldDialog call; the close listener dismisses whichever dialog the
	 * field holds at that moment.
	 */
	private Dialog mDialogGold;
	private Dialog mDialogExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Must run before initViews, because mAbPullListView is only set by this injection.
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		// Must precede the title assignment, since mTvTitle is set up by the base view setup.
		initBaseView();
		mTvTitle.setText(getString(R.string.user_center));
		initViews();
		// Shows the cached user at once so the header is not blank while the server round trip is
		// pending.
		setUserInfo(User.getCurrentUser());
		getUserInfo();

	}

	/**
	 * 从服务器获取用户信息
	 */
	private void getUserInfo() {
		// Passing this activity to startPostRequest makes didSucceed the completion path, and
		// didSucceed redraws from User.getCurrentUser().
		LoginOperation mLoginOperation = new LoginOperation(User
				.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);

	}

	/**
	 * Builds the summary line as partner level, optional bracketed hz, "合伙人|", VIP level, "会员|",
	 * merchant status; for example a Gold level, parterlevel "2", hz "A" and is_merchant "1" give
	 * "省级(A)合伙人|金钻会员|商户会员".
	 */
	private void setUserInfo(User user) {

		mTvPhone.setText("手机号码:" + user.getMobile());
		String vipLever = "普通";
		
		if (user.getLevel()!=null) {
			if (user.getLevel().equals(Type.Gold.getValue())) {
				vipLever = "金钻";
			} else if (user.getLevel().equals(Type.VIP.getValue())){
				vipLever = "VIP";
			}else{
				vipLever = "普通";
			}
		}

		// Codes outside "1" to "4", including "5", and a null code all leave this as "非".
		String panterLever = "非";

		if (user.getParterlevel() != null) {
			
			if (user.getParterlevel().equals("1")) {
				panterLever = "全国";
			} else if (user.getParterlevel().equals("2")) {
				panterLever = "省级";
			} else if (user.getParterlevel().equals("3")) {
				panterLever = "市级";
			} else if (user.getParterlevel().equals("4")) {
				panterLever = "县级";
			} else  {
				panterLever = "非";
			}
		}

		String hz = "";
		
		// Both null and empty hz add nothing, so no empty "()" appears.
		if (user.getHz()!=null && !user.getHz().equals("")) {
			
			hz = "(" + user.getHz() + ")";
			
		}
		
		panterLever = panterLever + hz + "合伙人";

		String merchantLevel = "非商户会员";
	
		// Only "1" counts as a merchant here; "2", which the gold dialog treats as under review,
		// still shows as non-merchant.
		if (user.getIs_merchant()!=null && user.getIs_merchant().equals("1")) {
			merchantLevel = "商户会员";
		}

		mTvPanter.setText(panterLever + "|" + vipLever + "会员" + "|"
				+ merchantLevel);
		mTvYuE.setText(user.getUser_money_format());
		mTvYunB.setText("¥" + user.getCloud_money());
		mTvYesYue.setText("¥" + user.getCashback_money());
		mTvTuijian.setText("我的推荐人:" + user.getPid());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 合伙人
		case R.id.btn_user_center_partner:
			// Partner and merchant entries go through the level gate in intentGoldActivity; the
			// VIP entry opens directly.
			intentGoldActivity(BecomePartnerActivity.class, "partner");
			break;
		// 金钻会员
		case R.id.btn_user_center_vip:
			intentActivity(BecomeVipActivity.class);
			break;
		// 商户
		case R.id.btn_user_center_shoper:
			intentGoldActivity(BecomeTraderActivity.class, "shop");
			break;
		// 充值
		case R.id.btn_user_center_chongzhi:
			intentActivity(RechargeActivity.class);
			break;
		// 提现：先查询是否已实名认证
		case R.id.btn_user_center_tixian:
			// Checks real-name status first: the mobile number is sent in the "email" field with
			// pwd and act "identify", and the response code decides the next step.
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("email", User.getCurrentUser()
					.getMobile());
			requestParams.addBodyParameter("pwd", User.getCurrentUser()
					.getPwd());
			requestParams.addBodyParameter("act", "identify");
			httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL,
					requestParams, new RequestCallBack<String>() {
						// Kept on the callback so both dialog buttons can dismiss the same builder
						// and then clear it.
						private CustomDialogBuilder dialogBuilder;

						@Override
						public void onFailure(HttpException exception,
								String message) {
							dismissDialog();
							System.out.println("onFailure");
							showShortToast("网络异常，提交失败"+message);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							dismissDialog();
							System.out.println("onSuccess");
							JSONObject jsonObject = JsonUtils
									.jsonObject(responseInfo.result);
							if (jsonObject != null) {
								String respCode = JsonUtils.stringObject(
										jsonObject, Result.RESPONCODE.getValue());
								// Code "1" opens withdrawal and "0" prompts for verification; any
								// other code, or a body that fails to parse, only dismisses the
								// progress dialog.
								if (respCode != null && respCode.equals("1")) {
									System.out.println("已验证响应吗：" + respCode);
									Intent intent = new Intent(
											UserCenterActivity.this,
											TiXianActivity.class);
									startActivity(intent);
								} else if (respCode != null
										&& respCode.equals("0")) {
									System.out.println("未验证响应吗：" + respCode);
									// The dialog cannot be cancelled by back or by an outside
									// touch, so only its two buttons close it.
									dialogBuilder = CustomDialogBuilder.getInstance(UserCenterActivity.this);
									dialogBuilder.withDividerColor("#DDDDDD")
											.withTitle("提示")
											.isCancelable(false)
											.isCancelableOnTouchOutside(false)
											.withMessage("请先进行实名认证，否则无法进行提现", 14, Gravity.CENTER, 120)
											.addCustomDialogButton(
													CustomDialogBuilder.CustomDialogButton
															.creatCustomButton(
																	"取消",
																	"#FFB716",
																	getResources()
																			.getDrawable(
																					R.drawable.dialog_btn_white_selector),
																	new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			dialogBuilder
																					.dismiss();
																			dialogBuilder = null;
																		}
																	}),
													CustomDialogBuilder.CustomDialogButton
															.creatCustomButton(
																	"立即认证",
																	"#FFFFFF",
																	getResources()
																			.getDrawable(
																					R.drawable.dialog_btn_yellow_selector),
																	new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			// Sends the user to SafeSettingActivity to do the
																			// verification before dismissing the prompt.
																			Intent intent = new Intent(
																					UserCenterActivity.this,
																					SafeSettingActivity.class);
																			startActivity(intent);
																			dialogBuilder
																					.dismiss();
																			dialogBuilder = null;
																		}
																	}))
											.show();

								}
							}
						}
					});
			break;
		// 赠送话费
		case R.id.btn_user_center_zengsong:
			// These entries show only the system toast and open nothing.
			showShortToast(R.string.system_toast);
			break;
		// 开启锁屏
		case R.id.btn_user_center_sdsz:
			showShortToast(R.string.system_toast);
			break;
		// 退出登录
		case R.id.btn_user_center_exit:
			showToastOutDialog();
			break;
		}
	}

	private void intentActivity(Class<?> myclass) {
		Intent intent = new Intent(this, myclass);
		startActivity(intent);
	}

	/**
	 * Configures the list to show just the header: pull refresh is on, load-more is off so
	 * onLoadMore stays empty, and a pull-down re-runs getUserInfo.
	 */
	private void initViews() {
		mAbPullListView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullListView.setDividerHeight(0);
		mAbPullListView.setPullRefreshEnable(true);
		mAbPullListView.setPullLoadEnable(false);
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.user_center, null);
		mTvPhone = (TextView) mHeadView
				.findViewById(R.id.tv_center_activity_phone);
		mTvPanter = (TextView) mHeadView
				.findViewById(R.id.tv_center_activity_panter);
		mTvTuijian = (TextView) mHeadView
				.findViewById(R.id.tv_center_activity_tuijian);
		mTvYuE = (TextView) mHeadView.findViewById(R.id.tv_user_center_yue);
		mTvYunB = (TextView) mHeadView.findViewById(R.id.tv_user_center_yunb);
		mTvYesYue = (TextView) mHeadView
				.findViewById(R.id.tv_user_center_yesterday_yue);

		Button panrter = (Button) mHeadView
				.findViewById(R.id.btn_user_center_partner);
		Button vip = (Button) mHeadView.findViewById(R.id.btn_user_center_vip);
		Button shoper = (Button) mHeadView
				.findViewById(R.id.btn_user_center_shoper);
		Button chongzhi = (Button) mHeadView
				.findViewById(R.id.btn_user_center_chongzhi);
		Button tixian = (Button) mHeadView
				.findViewById(R.id.btn_user_center_tixian);
		Button exit = (Button) mHeadView.findViewById(R.id.btn_user_center_exit);
		Button sdsz = (Button) mHeadView.findViewById(R.id.btn_user_center_sdsz);
		Button zengsong = (Button) mHeadView
				.findViewById(R.id.btn_user_center_zengsong);
		panrter.setOnClickListener(this);
		vip.setOnClickListener(this);
		shoper.setOnClickListener(this);
		chongzhi.setOnClickListener(this);
		tixian.setOnClickListener(this);
		exit.setOnClickListener(this);
		sdsz.setOnClickListener(this);
		zengsong.setOnClickListener(this);
		// Added before setAdapter, as ListView requires headers to be attached first on older
		// Android releases.
		mAbPullListView.addHeaderView(mHeadView, null, true);
		// A null adapter leaves the header as the only visible content.
		mAbPullListView.setAdapter(null);

		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				getUserInfo();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	private void showToastOutDialog() {
		// A new dialog is built on every tap.
		mDialogExit = new Dialog(this, R.style.dialog_toast);
		mDialogExit.setContentView(R.layout.auth_name_dialog);
		mDialogExit.show();

		TextView tvTitle = (TextView) mDialogExit
				.findViewById(R.id.tv_auth_name_text);
		tvTitle.setText("是否确定退出？");
		Button mBtnCancel = (Button) mDialogExit
				.findViewById(R.id.btn_auth_name_calcle);
		Button mBtnAuth = (Button) mDialogExit
				.findViewById(R.id.btn_auth_name_sure);
		mBtnAuth.setText("确定");

		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogExit.dismiss();
			}
		});
		mBtnAuth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogExit.dismiss();
				// Confirming clears the saved password and the current user and closes this
				// screen.
				MyApplication.clearPwd(UserCenterActivity.this);
				User.logoutCurrentUser();
				finish();
			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		// Exact class equality, so a subclass of LoginOperation would not redraw the header.
		if (operation.getClass().equals(LoginOperation.class)) {
			setUserInfo(User.getCurrentUser());
		}
		// The spinner is stopped for any operation type, and any exception from stopRefresh is
		// ignored.
		try {
			mAbPullListView.stopRefresh();
		} catch (Exception e) {
		}
	}

	/**
	 * EventBus delivers String events here on the main thread; only the Type.USER value reloads
	 * and other strings are ignored.
	 */
	public void onEventMainThread(String operType) {
		if (operType.equals(Type.USER.getValue())) {
			getUserInfo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate so the bus no longer delivers events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Users who are not Gold always get the dialog. Gold users also get it for "shop" when
	 * is_merchant is "1" or "2", and for "partner" when parterlevel is "5"; otherwise the target
	 * opens. For example, a Gold user tapping merchant with a null is_merchant reaches
	 * BecomeTraderActivity.
	 */
	private void intentGoldActivity(Class<?> myclass, String from) {
		if (User.getCurrentUser().getLevel()!=null &&
				User.getCurrentUser().getLevel().equals(Type.Gold.getValue())) {
			
			if (from.equals("shop") && 
					User.getCurrentUser().getIs_merchant()!=null &&
					User.getCurrentUser().getIs_merchant().equals("1")) {
				showToastGoldDialog(from);
			}else if (from.equals("shop") && 
					User.getCurrentUser().getIs_merchant()!=null &&
					User.getCurrentUser().getIs_merchant().equals("2")) {
				showToastGoldDialog(from);
			}else if(from.equals("partner") && 
					User.getCurrentUser().getParterlevel()!=null &&
					User.getCurrentUser().getParterlevel().equals("5")){
				showToastGoldDialog(from);
			}else {
				Intent intent = new Intent(UserCenterActivity.this, myclass);
				startActivity(intent);
			}
		} else {
			showToastGoldDialog(from);
		}
	}

	private void showToastGoldDialog(String from) {
		mDialogGold = new Dialog(this, R.style.dialog_toast);
		mDialogGold.setContentView(R.layout.auth_shop_dialog);
		mDialogGold.show();

		TextView tvShop = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop);
		TextView tvShopContent = (TextView) mDialogGold
				.findViewById(R.id.tv_auth_shop_content);
		// Text mirrors the gate: "shop" with "1" or "2" gets its specific message and any other
		// shop case gets the upgrade text; a non-Gold partner whose parterlevel is "5" still sees
		// the applying text.
		if (from.equals("shop")) {
			if (User.getCurrentUser().getIs_merchant()!=null &&
					User.getCurrentUser().getIs_merchant().equals("1")) {
				tvShopContent.setText(R.string.isshop_gold_toast);
			}else if (User.getCurrentUser().getIs_merchant()!=null &&
					User.getCurrentUser().getIs_merchant().equals("2")) {
				tvShopContent.setText("商户正在审核中");
			}else{
				tvShopContent.setText(R.string.shop_gold_toast);
			}
		}else if (from.equals("partner") &&
				User.getCurrentUser().getParterlevel()!=null &&
				User.getCurrentUser().getParterlevel().equals("5")) {
			tvShopContent.setText(R.string.applying);
		}else{
			tvShopContent.setText(R.string.partner_gold_toast);
		}

		// Only this text view closes the dialog.
		tvShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogGold.dismiss();
			}
		});
	}
}
