/*
 * Shared Universal Image Loader access: one options object and a getter that initializes the
 * loader on first use.
 */
package tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvizo.pay.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载(Universal Image Loader)
 */
public class ImageUtils {

	/**
	 * Caches in memory and on disk and decodes as RGB_565, which uses two bytes per pixel and has
	 * no alpha.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	/**
	 * 图片加载器，未初始化时先用默认配置初始化
	 */
	public static ImageLoader imgLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited() && context != null) {
			MyApplication.initImageLoader(context.getApplicationContext());
		}
		return imageLoader;
	}
}
