/*
 * A static, string-keyed bitmap cache shared by the whole process, capped at one eighth of the
 * VM's maximum heap.
 */
package push.core.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {

    private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime
            .getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Weighs entries in bytes to match the byte-based cap; for example, 400 row bytes
            // times 100 rows counts as 40000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public static Bitmap putBitmap(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }

    public static Bitmap getBitmap(String key) {
        return cache.get(key);
    }

}
