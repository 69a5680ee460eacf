/*
 * Builds outgoing frames and decodes the length prefix of incoming ones. A reader takes 4 bytes
 * with readBytes, turns them into a length with byteArrayToInt, then calls readBytes again for the
 * body.
 */
package com.tl.ddcc.frame;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Push socket framing: a 4-byte big-endian length, then the UTF-8 body.
 */
public class DataUtil {

	public static byte[] getMsgBytes(String msg) {
		byte[] body = msg.getBytes(Charset.forName("UTF-8"));
		// For example, "hi" becomes the six bytes 0, 0, 0, 2, 'h', 'i'. The length counts UTF-8
		// bytes, not characters.
		return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
	}

	public static int byteArrayToInt(byte[] b) {
		// Masking with 0xFF stops sign extension; without it a byte of -1 would set all the high
		// bits. For example, {0, 0, 1, 2} gives 258. b needs at least 4 elements.
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	// Reads exactly len bytes; throws EOFException when the stream ends first.
	public static byte[] readBytes(DataInputStream in, int len) throws IOException {
		// A negative len throws NegativeArraySizeException, and a len of 0 returns an empty array
		// without reading.
		byte[] b = new byte[len];
		in.readFully(b);
		return b;
	}

}
