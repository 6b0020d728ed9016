/*
 * Banner carousel that builds a ViewPager and a row of dots in code. Callers hand over paths with
 * setImgStringPhoto and then call initData, which makes one ImageView and one dot per path;
 * setIsOpenReset must be set before initData because paths are turned into URIs there. Auto play
 * posts mPlayTask on a main-looper Handler every 5 seconds, and mPlaying keeps at most one post
 * pending. Dragging, detaching and initData stop it, while idle scroll, attach and
 * setAutoPlay(true) restart it.
 */
package tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 广告轮播图：ViewPager + 图片 + 下标圆点，可自动播放。
 * 点击图片时向setHandler设置的Handler发送what=33的消息。
 */
public class SlideShowView extends FrameLayout {

	/** 点击图片时发送的消息 */
	public static final int MSG_IMAGE_CLICK = 33;
	/** 自动播放间隔 */
	private static final long PLAY_INTERVAL = 5000;

	private ViewPager mViewPager;
	private LinearLayout mLlytDots;
	private ArrayList<String> mImgStrings = new ArrayList<String>();
	private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
	private ArrayList<View> mDots = new ArrayList<View>();

	private Handler mHandler;// 接收点击的Handler
	private Handler mPlayHandler = new Handler(Looper.getMainLooper());
	private boolean mIsOpenReset = true;// 图片是否为网络地址
	private boolean mAutoPlay = false;
	private boolean mIsDisplaySign = true;
	/**
	 * True while mPlayTask is posted; startPlay checks it so two posts never overlap.
	 */
	private boolean mPlaying = false;

	private Runnable mPlayTask = new Runnable() {
		@Override
		public void run() {
			// Cleared first so that startPlay below can post the next step. The page wraps around,
			// e.g. with 3 images page 2 moves to page 0.
			mPlaying = false;
			int count = mImageViews.size();
			if (mAutoPlay && count > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1)
						% count, true);
				startPlay();
			}
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mViewPager = new ViewPager(context);
		addView(mViewPager, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		mLlytDots = new LinearLayout(context);
		mLlytDots.setOrientation(LinearLayout.HORIZONTAL);
		mLlytDots.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		lp.bottomMargin = dip(8);
		addView(mLlytDots, lp);

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 手动滑动时暂停自动播放，停下后继续
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					stopPlay();
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					// The smooth scroll from mPlayTask also ends in idle, but mPlaying is already
					// true by then, so no second post is made.
					startPlay();
				}
			}
		});
	}

	/**
	 * 设置图片地址
	 */
	public void setImgStringPhoto(ArrayList<String> imgStrings) {
		// Copies the list so later changes to the caller's list do not reach the carousel; null
		// gives no images.
		mImgStrings = new ArrayList<String>();
		if (imgStrings != null) {
			mImgStrings.addAll(imgStrings);
		}
	}

	/**
	 * 根据图片地址生成页面并开始播放
	 */
	public void initData() {
		// Stops any pending step first so it cannot run against the old page count.
		stopPlay();
		mImageViews.clear();
		mDots.clear();
		mLlytDots.removeAllViews();
		Context context = getContext();
		for (int i = 0; i < mImgStrings.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mHandler != null) {
						Message msg = mHandler.obtainMessage(MSG_IMAGE_CLICK);
						// arg1 is the shown page, which matches the index into the list given to
						// setImgStringPhoto.
						msg.arg1 = mViewPager.getCurrentItem();
						mHandler.sendMessage(msg);
					}
				}
			});
			ImageUtils.imgLoader(context).displayImage(
					getImageUri(mImgStrings.get(i)), imageView,
					ImageUtils.options);
			mImageViews.add(imageView);

			View dot = new View(context);
			LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(
					dip(7), dip(7));
			dotLp.leftMargin = dip(3);
			dotLp.rightMargin = dip(3);
			mLlytDots.addView(dot, dotLp);
			mDots.add(dot);
		}
		mViewPager.setAdapter(new SlidePagerAdapter());
		// Dots are hidden when there is one image or none, and also when setIsDisplaySign(false)
		// was called.
		mLlytDots.setVisibility(mIsDisplaySign && mDots.size() > 1 ? View.VISIBLE
				: View.GONE);
		if (mImageViews.size() > 0) {
			mViewPager.setCurrentItem(0);
			// Lights the first dot directly rather than waiting for a page change.
			selectDot(0);
		}
		// Does nothing unless auto play is on and there are at least two images.
		startPlay();
	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	/**
	 * 图片是否为网络地址(否则按本地文件路径加载)
	 */
	public void setIsOpenReset(boolean isOpenReset) {
		mIsOpenReset = isOpenReset;
	}

	public void setAutoPlay(boolean autoPlay) {
		mAutoPlay = autoPlay;
		if (autoPlay) {
			startPlay();
		} else {
			stopPlay();
		}
	}

	/**
	 * 是否显示下标圆点
	 */
	public void setIsDisplaySign(boolean isDisplaySign) {
		mIsDisplaySign = isDisplaySign;
		mLlytDots.setVisibility(mIsDisplaySign && mDots.size() > 1 ? View.VISIBLE
				: View.GONE);
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	private String getImageUri(String path) {
		if (path == null) {
			return null;
		}
		if (mIsOpenReset || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			// Makes a fresh oval for each dot on every call: white for the current page,
			// translucent grey for the rest.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			drawable.setColor(i == position ? Color.WHITE : Color.argb(0x88,
					0x99, 0x99, 0x99));
			mDots.get(i).setBackgroundDrawable(drawable);
		}
	}

	private void startPlay() {
		if (mAutoPlay && !mPlaying && mImageViews.size() > 1) {
			mPlaying = true;
			mPlayHandler.postDelayed(mPlayTask, PLAY_INTERVAL);
		}
	}

	private void stopPlay() {
		mPlaying = false;
		mPlayHandler.removeCallbacks(mPlayTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the pending task so the handler holds no step for a view that has left the
		// window.
		stopPlay();
		super.onDetachedFromWindow();
	}

	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics());
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the ImageView itself, so identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mImageViews.get(position);
			// The same ImageView objects are reused whenever a page is rebuilt, and a view can
			// have only one parent, so it is detached from any old parent first.
			if (imageView.getParent() != null) {
				((ViewGroup) imageView.getParent()).removeView(imageView);
			}
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager only; it stays in mImageViews for reuse.
			container.removeView((View) object);
		}
	}
}
