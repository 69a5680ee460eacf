/*
 * Covers red packets: claiming this week's packet, seeing it in the list, asking again for a list
 * page that failed, sharing the link, and a claim the server refuses. open() asks the server for
 * the claim status and starts GetHongBaoActivity with it as the "statu" extra; HomeTest shows the
 * home tile passing "2" when nothing has been claimed yet. The amount shown in the claim dialog is
 * carried forward to check the list screen's total and its first row.
 */
package com.tl.ddcc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.R;
import com.tl.ddcc.domain.HttpURLHandler;
import com.tl.ddcc.mobile.Operator;
import com.tl.ddcc.ui.activity.DialogGetHongbao;
import com.tl.ddcc.ui.activity.GetHongBaoActivity;
import com.tl.ddcc.ui.activity.HongBaoListActivity;
import com.tl.ddcc.ui.widget.PullDownView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HongBaoTest extends AppTest {

	private static GetHongBaoActivity open(Operator op) throws Exception {
		// Reads the claim status for op from the server, so the screen shows the prompt that
		// matches what the server holds.
		String statu = HttpURLHandler.HttpISOPENHONGBAO.getResult(get(HttpURLHandler.HttpISOPENHONGBAO.getURL("2", op.getGlobalId()))).getStatu();
		return start(GetHongBaoActivity.class, new Intent().putExtra("statu", statu));
	}

	@Test
	public void claimShowsTheAmountWhichTheRedPacketListThenHolds() throws Exception {
		Operator op = login("13900090021");
		GetHongBaoActivity a = open(op);
		assertEquals("点击即可领取红包", text(a, R.id.nohongbao_tv));
		click(a, R.id.hongbao_rl);
		// The dialog appears only once the server answers the claim.
		until(() -> dialog() instanceof DialogGetHongbao);
		Dialog d = dialog();
		String money = ((TextView) d.findViewById(R.id.money_tv)).getText().toString();
		// The amount must be 1 to 10 yuan. The pattern accepts "1元" through "9元" and also "10元".
		assertTrue(money, money.matches("([1-9]|10)元"));
		assertEquals("本周红包已领，分享即可赢取红包", text(a, R.id.nohongbao_tv));
		d.findViewById(R.id.ok_bt).performClick();
		assertFalse(d.isShowing());
		// A newly opened screen with a freshly read status also shows the claimed prompt. So the
		// claim was stored on the server, not only on the first screen.
		assertEquals("本周红包已领，分享即可赢取红包", text(open(op), R.id.nohongbao_tv));

		click(a, R.id.hongbao_bt);
		HongBaoListActivity l = (HongBaoListActivity) next();
		ListView lv = ((PullDownView) l.findViewById(R.id.hongbao_lv)).getListView();
		until(() -> lv.getAdapter().getCount() > 0 && text(l, R.id.hongbao_tv1).length() > 0);
		// Removes the unit so the bare number can match both the total on the list screen and the
		// "+n" in the first row.
		String n = money.replace("元", "");
		assertEquals(n, text(l, R.id.hongbao_tv1));
		assertTrue(texts(lv.getAdapter().getView(0, null, lv)).matches("领取红包\\|[-0-9]+\\|\\+" + n + "\\|"));
	}

	@Test
	public void aFailedPageOfRedPacketsIsAskedAgain() throws Exception {
		Operator op = login("13900090024");
		// Adds 11 packets through the control channel, one more than the first page of 10 rows
		// that the list loads.
		for (int i = 0; i < 11; i++)
			control("action=hongbao&userid=" + op.getGlobalId() + "&money=1");
		HongBaoListActivity l = start(HongBaoListActivity.class);
		ListView lv = ((PullDownView) l.findViewById(R.id.hongbao_lv)).getListView();
		until(() -> count(lv) == 10);
		// Going offline makes the next page request fail. The finally block turns the network back
		// on even if the wait fails, so later tests are not left offline.
		offline(true);
		try {
			ShadowToast.reset();
			for (int i = 0; i < 3; i++)
				lv.scrollListBy(10000); // to the end of the list
			until(() -> "网络异常，请稍后再试！".equals(toast()));
		} finally {
			offline(false);
		}
		// Scrolling back a little and then to the end again asks once more for the page that
		// failed. With the network back, that page brings the 11th packet.
		lv.scrollListBy(-100);
		lv.scrollListBy(10000);
		until(() -> count(lv) == 11);
	}

	@Test
	public void shareSendsTheRedPacketLinkToWechatAndMoments() throws Exception {
		Operator op = login("13900090022");
		GetHongBaoActivity a = open(op);
		click(a, R.id.share_bt);
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		// Each pair holds a ShareSDK platform name and the id of its icon in the share popup. The
		// id is kept as a string and parsed back for the click.
		for (String[] p : new String[][] { { "Wechat", "" + R.id.weixin_iv }, { "WechatMoments", "" + R.id.circle_iv } }) {
			Platform plat = ShareSDK.getPlatform(p[0]);
			// Toasts are cleared for each platform, so each wait sees only its own success toast.
			ShadowToast.reset();
			popup.findViewById(Integer.parseInt(p[1])).performClick();
			// The shared link must end with this user's id, so a packet opened from the link is
			// tied to the sharer.
			until(() -> plat.getLastShareParams() != null && plat.getLastShareParams().getUrl().endsWith("?userid=" + op.getGlobalId()));
			until(() -> "操作成功！".equals(toast()));
			assertEquals("送你一个洗车红包", plat.getLastShareParams().getTitle());
		}
	}

	@Test
	public void refusedClaimShowsTheErrorAndNoRedPacket() throws Exception {
		// Sets an operator directly instead of logging in. The server answers this operator's
		// claim with error e0004.
		app().setOperator(new Operator("99999", "13900090029", ""));
		GetHongBaoActivity a = start(GetHongBaoActivity.class, new Intent().putExtra("statu", "2"));
		click(a, R.id.hongbao_rl);
		until(() -> toast().equals("系统错误，错误码：e0004"));
		// After the refusal, no claim dialog is open and the prompt still offers the claim.
		assertFalse(dialog() instanceof DialogGetHongbao);
		assertEquals("点击即可领取红包", text(a, R.id.nohongbao_tv));
	}
}
