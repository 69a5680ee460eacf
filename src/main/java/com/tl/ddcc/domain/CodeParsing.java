/*
 * Static helpers for GB2312 byte-length truncation, copying a stream into a file, and turning
 * server code strings into the Chinese labels used on order screens. Each label mapper returns ""
 * for null and returns an unknown code unchanged, so its result can always be shown.
 */
package com.tl.ddcc.domain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class CodeParsing {

	public static void println(String msg) {
		System.out.println(msg);
	}

	// Longest prefix of s whose GB2312 length is at most maxBytes; no character is split.
	public static String format(String s, int maxBytes) throws UnsupportedEncodingException {
		int bytes = 0;
		int i = 0;
		while (i < s.length()) {
			// The loop steps one code point at a time, so a surrogate pair is measured and then
			// kept or dropped as a single unit.
			int next = s.offsetByCodePoints(i, 1);
			bytes += s.substring(i, next).getBytes("GB2312").length;
			// For example, "洗车ab" with maxBytes 5 counts 2, 4 and 5, reaches 6 at b and stops,
			// giving "洗车a". An empty string, or a maxBytes smaller than the first character's
			// size, gives "".
			if (bytes > maxBytes) {
				break;
			}
			i = next;
		}
		return s.substring(0, i);
	}

	// Copies the stream into file; the caller closes the stream.
	public static void readAsFile(InputStream is, File file) throws IOException {
		File dir = file.getParentFile();
		if (dir != null) {
			// The result of mkdirs is ignored; if the directory is still missing, the
			// FileOutputStream constructor throws.
			dir.mkdirs();
		}
		// An existing file is truncated when it is opened.
		FileOutputStream os = new FileOutputStream(file);
		try {
			// The copy uses 4096-byte chunks, and only the n bytes from each read are written; the
			// loop ends only when read returns -1.
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				os.write(buf, 0, n);
			}
		} finally {
			os.close();
		}
	}

	// Names as the order screens show them; a code the app never names comes back as is.
	public static String getOrderTypeName(String ordertype) {
		if ("1".equals(ordertype)) {
			return "嘟嘟接送洗车";
		} else if ("2".equals(ordertype)) {
			return "预约洗车";
		} else if ("3".equals(ordertype)) {
			return "会员接送";
		} else if ("4".equals(ordertype)) {
			return "漆面护理";
		} else if ("6".equals(ordertype)) {
			return "到店洗车";
		} else if ("7".equals(ordertype)) {
			return "接送服务";
		} else if ("8".equals(ordertype)) {
			return "到店服务";
		}
		return ordertype == null ? "" : ordertype;
	}

	/**
	 * Passes the id straight through and only turns null into "".
	 */
	public static String getProductName(String productid) {
		return productid == null ? "" : productid;
	}

	public static String getHistoryOrderStatus(String orderstat) {
		if ("4".equals(orderstat)) {
			return "已完结";
		} else if ("5".equals(orderstat)) {
			return "已取消";
		} else if ("6".equals(orderstat)) {
			return "已拒绝";
		}
		return orderstat == null ? "" : orderstat;
	}

	public static String getOrderDtatusName(String orderstatus) {
		// Codes 1 and 2 share the waiting label; each code is matched as a whole string.
		if ("1".equals(orderstatus) || "2".equals(orderstatus)) {
			return "等待分配专员";
		} else if ("13".equals(orderstatus)) {
			return "专员已接单";
		} else if ("4".equals(orderstatus)) {
			return "专员已出发";
		} else if ("5".equals(orderstatus)) {
			return "专员已取车";
		} else if ("7".equals(orderstatus)) {
			return "爱车正在清洗";
		} else if ("8".equals(orderstatus)) {
			return "专员正在送回您的爱车";
		} else if ("9".equals(orderstatus)) {
			return "服务完毕，请确认收车";
		} else if ("daodian".equals(orderstatus)) {
			return "到店洗车";
		}
		return orderstatus == null ? "" : orderstatus;
	}
}
