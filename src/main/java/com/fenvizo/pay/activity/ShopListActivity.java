/*
 * Shows a paged, pull-to-refresh list of shops filtered by search keyword, category and city, and
 * opens a shop's detail screen with the device's last reported longitude and latitude. A search,
 * filter change or refresh sets the page back to 1 and calls getData, which posts a
 * ShopListOpearation. The result comes back through didSucceed, which replaces the rows on page 1
 * and appends them on later pages. Categories are fetched on demand by getCityInfoList and shown
 * in a single-choice dialog, while the city comes back from SelectCityActivity through
 * onActivityResult. A location client started in onCreate reports positions to MyHandle, which
 * keeps mLonLat current for the detail screen.
 */
package com.fenvizo.pay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.baidu.location.LocationClient;
import com.example.my_library_baidumap.LocationUtil;
import com.example.my_library_baidumap.Locations;
import com.fenvizo.pay.R;
import com.fenvizo.pay.adapter.ShopListAdapter;
import com.fenvizo.pay.operation.BaseOperation;
import com.fenvizo.pay.operation.ShopListOpearation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;
import com.widget.pinnedheaderlistview.SelectCityActivity;

import common.Utils.JsonUtil;
import common.Utils.MyConstans;

import java.util.ArrayList;
import java.util.List;

import model.CityInfo;
import model.CityInfoResult;
import model.Shop;

public class ShopListActivity extends BaseActivity {
	@ViewInject(R.id.lv_shop_comment_list)
	private AbPullListView mAbPullListView = null;
	@ViewInject(R.id.et_search_goods)
	private EditText mEtSearch;
	// 图片
	@ViewInject(R.id.iv_shop_list_pic)
	private ImageView mIvShop;
	@ViewInject(R.id.tv_sort_city)
	private TextView mTvCityName;
	@ViewInject(R.id.tv_sort_type)
	private TextView mTvType;
	private ShopListAdapter mShopListAdapter = null;
	private ArrayList<Shop> mShopList = new ArrayList<Shop>();
	/**
	 * Page count from the last list response; didSucceed compares it with mPage, and a value of 0
	 * keeps load-more off.
	 */
	private int mCount;// 总页数
	/**
	 * Filter values sent with every list request; order() resets all three to empty strings.
	 */
	private String mKeyword = "";
	private String mCategoryId = "";
	private String mCityId = "";
	
	private final int REQUEST_CODE = 1;
	/**
	 * Page to request next: set to 1 for a fresh list and incremented by load-more. didSucceed
	 * reads it to choose between replacing and appending rows.
	 */
	private int mPage = 1;
	
	// 百度地图定位
	private LocationClient lc;
	Locations location = null;
	/**
	 * Empty until the first location message arrives, so a shop opened before that gets an empty
	 * LonLat extra.
	 */
	private String mLonLat = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 百度地图定位
		LocationUtil lu = LocationUtil.getInstance(getApplicationContext());
		// The handler is created here on the UI thread, so location messages are handled there and
		// written into mLonLat.
		lc = lu.createLocationClient(new MyHandle(), null);
		

