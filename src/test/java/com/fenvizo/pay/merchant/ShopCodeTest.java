/*
 * Covers the two QR paths from the main screen. A merchant's receive-money screen must show a code
 * that ZXing decodes to merchant:shop, and a scanned merchant code must open the payment screen.
 * fromMain() sets the login state, builds MainActivity, taps a view and returns the Intent it
 * started. Camera frames are drawn with ZXing's writer and fed through the shadow camera's preview
 * callback, so CaptureActivity decodes real image data.
 */
package com.fenvizo.pay.merchant;

import static com.fenvizo.pay.TestSupport.waitFor;
import static com.fenvizo.pay.TestSupport.next;
import static com.fenvizo.pay.merchant.Shops.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvizo.pay.R;
import com.fenvizo.pay.TestSupport;
import com.fenvizo.pay.activity.*;
import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.*;

import java.util.Arrays;

import model.User;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Receive money (the merchant's own QR code), scan a code. */
@RunWith(RobolectricTestRunner.class)
public class ShopCodeTest {

	@Before
	public void setUp() {
		TestSupport.backend();
	}

	/** Main screen of the user (null: logged out); clicks view id and returns the screen it opens. */
	private static Intent fromMain(String user, int id) {
		if (user == null) {
			User.logoutCurrentUser();
		} else {
			TestSupport.login(user, "123456");
		}
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(id).performClick();
		return next();
	}

	@Test
	public void aMerchantShowsTheirCode() throws Exception {
		Intent intent = fromMain("shop", R.id.ll_main_shoukuan);
		MyShopCodeActivity code = Robolectric.buildActivity(MyShopCodeActivity.class, intent).setup().get();
		assertEquals("商户：shop", text(code, R.id.tv_shop_code_name));
		// The bitmap's ARGB pixels go through ZXing's luminance source and binarizer, so the test
		// reads the code as a scanner would.
		Bitmap b = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_shop_code)).getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)));
		assertEquals("merchant:shop", new QRCodeReader().decode(image).getText());

	}

	/** A camera frame (NV21: the luminance plane, then grey colour) showing the QR code of text. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		int w = size.width;
		// NV21 size is a full luminance plane plus half as much chroma: a 640 by 480 preview gives
		// 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[w * size.height * 3 / 2];
		Arrays.fill(data, (byte) 0x80);
		// Every byte starts as neutral chroma 0x80; the luminance plane is then set to a light
		// 0xF0 background.
		Arrays.fill(data, 0, w * size.height, (byte) 0xF0);
		// An empty text gives a one-cell matrix whose cell is unset, so the frame stays blank. Any
		// other text becomes a square code as tall as the frame, drawn into its left part.
		BitMatrix m = text.isEmpty() ? new BitMatrix(1) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				// Set cells become dark 0x10 in the luminance plane, at row y and column x, with
				// the frame width as the row stride.
				data[y * w + x] = (byte) (m.get(x, y) ? 0x10 : 0xF0);
			}
		}
		return data;
	}

	@Test
	public void scanningAMerchantsCodeOpensThePaymentToThem() throws Exception {
		Intent intent = fromMain("demo", R.id.iv_scan);
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		// The camera permission is granted before setup so the activity can open the camera and
		// start previewing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		// The camera is read from the activity's mCamera field so the test can drive its preview
		// callback.
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		assertTrue(shadowOf(camera).isPreviewing());
		Camera.Size size = camera.getParameters().getPreviewSize();

		// other text is shown; scanning goes on once the dialog is closed
		shadowOf(camera).invokePreviewCallback(frame("hello 123", size));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hello 123", shadowOf(shown).getMessage().toString());
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dismissal run before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown.isShowing());
		// the camera goes on sending frames: one without a code, then the merchant's code
		shadowOf(camera).invokePreviewCallback(frame("", size));
		byte[] merchant = frame("merchant:shop", size);
		// The merchant frame is sent on every poll until the scanner finishes, so the test does
		// not rely on the first frame being taken.
		waitFor(() -> {
			shadowOf(camera).invokePreviewCallback(merchant);
			return capture.isFinishing();
		});
		Intent pay = next();
		assertEquals(PayShopActivity.class.getName(), pay.getComponent().getClassName());
		// The text after merchant: in the scanned code becomes the merchant extra of the payment
		// screen.
		assertEquals("shop", pay.getStringExtra("merchant"));
	}
}
