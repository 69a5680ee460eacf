package com.tl.ddcc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tl.ddcc.R;

/**
 * 自定义对话框：提示框（标题、消息、内容视图、最多三个按钮）或进度框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private String title;
		private String message;
		private View contentView;
		private String positiveText, negativeText, neutralText;
		private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
		private boolean isprogress;

		public Builder(Context context) {
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			this.neutralText = text;
			this.neutralListener = listener;
			return this;
		}

		public Builder setIsprogress(boolean isprogress) {
			this.isprogress = isprogress;
			return this;
		}

		public CustomDialog create(Context context) {
			CustomDialog dialog = new CustomDialog(context, R.style.my_dialog);
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout;
			if (isprogress) {
				layout = inflater.inflate(R.layout.progress, null);
				setText((TextView) layout.findViewById(R.id.message), message);
				RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(1000);
				rotate.setRepeatCount(Animation.INFINITE);
				rotate.setInterpolator(new LinearInterpolator());
				((ImageView) layout.findViewById(R.id.loadingImageView)).startAnimation(rotate);
			} else {
				layout = inflater.inflate(R.layout.dialog_alert, null);
				setText((TextView) layout.findViewById(R.id.dialog_title), title);
				layout.findViewById(R.id.dialog_divider).setVisibility(isEmpty(title) ? View.GONE : View.VISIBLE);
				setText((TextView) layout.findViewById(R.id.dialog_message), message);
				LinearLayout content = (LinearLayout) layout.findViewById(R.id.dialog_content_view);
				if (contentView != null) {
					content.addView(contentView);
				} else {
					content.setVisibility(View.GONE);
				}
				setButton(dialog, layout, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
				setButton(dialog, layout, R.id.neutralButton, neutralText, neutralListener, DialogInterface.BUTTON_NEUTRAL);
				setButton(dialog, layout, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
				// Buttons sit at even indexes with a split between each pair: a split shows only
				// before a shown button that follows another shown one.
				ViewGroup row = (ViewGroup) layout.findViewById(R.id.positiveButton).getParent();
				boolean any = false;
				for (int i = 0; i < row.getChildCount(); i += 2) {
					boolean shown = row.getChildAt(i).getVisibility() == View.VISIBLE;
					if (i > 0) {
						row.getChildAt(i - 1).setVisibility(shown && any ? View.VISIBLE : View.GONE);
					}
					any |= shown;
				}
				layout.findViewById(R.id.dialog_button_group).setVisibility(any ? View.VISIBLE : View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}

		private static boolean isEmpty(String s) {
			return s == null || s.length() == 0;
		}

		private static void setText(TextView tv, String text) {
			tv.setVisibility(isEmpty(text) ? View.GONE : View.VISIBLE);
			tv.setText(text);
		}

		private static void setButton(final CustomDialog dialog, View layout, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) layout.findViewById(id);
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
