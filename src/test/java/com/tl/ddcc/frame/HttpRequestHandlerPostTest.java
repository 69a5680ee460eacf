/*
 * Posts to a URL that answers with an error status and checks that the response handler ends in
 * onFailure, not onSuccess.
 */
package com.tl.ddcc.frame;

import static org.junit.Assert.assertTrue;

import com.tl.ddcc.AppTest;
import com.tl.ddcc.frame.http.requesthandler.HttpRequestHandlerPost;
import com.tl.ddcc.frame.http.responsehandler.ResponseResultHandler;

import org.junit.Test;

public class HttpRequestHandlerPostTest extends AppTest {

	@Test
	public void errorStatusEndsInOnFailure() throws Exception {
		// A one-element array lets the anonymous handler store whatever its callback receives.
		// Whichever callback runs fills the slot.
		Object[] got = new Object[1];
		new HttpRequestHandlerPost().post("http://carwash.example/none?a=1", new ResponseResultHandler<String>() {
			@Override
			public void onSuccess(String t) {
				got[0] = t;
			}

			@Override
			public void onFailure(Throwable error, String strMsg) {
				got[0] = error;
			}
		});
		// Waits for either callback. The type of the stored value then shows which one ran.
		until(() -> got[0] != null);
		assertTrue(got[0] instanceof Throwable);
	}

}
