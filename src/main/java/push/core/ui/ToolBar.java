/*
 * Toolbar operations that the base activity and fragment pass to setupToolBar, plus a callback
 * interface that reports item clicks by id for the left or right side.
 */
package push.core.ui;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.DrawableRes;
import android.view.View;

public interface ToolBar {
    void addIconMenuItem(int id, int resId, CharSequence cd);

    void setMenuItemClickListener(OnMenuItemClickListener listener);

    void setNavigationIcon(@DrawableRes int resId);
    void setNavigationIcon(@Nullable Drawable icon);

    void setNavigationOnClickListener(View.OnClickListener listener);

    void setTitle(CharSequence title);

    void setVisibility(int visibility);

    void addTextMenuItem(int id, String content);

    /**
     * Both callbacks return a boolean, but CustomToolBarImpl ignores the result.
     */
    interface OnMenuItemClickListener {
        boolean onRightMenuItemClick(int id);
        boolean onLeftMenuItemClick(int id);
    }
}
