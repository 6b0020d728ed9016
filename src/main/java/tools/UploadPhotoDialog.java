/*
 * Shows a bottom sheet with two buttons, camera or gallery, and turns the picture the user picks
 * into a readable local file path for the DialogClick callback. A button click dismisses the sheet
 * and starts the camera or picker through the host Activity with REQUEST_CAMERA or REQUEST_ALBUM.
 * The result comes back through onActivityResult, which sends camera results to getCameraPath and
 * gallery results to getPathFromUri. mCameraFile and mCameraUri carry state from takePhoto to that
 * result, and each takePhoto overwrites them, so one dialog serves one capture at a time. Every
 * file is written to the directory from getPhotoDir and named after mTag plus the current time in
 * milliseconds.
 */
package tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传照片的选择框：拍照 或 从相册选择。
 * 所在Activity的onActivityResult需转给本对话框的onActivityResult，
 * 取得图片后通过DialogClick.getPhotoUrl(本地路径)返回。
 */
public class UploadPhotoDialog extends Dialog {

	/** 拍照 */
	public static final int REQUEST_CAMERA = 101;
	/** 相册 */
	public static final int REQUEST_ALBUM = 102;

	/**
	 * Owner of the windows, resources and content resolver, and the Activity that starts the
	 * camera and picker, so its onActivityResult is the one that receives their replies.
	 */
	private Activity mActivity;
	/**
	 * Prefix of every file name created here, e.g. tag "logo" gives "logo_<millis>.jpg"; a null or
	 * empty constructor argument keeps "photo".
	 */
	private String mTag = "photo";// 图片用途，如logo、cover
	private DialogClick mDialogClick;
	/**
	 * Target file of the current capture, set in takePhoto; getCameraPath returns it once it holds
	 * data, and a cancelled capture deletes it if it is still empty.
	 */
	private File mCameraFile;// 拍照保存的文件
	/**
	 * Gallery entry the camera writes to on API N and above; it stays null below N or when the
	 * insert fails, and deleteCameraUri removes the entry and resets this to null.
	 */
	private Uri mCameraUri;// 相机写入的相册条目(Android 7.0起)

	/**
	 * Receives the absolute path of a readable image file; it is called only on success and only
	 * if one was set through setDialogClick.
	 */
	public interface DialogClick {
		void getPhotoUrl(String localPath);
	}

	public UploadPhotoDialog(Activity activity) {
		this(activity, null);
	}

	public UploadPhotoDialog(Activity activity, String tag) {
		super(activity);
		mActivity = activity;
		// An empty string is treated like null, so the default prefix stays.
		if (tag != null && tag.length() > 0) {
			mTag = tag;
		}
		// The whole UI is built here, so the dialog is ready to show as soon as it is constructed.
		initView();
	}

	public void setDialogClick(DialogClick dialogClick) {
		mDialogClick = dialogClick;
	}

