/*
 * Loads every city with one POST to BaseOperation.ROOT_URL, groups them by the first letter of the
 * name and shows them in a list with a letter bar on top. getCityList fetches the data, and
 * setCities sorts it and fills mCities and the parallel mLetters. CityAdapter draws a label above
 * the first city of each group, and the scroll listener copies the letter of the first visible row
 * into mTvLetter.
 */
package com.widget.pinnedheaderlistview;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.activity.BaseActivity;
import com.fenvizo.pay.operation.BaseOperation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import common.Utils.JsonUtil;
import common.Utils.MyConstans;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.CityInfo;
import model.CityInfoResult;

/**
 * 选择城市：全部城市(get_area, type=allcity)按拼音首字母分组，组名固定在列表顶部。
 * 点击城市返回"cityName"、"cityId"。
 */
public class SelectCityActivity extends BaseActivity {

	/** 拼音首字母；GB2312一级汉字按拼音排列，各字母的第一个字的区位码如下 */
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/**
	 * Each entry is the first code of the letter at the same index in LETTERS. Both arrays have 23
	 * entries, must stay in step and must rise, because getLetter scans from the end for the first
	 * start not above the code.
	 */
	private static final int[] LETTER_STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE,
			0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3,
			0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1 };
	private static final int LEVEL_ONE_END = 0xD7FA;

	private ListView mLvCity;
	private TextView mTvLetter;
	/**
	 * mCities and mLetters are replaced together in setCities and must stay the same length, since
	 * the adapter and the scroll listener index both by the same position.
	 */
	private ArrayList<CityInfo> mCities = new ArrayList<CityInfo>();
	private ArrayList<String> mLetters = new ArrayList<String>();
	private CityAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_pinnedheader_listview);
		initBaseView();
		mTvTitle.setText("选择城市");
		mLvCity = (ListView) findViewById(R.id.lv_select_city);
		mTvLetter = (TextView) findViewById(R.id.tv_select_city_letter);
		mAdapter = new CityAdapter();
		mLvCity.setAdapter(mAdapter);
		mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is used straight as an index into mCities, which holds while
				// the ListView has no header views.
				CityInfo city = mCities.get(position);
				Intent data = new Intent();
				data.putExtra("cityName", city.getName());
				data.putExtra("cityId", city.getId());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		mLvCity.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Guards against a scroll event before data arrives, when mLetters is still empty.
				if (firstVisibleItem < mLetters.size()) {
					mTvLetter.setText(mLetters.get(firstVisibleItem));
				}
			}
		});
		getCityList();
	}

	private void getCityList() {
		showWaitingDialog();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("act", "get_area");
		requestParams.addBodyParameter("type", "allcity");
		requestParams.addBodyParameter("pid", "1");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, BaseOperation.ROOT_URL,
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						dismissDialog();
						showShortToast("网络异常，请稍后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDialog();
						CityInfoResult result = JsonUtil.getObjectFromString(
								responseInfo.result, CityInfoResult.class);
						// A failed parse gives null from JsonUtil, and an empty list is treated
						// the same way, so the list stays as it was.
						if (MyConstans.objectNotNull(result)
								&& MyConstans.listNotNull(result.getInfo())) {
							setCities(result.getInfo());
						} else {
							showShortToast("获取数据失败");
						}
					}
				});
	}

	/** 按首字母排序(同一字母内保持服务器的顺序)并显示 */
	private void setCities(List<CityInfo> cities) {
		ArrayList<CityInfo> sorted = new ArrayList<CityInfo>(cities);
		// Collections.sort is stable, so cities with the same letter keep the server's order. "#"
		// sorts before "A" because '#' is a lower char, so ungrouped names come first.
		Collections.sort(sorted, new Comparator<CityInfo>() {

			@Override
			public int compare(CityInfo a, CityInfo b) {
				return getLetter(a.getName()).compareTo(getLetter(b.getName()));
			}
		});
		mCities = sorted;
		mLetters = new ArrayList<String>();
		for (CityInfo city : sorted) {
			mLetters.add(getLetter(city.getName()));
		}
		mAdapter.notifyDataSetChanged();
		if (mLetters.size() > 0) {
			mTvLetter.setText(mLetters.get(0));
			mTvLetter.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 名称首字的拼音首字母(A-Z)；英文字母取其大写；不在GB2312一级汉字内的字归入"#"
	 */
	private static String getLetter(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char first = name.charAt(0);
		// For ASCII names a letter maps to its upper case, e.g. "beijing" gives "B"; digits and
		// signs give "#".
		if (first < 0x80) {
			char upper = Character.toUpperCase(first);
			return upper >= 'A' && upper <= 'Z' ? String.valueOf(upper) : "#";
		}
		try {
			byte[] bytes = String.valueOf(first).getBytes(Charset.forName("GB2312"));
			// A char without a two-byte GB2312 form falls through to "#".
			if (bytes.length == 2) {
				// Joins the two bytes into one code, high byte first; the & 0xFF strips the sign
				// Java gives to bytes above 0x7F.
				int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
				if (code >= LETTER_STARTS[0] && code < LEVEL_ONE_END) {
					// Scans from the last start down. Since code is at least LETTER_STARTS[0], the
					// loop always returns; e.g. code 0xB0C5 stops at index 1 and gives "B".
					for (int i = LETTER_STARTS.length - 1; i >= 0; i--) {
						if (code >= LETTER_STARTS[i]) {
							return String.valueOf(LETTERS.charAt(i));
						}
					}
				}
			}
		} catch (RuntimeException e) {
			// 没有GB2312编码时不分组
		}
		return "#";
	}

	/**
	 * Reads mCities and mLetters directly, so notifyDataSetChanged must follow each replacement of
	 * those lists.
	 */
	private class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCities.size();
		}

		@Override
		public Object getItem(int position) {
			return mCities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectCityActivity.this).inflate(
						R.layout.city_select_city_item, parent, false);
			}
			TextView letter = (TextView) convertView.findViewById(R.id.tv_city_item_letter);
			TextView name = (TextView) convertView.findViewById(R.id.tv_city_item_name);
			// Rows are recycled, so the label is set to visible or GONE on every call; with
			// letters A, A, B the label shows on rows 0 and 2.
			String current = mLetters.get(position);
			// 每组第一个城市上方显示字母
			if (position == 0 || !current.equals(mLetters.get(position - 1))) {
				letter.setText(current);
				letter.setVisibility(View.VISIBLE);
			} else {
				letter.setVisibility(View.GONE);
			}
			name.setText(mCities.get(position).getName());
			return convertView;
		}
	}
}
