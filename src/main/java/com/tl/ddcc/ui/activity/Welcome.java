/*
 * Splash screen: onCreate stores the screen height, width and density in DdcarApplication's static
 * fields, then starts a thread running run. That thread waits two seconds, picks the next screen
 * from the "isFirstUse" preferences, records this launch and finishes the splash.
 */
package com.tl.ddcc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.tl.ddcc.R;
import com.tl.ddcc.mobile.DdcarApplication;

/**** 启动页面 ***/
public class Welcome extends BaseActivity implements Runnable {

	private boolean isFirstUse;
	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		// Sizes are in pixels; scale holds the density factor for converting dp.
		DdcarApplication.windowsHeight = metric.heightPixels;
		DdcarApplication.windowsWight = metric.widthPixels;
		DdcarApplication.scale = getResources().getDisplayMetrics().density;
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			SharedPreferences settings = getSharedPreferences("isFirstUse",
					Context.MODE_PRIVATE);
			isFirstUse = settings
					.getBoolean("isFirstUse", true);
			versionName = settings.getString("version", "");
			// The guide shows on first launch or when the stored version differs from
			// R.string.versionName; otherwise Login opens when getOperator() returns null, else
			// MainActivity.
			if(!isFirstUse && versionName.equals(getString(R.string.versionName))) {
				if (getOperator() == null) 
					startActivity(new Intent(this, Login.class));
				else 
					startActivity(new Intent(this, MainActivity.class));
			}
			else {
				startActivity(new Intent(this, GuideActivity.class));
			}
			// Written only after the choice, so routing always uses the previous launch's values;
			// commit writes synchronously before finish.
			SharedPreferences.Editor edit = settings.edit();
			edit.putBoolean("isFirstUse", false); // 更新记录
			edit.putString("version", getString(R.string.versionName)); // 更新版本号
			edit.commit();
			finish(); // 结束当前Activity
		} catch (InterruptedException e) {
		}
	}
}
