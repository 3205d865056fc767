/*
 * Stand-in for the app's servers: writes and reads the app's custom binary bodies in the layout of
 * com.fennovik.common.protocol.coder.RequestCoder / ResponseDecoder (little-endian; string =
 * UTF-8 + 0; string(n) = n bytes zero-padded; unicode = UTF-16LE + 0,0; unicode(n) = n chars).
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public final class Binary {

	private static final Charset UNICODE = Charset.forName("UTF-16LE");

	private Binary() {
	}

	public static final class Writer {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		public Writer b(int v) {
			out.write(v);
			return this;
		}

		public Writer s(int v) {
			out.write(v & 0xFF);
			out.write((v >> 8) & 0xFF);
			return this;
		}

		public Writer i(int v) {
			s(v);
			s(v >> 16);
			return this;
		}

		public Writer str(String v) {
			byte[] bs = (v == null ? "" : v).getBytes(AppServer.UTF8);
			out.write(bs, 0, bs.length);
			out.write(0);
			return this;
		}

		public Writer str(String v, int len) {
			byte[] bs = (v == null ? "" : v).getBytes(AppServer.UTF8);
			int n = Math.min(bs.length, len);
			out.write(bs, 0, n);
			for (int k = n; k < len; k++) {
				out.write(0);
			}
			return this;
		}

		public Writer unicode(String v) {
			byte[] bs = (v == null ? "" : v).getBytes(UNICODE);
			out.write(bs, 0, bs.length);
			out.write(0);
			out.write(0);
			return this;
		}

		public Writer unicode(String v, int len) {
			byte[] bs = (v == null ? "" : v).getBytes(UNICODE);
			int n = Math.min(bs.length, len * 2);
			out.write(bs, 0, n);
			for (int k = n; k < len * 2; k++) {
				out.write(0);
			}
			return this;
		}

		public byte[] bytes() {
			return out.toByteArray();
		}
	}

	public static final class Reader {
		private final byte[] data;
		private int pos;

		public Reader(byte[] data) {
			this.data = data;
		}

		public int b() {
			return data[pos++];
		}

		public short s() {
			int v = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
			pos += 2;
			return (short) v;
		}

		public int i() {
			int lo = s() & 0xFFFF;
			int hi = s() & 0xFFFF;
			return lo | (hi << 16);
		}

		public String str() {
			int start = pos;
			while (pos < data.length && data[pos] != 0) {
				pos++;
			}
			String v = new String(data, start, pos - start, AppServer.UTF8);
			if (pos < data.length) {
				pos++;
			}
			return v;
		}

		public String str(int len) {
			int end = pos;
			while (end < pos + len && data[end] != 0) {
				end++;
			}
			String v = new String(data, pos, end - pos, AppServer.UTF8);
			pos += len;
			return v;
		}

		public String unicode() {
			int start = pos;
			while (pos + 1 < data.length && (data[pos] != 0 || data[pos + 1] != 0)) {
				pos += 2;
			}
			String v = new String(data, start, Math.min(pos, data.length) - start, UNICODE);
			pos = Math.min(pos + 2, data.length);
			return v;
		}

		public String unicode(int len) {
			int end = pos;
			while (end + 1 < pos + len * 2 && (data[end] != 0 || data[end + 1] != 0)) {
				end += 2;
			}
			String v = new String(data, pos, end - pos, UNICODE);
			pos += len * 2;
			return v;
		}
	}
}
