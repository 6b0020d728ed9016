/*
 * Shows images full screen in a ViewPager over the URL list from the intent, starting at the
 * requested index, with an "n/total" label that the page listener keeps up to date. Each page is
 * inflated when the pager asks for it and loaded through ImageUtils, and tapping the image closes
 * the screen. A missing list becomes empty and an out-of-range index falls back to 0, so setup
 * never indexes past the list.
 */
package com.fenvizo.pay.uimagedemo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.activity.BaseActivity;

import java.util.ArrayList;

import tools.ImageUtils;

/**
 * 图片浏览：左右翻看"image_urls"中的图片，从第"image_index"张开始；点击图片返回。
 */
public class ImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private ViewPager mPager;
	private TextView mTvIndex;
	private ArrayList<String> mUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		mUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		// With no list extra an empty list is used, so getCount and showIndex still work and the
		// pager is simply blank.
		if (mUrls == null) {
			mUrls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		mPager = (ViewPager) findViewById(R.id.vp_image_pager);
		mTvIndex = (TextView) findViewById(R.id.tv_image_pager_index);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Clamps the start page; for example index 5 with 3 URLs, or index -1, starts at the first
		// image.
		if (index < 0 || index >= mUrls.size()) {
			index = 0;
		}
		mPager.setCurrentItem(index);
		// The label for the starting page is set here directly instead of waiting for a page
		// change.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Shows a 1-based position, e.g. position 0 with 4 URLs gives "1/4"; an empty list shows
		// nothing.
		mTvIndex.setText(mUrls.size() == 0 ? "" : (position + 1) + "/" + mUrls.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(
					R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.iv_image_detail);
			ImageUtils.imgLoader(ImagePagerActivity.this).displayImage(
					mUrls.get(position), image, ImageUtils.options);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The pager expects the page to be added to the container here; destroyItem removes
			// the same view when the page leaves the pager's range.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
