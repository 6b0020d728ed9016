/*
 * Shows one shop fetched by ShopDetailOperation with the "shopId" extra: a single-image slideshow,
 * name, address, phone, description and like count. Tapping the like label posts
 * ShopLikeOperation, and didSucceed dispatches both results by exact class. Navigation needs the
 * device's "lon,lat", taken from the "LonLat" extra or, when that is empty, from a location client
 * whose MyHandle fills mLonLat later. Both points are sent through an HTTP coordinate conversion,
 * and the two converted pairs in mResults build a map navigation URL opened in WebViewActivity.
 * The location client is stopped in onDestroy.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.pay.R;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopDetailOperation;
import com.fenvizo.pay.operation.ShopLikeOperation;
import com.fenvizo.pay.uimagedemo.ImagePagerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;

import model.Result;
import model.Shop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.JsonUtils;
import tools.SlideShowView;

public class ShopDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_shop_detail_name) private TextView mTvName;// 商铺名称
	@ViewInject(R.id.tv_shop_detail_content) private TextView mTvContent;// 商铺描述
	@ViewInject(R.id.tv_shop_detail_phone) private TextView mTvPhone;// 电话号
	@ViewInject(R.id.tv_shop_detail_address) private TextView mTvAddress;// 地址
	@ViewInject(R.id.tv_shop_detail_zan) private TextView mTvZan;// 赞
	@ViewInject(R.id.tv_shop_detail_navigation) private TextView mTvNavigation;// 导航
	@ViewInject(R.id.show_view_pic) private SlideShowView mSlideShowView;

	@ViewInject(R.id.llyt_shop_detail_phone) private LinearLayout mLlytPhone;
	
	private Dialog mDialog;

	/**
	 * Null until the detail request succeeds; the image-click handler, navigation and
	 * initWebAddress read it without checking.
	 */
	private Shop mShop;// 全部商铺信息
	/**
	 * Holds exactly one URL, built in setData from the shop's image path.
	 */
	private ArrayList<String> mStrList; // 广告位图片url
	
	private String mShopId = "";
	/**
	 * Seeded from the shop's likes in setData and raised by one locally on each accepted like.
	 */
	private int mLikesNum = 0;// 商家点赞数
	/**
	 * Once a like returns any other message this becomes true, and later taps show that stored
	 * message instead of posting again.
	 */
	private boolean isZan = false;
	private String mZanToast = "";
	private String mPhone = "";
	
	Locations location = null;
	/**
	 * Format "lon,lat"; empty means the device position is not known yet.
	 */
	private String mLonLat = ""; //坐标
	/**
	 * Converted coordinates in request order: index 0 is the device, index 1 the shop.
	 */
	private ArrayList<Result> mResults = new ArrayList<Result>();

	// 接收广告条消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the image browser at the slide currently shown, but only when the shop has an
			// image path.
			case SlideShowView.MSG_IMAGE_CLICK: // 查看广告图
				if (!(mShop.getFacebook() == null)
						&& !mShop.getFacebook().equals("")) {
					int num = mSlideShowView.getCurrentItem();
					imageBrower(num, mStrList);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_detail);
		
		ViewUtils.inject(this);
		initBaseView();
		showWaitingDialog();
		
		if (getIntent()!= null) {
			mShopId = getIntent().getStringExtra("shopId");
			mLonLat = getIntent().getStringExtra("LonLat");
			// An empty extra starts a location client; MyHandle fills mLonLat asynchronously.
			if (mLonLat.equals("")) {
				// 获取定位
				LocationUtil lu = LocationUtil.getInstance(getApplicationContext());
				lc = lu.createLocationClient(new MyHandle(), null);
			}
		}
		
		// Sets the title, configures the slideshow and posts the detail request, whose success
		// also dismisses the dialog shown above.
		initView();
	}

	private void initView() {
		mTvTitle.setText(R.string.shop_detail);
		initAdv();
		
		getData();
	}

	private void getData() {
		ShopDetailOperation operation = new ShopDetailOperation(mShopId);
		operation.startPostRequest(this);
	}

	// 导航
	@OnClick(R.id.tv_shop_detail_navigation)
	public void navigation(View v) {
		// There are three cases: coordinates already converted open the map at once; a known
		// position not yet converted starts the conversion, which opens the map on success; an
		// unknown position only restarts location, so the user has to tap again once it arrives.
		if (!mLonLat.equals("")) {// 可以获取自己坐标
			if (mResults!= null&& mResults.size() >= 2) {// 已经转换过坐标
				initWebAddress();
			}else {// 没有转换过
				getAddressLon(mLonLat, mShop.getLongitude()+","+mShop.getLatitude());
			}
		}else {
			// 获取定位
			if (lc != null) {
				// The old client is stopped first so that only one keeps reporting.
				lc.stop();
			}
			LocationUtil lu = LocationUtil.getInstance(getApplicationContext());
			lc = lu.createLocationClient(new MyHandle(), null);
		}
	}

	// 赞
	@OnClick(R.id.tv_shop_detail_zan)
	public void zan(View v) {
		// Once a like message has been stored, tapping replays it instead of sending another
		// request.
		if (isZan) {// 有提示语就用提示语
			showToastDialog();
		} else {
			showWaitingDialog();
			ShopLikeOperation operation = new ShopLikeOperation(mShopId);
			operation.startPostRequest(this);
		}
	}

	//转换坐标
	private void getAddressLon(String myLonLat, String shopLonLat) {
		// Sends one GET whose coords joins the device and shop "lon,lat" pairs with ";", so the
		// response's result array returns them in that order. The base URL can be overridden
		// through the system property "pay.map.url".
		showWaitingDialog();
		HttpUtils httpUtils = new HttpUtils();

		RequestParams requestParams = new RequestParams();
		String url = System.getProperty("pay.map.url", "http://api.map.baidu.com") + "/geoconv/v1/?coords=" + myLonLat
				+ ";"+ shopLonLat
				+ "&from=5&to=6&ak=YOUR_BAIDU_AK";
		httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						dismissDialog();
						showShortToast("网络异常，请稍后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						JSONArray jsonarry = JsonUtils.jsonArray(JsonUtils
								.jsonObject(responseInfo.result), "result");
						// Seven decimals, e.g. 116.4 becomes "116.4000000".
						DecimalFormat decfmt = new DecimalFormat("##0.0000000");// 保留7位小数
						mResults.clear();
						// A missing result array leaves mResults empty, and a malformed entry is
						// skipped; either way fewer than two entries means the map is not opened.
						for (int i = 0; jsonarry != null && i < jsonarry.length(); i++) {
							try {
								JSONObject josnObj = (JSONObject) jsonarry
										.get(i);
								String x = decfmt.format(josnObj
										.getDouble("x"));// 经度
								String y = decfmt.format(josnObj
										.getDouble("y"));// 纬度

								Result result = new Result();
								result.setX(x);
								result.setY(y);
								mResults.add(result);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						if (mResults.size() >= 2) {
							initWebAddress();
						}
					}

				});

	}

	/**
	 * Builds a navigation URL from mResults: entry 0 is the start, labelled "我的位置", and entry 1 is
	 * the end, labelled with the shop name. Needs at least two entries and a loaded mShop.
	 */
	private void initWebAddress() {
		String url = "http://map.baidu.com/mobile/webapp/search/search/qt=nav&sn=1$$$$"
				+ mResults.get(0).getX()
				+ ","
				+ mResults.get(0).getY()
				+ "$$我的位置$$$$$$&en=1$$$$"
				+ mResults.get(1).getX()
				+ ","
				+ mResults.get(1).getY()
				+ "$$"
				+ mShop.getMerchant_name()
				+ "$$$$$$&sc=1&ec=1/vt=map/?third_party=uri_api";
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("Title", "商铺位置");
		startActivity(intent);
	}

	// 拨打电话
	@OnClick(R.id.llyt_shop_detail_phone)
	public void phone(View v) {

		// Asks for confirmation before calling mPhone, which stays empty until setData runs.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("拨打电话：");
		dialog.setMessage(mPhone);
		dialog.setPositiveButton("拨打",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent phone = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + mPhone));
						startActivity(phone);
					}
				});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		if (operation.getClass().equals(ShopDetailOperation.class)) {
			ShopDetailOperation mShopDetailOperation = (ShopDetailOperation)operation;

			// A response without a shop leaves the screen unfilled, though the waiting dialog is
			// already gone.
			if (mShopDetailOperation.mShop != null) {
				mShop = mShopDetailOperation.mShop;
				setData();
			}
		}else if (operation.getClass().equals(ShopLikeOperation.class)) {
			// 二次赞
			ShopLikeOperation mShopLikeOperation = (ShopLikeOperation)operation;
			// Exactly "点赞完成" counts as an accepted like and bumps the label; any other non-empty
			// message is kept, shown and replayed on later taps; null or empty does nothing.
			if (mShopLikeOperation.mMsg !=null && !mShopLikeOperation.mMsg.equals("")) {
				if (mShopLikeOperation.mMsg.equals("点赞完成")) {
					mLikesNum++;
					mTvZan.setText("赞 "+mLikesNum);
				}else {
					isZan = true;
					mZanToast = mShopLikeOperation.mMsg;
					showToastDialog();
				}
			}	
			
		}
		
	}

	private void setData() {
		mTvNavigation.setVisibility(View.VISIBLE);
		mLlytPhone.setVisibility(View.VISIBLE);
		// 设置广告位
		mStrList = new ArrayList<String>();
		// The image URL is the operation base URL followed by the shop's image path.
		mStrList.add(BaseOperation.URL + mShop.getFacebook());
		mSlideShowView.setImgStringPhoto(mStrList);
		mSlideShowView.initData();
		
		mTvName.setText(mShop.getMerchant_name());// 设置商铺名称
		mPhone = mShop.getMobile();
		mTvPhone.setText(mPhone);
		mTvAddress.setText(mShop.getAddress());
		if (mShop.getTrader_desc() != null) {
			mTvContent.setText(mShop.getTrader_desc());
		}

		if (mShop.getLikes() !=null) {
			// A non-numeric likes value makes Integer.valueOf throw NumberFormatException.
			mLikesNum = Integer.valueOf(mShop.getLikes());
			mTvZan.setText("赞 "+ mLikesNum);
		}else {
			mTvZan.setText("赞 0");
		}
	}

	
	/**
	 * Registering the handler routes slideshow taps to the handler above as MSG_IMAGE_CLICK.
	 */
	private void initAdv() {
		mSlideShowView.setIsOpenReset(true);// 设置广告图是否存在网络
		mSlideShowView.setAutoPlay(true);// 自动播放广告条
		mSlideShowView.setIsDisplaySign(true);// 显示广告条标题下标
		mSlideShowView.setHandler(handler); // 广告位接收触摸
	}

	/**
	 * 
	 * 打开图片浏览页
	 * 
	 * @param position
	 *            图片下标
	 * @param urls
	 *            图片地址列表
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	// 商家提示语
	private void showToastDialog() {
		// A new dialog is built on every call; tapping its title closes it, and its body shows
		// mZanToast.
		mDialog = new Dialog(ShopDetailActivity.this, R.style.dialog_toast);
		mDialog.setContentView(R.layout.auth_shop_dialog);
		mDialog.show();
		TextView title = (TextView) mDialog.findViewById(R.id.tv_auth_shop);
		TextView content = (TextView) mDialog.findViewById(R.id.tv_auth_shop_content);
		
		content.setText(mZanToast);

		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
	}
	
	/**
	 * Only stores the position in mLonLat; it does not start navigation, so the next tap on the
	 * navigation label uses it.
	 */
	class MyHandle extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LocationUtil.MSG_LOCATION:
				location = (Locations) msg.obj;
				if (location != null) {
					// 获取到坐标信息
					mLonLat = location.getLon()+","+location.getLat();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Created in onCreate or navigation and stopped in onDestroy, so location updates do not
	 * outlive the activity.
	 */
	private LocationClient lc;

	@Override
	public void onDestroy() {
		
		if (lc != null) {
			lc.stop();
		}
		
		super.onDestroy();
	}
}
