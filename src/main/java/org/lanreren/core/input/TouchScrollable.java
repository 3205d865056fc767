package org.lanreren.core.input;

import android.view.MotionEvent;

public interface TouchScrollable {
    boolean onTouchEvent(MotionEvent ev);

    /**
     * set page can scrollable
     */
    void setScrollable(boolean scrollable);

    /**
     * return the page is scrollable
     */
    boolean isScrollable();
}
