/*
 * Checks that DataUtil.readBytes, asked for 4 bytes from a 2-byte stream, throws EOFException
 * rather than returning fewer bytes.
 */
package com.tl.ddcc.frame;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;

import org.junit.Test;

public class DataUtilTest {

	@Test
	public void shortStreamThrows() throws Exception {
		try {
			DataUtil.readBytes(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0 })), 4);
			// Reached only when no exception is thrown. The catch below lets the expected
			// EOFException pass.
			throw new AssertionError("no EOFException");
		} catch (EOFException expected) {
		}
	}

}
