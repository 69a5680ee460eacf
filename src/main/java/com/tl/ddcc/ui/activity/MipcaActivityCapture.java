/*
 * Scans QR codes from the camera preview. The camera opens once the surface exists and the
 * activity is resumed, and closes on pause. Each preview frame goes to onPreviewFrame, which
 * decodes at most one frame at a time on a new thread. The first text found goes to onDecoded on
 * the handler's thread. onDecoded shuts the camera for good, beeps, posts the code with the
 * operator's id and shows the server's answer before finishing.
 */
package com.tl.ddcc.ui.activity;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.domain.ScanRusult;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

/**
 * 扫一扫：相机预览帧在后台线程用ZXing识别二维码，识别后提交扫码接口并提示结果
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceHolder holder;
	/**
	 * The surface may appear after onResume, so the camera opens from whichever of the two comes
	 * last.
	 */
	private boolean hasSurface;
	private Camera camera;
	private int previewWidth, previewHeight;
	/** True while a frame is being decoded; frames that arrive meanwhile are dropped. */
	private volatile boolean decoding;
	/**
	 * Set once a code is accepted; it blocks both reopening the camera and handling further
	 * frames.
	 */
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When returning from the background the surface may still exist, so surfaceCreated would
		// not run again.
		if (hasSurface) {
			openCamera();
		}
	}

	@Override
	protected void onPause() {
		// Released on every pause, even with the surface still alive.
		closeCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Repeated calls do nothing while the camera is open, because openCamera returns early.
		surfaceCreated(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void openCamera() {
		if (camera != null || done) {
			return;
		}
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only where supported; otherwise the default mode stays.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// The size is read back after setParameters, because decoding needs the exact frame
			// dimensions.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// Rotates only the on-screen preview for portrait; the callback frames keep the
			// sensor's orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure, such as a missing permission or a busy camera, shows a toast and closes
			// the screen.
			e.printStackTrace();
			Toast.makeText(this, "无法打开相机，请检查相机权限", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed first, so no frame is delivered to a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Frames that arrive while one is decoding, or after a code was accepted, are dropped.
		if (decoding || done || data == null) {
			return;
		}
		decoding = true;
		// The size is copied so that the thread uses the dimensions of the camera that sent this
		// frame.
		final int width = previewWidth, height = previewHeight;
		new Thread("decode") {
			@Override
			public void run() {
				String text = null;
				try {
					// The first width*height bytes of the default NV21 preview are the luminance
					// plane, read over the full frame without cropping.
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
					text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
				} catch (Exception e) {
					// The frame holds no readable code, so the next frame is tried.
				}
				if (text == null) {
					// Only a miss clears the flag; after a hit it stays set, so no new decode
					// starts while onDecoded is pending.
					decoding = false;
					return;
				}
				final String code = text;
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						onDecoded(code);
					}
				});
			}
		}.start();
	}

	private void onDecoded(String code) {
		// A second queued result, or one arriving while the activity is finishing, is ignored.
		if (done || isFinishing()) {
			return;
		}
		done = true;
		// The camera is closed before the request, and openCamera will not reopen it while done is
		// set.
		closeCamera();
		beep();
		String url = HttpURLHandler.HttpScanHander.getURL(getOperator().getGlobalId(), code, "2");
		showProgressDialog(this, "", "");
		new HttpRequestHandlerPost().post(url, new ResponseResultHandler<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				hideProgressDialog();
				ScanRusult result = HttpURLHandler.HttpScanHander.getResult(t);
				// Result "0" shows the error code, "1" shows the server's info, any other value
				// shows nothing; the screen closes in every case.
				if (result.getResult().equals("0")) {
					Toast.makeText(MipcaActivityCapture.this, "扫码失败，错误码：" + result.getErrcode(), Toast.LENGTH_LONG).show();
				} else if (result.getResult().equals("1")) {
					Toast.makeText(MipcaActivityCapture.this, result.getInfo(), Toast.LENGTH_LONG).show();
				}
				finish();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				hideProgressDialog();
				Toast.makeText(MipcaActivityCapture.this, "网络异常，请稍后再试！", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	private void beep() {
		try {
			// create returns null when the sound cannot be loaded; the completion listener
			// releases each player after it plays.
			MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		} catch (Exception e) {
			// A missing sound does not stop the scan from being handled.
			e.printStackTrace();
		}
	}
}
