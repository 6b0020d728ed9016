/*
 * Shows the "more" settings screen, whose rows, bound by xUtils click annotations, open other
 * activities. Account rows go through intentActivity, which sends the user to LoginActivity when
 * no current user exists. A toggle starts gesture-lock setup or verification, and onResume resyncs
 * the toggle and the change-lock row with whether a gesture password is stored. The version name
 * read in initViews is shown in a dialog when the Umeng update check started from the version row
 * reports no update.
 */
package com.fenvizo.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvizo.pay.R;
import com.fenvizo.pay.app.MyApplication;
import com.fenvizo.pay.operation.BaseOperation;
import com.lc.lock.widget.GestureSettingActivity;
import com.lc.lock.widget.GestureVerifyActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import model.User;

import tools.IsNetWork;

/**
 * 更多功能
 */
public class MoreActivity extends BaseActivity {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points here, so an older instance being destroyed does not wipe a newer one's
	 * reference.
	 */
	public static MoreActivity mMoreActivity = null;
	private Dialog mDialog;

	@ViewInject(R.id.llyt_more_activity_change_hand_pwd)
	private LinearLayout mLlytChangeLock;

	@ViewInject(R.id.toggle)
	private ToggleButton mTBLock;

	/**
	 * Stays empty if the package lookup fails; otherwise holds "V" plus versionName, e.g. "V1.2".
	 */
	private String mVersion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		// Starts Umeng's update check each time the screen is created; the next call allows it on
		// any network type, not only Wi-Fi.
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		mMoreActivity = this;
		// Must follow setContentView so the annotated views exist, and precede initViews, which
		// uses mTBLock.
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText(getString(R.string.more_function));
		initViews();
	}

	/**
	 * 关于我们
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_more_activity_about_us)
	public void aboutUs(View v) {
		// About-us and help both open WebViewActivity on BaseOperation.URL with the same help
		// path; only the type parameter differs (1 here, 2 for help).
		Intent aboutUs = new Intent(MoreActivity.this, WebViewActivity.class);
		aboutUs.putExtra("URL", BaseOperation.URL
				+ "/wap/index.php?ctl=gethelp&type=1");
		aboutUs.putExtra("Title", "关于我们");
		startActivity(aboutUs);
	}

	/**
	 * 我的二维码
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_more_activity_scan)
	public void scan(View v) {
		intentActivity(MyCodeActivity.class);
	}

	/**
	 * 推荐
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_more_activity_tuijian)
	public void tuijian(View v) {
		Intent intenttj = new Intent(MoreActivity.this, TuiJianListActivity.class);
		startActivity(intenttj);
	}

	/**
	 * 消息中心
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_more_msg)
	public void msg(View v) {
		Intent intentMsg = new Intent(MoreActivity.this,
				MessageCenterListActivity.class);
		startActivity(intentMsg);
	}

	/**
	 * 用户帮助
	 * 
	 * @param v
	 */
	@OnClick(R.id.rll_more_activity_help)
	public void help(View v) {
		Intent help = new Intent(MoreActivity.this, WebViewActivity.class);
		help.putExtra("URL", BaseOperation.URL
				+ "/wap/index.php?ctl=gethelp&type=2");
		help.putExtra("Title", "用户帮助");
		startActivity(help);
	}

	/**
	 * 修改登录密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_more_activity_change_password)
	public void changeLoginPwd(View v) {
		intentActivity(ChangeLoginPwdActivity.class);
	}

	/**
	 * 修改支付密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_more_activity_change_pay_pwd)
	public void changePayPwd(View v) {
		intentActivity(ChangePayPwdActivity.class);
	}

	/**
	 * 实名认证
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_more_activity_auth_name)
	public void authName(View v) {
		intentActivity(AuthNameActivity.class);
	}

	/**
	 * 修改手势密码
	 * 
	 * @param v
	 */
	@OnClick(R.id.llyt_more_activity_change_hand_pwd)
	public void llytHandPwd(View v) {
		// Changing the gesture password first goes through verification with type "change"; unlike
		// the account rows it skips the login check.
		startVerifyLockPattern("change");
	}

	/**
	 * 优惠卡券
	 * 
	 * @param v
	 */
	@OnClick(R.id.rllt_open_discount_card)
	public void coupon(View v) {
	}
	
	/**
	 * Shared route for login-guarded rows: with no current user it opens LoginActivity instead,
	 * and the requested class is not passed along.
	 */
	private void intentActivity(Class<?> myclass){
		Intent intent;
		if (User.getCurrentUser() == null) {
			intent = new Intent(MoreActivity.this, LoginActivity.class);
		} else {
			intent = new Intent(MoreActivity.this, myclass);
		}
		startActivity(intent);
	}

	/**
	 * 版本更新
	 * 
	 * @param v
	 */
	@OnClick(R.id.sdfsdfsdf)
	public void updata(View v) {
		// Ignores the tap when isFastDoubleClick reports a rapid repeat, avoiding stacked update
		// checks.
		if (!isFastDoubleClick()) {
			settingUmeng("click");
		}
	}

	/**
	 * 初始化视图并读取版本号
	 */
	private void initViews() {
		mTBLock.setOnClickListener(this);
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			String version = packInfo.versionName;
			mVersion = "V" + version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * umeng版本更新
	 * 
	 * @param type
	 */
	private void settingUmeng(final String type) {
		// With no network nothing happens and no message is shown.
		if (IsNetWork.isNetworkAvalible(MoreActivity.this)) {
			// Auto popup is off so the listener below decides what to show; it reacts only when
			// type is "click", the only value passed here.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int status, UpdateResponse response) {
					if (type.equals("click")) {
						switch (status) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(MoreActivity.this,
									response);
							break;
						case 1: // has no update
							showToastDialog();
							break;
						case 3: // time out
							Toast.makeText(MoreActivity.this, "超时",
									Toast.LENGTH_SHORT).show();
							// On timeout the response may be null, so the update dialog is shown
							// only when one arrived.
							if (response != null)
								UmengUpdateAgent.showUpdateDialog(MoreActivity.this,
										response);
							break;
						}
					}
				}
			});
			// Runs the check now; the result comes back through the listener set above.
			UmengUpdateAgent.forceUpdate(this);
		}
	}

	/**
	 * 设置用户数据
	 */
	@Override
	public void onResume() {
		// Refreshes before super so returning from the gesture screens shows the saved lock state.
		setUserData();
		super.onResume();
	}

	private void setUserData() {
		// The toggle is checked and the change-lock row visible only when a gesture password is
		// stored.
		if (!MyApplication.isPasswordEmpty(MoreActivity.this)) {
			mTBLock.setChecked(true);
			mLlytChangeLock.setVisibility(View.VISIBLE);
		} else {
			mLlytChangeLock.setVisibility(View.GONE);
			mTBLock.setChecked(false);
		}
	}

	/**
	 * 响应各种事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toggle:
			// The ToggleButton has already flipped when onClick runs, so isChecked is the new
			// state: on starts setup with "add", off asks for verification with "close". If the
			// user backs out, onResume resets the toggle from the stored password.
			if (mTBLock.isChecked()) {
				mTBLock.setChecked(true);
				startSetLockPattern("add"); // 创建手势密码
			} else {
				mTBLock.setChecked(false);
				startVerifyLockPattern("close"); // 关闭手势密码
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (mMoreActivity == this) {
			mMoreActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Left empty; nothing in this screen starts an operation whose result it handles.
	 */
	@Override
	public void didSucceed(BaseOperation operation) {
	}
	
	/**
	 * 開始设置手势密码
	 */
	private void startSetLockPattern(String type) {
		Intent intent = new Intent(this, GestureSettingActivity.class);
		// Gesture setup reads its mode from "setType", while verification reads "type".
		intent.putExtra("setType", type);
		startActivity(intent);
	}

	/**
	 * 驗證手勢密碼
	 */
	private void startVerifyLockPattern(String type) {
		Intent intent = new Intent(this, GestureVerifyActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void showToastDialog() {
		// Builds a new dialog on each "no update" result and shows the version from initViews,
		// empty if the lookup failed.
		mDialog = new Dialog(MoreActivity.this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.updata_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mDialog.show();
		
		Button btnDialog = (Button) mDialog.findViewById(R.id.btn_more_updata_sure);
		TextView version = (TextView) mDialog.findViewById(R.id.tv_more_updata_verson);
		version.setText(mVersion);
		btnDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
}
