package com.tl.ddcc.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpURLHandlerTest {

	private static String q(String s) {
		return s.replace('\'', '"');
	}

	@Test
	public void parsesListReplies() {
		CurrentOrderListResult orders = HttpURLHandler.HttpCurrentOrderList.getResult(q("{'result':'1','data':["
				+ "{'orderid':'A1','ordertype':'2','ordertime':'2015-01-02 10:00:00','orderstatus':'2','spname':'一号店','productid':'1','hh':'10','mm':'30'},"
				+ "{'orderid':'A2','ordertype':'1','ordertime':'2015-01-02 11:00:00','orderstatus':'9','spname':'二号店','productid':'1'}]}"));
		assertEquals("1", orders.getResult());
		assertEquals(2, orders.getItem().size());
		CurrentOrderListResult.CurrentOrder booking = orders.getItem().get(0);
		assertEquals("A1", booking.orderid);
		assertEquals("一号店", booking.spname);
		assertEquals("10", booking.hh);
		assertEquals("30", booking.mm);
		assertEquals("9", orders.getItem().get(1).orderstatus);
		assertNull(orders.getItem().get(1).hh);

		CurrentOrderListResult none = HttpURLHandler.HttpCurrentOrderList.getResult(q("{'result':'0','errcode':'e0014'}"));
		assertEquals("e0014", none.getErrcode());
		assertTrue(none.getItem().isEmpty());

		GETNORMALADDRESSLISTResult addresses = HttpURLHandler.HttpGETNORMALADDRESSLIST.getResult(q("{'result':'1','data':["
				+ "{'id':'5','address':'北京路1号','stat':'1','logtime':'2015-01-01'},{'id':'6','address':'上海路2号','stat':'0','logtime':'2015-01-02'}]}"));
		assertEquals("北京路1号", addresses.getItem().get(0).address);
		assertEquals("地址一", addresses.getItem().get(0).No);
		assertEquals("地址二", addresses.getItem().get(1).No);
	}

	@Test
	public void parsesObjectReplies() {
		LoginResult login = HttpURLHandler.HttpLogin.getResult(q("{'result':'1','data':{'userid':'42','mobile':'13800000000'}}"));
		assertEquals("1", login.getResult());
		assertEquals("42", login.getUserid());
		assertEquals("13800000000", login.getMobile());
		assertEquals("", login.getErrcode());

		OrderDetailResult detail = HttpURLHandler.HttpOrderDetail.getResult(q("{'result':'1','data':{'spname':'一号店','address':'北京路1号',"
				+ "'ordertype':'3','productid':'1','price':'30','logtime':'2015-01-02 10:00:00','orderid':'A3','swiftstatu':'0','goodsname':''}}"));
		assertEquals("会员接送", detail.getOrdertype());
		assertEquals("A3", detail.getOrderid());
		assertEquals("30", detail.getPrice());
	}

	@Test
	public void keepsErrorCodes() {
		BaseResult order = HttpURLHandler.HttpPlaceOrder.getResult(q("{'result':'0','errcode':'e0025'}"));
		assertEquals("0", order.getResult());
		assertEquals("e0025", order.getErrcode());
		assertEquals("", order.getDiscribe());

		LoginResult login = HttpURLHandler.HttpLogin.getResult(q("{'result':'0','errcode':'e0003'}"));
		assertEquals("e0003", login.getErrcode());
		assertNull(login.getUserid());

		// this handler sets no result on failure; screens still call equals on it
		StoreDetailsResult store = HttpURLHandler.HttpStoreDetails.getResult(q("{'result':'0','errcode':'e0011'}"));
		assertEquals("", store.getResult());
	}

	@Test
	public void parsesStoreLists() {
		String row = "'serverid':'S1','servername':'一号店','serverstatu':'1','lati':'39.916','longi':'116.405','logo':'http://app.example/1.png',"
				+ "'sbtime':'08:00','setime':'20:00','distance':'120','address':'北京路1号','ordercount':'12','aliss':'一号'";
		List<StoreListInfoResult> stores = HttpURLHandler.HttpSecrahServer.getResult(q("{'result':'1','data':[{" + row + ",'avelevel':'4'},{" + row + "}]}"));
		assertEquals(2, stores.size());
		StoreListInfoResult s = stores.get(0);
		assertEquals("S1", s.getId());
		assertEquals(39.916, s.getLati(), 1e-9);
		assertEquals(116.405, s.getLongi(), 1e-9);
		assertEquals("http://app.example/1.png", s.getLogeUrl());
		assertEquals("4", s.getStar());
		assertEquals("5", stores.get(1).getStar());
		assertTrue(HttpURLHandler.HttpSecrahServer.getResult(q("{'result':'0','errcode':'e0011'}")).isEmpty());

		StoreListResult page = HttpURLHandler.HttpNewsearchserver.getResult(q("{'result':'1','pagecount':'3','data':[{" + row + "}]}"));
		assertEquals("3", page.getPagecount());
		assertEquals("120", page.getItem().get(0).getDistance());
	}

	@Test
	public void formatCutsWholeCharacters() throws Exception {
		assertEquals("洗车", CodeParsing.format("洗车店铺", 5));
		assertEquals("ab洗", CodeParsing.format("ab洗车", 5));
		assertEquals("ab洗车", CodeParsing.format("ab洗车", 6));
		assertEquals("abc", CodeParsing.format("abc", 10));
		String cut = CodeParsing.format("北京市朝阳区建国路八十八号院", 24);
		assertEquals("北京市朝阳区建国路八十八", cut);
		assertTrue(cut.getBytes("GB2312").length <= 24);
	}
}
