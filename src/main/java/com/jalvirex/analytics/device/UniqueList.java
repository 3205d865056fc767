/*
 * Keeps a synchronized list whose addIfAbsent appends an element only when no equal element is
 * already present.
 */
package com.jalvirex.analytics.device;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UniqueList<E> {

    public List<E> items;

    public UniqueList() {
        items = Collections.synchronizedList(new ArrayList<E>());
    }

    /**
     * thread safe
     */
    public boolean addIfAbsent(@NonNull E item) {
        // Holding the list's own lock across contains and add makes them one step, so two threads
        // cannot both add the same item.
        synchronized (items) {
            boolean added = false;
            if (!items.contains(item)) {
                added = true;
            }
            if (added) {
                return items.add(item);
            }
            else {
                return added;
            }
        }
    }

}
