/*
 * Checks parsing of server JSON replies by HttpURLHandler and the cutting of text by
 * CodeParsing.format. Both are driven with literal strings and make no request.
 */
package com.tl.ddcc.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpURLHandlerTest {

	/**
	 * Lets the JSON be written with single quotes. They are turned into double quotes before
	 * parsing.
	 */
	private static String q(String s) {
		return s.replace('\'', '"');
	}

	@Test
	public void errorRepliesGiveEmptyLists() {
		// A reply with result "0" and an error code gives an empty list, not null.
		assertTrue(HttpURLHandler.HttpCurrentOrderList.getResult(q("{'result':'0','errcode':'e0014'}")).getItem().isEmpty());
		assertTrue(HttpURLHandler.HttpSecrahServer.getResult(q("{'result':'0','errcode':'e0011'}")).isEmpty());
	}

	@Test
	public void storeWithoutRatingHasFiveStars() {
		String row = "'serverid':'S1','servername':'一号店','serverstatu':'1','lati':'39.916','longi':'116.405','logo':'http://app.example/1.png',"
				+ "'sbtime':'08:00','setime':'20:00','distance':'120','address':'北京路1号','ordercount':'12','aliss':'一号'";
		// Both stores share the same fields, but only the first has an avelevel.
		List<StoreListInfoResult> stores = HttpURLHandler.HttpSecrahServer.getResult(q("{'result':'1','data':[{" + row + ",'avelevel':'4'},{" + row + "}]}"));
		assertEquals("4", stores.get(0).getStar());
		// A store with no avelevel is rated "5".
		assertEquals("5", stores.get(1).getStar());
	}

	@Test
	public void formatCutsWholeCharacters() throws Exception {
		// A limit of 5 leaves room for "ab" and one Chinese character but not for two. The
		// character that doesn't fit is dropped whole, never split.
		assertEquals("ab洗", CodeParsing.format("ab洗车", 5));
		assertEquals("abc", CodeParsing.format("abc", 10));
	}
}
