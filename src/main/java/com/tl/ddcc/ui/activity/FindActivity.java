/*
 * Shows a list of "find" entries loaded from the server for the device's current position and asks
 * for confirmation before the Back key leaves the app. onCreate binds an adapter to an in-memory
 * list and posts one request built from the application's longitude, latitude and "2". The success
 * callback replaces the list contents and refreshes the adapter. The failure callback shows a
 * toast. Back opens a dialog whose confirm button exits the whole application.
 */
package com.tl.ddcc.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.tl.ddcc.R;
import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.domain.FindListResult;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.adapter.FindListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现列表界面
 * @category FindActivity
 */
public class FindActivity extends BaseActivity {

	private ListView findLv;
	private FindListAdapter findListAdapter;
	/**
	 * Handed to the adapter once in onCreate and afterwards only changed in place with clear and
	 * addAll, never reassigned.
	 */
	private List<FindListResult.FindList> items=new ArrayList<FindListResult.FindList>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find);
		
		//初始化控件
		findLv=(ListView) findViewById(R.id.find_lv);
		// The adapter is attached before the request, so the list shows empty until a response
		// arrives.
		findListAdapter=new FindListAdapter(this, items);
		findLv.setAdapter(findListAdapter);
		
		String urlStr = HttpURLHandler.HttpFindList
				.getURL(DdcarApplication.getInstance().getLongi(), DdcarApplication.getInstance().getLati(), "2");
		// If the URL comes back null or empty, no request is sent, so the list stays empty with no
		// progress dialog or message.
		if (null != urlStr && !"".equals(urlStr)) {
			HttpRequestHandlerPost httpHandler = new HttpRequestHandlerPost();
			showProgressDialog(this, "", "");
			httpHandler.post(urlStr, new ResponseResultHandler<String>() {
				public void onSuccess(String strResult) {// 数据请求成功
					super.onSuccess(strResult);
					CodeParsing.println("发现列表=" + strResult);
					hideProgressDialog();
					// Clearing first makes each response replace the entries rather than append to
					// them.
					items.clear();
					//结果处理
					FindListResult result=HttpURLHandler.HttpFindList.getResult(strResult);
					items.addAll(result.getItem());
					findListAdapter.notifyDataSetChanged();
				}

				public void onFailure(Throwable t, String strMsg) {// 数据请求失败
					super.onFailure(t, strMsg); 
					hideProgressDialog();
					Toast.makeText(FindActivity.this, "网络异常，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 按下键
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For Back, super is never called and false is returned, so the default back handling does
		// not run and the activity stays open; leaving only happens through the dialog's confirm
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CodeParsing.println("按下了back键 onKeyDown()");
			//弹出确认对话框
			DialogInterface.OnClickListener positionListener1 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//退出系统
					getDdcarApplication().exitApplication();
				}
			};
			DialogInterface.OnClickListener negativeListener1 = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					//隐藏对话框
					hideAlertDialog();
				}
			};
			// Confirm calls exitApplication on the application object, and cancel only hides the
			// dialog.
			createAlertDialog(this, "提示","您确定退出嘟嘟喜车吗？","确定",positionListener1,"取消",negativeListener1);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
