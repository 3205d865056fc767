/*
 * Grows a ByteArrayOutputStream's internal array with buffers taken from and returned to a
 * ByteArrayPool instead of fresh allocations. Both write methods call ensureCapacity before the
 * superclass write, so the superclass never has to grow the array itself. close and finalize hand
 * the current array back to the pool.
 */
package com.jalvirex.analytics.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * OutputStream实现,在构造函数中传递一个
 * ByteArrayPool实例，以便重用输出缓冲区
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {

    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Asks for at least 256 bytes, so a -1 or small size hint still gives a usable start; the
        // pool may supply a longer array.
        this.buf = this.pool.getBuf(Math.max(size, 256));
    }

    /**
     * 确保缓冲区能有足够的空间容纳给定大小的字节
     */
    private void ensureCapacity(int size) {
        if (this.count + size > this.buf.length) {
            // Requests double the needed size, so with count 300 and 100 more bytes it asks for
            // 800; only the first count bytes are copied over.
            byte[] buffer = this.pool.getBuf((this.count + size) * 2);
            System.arraycopy(this.buf, 0, buffer, 0, this.count);
            this.pool.returnBuf(this.buf);
            this.buf = buffer;
        }
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(this.buf);
        // Nulling buf after returning it means a later finalize passes null, which returnBuf
        // ignores.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(this.buf);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }
}
