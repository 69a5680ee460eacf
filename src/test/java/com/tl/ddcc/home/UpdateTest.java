/*
 * Covers the update check and download. A control request raises the server's version, and the tab
 * screen then opens ConfirmDownloadDialog. Confirming starts DownloadService, which is built here
 * from the started-service intent; it saves the package to external storage and opens
 * ConfirmInstallDialog, whose OK sends a view intent for the file. The second test covers the
 * paths for the same version, missing storage, a failed download and cancel. Both restore the
 * server version or dowurl in finally, because these are shared across tests.
 */
package com.tl.ddcc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.service.ConfirmDownloadDialog;
import com.tl.ddcc.service.ConfirmInstallDialog;
import com.tl.ddcc.service.DownloadService;
import com.tl.ddcc.ui.activity.TabMainActivity;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class UpdateTest extends AppTest {

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		login("13800000041");
		control("action=vernum&value=1.0.1"); // three parts: above "1.0", no number
		try {
			start(TabMainActivity.class);
			Activity d = next();
			assertEquals("有新版本1.0.1可用，是否现在下载？", text(d, R.id.confirm_download_dialog_title_tip));
			// Storage must read as mounted before OK is clicked, or the download is not started.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			click(d, R.id.confirm_download_ok_btn);
			assertEquals("开始在后台下载新的安装包。", toast());
			assertTrue(d.isFinishing());
			// Robolectric records started services without running them, so the service is built
			// from the recorded intent to run its onCreate.
			Robolectric.buildService(DownloadService.class, shadowOf(app()).getNextStartedService()).create();
			Activity install = next();
			assertEquals(ConfirmInstallDialog.class, install.getClass());
			// The download path is read back from the config preferences, where the service stored
			// it.
			File apk = new File(app().getConfigSp().getString("apk_save_path", ""));
			assertEquals(new File(Environment.getExternalStorageDirectory(), "client.apk"), apk);
			// The package is a zip file; its version.txt proves that the saved file is the one the
			// server made for 1.0.1.
			try (ZipFile z = new ZipFile(apk)) {
				assertEquals("versionName=1.0.1\n", new String(z.getInputStream(z.getEntry("version.txt")).readAllBytes(), "UTF-8"));
			}
			click(install, R.id.confirm_install_ok_btn);
			Intent view = shadowOf(app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("file://" + apk.getPath(), view.getDataString());
			assertEquals("application/vnd.android.package-archive", view.getType());
		} finally {
			// Restored even on failure, since every later test would otherwise see a newer version
			// and get the download dialog.
			control("action=vernum&value=1.0");
		}
	}

	@Test
	public void sameVersionNoSdCardFailedDownloadAndCancel() throws Exception {
		login("13800000042");
		// Cleared so that the wait below sees the value fetched again at start, not one left by an
		// earlier test.
		DdcarApplication.configData.vernum = "";
		start(TabMainActivity.class);
		until(() -> "1.0".equals(DdcarApplication.configData.vernum));
		// Server version 1.0 equals the app's version, so no activity, and so no download dialog,
		// is started.
		assertNull(shadowOf(app()).getNextStartedActivity()); // no dialog for the same version
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// With storage removed, onCreate only shows the SD card error toast.
		Robolectric.buildService(DownloadService.class).create();
		assertEquals("SD卡错误！", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DdcarApplication.configData.dowurl = "http://www.app.example/download/none.apk";
		try {
			Robolectric.buildService(DownloadService.class).create();
			// The failure notification uses id 1 and comes after the request fails, hence the
			// wait.
			until(() -> shadowOf(HomeTest.notifications()).getNotification(1) != null);
			Notification n = shadowOf(HomeTest.notifications()).getNotification(1);
			assertTrue(texts(n.contentView.apply(app(), null)).contains("下载失败，点击此处重新下载。"));
		} finally {
			DdcarApplication.configData.dowurl = "http://www.app.example/download/client.apk";
		}
		Activity d = start(ConfirmDownloadDialog.class, new Intent().putExtra("new_version_name", "1.1"));
		// Earlier starts are cleared, so the null below proves that cancel started no service.
		shadowOf(app()).clearStartedServices();
		click(d, R.id.confirm_download_cancel_btn);
		assertTrue(d.isFinishing());
		assertNull(shadowOf(app()).getNextStartedService());
	}
}
