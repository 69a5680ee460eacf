/*
 * Background service that downloads the update package into external storage and reports progress
 * in an ongoing notification. onCreate calls DownloadBinder.start, which builds the notification,
 * checks that external storage is mounted and runs startDownload on a new thread. The download
 * callback saves the file path to shared preferences and posts the percentage to a Handler. The
 * Handler updates the notification on the thread that created it. At 100% it turns the
 * notification into a tap-to-install entry, opens ConfirmInstallDialog and stops the service. A
 * failure posts a separate failed notification.
 */
package com.tl.ddcc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.mobile.Constant.SPKeyConst;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.Welcome;

import java.io.File;

public class DownloadService  extends Service {
	
	
	/**
	 * 通知进度
	 * */
	private static final int NOTIFY_DOWNLOAD_PROGRESS = 0;
	
	/**
	 * 通知下载失败
	 * */
	private static final int NOTIFY_DOWNLOAD_FAILED = 1;
	
	/**
	 * Bundle keys linking the download thread's messages to handleMessage.
	 */
	private static final String PROGRESS = "progress";
	private static final String FILENAME="fileName";
	/**
	 * 更新进度条
	 * */
	public final static int UPDATE_DOWNLOAD_PROGRESS = 0;

	/**
	 * 下载失败
	 * */
	public final static int DOWNLOAD_FAILED = 1;

	private Context mContext = this;
	
	private DownloadBinder binder = new DownloadBinder(); 
	/**
	 * Set by onDestroy and DownloadBinder.cancel, and read through isCancelled.
	 */
	private boolean cancelled;
	
	/**
	 * 通知管理栏
	 * */
	private NotificationManager mNotificationManager;
	/**
	 * 需要提示给用户的通知
	 * */
	private Notification mNotification;
	/**
	 * 通知的远程View对象
	 * */
	private RemoteViews mNotificationView;
	
	/**
	 * The download begins as soon as the service is created, so a plain startService call is
	 * enough; binding is not required.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化通知栏相关
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		binder.start();
		Log.e("DownloadService", "start onCreate~~~");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}
	
	/**
	 * 设置通知可显示
	 * */
	private void setUpNotification() {
		int icon = R.drawable.download;
		CharSequence tickerText = null;
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		//不可清除
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		//通知栏界面
		mNotificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification_update_application);
		
		mNotification.contentView = mNotificationView;
		Intent intent = new Intent(DownloadService.this, Welcome.class);
		// Until the download finishes, tapping the notification opens Welcome.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;
	}

	/**
	 * 下载文件，并通过handler通知进度
	 * */
	private void startDownload(String path, File saveDir) {
		try {
			FileDownloader downer = new FileDownloader(mContext, path, saveDir, 3);
			// fileSize and fileName are final so the anonymous listener can capture them.
			final int fileSize = downer.getFileSize();
			final String fileName =saveDir+"/"+downer.getFileName();
			downer.download(new DownloadProgressListener() {
				@Override
				public void onDownloadSize(int downloadSize) {
					// Float division keeps the fraction: 1,536,000 of 3,072,000 bytes gives 0.5 ×
					// 100 = 50; integer division would give 0 until the end.
					int rate = (int) (((float) downloadSize / (float) fileSize) * 100);
					//保存下载的文件名
					SharedPreferences preferences = getSharedPreferences(SPKeyConst.SP_SHARED_FILE, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(SPKeyConst.SP_APK_FILE_SAVE_PATH, fileName);
					editor.commit();
					
					// The callback runs on the download thread, so notification changes are handed
					// to the Handler rather than made here.
					Message msg = handler.obtainMessage();
					msg.what = UPDATE_DOWNLOAD_PROGRESS;
					msg.getData().putInt(PROGRESS, rate);
					msg.getData().putString(FILENAME, fileName);
					handler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			// Any exception, including one thrown while creating the downloader, ends in the
			// failure notification.
			Message msg = handler.obtainMessage();
			msg.what = DOWNLOAD_FAILED;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * 更新下载进度，下载完成后进行安装
	 * */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DOWNLOAD_PROGRESS:
				int rate = msg.getData().getInt(PROGRESS);
				String fileName = msg.getData().getString(FILENAME); 
				// Below 100 only the progress views change; 100 or more takes the one-time
				// completion path.
				if(rate < 100){
					mNotificationView.setTextViewText(R.id.notification_update_download_percent, rate + "%");
					mNotificationView.setProgressBar(R.id.notification_update_download_profressbar, 100, rate, false);
					//更新版本名称
					mNotificationView.setTextViewText(R.id.notification_update_name_version, fileName);
				}else{
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					//回到常规的布局
					mNotification.contentView = null;
				
					//点击通知后，安装下载好的程序
					Intent intent = new Intent(Intent.ACTION_VIEW);
					
					if(!fileName.endsWith(".apk")){
						File orignal = new File(fileName);
						int dexIndex = fileName.lastIndexOf(".");
						String newFileName = fileName.substring(0, dexIndex) + ".apk";
						File dest = new File(newFileName);
						orignal.renameTo(dest);
						intent.setDataAndType(Uri.parse("file://" + dest.getAbsolutePath()), "application/vnd.android.package-archive");
					}else{
						intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
					}
					PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					mNotification.setLatestEventInfo(mContext, getString(R.string.app_name), "文件已下载完毕，点击此处可进行安装。", contentIntent);
					Intent i = new Intent(DownloadService.this, ConfirmInstallDialog.class);
					// Starting an Activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					//自动退出更新
					DownloadService.this.stopSelf();
				}
				// Posting under the same id replaces the previous progress notification instead of
				// adding another.
				mNotificationManager.notify(NOTIFY_DOWNLOAD_PROGRESS, mNotification);
				break;

			case DOWNLOAD_FAILED:
				mNotification.flags = Notification.FLAG_AUTO_CANCEL;
				mNotificationView.setViewVisibility(R.id.notification_update_downloading, View.GONE);					
				mNotificationView.setViewVisibility(R.id.notification_update_download_complete, View.VISIBLE);
				mNotificationView.setTextViewText(R.id.notification_update_download_complete, "下载失败，点击此处重新下载。");
				// The progress notification is removed and the failure entry is posted under its
				// own id.
				mNotificationManager.cancel(NOTIFY_DOWNLOAD_PROGRESS);
				mNotificationManager.notify(NOTIFY_DOWNLOAD_FAILED, mNotification);
				break;
			default:
				break;
			}
		};
	};

	public class DownloadBinder extends Binder {
		public void start() {
			setUpNotification();
			// Without mounted external storage the method shows a toast and returns, and no
			// download starts.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(mContext, "SD卡错误！", Toast.LENGTH_SHORT).show();
				return;
			}
			getSharedPreferences(SPKeyConst.SP_SHARED_FILE, Context.MODE_PRIVATE);
			new Thread() {
				public void run() {
					// Downloads from the configured URL into the root of external storage.
					startDownload(DdcarApplication.configData.dowurl, Environment.getExternalStorageDirectory());
				};
			}.start();
		}

		public void cancel() {
			cancelled = true;
		}
		
		public boolean isCancelled() {
			return cancelled;
		}
	}
}
