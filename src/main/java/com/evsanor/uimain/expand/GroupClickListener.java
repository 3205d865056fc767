/*
 * Group click callback whose boolean result chooses expand or collapse.
 */
package com.evsanor.uimain.expand;

public interface GroupClickListener {

    boolean onGroupClick(YtExpandGroupHolder holder, int position);

}
