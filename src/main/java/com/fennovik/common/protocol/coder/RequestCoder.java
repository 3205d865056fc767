package com.fennovik.common.protocol.coder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 请求包体编码器
 * 二进制格式（与 ResponseDecoder 一致）：
 *   整数为小端序：byte 1 字节，short 2 字节，int32 4 字节；
 *   string：UTF-8 字节后跟一个 0 结束符；string(n)：定长 n 字节，不足补 0，超长截断；
 *   unicode string：UTF-16LE 字符后跟 2 字节 0 结束符；unicode(n)：定长 n 个字符（2n 字节），不足补 0。
 * null 字符串按空串写入。
 */
public class RequestCoder {

	static final Charset STRING_CHARSET = Charset.forName("UTF-8");
	static final Charset UNICODE_CHARSET = Charset.forName("UTF-16LE");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void addByte(byte b) {
		out.write(b);
	}

	public void addShort(short s) {
		out.write(s & 0xFF);
		out.write((s >> 8) & 0xFF);
	}

	public void addInt32(int i) {
		out.write(i & 0xFF);
		out.write((i >> 8) & 0xFF);
		out.write((i >> 16) & 0xFF);
		out.write((i >> 24) & 0xFF);
	}

	/**
	 * 以 0 结尾的 UTF-8 字符串
	 */
	public void addString(String s) {
		if (s != null) {
			byte[] bs = s.getBytes(STRING_CHARSET);
			out.write(bs, 0, bs.length);
		}
		out.write(0);
	}

	/**
	 * 定长字符串，len 字节
	 */
	public void addString(String s, int len) {
		byte[] bs = s == null ? new byte[0] : s.getBytes(STRING_CHARSET);
		int n = Math.min(bs.length, len);
		out.write(bs, 0, n);
		for (int i = n; i < len; i++) {
			out.write(0);
		}
	}

	/**
	 * @param unicode true 写 unicode 字符串，false 写普通字符串
	 */
	public void addString(String s, boolean unicode) {
		if (unicode) {
			addUnicodeString(s);
		} else {
			addString(s);
		}
	}

	/**
	 * 以 2 字节 0 结尾的 UTF-16LE 字符串
	 */
	public void addUnicodeString(String s) {
		if (s != null) {
			byte[] bs = s.getBytes(UNICODE_CHARSET);
			out.write(bs, 0, bs.length);
		}
		out.write(0);
		out.write(0);
	}

	/**
	 * 定长 unicode 字符串，len 个字符
	 */
	public void addUnicodeString(String s, int len) {
		byte[] bs = s == null ? new byte[0] : s.getBytes(UNICODE_CHARSET);
		int n = Math.min(bs.length, len * 2);
		out.write(bs, 0, n);
		for (int i = n; i < len * 2; i++) {
			out.write(0);
		}
	}

	public byte[] getData() {
		return out.toByteArray();
	}
}
