/*
 * Home dashboard whose click handlers, bound by ViewUtils injection, open feature screens. Most of
 * them go through intentActivity, which opens LoginActivity instead while there is no current
 * user. onResume refreshes the shown name and the user name appended to share links. Withdrawal
 * first posts an identity check and branches on its status code. A String event from EventBus
 * re-posts a LoginOperation with the stored credentials, and the subscription lasts from onCreate
 * to onDestroy. Pressing back twice quickly ends the process.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenvizo.pay.R;
import com.fenvizo.pay.enums.Result;
import com.fenvizo.pay.enums.Type;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.LoginOperation;
import com.lc.lock.widget.CustomDialogBuilder;
import com.lc.lock.widget.CustomDialogBuilder.CustomDialogButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import model.Identify;
import model.User;

import org.json.JSONObject;

import tools.JsonUtils;

/**
 * 主页面
 */

public class MainActivity extends BaseActivity {
	/**
	 * Time in milliseconds of the last back press that showed the toast. Starting at 0 makes the
	 * first press always show the toast.
	 */
	protected long mLastTime = 0;
	/**
	 * Holds the verification dialog so its button listeners can dismiss it; each listener sets it
	 * back to null afterwards.
	 */
	private CustomDialogBuilder dialogBuilder;
	
	private Identify identify;
	@ViewInject(R.id.iv_main_person_name)
	private TextView mTvName;
	private String mShareImgUrl="http://wx.paydemo.example/mapi/image/logo.png";
	private String mShareAppName="";
	/**
	 * Appended to the title link, link and site link in showShare; empty while nobody is logged
	 * in.
	 */
	private String mUserName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Injection must come after setContentView so the annotated views and click methods can be
		// found in the layout.
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
	}
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a login or logout elsewhere shows up here.
		// mUserName is updated only when the user has a level; otherwise it keeps its earlier
		// value.
		if (User.getCurrentUser()!=null&&User.getCurrentUser().getUser_name()!=null) {
			mTvName.setText(User.getCurrentUser().getUser_name());
			if (User.getCurrentUser().getLevel()!=null) {
				mUserName=User.getCurrentUser().getUser_name();
			}
			
		}else {
			mTvName.setText(getString(R.string.no_login));
			mUserName="";
		}
		// initView only reloads mShareAppName from resources, so calling it on each resume is
		// cheap.
		initView();
		super.onResume();
	}

	protected void initView() {
		mShareAppName=getString(R.string.app_name);
	}
	/**
	 * 我的页面
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	@OnClick(R.id.iv_main_person_head)
	public void head(View v) {
		intentActivity(UserCenterActivity.class);
	}
	/**
	 *  更多
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	@OnClick(R.id.iv_more)
	public void more(View v) {
		intentActivity(MoreActivity.class);
	}
	/**
	 * 扫码
	 * @param v
	 */
	@SuppressWarnings("deprecation")
	@OnClick(R.id.iv_scan)
	public void scan(View v) {
		Intent	intent;
		// Checks login directly rather than through intentActivity, because the capture screen
		// also needs the "Lable" extra.
		if (User.getCurrentUser()==null) {
			intent = new Intent(this, LoginActivity.class);
		}else {
			intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("Lable", "scan");
		}
		startActivity(intent);
	}
	/**
	 * 转账
	 * @param v
	 */
	@OnClick(R.id.ll_main_zhuangzhang)
	public void zhaungzhang(View v) {
		
		intentActivity(ZhuanZhangActivity.class);
	}
	/**
	 * 收款
	 * @param v
	 */
	@OnClick(R.id.ll_main_shoukuan)
	public void shoukuan(View v) {
		if (User.getCurrentUser()!=null) {
			// Only a merchant flag equal to the string "1" opens the shop code. A null flag or any
			// other value shows the merchant notice dialog instead.
			if (User.getCurrentUser().getIs_merchant()!=null&&User.getCurrentUser().getIs_merchant().equals("1")) {
				intentActivity(MyShopCodeActivity.class);
			}else {
				showToastShopDialog();
			}
			
			
		}else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		
	}
	/**
	 * 提现
	 * @param v
	 */
	@OnClick(R.id.ll_main_tixian)
	public void tixian(View v) {
		if (User.getCurrentUser()==null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			
		}
		else {
			HttpUtils httpUtils=new HttpUtils();
			RequestParams requestParams = new RequestParams();
			// The request sends the stored mobile number under the "email" key, together with the
			// stored password and the "identify" action.
			requestParams.addBodyParameter("email", User.getCurrentUser().getMobile());
			requestParams.addBodyParameter("pwd", User.getCurrentUser().getPwd());
			requestParams.addBodyParameter("act", "identify");
			httpUtils.send(HttpMethod.POST, BaseOperation.ROOT_URL, requestParams, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					dismissDialog();
					System.out.println("onFailure");
					showShortToast("网络异常，提交失败"+msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Status "1" opens the withdrawal screen and "0" asks for real-name
					// verification. A null body, a missing status or any other value leaves the
					// screen unchanged.
					dismissDialog();
					System.out.println("onSuccess");
					JSONObject object=JsonUtils.jsonObject(responseInfo.result);
					if(object!=null){
						String status=JsonUtils.stringObject(object, Result.RESPONCODE.getValue());
						if (status !=null && status.equals("1")) {
							System.out.println("已验证响应吗："+status);
							Intent intent = new Intent(MainActivity.this, TiXianActivity.class);
							startActivity(intent);
						}
						else if (status !=null && status.equals("0")) {
							System.out.println("未验证响应吗："+status);
							// The dialog cannot be cancelled by back or by tapping outside, so the
							// user must choose one of its two buttons.
							dialogBuilder = CustomDialogBuilder.getInstance(MainActivity.this);
							dialogBuilder.withDividerColor("#DDDDDD")
							.withTitle("提示").isCancelable(false)
							.isCancelableOnTouchOutside(false).withMessage("请先进行实名认证，否则无法进行提现", 14, Gravity.CENTER, 120)
							.addCustomDialogButton(CustomDialogButton.creatCustomButton("取消", "#FFB716",
									getResources().getDrawable(R.drawable.dialog_btn_white_selector),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											dialogBuilder.dismiss();
											dialogBuilder=null;
										}
									}),
									CustomDialogButton.creatCustomButton("立即认证", "#FFFFFF",
											getResources().getDrawable(R.drawable.dialog_btn_yellow_selector),
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													Intent intent = new Intent(MainActivity.this, SafeSettingActivity.class);
													startActivity(intent);
													dialogBuilder.dismiss();
													dialogBuilder=null;
												}
											}))
											.show();
						}
					}
				}
			});
		}
	}
	
	/**
	 * 账单
	 * @param v
	 */
	@OnClick(R.id.ll_main_zhangdan)
	public void zhangdan(View v) {
		intentActivity(AccountListActivity.class);
	}
	/**
	 * 银行卡
	 * @param v
	 */
	@OnClick(R.id.ll_main_bank)
	public void bank(View v) {
		intentActivity(BankCardListActivity.class);
	}
	/**
	 * 商圈
	 * @param v
	 */
	@OnClick(R.id.ll_main_shangquan)
	public void shangquan(View v) {
		
		intentActivity(ShopListActivity.class);
	}
	/**
	 * 用户中心
	 * @param v
	 */
	@OnClick(R.id.ll_main_my)
	public void my(View v) {
		
		intentActivity(UserCenterActivity.class);
	}
	/**
	 * 设置
	 * @param v
	 */
	@OnClick(R.id.ll_main_setting)
	public void setting(View v) {
		intentActivity(SafeSettingActivity.class);
	}
	

	@SuppressWarnings("deprecation")
	@OnClick(R.id.iv_main_msg)
	public void msg(View v) {
		Intent intentMsg = new Intent(this, MessageCenterListActivity.class);
		startActivity(intentMsg);
	}

	@SuppressWarnings("deprecation")
	@OnClick(R.id.iv_main_share)
	public void share(View v) {
		showShare();
	}

	/**
	 * 分享
	 */
	private void showShare() {
		
        // The SDK is initialised on every share, before the share panel is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(getString(R.string.app_name)+":全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(SHARE_URL+mUserName);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("全额返现的支付宝！安全支付，交易全返，立即注册使用，开启消费革命！");
        oks.setImageUrl(mShareImgUrl);
       oks.setUrl(SHARE_URL+mUserName);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(getString(R.string.app_name));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(SHARE_URL+mUserName);

        // 启动分享界面
        oks.show(this);
	}

	/**
	 * Central login guard: with no current user the requested class is ignored and LoginActivity
	 * opens, so after logging in the user must tap the entry again.
	 */
	private void intentActivity(Class<?> myclass) {
		Intent intent;
		if (User.getCurrentUser() == null) {
			intent = new Intent(this, LoginActivity.class);

		} else {
			intent = new Intent(this, myclass);
		}
		startActivity(intent);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Two back presses within 800 ms exit. A press at 10000 ms with mLastTime 0 gives a gap
		// over 800, so the toast shows, mLastTime becomes 10000 and the event is consumed. A
		// second press at 10500 ms gives a gap of 500 and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long mSecondTime = System.currentTimeMillis();
			if (mSecondTime - mLastTime > 800) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mLastTime = mSecondTime;
				return true;
			} else {
				System.exit(0);
			}
		}
		// Keys other than back reach the base class unchanged.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Nothing happens on this screen when the LoginOperation posted by getUserInfo succeeds.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
	}

/**
 * Called on the main thread for each posted String; only the MAINUSER value triggers a refresh,
 * and other strings are ignored.
 */
public void onEventMainThread(String operType){
		
		if(operType.equals(Type.MAINUSER.getValue())){
			getUserInfo();
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregistering balances the registration in onCreate, so the bus stops delivering events
		// to a destroyed screen.
		EventBus.getDefault().unregister(this);
	}
	private void getUserInfo(){
		// Relies on a current user being present, because the stored name and password are read
		// straight from it.
		LoginOperation mLoginOperation = new LoginOperation(User.getCurrentUser().getUser_name(), User.getCurrentUser().getPwd());
		mLoginOperation.startPostRequest(this);
	}
	private Dialog mDialogShop;
	private void showToastShopDialog() {

		// A new dialog is built on each call; keeping it in a field lets the confirm listener
		// dismiss that same instance.
		mDialogShop = new Dialog(this, R.style.dialog_toast);
		mDialogShop.setContentView(R.layout.auth_shop_dialog);
		mDialogShop.show();
		TextView sure=(TextView) mDialogShop.findViewById(R.id.tv_auth_shop);
		sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				    mDialogShop.dismiss();
			}
		});
	
	}

}
