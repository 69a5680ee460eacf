package com.tl.ddcc.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tl.ddcc.domain.CodeParsing;
import com.tl.ddcc.frame.AnnotationHelp;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.widget.CustomDialog;

/**
 * baseActivity类
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Only the view-based createAlertDialog overload sets this field, and hideAlertDialog
	 * dismisses it together with dialog.
	 */
	private AlertDialog alertDialog;
	private CustomDialog.Builder customDialogBuilder;
	private AlertDialog.Builder alertDialogBuilder;
	private Dialog progressDialog;
	/**
	 * Holds the dialog most recently built by the full createAlertDialog, which includes progress
	 * dialogs. hideAlertDialog and onPause dismiss it through this field.
	 */
	private Dialog dialog;
	protected Typeface typeface;

	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity, which is normally the main thread.
	 */
	private Handler handler = new Handler();

	/** Set in onDestroy; the screens' polling threads end on it. */
	protected volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not once per instance, so the application is told about this
		// activity each time it comes to the foreground.
		this.getDdcarApplication().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses both tracked dialogs when the activity leaves the foreground. That includes an
		// open progress dialog, because it is also stored in dialog.
		hideAlertDialog();
	}

	/**
	 * 是否需要判断Operator是否存在 默认需要 如果需要 子类必须重写此方法 这样设计 可能有更多不需要检查的界面
	 * 把问题抛给子类去处理
	 * 
	 * @return 是否需要判断Operator是否存在
	 */
	protected boolean needCheckOperatorNull() {
		// Subclasses override this to return false for screens that may run without an Operator.
		return true;
	}

	/**
	 * @return mobile Application
	 */
	public DdcarApplication getDdcarApplication() {
		// The cast only succeeds if the application class in the manifest is DdcarApplication.
		return (DdcarApplication) getApplication();
	}

	/**
	 * @return 用户信息
	 */
	public Operator getOperator() {
		return getDdcarApplication().getOperator();
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param title
	 *            Dialog Title
	 * @param message
	 *            Dialog Message
	 */
	public void showProgressDialog(Context mContext, CharSequence title,
			CharSequence message) {

		// Shorthand for a progress dialog with no cancel button, because the cancel listener is
		// null.
		showProgressDialog(mContext, title, message, -1, true, false, null);
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param title
	 *            —— 显示的标题
	 * @param message
	 *            —— 显示的消息
	 * @param indeterminate
	 *            —— 是否使用模糊进度条
	 * @param cancel
	 *            —— 是否能取消显示
	 */
	public void showProgressDialog(Context mContext, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancel) {

		showProgressDialog(mContext, title, message, -1, indeterminate,
				cancel, null);
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param title
	 *            —— 显示的标题
	 * @param message
	 *            —— 显示的消息
	 * @param indeterminate
	 *            —— 是否使用模糊进度条
	 * @param cancel
	 *            —— 是否能取消显示
	 * @param cancelListener
	 *            —— 取消按钮的监听事件
	 */
	public void showProgressDialog(Context mContext, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancel,
			DialogInterface.OnCancelListener cancelListener) {

		showProgressDialog(mContext, title, message, -1, indeterminate,
				cancel, cancelListener);
	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param title
	 *            —— 显示的标题
	 * @param message
	 *            —— 显示的消息
	 * @param indeterminate
	 *            —— 是否使用模糊进度条
	 * @param cancel
	 *            —— 是否能取消显示
	 * @param cancelListener
	 *            —— 取消按钮的监听事件
	 */
	public void showProgressDialog(Context mContext, CharSequence title,
			CharSequence message, int progressStyle, boolean indeterminate,
			boolean cancel, DialogInterface.OnCancelListener cancelListener) {
		showProgressDialog(mContext, title, message, progressStyle,
				indeterminate, cancel, true, cancelListener);

	}

	/**
	 * 显示进度条对话框
	 * 
	 * @param title
	 *            —— 显示的标题
	 * @param message
	 *            —— 显示的消息
	 * @param indeterminate
	 *            —— 是否使用模糊进度条
	 * @param cancel
	 *            —— 是否能取消显示
	 * @param canceledOnTouchOutside
	 *            点击外部范围是否关闭对话框
	 * @param cancelListener
	 *            —— 取消按钮的监听事件
	 */
	public void showProgressDialog(Context mContext, CharSequence title,
			CharSequence message, int progressStyle, boolean indeterminate,
			boolean cancel, boolean canceledOnTouchOutside,
			final DialogInterface.OnCancelListener cancelListener) {
		Log.e("showProgressDialog", "===>");
		// A null listener gives a dialog with no buttons. A non-null listener adds a "取消" button
		// whose click cancels through the listener.
		if (cancelListener == null) {
			// The progress dialog is built by the shared createAlertDialog, so it also replaces
			// and dismisses whatever dialog was showing before.
			progressDialog = this.createAlertDialog(mContext, false, null,
					null, title, message, null, null, null, null, null, null,
					true);
		} else {
			// 显示取消按钮
			progressDialog = this.createAlertDialog(mContext, false, null,
					null, title, message, null, null, null, null, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelListener.onCancel(dialog);
						}
					}, true);
		}

	}

	public Handler getHandler() {
		return handler;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 隐藏Progress对话框 如果mProgressDialog存在 请在onDestroy生命周期调用或实现中调用hideProgressDialog
	 */
	public void hideProgressDialog() {

		CodeParsing.println("销毁对话框===》OK");
		Log.e("hideprogressDialog", "===>");
		// Safe to call when no progress dialog was ever shown, and safe to call more than once.
		if (null != progressDialog) {
			// Dismissing can throw once the activity's window is gone, for example from a late
			// network callback. The exception is logged so the callback still completes.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 创建一个对话框对象 并返回此对象
	 * 
	 * @param title
	 *            String —— 对话框的标题
	 * @param message
	 *            String —— 对话框的消息
	 * @param positiveText
	 *            String —— 确认键的标题
	 * @param positionListener
	 *            OnClickListener ——确认键的监听事件
	 * @param negativeText
	 *            String —— 取消键的标题
	 * @param negativeListener
	 *            OnClickListener ——取消键的监听事件
	 * @return Dialog
	 */
	public Dialog createAlertDialog(Context mContext, CharSequence title,
			CharSequence message, CharSequence positiveText,
			DialogInterface.OnClickListener positionListener,
			CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener) {

		return createAlertDialog(mContext, false, null, null, title, message,
				null, null, positiveText, positionListener, negativeText,
				negativeListener, false);
	}

	/**
	 * 创建一个对话框对象 并返回此对象
	 * 
	 * @param cancelable
	 *            是否设置点击后消失
	 * 
	 * @param title
	 *            String —— 对话框的标题
	 * @param message
	 *            String —— 对话框的消息
	 * @param negativeText
	 *            String —— 取消键的标题
	 * @param negativeListener
	 *            OnClickListener ——取消键的监听事件
	 * @return Dialog
	 */
	public Dialog createAlertDialog(Context mContext, boolean cancelable,
			CharSequence title, CharSequence message, CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener) {

		return createAlertDialog(mContext, cancelable, null, null, title,
				message, null, null, null, null, negativeText,
				negativeListener, false);
	}

	/**
	 * 创建一个对话框对象 并返回此对象
	 * 
	 * @param title
	 *            String —— 对话框的标题
	 * @param message
	 *            String —— 对话框的消息
	 * @param positionText
	 *            String —— 确认键的标题
	 * @param positionListener
	 *            OnClickListener ——确认键的监听事件
	 * @return Dialog
	 */
	public Dialog createAlertDialog(Context mContext, CharSequence title,
			CharSequence message, CharSequence positionText,
			final DialogInterface.OnClickListener positionListener) {
		return createAlertDialog(mContext, false, null, null, title, message,
				null, null, positionText, positionListener, null, null, false);
	}

	/**
	 * 创建一个对话框对象 并返回此对象
	 * 
	 * @param drawable
	 *            Drawable —— 对话框的icon
	 * @param view
	 *            View —— 对话框显示的消息内容
	 * @param title
	 *            String —— 对话框的标题
	 * @param message
	 *            String —— 对话框的消息
	 * @param neutralText
	 *            String
	 * @param neutralListener
	 *            OnClickListener
	 * @param positionText
	 *            String —— 确认键的标题
	 * @param positionListener
	 *            OnClickListener ——确认键的监听事件
	 * @param negativeText
	 *            String —— 取消键的标题
	 * @param negativeListener
	 *            OnClickListener ——取消键的监听事件
	 * @return Dialog
	 */
	public Dialog createAlertDialog(Context mContext, Drawable drawable,
			View view, CharSequence title, CharSequence message,
			CharSequence neutralText,
			final DialogInterface.OnClickListener neutralListener,
			CharSequence positionText,
			final DialogInterface.OnClickListener positionListener,
			CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener) {
		return createAlertDialog(mContext, false, drawable, view, title,
				message, neutralText, neutralListener, positionText,
				positionListener, negativeText, negativeListener, false);

	}

	/**
	 * 创建一个对话框对象 并返回此对象
	 * 
	 * @param view
	 *            View —— 对话框显示的消息内容
	 * @return Dialog —— 对话框
	 */
	public Dialog createAlertDialog(Context mContext, View view) {
		return createAlertDialog(mContext, false, null, view, null, null, null,
				null, null, null, null, null, false);

	}

	/**
	 * 创建一个对话框对象 并返回此对象
	 * 
	 * @param drawable
	 *            Drawable —— 对话框的icon
	 * @param view
	 *            View —— 对话框显示的消息内容
	 * @param title
	 *            String —— 对话框的标题
	 * @param message
	 *            String —— 对话框的消息
	 * @param neutralText
	 *            String —— 第三个键的标题
	 * @param neutralListener
	 *            OnClickListener ——第三个键的监听事件
	 * @param positionText
	 *            String —— 确认键的标题
	 * @param positionListener
	 *            OnClickListener ——确认键的监听事件
	 * @param negativeText
	 *            String —— 取消键的标题
	 * @param negativeListener
	 *            OnClickListener ——取消键的监听事件
	 * @param isprogress
	 *            是否为进度条dialog
	 * @return Dialog —— 对话框
	 */
	public Dialog createAlertDialog(Context mContext, boolean cancelable,
			Drawable drawable, View view, CharSequence title,
			CharSequence message, CharSequence neutralText,
			final DialogInterface.OnClickListener neutralListener,
			CharSequence positionText,
			final DialogInterface.OnClickListener positionListener,
			CharSequence negativeText,
			DialogInterface.OnClickListener negativeListener,
			boolean isprogress) {
		// 隐藏已存在
		hideAlertDialog();

		// A new builder is made on every call, so nothing from the previous dialog carries over.
		customDialogBuilder = new CustomDialog.Builder(mContext);
		// Title, message and button texts are handed on as plain strings; a Spannable loses its
		// styles.
		if (message != null)
			customDialogBuilder.setMessage(message.toString());
		// 设置Title
		if (title != null) {
			customDialogBuilder.setTitle(title.toString());
		}

		if (view != null) {
			customDialogBuilder.setContentView(view);
		}

		if (positionText != null) {
			customDialogBuilder.setPositiveButton(positionText.toString(),
					positionListener);
		}
		if (negativeText != null) {
			customDialogBuilder.setNegativeButton(negativeText.toString(),
					negativeListener);
		}
		CodeParsing.println("创建对话框===》OK");
		if (neutralText != null) {
			CodeParsing.println("创建确认按钮===》OK");
			customDialogBuilder.setNeutralButton(neutralText.toString(),
					neutralListener);
		}

		// For progress dialogs the builder is told to use its progress form, and outside touches
		// must not close the dialog.
		customDialogBuilder.setIsprogress(isprogress);
		// Stored in dialog so that the next call, hideAlertDialog or onPause can dismiss it. The
		// dialog is always shown before it is returned.
		dialog = customDialogBuilder.create(mContext);

		if (isprogress)
			dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		return dialog;
	}

	/**
	 * 隐藏已存在的dialog
	 */
	public void hideAlertDialog() {
		// The references are kept after dismiss, so later calls dismiss the same dialogs again.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 创建一个对话框对象并显示
	 * 
	 * @param v
	 *            显示的试图
	 * @param viewSpacingLeft
	 *            试图的左边距
	 * @param viewSpacingTop
	 *            试图的上边距
	 * @param viewSpacingRight
	 *            试图的右边距
	 * @param viewSpacingBottom
	 *            试图的下边距
	 */
	public void createAlertDialog(Context mContext, boolean cancel, View v,
			int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
			int viewSpacingBottom) {
		// This overload does not dismiss an already shown dialog first, unlike the
		// CustomDialog-based ones.
		alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setCancelable(true);
		alertDialog = alertDialogBuilder.create();
		alertDialog.setView(v, viewSpacingLeft, viewSpacingTop,
				viewSpacingRight, viewSpacingBottom);
		alertDialog.show();

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs only after super has installed the layout, so the inflated views already exist when
		// it is called. The same applies to the other two overloads.
		AnnotationHelp.init(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		AnnotationHelp.init(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		AnnotationHelp.init(this);
	}

	public Context getOwneContext() {
		// When this activity is embedded in a parent activity, the parent is returned, otherwise
		// this activity itself.
		return getParent() != null ? getParent() : this;
	}
}
