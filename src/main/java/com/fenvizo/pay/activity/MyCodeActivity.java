/*
 * Shows the current user's referral link as text and as a 480-pixel QR code. createQRCode is also
 * used by MyShopCodeActivity.
 */
package com.fenvizo.pay.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import model.User;

/**
 * 我的二维码：推荐注册链接 SHARE_URL + 用户名 的二维码
 */
public class MyCodeActivity extends BaseActivity {

	@ViewInject(R.id.iv_my_code)
	private ImageView mIvCode;
	@ViewInject(R.id.tv_my_code_link)
	private TextView mTvLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_code);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("我的二维码");
		// SHARE_URL is inherited, and the user name is appended directly.
		String link = SHARE_URL + User.getCurrentUser().getUser_name();
		mTvLink.setText(link);
		try {
			mIvCode.setImageBitmap(createQRCode(link, 480));
		} catch (WriterException e) {
			showShortToast("二维码生成失败");
		}
	}

	/**
	 * 把文字编成 size×size 像素的黑白二维码
	 */
	public static Bitmap createQRCode(String text, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A quiet zone of one module, instead of the ZXing default of four, leaves more of the
		// same pixel size for the code itself.
		hints.put(EncodeHintType.MARGIN, 1);
		// The matrix returned is at least size×size, so every (x, y) read below is in range.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Pixels are packed row by row: (x, y) lands at y*size+x, for example x 3, y 2
				// with size 480 is index 963. This matches the stride passed to setPixels.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		return bitmap;
	}
}
