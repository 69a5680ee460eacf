/*
 * Checks the find tab, the more tab and the feedback screen. These are the article list opening a
 * web page, sharing the app to two platforms once the home tab has loaded the config, the more
 * tab's links to web pages and feedback, and the feedback form's checks and length limit. Web
 * pages are checked through the URL their WebView last loaded.
 */
package com.tl.ddcc.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.mobile.DdcarApplication;
import com.tl.ddcc.ui.activity.FeedbackActivity;
import com.tl.ddcc.ui.activity.FindActivity;
import com.tl.ddcc.ui.activity.MoreActivity;
import com.tl.ddcc.ui.activity.TabMainActivity;

import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {

	private static String loaded(Activity a, int web) {
		// Reads the URL through Robolectric's shadow of the WebView, not from the page.
		return shadowOf((android.webkit.WebView) a.findViewById(web)).getLastLoadedUrl();
	}

	@Test
	public void findTabOpensArticle() throws Exception {
		login("13910100011");
		FindActivity f = start(FindActivity.class);
		ListView lv = (ListView) f.findViewById(R.id.find_lv);
		// Three rows are expected, and row 1 is the article opened below.
		until(() -> lv.getChildCount() == 3);
		assertEquals("冬季养车指南|", texts(lv.getChildAt(1)));
		lv.getChildAt(1).performClick();
		Activity w = next();
		assertEquals("冬季养车指南", text(w, R.id.web_titel_tv));
		assertEquals("http://service.example/cdn/find2.html", loaded(w, R.id.web_wv));
	}

	@Test
	public void moreTabSharesToWechatAndMoments() throws Exception {
		login("13910100012");
		// Both values are cleared first, so the wait below passes only once the home tab has
		// loaded the config again.
		DdcarApplication.configData.content = null;
		DdcarApplication.ShareUrl = "";
		start(TabMainActivity.class); // the home tab loads the config
		until(() -> DdcarApplication.configData.content != null);
		MoreActivity m = start(MoreActivity.class);
		assertEquals("1.0", text(m, R.id.versiontv));
		click(m, R.id.morerlbt1);
		// The share buttons sit in a popup window, found as the latest one the application showed.
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		for (String plat : new String[] {"Wechat", "WechatMoments"}) {
			// Toasts are cleared for each platform, so each wait is met only by the toast for that
			// share.
			ShadowToast.reset();
			p.getContentView().findViewById(plat.equals("Wechat") ? R.id.weixin_iv : R.id.circle_iv).performClick();
			until(() -> "操作成功！".equals(toast()));
			ShareParams sp = ShareSDK.getPlatform(plat).getLastShareParams();
			assertEquals("嘟嘟喜车-全国第一接送洗车平台", sp.getTitle());
			assertEquals(4, sp.getShareType());
			assertEquals("http://service.example/cdn/share.html", sp.getUrl());
		}
	}

	@Test
	public void moreTabPages() throws Exception {
		login("13910100013");
		MoreActivity m = start(MoreActivity.class);
		// Each pair is a button and the WebView of the screen it opens. The second and third
		// buttons open the same layout with different URLs.
		int[][] rows = {{R.id.morerlbt2, R.id.price_list_wv}, {R.id.morerlbt3, R.id.price_list_wv}, {R.id.morerlbt4, R.id.agreement_wv},
				{R.id.morerlbt6, R.id.about_wv}};
		String[] urls = {"http://prices.example/cdn/productPrice.html", "http://beauty-shop.example/cdn/beauty.html",
				"http://service.example/cdn/xieyi.html", "http://service.example/cdn/contact.html"};
		for (int i = 0; i < rows.length; i++) {
			click(m, rows[i][0]);
			assertEquals(urls[i], loaded(next(), rows[i][1]));
		}
		// The fifth button opens the feedback screen, not a web page.
		click(m, R.id.morerlbt5);
		assertEquals(FeedbackActivity.class, next().getClass());
	}

	@Test
	public void feedbackChecksAndSends() throws Exception {
		login("13910100014");
		FeedbackActivity f = start(FeedbackActivity.class);
		EditText et = (EditText) f.findViewById(R.id.feedback_et);
		click(f, R.id.feedback_submit_bt);
		assertEquals("请填写内容！", toast());
		// Text made only of spaces is refused and cleared from the field.
		et.setText("   ");
		click(f, R.id.feedback_submit_bt);
		assertEquals("", et.getText().toString());
		// Filling all 200 characters leaves 0.
		et.setText("a".repeat(200));
		assertEquals("您还可以输入0个字", text(f, R.id.number_words_tv));
		// The cursor is put at the end, so the insert below acts like a character typed at the
		// end.
		et.setSelection(200);
		et.getText().insert(200, "b"); // typed at the end
		assertEquals("你输入的字数已经超过了限制！", toast());
		// The 201st character is refused and the text stays at 200.
		assertEquals(200, et.length());
		et.setText("洗得很 干净");
		click(f, R.id.feedback_submit_bt);
		until(() -> "提交成功！".equals(toast()));
		assertTrue(f.isFinishing());
	}
}
