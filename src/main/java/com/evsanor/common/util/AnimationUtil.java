/*
 * Plays a 300 ms rotation of a view about its own centre and keeps it at the end angle.
 */
package com.evsanor.common.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationUtil {

    /**
     * 绕中心从fromDegrees旋转到toDegrees，结束后停在终点角度
     */
    public static void rotate(View view, float fromDegrees, float toDegrees) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        // Without fillAfter the view would jump back to its start angle; only the drawing rotates,
        // and the layout bounds stay unchanged.
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }
}
