package com.tl.ddcc.frame;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import org.junit.Test;

public class DataUtilTest {

	@Test
	public void frameReadsBackAndShortStreamThrows() throws Exception {
		byte[] frame = DataUtil.getMsgBytes("{\"cmd\":\"推送\"}");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
		int len = DataUtil.byteArrayToInt(DataUtil.readBytes(in, 4));
		assertEquals(frame.length - 4, len);
		assertEquals("{\"cmd\":\"推送\"}", new String(DataUtil.readBytes(in, len), "UTF-8"));
		// Same order as DataInputStream.readInt (big-endian).
		assertEquals(len, new DataInputStream(new ByteArrayInputStream(frame)).readInt());
		try {
			DataUtil.readBytes(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0 })), 4);
			throw new AssertionError("no EOFException");
		} catch (EOFException expected) {
		}
	}

}