	private void initView() {
		// requestWindowFeature must run before setContentView further down, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		LinearLayout layout = new LinearLayout(mActivity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		int padding = dip(10);
		layout.setPadding(padding, padding, padding, padding);

		Button btnCamera = createButton("拍照");
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is dismissed before the other Activity starts, so it is not left
				// showing when the user comes back.
				dismiss();
				takePhoto();
			}
		});
		Button btnAlbum = createButton("从相册选择");
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				pickPhoto();
			}
		});
		// Both buttons share one params object: full width and 48 dp high each.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip(48));
		layout.addView(btnCamera, lp);
		layout.addView(btnAlbum, lp);
		setContentView(layout);

		// A transparent window background lets the white layout show as a strip docked at the
		// bottom at full screen width, not a centred box.
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
	}

	/**
	 * Text size is in sp, so it follows the user's font scale.
	 */
	private Button createButton(String text) {
		Button button = new Button(mActivity);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		return button;
	}

	/**
	 * 拍照，照片保存到应用的缓存目录。
	 * Android 7.0起不能把file://地址交给相机，改为先写入相册条目，返回后再复制到缓存文件。
	 */
	private void takePhoto() {
		// A new name per capture, e.g. "photo_1700000000000.jpg", so two captures never share a
		// file.
		mCameraFile = new File(getPhotoDir(), mTag + "_"
				+ System.currentTimeMillis() + ".jpg");
		// Cleared first so a gallery entry from an earlier capture is never read for this one.
		mCameraUri = null;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
		} else {
			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DISPLAY_NAME,
						mCameraFile.getName());
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				mCameraUri = mActivity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} catch (Exception e) {
				mCameraUri = null;
			}
			// If the insert failed, no output location is passed and the camera returns only a
			// thumbnail in the "data" extra, which getCameraPath turns into a file.
			if (mCameraUri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
				// The camera app needs write access to fill the entry; read access is granted with
				// it.
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		}
		try {
			mActivity.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			// 地址不能传出(或没有相机)时，改为取相机返回的缩略图
			deleteCameraUri();
			// The retry carries no output location, so an entry created above must already have
			// been deleted, and only a thumbnail can come back.
			try {
				mActivity.startActivityForResult(new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} catch (Exception e1) {
				Toast.makeText(mActivity, "无法打开相机", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Deleting the gallery entry only removes the temporary copy; the photo survives in
	 * mCameraFile once it has been copied there, and failures while deleting are ignored.
	 */
	private void deleteCameraUri() {
		if (mCameraUri != null) {
			try {
				mActivity.getContentResolver().delete(mCameraUri, null, null);
			} catch (Exception e) {
			}
			mCameraUri = null;
		}
	}

	/**
	 * 从相册选择
	 */
	private void pickPhoto() {
		// ACTION_PICK on the images collection lets the user pick only images; the reply carries
		// the chosen item's Uri in data.getData().
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		try {
			mActivity.startActivityForResult(intent, REQUEST_ALBUM);
		} catch (Exception e) {
			Toast.makeText(mActivity, "无法打开相册", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 处理拍照、相册的返回，其他请求码不处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes from the host's own requests fall through untouched, so the host may forward every
		// result here without filtering, as long as its own codes are not 101 or 102.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
			return;
		}
		// On cancel or failure a camera request leaves behind a gallery entry and maybe an empty
		// file; both are removed, but a file that already has bytes is kept.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				deleteCameraUri();
				if (mCameraFile != null && mCameraFile.exists()
						&& mCameraFile.length() == 0) {
					mCameraFile.delete();
				}
			}
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			// The camera may return a null intent when it wrote to the given location, so
			// getCameraPath handles null data itself.
			path = getCameraPath(data);
		} else if (data != null && data.getData() != null) {
			path = getPathFromUri(data.getData());
		}
		// Every way of getting the image failed, so the user gets a toast and the callback is not
		// called.
		if (path == null) {
			Toast.makeText(mActivity, "获取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mDialogClick != null) {
			mDialogClick.getPhotoUrl(path);
		}
	}

	/**
	 * Tries the sources in this order: the gallery entry copied into mCameraFile, mCameraFile
	 * written directly by the camera (below API N), a thumbnail Bitmap in the "data" extra, then a
	 * Uri in the reply; the first that yields data wins, and null means none did.
	 */
	private String getCameraPath(Intent data) {
		if (mCameraUri != null && mCameraFile != null) {
			// 相册条目复制到缓存文件后删除
			boolean copied = copyStream(mCameraUri, mCameraFile);
			// The entry is deleted even when the copy failed, so the gallery never keeps a
			// half-filled entry.
			deleteCameraUri();
			if (copied && mCameraFile.length() > 0) {
				return mCameraFile.getAbsolutePath();
			}
		}
		// Below API N the camera wrote straight into mCameraFile, and a zero-length file means
		// nothing was saved.
		if (mCameraFile != null && mCameraFile.exists()
				&& mCameraFile.length() > 0) {
			return mCameraFile.getAbsolutePath();
		}
		if (data != null) {
			// 相机只返回了缩略图
			Object extra = data.getExtras() != null ? data.getExtras().get(
					"data") : null;
			// The thumbnail is written to its own new file at JPEG quality 90 and does not reuse
			// mCameraFile.
			if (extra instanceof Bitmap) {
				File file = new File(getPhotoDir(), mTag + "_"
						+ System.currentTimeMillis() + ".jpg");
				OutputStream out = null;
				try {
					// If compress throws, the catch falls through to the data Uri check, and the
					// stream is closed in every case.
					out = new FileOutputStream(file);
					((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90,
							out);
					return file.getAbsolutePath();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					close(out);
				}
			}
			// Some cameras answer with a content Uri instead, which is resolved the same way as a
			// gallery pick.
			if (data.getData() != null) {
				return getPathFromUri(data.getData());
			}
		}
		return null;
	}

	/**
	 * 图片Uri转本地路径：file://直接取路径，否则查MediaStore，仍取不到则复制到缓存文件
	 */
	private String getPathFromUri(Uri uri) {
		// Returns a path the app can read: a file Uri or one without a scheme gives its path
		// directly; otherwise the DATA column is used if that file is readable; failing that, the
		// content is copied into the cache.
		String scheme = uri.getScheme();
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// The projection holds one column; a missing column gives index -1 and any provider
			// error gives null, and both lead to the copy below.
			cursor = mActivity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A provider may report a path the app cannot open, so readability is checked rather than
		// just non-null.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		return copyToCache(uri);
	}

	/**
	 * Makes a new file per copy named like takePhoto's; the result is null when the copy fails,
	 * and the partial file has already been deleted by then.
	 */
	private String copyToCache(Uri uri) {
		File file = new File(getPhotoDir(), mTag + "_"
				+ System.currentTimeMillis() + ".jpg");
		return copyStream(uri, file) ? file.getAbsolutePath() : null;
	}

	/**
	 * 把Uri的内容复制到文件
	 */
	private boolean copyStream(Uri uri, File file) {
		// Returns true only after every byte was read and flushed; a null stream from the resolver
		// gives false without creating the file.
		InputStream in = null;
		OutputStream out = null;
		try {
			in = mActivity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return false;
			}
			out = new FileOutputStream(file);
			// Copies in 8 KB chunks until read returns -1, so large images never sit in memory
			// whole.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// The output is closed before the partial file is deleted and then set to null, so the
			// finally block does not close it again.
			close(out);
			out = null;
			file.delete();
			return false;
		} finally {
			// Runs on every path, including the early return when the resolver gave no stream.
			close(in);
			close(out);
		}
	}

	/**
	 * Prefers the external cache; getExternalCacheDir returns null when shared storage is
	 * unavailable, so the internal cache directory is used instead.
	 */
	private File getPhotoDir() {
		File dir = mActivity.getExternalCacheDir();
		if (dir == null) {
			dir = mActivity.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Close errors are swallowed, since by then the data has been written or the copy already
	 * failed.
	 */
	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Converts dp to whole pixels, dropping any fraction; e.g. at density 2.0, dip(48) gives 96
	 * and dip(10) gives 20.
	 */
	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, mActivity.getResources().getDisplayMetrics());
	}
}
