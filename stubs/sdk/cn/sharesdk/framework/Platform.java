// Stand-in for ShareSDK: the Wechat and WechatMoments platforms keep the last share and report it complete.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	public static class ShareParams {
		private String title, url;
		private int shareType;

		public void setTitle(String s) {
			title = s;
		}

		public void setText(String s) {
		}

		public void setShareType(int t) {
			shareType = t;
		}

		public void setUrl(String u) {
			url = u;
		}

		public void setImageData(Bitmap b) {
		}

		public String getTitle() {
			return title;
		}

		public int getShareType() {
			return shareType;
		}

		public String getUrl() {
			return url;
		}
	}

	private PlatformActionListener listener;
	private ShareParams lastShare;

	Platform() {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public ShareParams getLastShareParams() {
		return lastShare;
	}

	public void share(ShareParams sp) {
		lastShare = sp;
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (l != null)
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}
}
