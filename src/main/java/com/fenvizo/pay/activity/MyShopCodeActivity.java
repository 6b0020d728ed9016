/*
 * Encodes CODE_PREFIX plus the current user's name as a QR code through
 * MyCodeActivity.createQRCode. This is the format CaptureActivity matches before opening
 * PayShopActivity.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.google.zxing.WriterException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import model.User;

/**
 * 商户收款码：二维码内容为"merchant:"+商户用户名，付款方扫码(CaptureActivity)后向该商户付款。
 */
public class MyShopCodeActivity extends BaseActivity {

	/** 收款码内容的前缀，CaptureActivity据此识别商户 */
	public static final String CODE_PREFIX = "merchant:";
	/**
	 * Side length in pixels of the generated bitmap, the same size the referral code uses.
	 */
	private static final int CODE_SIZE = 480;

	@ViewInject(R.id.iv_shop_code)
	private ImageView mIvCode;
	@ViewInject(R.id.tv_shop_code_name)
	private TextView mTvName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_shop_code);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("我的收款码");
		// The name is used as it is; CaptureActivity takes everything after the prefix as the
		// payee.
		String userName = User.getCurrentUser().getUser_name();
		mTvName.setText("商户：" + userName);
		try {
			mIvCode.setImageBitmap(MyCodeActivity.createQRCode(CODE_PREFIX + userName, CODE_SIZE));
		} catch (WriterException e) {
			showShortToast("生成二维码失败");
		}
	}
}
