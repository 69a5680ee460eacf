/*
 * Asks the user whether to start downloading a new installer package, shown as a dialog-styled
 * Activity with no title bar. Confirming starts DownloadService, shows a toast and closes the
 * dialog. Cancelling only closes it. The version name passed in the launching Intent, when
 * present, is inserted into the title prompt.
 */
package com.tl.ddcc.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.mobile.Constant.IntentExtraKey;

/**
 * 更新程序，确认对话提示框(用于确认是否开始下载新的安装包)
 * */
public class ConfirmDownloadDialog extends Activity {
	/**
	 * 确认按钮
	 * */
	private Button mOkBtn;
	/**
	 * 取消按钮
	 * */
	private Button mCancelBtn;
	/**
	 * 标题提示语
	 * */
	private TextView mTitleTipTv;
	/**
	 * 新版本更新内容介绍
	 * */
	private TextView mUpdateContentTv;
	
	/**
	 * Builds the dialog UI, wires both buttons, then fills the title and content text from the
	 * launching Intent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//对话框不要标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must come before setContentView, so the no-title request is made
		// first.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.confirm_download_dialog);
		// An empty BitmapDrawable replaces the window background, so only the layout's own drawing
		// shows around the dialog content.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		
		mOkBtn = (Button)findViewById(R.id.confirm_download_ok_btn);
		mOkBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//开始后台下载安装包
				Intent intent = new Intent(ConfirmDownloadDialog.this, DownloadService.class);
				// If DownloadService is already running, startService does not call its onCreate
				// again, so a second confirm does not start a second download.
				startService(intent);
				Toast.makeText(ConfirmDownloadDialog.this, "开始在后台下载新的安装包。", Toast.LENGTH_SHORT).show();
				//消亡
				ConfirmDownloadDialog.this.finish();
			}
		});
		
		mCancelBtn = (Button)findViewById(R.id.confirm_download_cancel_btn);
		mCancelBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//消亡
				ConfirmDownloadDialog.this.finish();
			}
		});
		
		Intent intent = getIntent();			
		String updateVersion = intent.getStringExtra(IntentExtraKey.EXTRA_STR_NEW_VERSION_NAME);
		// The title is only rewritten when the extra is present and non-empty; otherwise the
		// layout's own title text stays.
		if(updateVersion != null && !"".equals(updateVersion)){
			mTitleTipTv = (TextView)findViewById(R.id.confirm_download_dialog_title_tip);
			mTitleTipTv.setText("有新版本"+ updateVersion +"可用，是否现在下载？");
		}
		StringBuffer strBuf = new StringBuffer();
		mUpdateContentTv = (TextView)findViewById(R.id.confirm_download_dialog_update_content);
		mUpdateContentTv.setText(strBuf.toString());
	}
	
}