		setContentView(R.layout.shop_list);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Injection must come after setContentView so the annotated views exist, and before
		// initView, which uses mAbPullListView.
		ViewUtils.inject(this);
		initView();
		showWaitingDialog();
		getData();

	}

	@OnClick(R.id.iv_base_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.tv_filtrate)
	public void order(View v) {
		// Clears every filter and the search box; getData rereads the box, so the reload also
		// sends an empty keyword.
		mPage = 1;
		mKeyword = "";
		mCategoryId = "";
		mCityId = "";
		mEtSearch.setText("");
		mTvCityName.setText("城市");
		mTvType.setText("分类");
		showWaitingDialog();
		getData();
	}

	@OnClick(R.id.ly_shop_list_type)
	public void type(View v) {
		// 0 selects the merchant-category request; a pick in the resulting dialog sets
		// mCategoryId.
		getCityInfoList(0);
	}

	@OnClick(R.id.ly_shop_list_city)
	public void city(View v) {
		if (!isFastDoubleClick()) {
			Intent intent = new Intent(ShopListActivity.this,
					SelectCityActivity.class);
			startActivityForResult(intent, REQUEST_CODE);// 回调城市列表
		}
	}

	@OnClick(R.id.iv_shop_search)
	public void search(View v) {
		mKeyword = mEtSearch.getText().toString();
		// An empty keyword only shows a toast; the current list and page stay as they were.
		if (TextUtils.isEmpty(mKeyword)) {
			showShortToast("请输入关键字");
		} else {
			mPage = 1;
			showWaitingDialog();
			getData();
		}
	}

	/**
	 * Builds the dialog's name array in the same order as the returned list, so an index picked in
	 * the dialog maps back to the matching CityInfo. No dialog is shown when listNotNull rejects
	 * the list.
	 */
	private void showDialog(int position, CityInfoResult cityInfoResult) {
		
		List<CityInfo> cityInfoList = cityInfoResult.getInfo();

		if (MyConstans.listNotNull(cityInfoList)) {
			String[] items = new String[cityInfoList.size()];
			int count = cityInfoList.size();
			for (int i = 0; i < count; i++) {
				items[i] = cityInfoList.get(i).getName();
			}

			dialogCityInfoChoice(position, items, cityInfoList);
		}
	}

	private void dialogCityInfoChoice(final int position, String[] items,
			final List<CityInfo> cityInfoList) {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Row 0 is drawn as checked, but a choice is applied only when a row is tapped; position
		// decides whether the pick becomes the category (0) or the city id (1).
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (position) {
						case 0:
							mCategoryId = cityInfoList.get(which).getId();
							mTvType.setText(cityInfoList.get(which).getName());
							break;
						case 1:
							mCityId = cityInfoList.get(which).getId();
							break;

						}

						dialog.dismiss();
						// Any pick restarts paging from the first page with the new filter.
						mPage = 1;
						showWaitingDialog();
						getData();
					}
				});
		builder.show();
	}
	
	private void getData() {
		// The keyword is reread from the search box on every request, so refreshes and load-more
		// pages send whatever text is typed there, not only the last searched value.
		mKeyword = mEtSearch.getText().toString();
		ShopListOpearation opearation = new ShopListOpearation(mKeyword,
				mCategoryId, mCityId, String.valueOf(mPage));
		opearation.startPostRequest(this);
		
	}

	private void initView() {
		mAbPullListView.setPullRefreshEnable(true);
		// Load-more starts disabled; didSucceed enables it once the page count shows further
		// pages.
		mAbPullListView.setPullLoadEnable(false);
		mAbPullListView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新
				mPage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// 加载
				mPage++;
				getData();
			}
		});
		mAbPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShopListActivity.this,
						ShopDetailActivity.class);
				// Row positions are one ahead of mShopList indices, so position 1 opens the first
				// shop.
				intent.putExtra("shopId", mShopList.get(position - 1).getId());
				intent.putExtra("LonLat", mLonLat);
				startActivity(intent);
				
			}
		});
	}

	@Override
	public void didSucceed(BaseOperation operation) {
		dismissDialog();
		hideKey();
		if (operation.getClass().equals(ShopListOpearation.class)) {
			ShopListOpearation mShopListOpearation = (ShopListOpearation) operation;
			mCount = mShopListOpearation.mPageCount;
			// Page 1 means a fresh query: old rows are cleared and a new adapter is bound before
			// the new rows are added.
			if (mShopList != null && mPage == 1) {
				mShopList.clear();
				mShopListAdapter = new ShopListAdapter(mShopList,
						ShopListActivity.this);
				mAbPullListView.setAdapter(mShopListAdapter);
			}
			if (mShopListOpearation.mShops != null) {
				mShopList.addAll(mShopListOpearation.mShops);
				mShopListAdapter.notifyDataSetChanged();
			}

			// With mCount 3, load-more stays enabled after pages 1 and 2 and turns off once page 3
			// has loaded; a count of 0 turns it off at once.
			if (mPage == mCount || mCount == 0) {
				mAbPullListView.setPullLoadEnable(false);
			} else {
				mAbPullListView.setPullLoadEnable(true);
			}

			// An empty result replaces the list with the placeholder image.
			if (mShopList == null || mShopList.size() == 0) {
				mIvShop.setVisibility(View.VISIBLE);
				mAbPullListView.setVisibility(View.GONE);
			} else {
				mIvShop.setVisibility(View.GONE);
				mAbPullListView.setVisibility(View.VISIBLE);
			}

			// Both calls run so that whichever gesture started the request is ended; exceptions
			// from either are ignored.
			if (mAbPullListView != null) {
				try {
					mAbPullListView.stopRefresh();
					mAbPullListView.stopLoadMore();
				} catch (Exception e) {

				}
			}
		}
	}
	
	/**
	 * Posts straight to ROOT_URL rather than through a BaseOperation and opens the choice dialog
	 * with the parsed result. Position 0 asks for merchant categories; any other value asks for
	 * the area list with the parameters set below.
	 */
	private void getCityInfoList(final int position) {

		showWaitingDialog();
		HttpUtils httpUtils = new HttpUtils();

		RequestParams requestParams = new RequestParams();

		// act=get_merchant_category
		if (position == 0) {
			requestParams.addBodyParameter("act", "get_merchant_category");

			// act=get_area&type=allcity&pid=1
		} else {
			requestParams.addBodyParameter("pid", "1");
			requestParams.addBodyParameter("act", "get_area");
			requestParams.addBodyParameter("type", "allcity");
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						dismissDialog();
						showShortToast("网络异常，请稍后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						CityInfoResult cityInfoResult = JsonUtil
								.getObjectFromString(responseInfo.result,
										CityInfoResult.class);
						// A response that does not parse into a CityInfoResult gives a failure
						// toast instead of a dialog.
						if (MyConstans.objectNotNull(cityInfoResult)) {
							showDialog(position, cityInfoResult);
						} else {
							showShortToast("获取数据失败");
						}
					}
				});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only city-picker results that carry data are used. The label is set from cityName even
		// when no cityId came back, but a reload happens only when cityId is present.
		if (requestCode == REQUEST_CODE && data != null) {
			String content = data.getStringExtra("cityName");
			

			if (data.getStringExtra("cityId") != null) {
				mCityId = data.getStringExtra("cityId");
				mPage = 1;
				showWaitingDialog();
				getData();
			}
			
			mTvCityName.setText(content);
		} else {
			return;
		}

	}
	

	/**
	 * Message what == LocationUtil.MSG_LOCATION carries a Locations object, which is stored as "lon,lat".
	 */
	class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LocationUtil.MSG_LOCATION:
				location = (Locations) msg.obj;
				if (location != null) {
					// A null location leaves the previous value in place.
					mLonLat = location.getLon() + "," + location.getLat();
				}
				break;

			default:
				break;
			}

		}

	}
	
	@Override
	public void onDestroy() {
		// Stops the location client created in onCreate before the activity is torn down.
		if (lc != null) {
			lc.stop();
		}
		super.onDestroy();
	}
}
