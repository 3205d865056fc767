/*
 * Reads a byte array front to back with one cursor, pos, which each getter moves past the bytes it
 * used. The fixed-size reads call need first, so a short buffer throws IndexOutOfBoundsException
 * without moving the cursor.
 */
package com.fennovik.common.protocol.coder;

/**
 * 应答包体解码器，格式见 RequestCoder。
 * JSON 应答的包体是不带结束符的 UTF-8 文本，getString() 读到包尾即得到整个 JSON。
 * 数据不足时抛出 IndexOutOfBoundsException，由 AProtocolCoder 转为解析异常。
 */
public class ResponseDecoder {

	private final byte[] data;
	private int pos;

	public ResponseDecoder(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	private void need(int n) {
		if (pos + n > data.length) {
			throw new IndexOutOfBoundsException("need " + n + " bytes at " + pos + ", length " + data.length);
		}
	}

	public byte getByte() {
		need(1);
		return data[pos++];
	}

	public short getShort() {
		need(2);
		// Little-endian: the bytes 0x34 0x12 give 0x1234.
		int v = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
		pos += 2;
		return (short) v;
	}

	public int getInt() {
		need(4);
		int v = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8)
				| ((data[pos + 2] & 0xFF) << 16) | ((data[pos + 3] & 0xFF) << 24);
		pos += 4;
		return v;
	}

	/**
	 * 读到 0 结束符或包尾的 UTF-8 字符串
	 */
	public String getString() {
		int start = pos;
		while (pos < data.length && data[pos] != 0) {
			pos++;
		}
		String s = new String(data, start, pos - start, RequestCoder.STRING_CHARSET);
		// The terminator is skipped only when present, so a read at the end returns an empty
		// string and leaves pos there.
		if (pos < data.length) {
			pos++;
		}
		return s;
	}

	/**
	 * 定长 len 字节的字符串，去掉末尾的 0
	 */
	public String getString(int len) {
		need(len);
		int end = pos;
		while (end < pos + len && data[end] != 0) {
			end++;
		}
		String s = new String(data, pos, end - pos, RequestCoder.STRING_CHARSET);
		// The cursor moves the full len bytes even when a zero ended the text earlier.
		pos += len;
		return s;
	}

	/**
	 * 读到 2 字节 0 结束符或包尾的 UTF-16LE 字符串
	 */
	public String getUnicodeString() {
		int start = pos;
		// Steps two bytes at a time. For the bytes 0x41,0,0,0 it stops at index 2, returns "A" and
		// leaves pos at 4. A lone last byte is skipped, not decoded.
		while (pos + 1 < data.length && (data[pos] != 0 || data[pos + 1] != 0)) {
			pos += 2;
		}
		int end = Math.min(pos, data.length);
		String s = new String(data, start, end - start, RequestCoder.UNICODE_CHARSET);
		pos = Math.min(pos + 2, data.length);
		return s;
	}

	/**
	 * 定长 len 个字符的 unicode 字符串，去掉末尾的 0
	 */
	public String getUnicodeString(int len) {
		need(len * 2);
		int end = pos;
		// Same two-byte scan, bounded by the fixed field; the cursor then jumps the whole 2*len
		// bytes.
		while (end + 1 < pos + len * 2 && (data[end] != 0 || data[end + 1] != 0)) {
			end += 2;
		}
		String s = new String(data, pos, end - pos, RequestCoder.UNICODE_CHARSET);
		pos += len * 2;
		return s;
	}
}
