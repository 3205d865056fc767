package jp.wasabeef.recyclerview.internal;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewHelper {
  public static void clear(View view){
    ViewCompat.setAlpha(view, 1);
    ViewCompat.setScaleY(view, 1);
    ViewCompat.setScaleX(view, 1);
    ViewCompat.setTranslationY(view, 0);
    ViewCompat.setTranslationX(view, 0);
    ViewCompat.setRotation(view, 0);
    ViewCompat.setRotationY(view, 0);
    ViewCompat.setRotationX(view, 0);
    ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
    // Pivot is reset to the centre using integer division, so a measured width of 101 gives a
    // pivot of 50.
    ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
    // Clears any interpolator and zeroes the start delay on the view's animator, so later
    // animations start without the previous interpolator or delay.
    ViewCompat.animate(view)
      .setInterpolator(null)
      .setStartDelay(0L);
  }
}
