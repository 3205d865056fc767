/*
 * Recycles byte arrays so repeated reads can reuse buffers instead of allocating new ones.
 * Returned arrays are kept in two lists: one in return order and one sorted by length. getBuf
 * hands out the smallest kept array at least as long as requested. returnBuf evicts the oldest
 * arrays once the total pooled bytes exceed sizeLimit. Every public method synchronizes on the
 * pool.
 */
package com.jalvirex.analytics.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Byte数组池
 */
public class ByteArrayPool {

    /**
     * Orders by length; the subtraction cannot overflow because array lengths are non-negative
     * ints.
     */
    protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * Oldest-returned first, so trim evicts from its head.
     */
    private List<byte[]> unusedBuffers = new LinkedList<>();
    private List<byte[]> sizedBuffers = new ArrayList<>(64);
    /**
     * Total length of all pooled arrays, kept equal to the sum of the lengths in sizedBuffers.
     */
    private int currentSize = 0;
    private final int sizeLimit;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    private synchronized void trim() {
        while (currentSize > sizeLimit) {
            byte[] buffer = unusedBuffers.remove(0);
            sizedBuffers.remove(buffer);
            currentSize -= buffer.length;
        }
    }

    public synchronized void returnBuf(byte[] buffer) {
        // An array longer than sizeLimit is dropped outright, since keeping it alone would already
        // exceed the limit.
        if (buffer == null || buffer.length > sizeLimit) {
            return;
        }
        unusedBuffers.add(buffer);
        int pos = Collections.binarySearch(sizedBuffers, buffer, SIZE_COMPARATOR);
        if (pos < 0) {
            // binarySearch returns -(insertion point) - 1 on a miss, so -3 becomes position 2 and
            // the list stays sorted by length.
            pos = -pos - 1;
        }
        sizedBuffers.add(pos, buffer);
        currentSize += buffer.length;
        trim();
    }

    /**
     * The array handed back may be longer than len and may hold old data, so callers must track
     * how many bytes they use. When nothing fits, it allocates exactly len and leaves currentSize
     * unchanged.
     */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < sizedBuffers.size(); i++) {
            byte[] buf = sizedBuffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                sizedBuffers.remove(i);
                unusedBuffers.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

}
