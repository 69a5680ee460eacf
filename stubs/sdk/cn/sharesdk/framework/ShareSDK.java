// Stand-in for ShareSDK: the Wechat and WechatMoments platforms keep the last share and report it complete.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		if (!"Wechat".equals(name) && !"WechatMoments".equals(name))
			return null;
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform();
			platforms.put(name, p);
		}
		return p;
	}
}
