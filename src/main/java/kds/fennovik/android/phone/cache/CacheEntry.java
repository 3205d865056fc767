/*
 * Serializable pair of a view's data and colors that CacheManager keeps in memory and writes to a
 * file as one object.
 */
package kds.fennovik.android.phone.cache;

import java.io.Serializable;

public class CacheEntry implements Serializable {
    private static final long serialVersionUID = -7751197359215101777L;

    public Object datas;
    public Object colors;
    public Object tag;

    public CacheEntry(Object datas, Object colors) {
        this.datas = datas;
        this.colors = colors;
    }
}
