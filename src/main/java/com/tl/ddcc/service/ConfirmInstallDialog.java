/*
 * Asks the user whether to install a downloaded package, shown as a dialog-styled Activity. On
 * confirm it reads the saved package path from shared preferences, which DownloadService writes
 * during download. If the path does not end in ".apk" it renames the file to that extension first.
 * It then closes itself and hands the file to the system installer through installApk.
 */
package com.tl.ddcc.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.mobile.Constant.SPKeyConst;

import java.io.File;

/**
 * 更新程序，确认对话框提示安装新程序(用于有新的安装包下载好后，提示更新安装)
 * */
public class ConfirmInstallDialog extends Activity {
	
	private Button mOkBtn;
	private Button mCancelBtn;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//对话框不要标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.confirm_install_dialog);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		
		mOkBtn = (Button)findViewById(R.id.confirm_install_ok_btn);
		mOkBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key and file name must match those DownloadService writes in its progress
				// callback, or the path read here is the "" default.
				SharedPreferences sharedPreferences = getSharedPreferences(SPKeyConst.SP_SHARED_FILE, Activity.MODE_PRIVATE);
				String fileName = sharedPreferences.getString(SPKeyConst.SP_APK_FILE_SAVE_PATH, "");
				
				//如果不是以.apk结尾，检查文件类型，然后改名
				if(!fileName.endsWith(".apk")){
					File orignal = new File(fileName);
					// The extension after the last dot is swapped for ".apk", e.g.
					// "/sdcard/ddcc.tmp" becomes "/sdcard/ddcc.apk".
					int dexIndex = fileName.lastIndexOf(".");
					String newFileName = fileName.substring(0, dexIndex) + ".apk";
					File dest = new File(newFileName);
					orignal.renameTo(dest);
					// finish only schedules the Activity to close, so this Context can still start
					// the installer in the next line.
					ConfirmInstallDialog.this.finish();
					installApk(ConfirmInstallDialog.this, dest.getAbsolutePath());
				}else{
					ConfirmInstallDialog.this.finish();
					installApk(ConfirmInstallDialog.this, fileName);
				}
			}
		});
		
		mCancelBtn = (Button)findViewById(R.id.confirm_install_cancel_btn);
		mCancelBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//消亡
				ConfirmInstallDialog.this.finish();
			}
		});
	}
	
	
	/**
	 * 安装apk文件
	 */
	private static boolean installApk(Context cxt, String filePath) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			cxt.startActivity(intent);
		} catch (Exception e) {
			CodeParsing.println("安装程序出错" + e.getMessage());
			e.printStackTrace();
		}
		return true;
	}
}
