/*
 * Sets up the process-wide libraries when the app starts and keeps the single Application instance
 * for static access. It also stores a pin in private preferences, and saves or loads objects in
 * the app's private files. onCreate must run before anything calls getInstance, since the instance
 * is only assigned there. The three pin helpers share one preferences file and key. saveObject and
 * readObject pair up by file name, with isExistDataCache guarding the read.
 */
package com.fenvizo.pay.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.beecloud.BeeCloud;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import tools.RegexUtils;

//全局初始化 接口调用
public class MyApplication extends Application {
	/**
	 * Set only in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static MyApplication mInstance = null;

	public static MyApplication getInstance() {
		return mInstance;
	}

	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Runs after mInstance is assigned, because the map SDK is given that field rather than
		// this.
		SDKInitializer.initialize(MyApplication.mInstance);
		// The image loader must be configured here, before any screen asks ImageLoader for an
		// image.
		initImageLoader(getApplicationContext());
		BeeCloud.setSandbox(false);
		 JMessageClient.init(getApplicationContext());
		 JMessageClient.setNotificationMode(1);
		 BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
		 "YOUR_BEECLOUD_APP_SECRET");
	}

	// 图片缓存设置
	public static void initImageLoader(Context context) {
		// Cached images go under a "yzsd/Cache" subfolder that StorageUtils resolves for this app.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"yzsd/Cache");
		// Three loader threads take tasks LIFO, so the most recently requested images load first;
		// the memory cache holds weak references, and the disc cache has no size limit and names
		// files by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(3)
				.memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static boolean isPasswordEmpty(Context context) {
		// getPassword returns an empty string when nothing was saved, so this reports whether a
		// pin is stored, as judged by RegexUtils.
		return RegexUtils.isEmpty(getPassword(context));
	}

	public boolean verifyPassword(Context context, String password) {
		boolean verify = false;
		// A password is accepted only when it passes RegexUtils.isNotEmpty and exactly equals the
		// stored value.
		if (RegexUtils.isNotEmpty(password)
				&& password.equals(getPassword(context))) {
			verify = true;
		}
		return verify;
	}

	// 设置密码
	public static void setPassWord(Context context, String pin) {
		// Uses the same "settingPwd" file and "handPwd" key that getPassword and clearPwd read.
		SharedPreferences settings = context.getSharedPreferences("settingPwd",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("handPwd", pin);
		// commit writes synchronously, so a getPassword call right after sees the new pin.
		editor.commit();
	}

	// 获取密码
	public static String getPassword(Context context) {
		SharedPreferences settings = context.getSharedPreferences("settingPwd",
				Context.MODE_PRIVATE);
		return settings.getString("handPwd", "");
	}

	// 清除手势
	public static void clearPwd(Context context) {
		SharedPreferences settings = context.getSharedPreferences("settingPwd",
				Context.MODE_PRIVATE);
		// clear() removes every key in "settingPwd", not only the pin.
		settings.edit().clear().commit();
	}

	/**
	 * 保存对象
	 */
	public boolean saveObject(Object ser, String file) {
		// Writes the object with Java serialization into the private file, replacing earlier
		// content. It returns true only if writing and flushing finished; any exception, including
		// an object that is not Serializable, yields false.
		boolean result = false;
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = this.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a stream that failed to close or was never opened
			// still lets the other close and the result return.
			try {
				oos.close();
			} catch (Exception e) {
			}
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 读取对象
	 */
	public Object readObject(String file) {
		// Returns null both when the file is absent and when it cannot be read or deserialized, so
		// callers cannot tell these cases apart and must cast the result.
		if (!isExistDataCache(file))
			return null;
		Object object = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			object = ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return object;
	}

	/**
	 * 判断缓存是否存在
	 */
	private boolean isExistDataCache(String cachefile) {
		boolean exist = false;
		// getFileStreamPath resolves the name in the same directory that openFileOutput and
		// openFileInput use.
		File data = getFileStreamPath(cachefile);
		if (data.exists())
			exist = true;
		return exist;
	}
}
