/*
 * Expandable group of YtExpandChild items with flags for a more action and default expansion.
 */
package com.evsanor.uimain.expand;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class YtExpandGroup extends ExpandableGroup<YtExpandChild> {

    public boolean isSupportedMore;
    public boolean defIsExpand = false;
    
    protected YtExpandGroup() {
        super(null);
    }
    
}
