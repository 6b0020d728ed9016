/*
 * Scans QR codes from the camera preview. The camera opens in onResume once the permission is held
 * and is released in onPause. Both the surface callback and openCamera call setPreviewDisplay, so
 * whichever comes last attaches the preview. decode hands at most one frame at a time to a single
 * background thread, guarded by mBusy. A found text is posted back to the main thread for
 * handleResult.
 */
package com.fenvizo.pay.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvizo.pay.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：从相机预览帧中识别二维码。商户收款码("merchant:"+用户名)打开向该商户付款的页面
 * (PayShopActivity，"merchant"=用户名)；其他内容显示在对话框中，关闭后继续扫描。
 */
public class CaptureActivity extends BaseActivity {

	private static final int REQUEST_CAMERA_PERMISSION = 4;

	private SurfaceView mSurfaceView;
	private boolean mHasSurface = false;
	private Camera mCamera;
	/** 正在识别一帧，或结果尚未处理完时为true，此时忽略新的帧 */
	private volatile boolean mBusy = false;
	/**
	 * A single thread, so frames are decoded one after another. It is stopped with shutdownNow in
	 * onDestroy.
	 */
	private ExecutorService mDecodeThread;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initBaseView();
		mTvTitle.setText("扫一扫");
		mDecodeThread = Executors.newSingleThreadExecutor();
		mSurfaceView = (SurfaceView) findViewById(R.id.viewfinderview);
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mHasSurface = true;
				// 预览开始前没有设置画面时，可在此补设一次
				setPreviewDisplay();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mHasSurface = false;
			}
		});
		// On API 23 and above without the grant, the request is made here and onResume skips
		// opening the camera. The grant callback then opens it.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA_PERMISSION);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CAMERA_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				showShortToast("请允许使用相机后再扫码");
				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mDecodeThread.shutdownNow();
		super.onDestroy();
	}

	private void openCamera() {
		// Guards against a second open when both onResume and the permission callback run.
		if (mCamera != null) {
			return;
		}
		try {
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none. A RuntimeException, for example when the camera is in use, is treated the same
			// way.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			showShortToast("无法打开相机");
			return;
		}
		// Rotates only the on-screen preview to portrait. The bytes passed to onPreviewFrame keep
		// the sensor orientation.
		mCamera.setDisplayOrientation(90);
		mCamera.setPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				decode(data, camera);
			}
		});
		setPreviewDisplay();
		mCamera.startPreview();
	}

	private void setPreviewDisplay() {
		if (mCamera != null && mHasSurface) {
			try {
				mCamera.setPreviewDisplay(mSurfaceView.getHolder());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is removed before stopPreview and release so that no frame is delivered
			// for a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * 在后台线程识别一帧(NV21，前面是亮度数据)；识别出内容后回到主线程处理
	 */
	private void decode(final byte[] data, Camera camera) {
		// While mBusy is set, frames are dropped rather than queued. The flag is set here, before
		// submitting, so only one decode task is ever pending.
		if (mBusy || data == null) {
			return;
		}
		// The NV21 buffer begins with width×height luminance bytes, for example 307200 for
		// 640×480. That region is all the luminance source reads.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		mBusy = true;
		mDecodeThread.execute(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
							size.width, size.height, 0, 0, size.width, size.height, false);
					Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
					hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
					text = new QRCodeReader().decode(
							new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
				} catch (ReaderException e) {
					// 这一帧里没有可识别的二维码
				} catch (RuntimeException e) {
					// 帧数据不完整
				}
				// No code in this frame, so the flag is cleared and the next frame is accepted.
				// With a text, mBusy stays set until the result is handled.
				if (text == null) {
					mBusy = false;
					return;
				}
				final String result = text;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!isFinishing()) {
							handleResult(result);
						}
					}
				});
			}
		});
	}

	private void handleResult(String text) {
		String prefix = MyShopCodeActivity.CODE_PREFIX;
		// Something must follow the prefix, so a bare "merchant:" goes to the dialog. For example,
		// "merchant:shop01" opens PayShopActivity with merchant "shop01". The scanner then
		// finishes with mBusy still set.
		if (text.startsWith(prefix) && text.length() > prefix.length()) {
			Intent intent = new Intent(this, PayShopActivity.class);
			intent.putExtra("merchant", text.substring(prefix.length()));
			startActivity(intent);
			finish();
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("扫描结果")
				.setMessage(text).setPositiveButton("确定", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 关闭后继续扫描
				mBusy = false;
			}
		});
		dialog.show();
	}
}
