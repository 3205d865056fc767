/*
 * Fills CustomToolBarImpl's four @BindView fields from a source view, and clears them again on
 * unbind.
 */
package push.core.ui;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovik.modeWO.android.phone.R;

public class CustomToolBarImpl_ViewBinding<T extends CustomToolBarImpl> implements Unbinder {
  protected T target;

  /**
   * Annotated for the UI thread, because it reads views from the source hierarchy.
   */
  @UiThread
  public CustomToolBarImpl_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs both the id and the expected type; a missing view or a wrong type fails
    // here, and the quoted field name appears in the error.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'mSubtitleTextView'", TextView.class);
    target.mLeftMenuList = Utils.findRequiredViewAsType(source, R.id.ll_toolbar_left_menu, "field 'mLeftMenuList'", LinearLayout.class);
    target.mRightMenuList = Utils.findRequiredViewAsType(source, R.id.ll_toolbar_right_menu, "field 'mRightMenuList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once: the target is set to null at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mLeftMenuList = null;
    target.mRightMenuList = null;

    this.target = null;
  }
}
