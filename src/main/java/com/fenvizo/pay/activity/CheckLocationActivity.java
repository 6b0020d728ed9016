/*
 * Lets the user confirm a position. Once the location permission is held, it starts one client
 * from LocationUtil. MyHandle shows each fix and prefills the address. sure returns the Locations,
 * carrying the edited address, as the "location" extra with RESULT_OK. The client is stopped in
 * onDestroy.
 */
package com.fenvizo.pay.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.pay.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选择位置：显示当前定位的经纬度和地址，地址可修改，确定后返回"location"(Locations)。
 */
public class CheckLocationActivity extends BaseActivity {

	private static final int REQUEST_LOCATION_PERMISSION = 3;

	@ViewInject(R.id.tv_check_location_lonlat)
	private TextView mTvLonLat;
	@ViewInject(R.id.et_check_location_address)
	private EditText mEtAddress;

	private LocationClient lc;
	private Locations mLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_location);
		ViewUtils.inject(this);
		initBaseView();
		mTvTitle.setText("选择位置");
		// Below API 23, or with the grant already held, locating starts at once. Otherwise it
		// waits for onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
					REQUEST_LOCATION_PERMISSION);
		} else {
			startLocation();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (requestCode == REQUEST_LOCATION_PERMISSION) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startLocation();
			} else {
				// A denied request leaves mLocation null, so sure keeps answering with the
				// still-locating toast.
				mTvLonLat.setText("无法定位，请在设置中允许定位");
			}
		}
	}

	private void startLocation() {
		lc = LocationUtil.getInstance(getApplicationContext()).createLocationClient(
				new MyHandle(), null);
	}

	@OnClick(R.id.btn_check_location_sure)
	public void sure(View v) {
		String address = getEditTextValue(mEtAddress);
		// Confirming is refused until the first fix arrives, since mLocation carries the
		// coordinates.
		if (mLocation == null) {
			showShortToast("正在定位，请稍后");
		} else if (TextUtils.isEmpty(address)) {
			showShortToast("请输入详细地址");
		} else {
			// The typed address overwrites the geocoded one on the received object itself, before
			// it is serialized into the result.
			mLocation.setAddress(address);
			Intent data = new Intent();
			data.putExtra("location", mLocation);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * 定位结果：显示经纬度和地址（已输入的地址不覆盖）
	 */
	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LocationUtil.MSG_LOCATION && msg.obj != null) {
				mLocation = (Locations) msg.obj;
				mTvLonLat.setText("经度：" + mLocation.getLon() + "  纬度：" + mLocation.getLat());
				// The address is filled only while the field is empty, so a later fix never
				// overwrites what the user typed. The coordinates are updated on every fix.
				if (TextUtils.isEmpty(mEtAddress.getText())) {
					mEtAddress.setText(mLocation.getAddress());
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		if (lc != null) {
			lc.stop();
		}
		super.onDestroy();
	}
}
