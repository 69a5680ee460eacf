/*
 * Tests the QR scanner screen without a real camera. camera() fires the preview surface's
 * callbacks so the activity opens its camera, then reads that camera back by reflection. frame()
 * builds a preview buffer in the camera's preview size, with a QR code drawn when text is given.
 * show() keeps feeding a frame until the activity finishes. One test redeems a card code and
 * checks the card list; the other checks that blank frames are ignored and that an unknown code
 * gives the error toast.
 */
package com.tl.ddcc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.ui.activity.MipcaActivityCapture;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

public class ScanTest extends AppTest {

	/** The scanner with its preview surface made, as the host makes it; returns the camera it opened. */
	static Camera camera(MipcaActivityCapture a) throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) a.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : h.getCallbacks())
			c.surfaceCreated(h);
		// The field is private, so it is read by reflection; renaming it makes getDeclaredField
		// throw NoSuchFieldException.
		Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(a);
	}

	/** An NV21 preview frame showing the QR code of text (none when null) on white. */
	static byte[] frame(Camera cam, String text) throws Exception {
		Camera.Size s = cam.getParameters().getPreviewSize();
		// NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so a
		// 640x480 preview needs 307200 + 153600 = 460800 bytes.
		byte[] f = new byte[s.width * s.height * 3 / 2];
		// Luma 255 is white, and chroma 128 on both channels means no colour, so the empty frame
		// is plain white.
		Arrays.fill(f, (byte) 255);
		Arrays.fill(f, s.width * s.height, f.length, (byte) 128);
		if (text != null) {
			// A 240 by 240 pixel code. The preview must be at least 240 in each dimension, or the
			// index below leaves the array.
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			for (int y = 0; y < 240; y++)
				for (int x = 0; x < 240; x++)
					if (m.get(x, y))
						f[(y + (s.height - 240) / 2) * s.width + x + (s.width - 240) / 2] = 0;
		}
		return f;
	}

	/** The camera keeps showing the frame until the scanner is done. */
	static void show(MipcaActivityCapture a, Camera cam, byte[] frame) {
		// The frame is sent again on every poll until isFinishing is true, so the test does not
		// rest on any single callback being decoded.
		until(() -> {
			shadowOf(cam).invokePreviewCallback(frame);
			return a.isFinishing();
		});
	}

	@Test
	public void scannedCardCodeIsRedeemed() throws Exception {
		String user = login("13800000061").getGlobalId();
		MipcaActivityCapture a = start(MipcaActivityCapture.class);
		Camera cam = camera(a);
		assertTrue(shadowOf(cam).isPreviewing());
		show(a, cam, frame(cam, "SM0001"));
		assertEquals("兑换成功，获得接送洗车卡一张", toast());
		// Finishing after a scan also releases the camera.
		assertTrue(shadowOf(cam).isReleased());
		assertTrue(get(HttpURLHandler.HttpCardListHander.getURL(user, "2")).contains("SM0001"));
	}

	@Test
	public void frameWithoutCodeThenUnknownCode() throws Exception {
		login("13800000062");
		MipcaActivityCapture a = start(MipcaActivityCapture.class);
		Camera cam = camera(a);
		byte[] blank = frame(cam, null);
		// Ten blank frames with short pauses give the decoder time to handle them, before the
		// check that the scanner stays open.
		for (int i = 0; i < 10; i++) {
			shadowOf(cam).invokePreviewCallback(blank);
			Thread.sleep(20);
		}
		until(() -> true);
		assertFalse(a.isFinishing());
		// The same scanner must still decode after the blank frames.
		show(a, cam, frame(cam, "NO-SUCH-CARD")); // frames without a code leave the scanner ready

		assertEquals("扫码失败，错误码：e0040", toast());
	}
}
