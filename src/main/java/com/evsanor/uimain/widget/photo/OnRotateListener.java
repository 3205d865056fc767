/*
 * Package-private callback that receives rotation amounts about the X, Y and Z axes.
 */
package com.evsanor.uimain.widget.photo;

/**
 * 旋转
 */

interface OnRotateListener {

    void onRotate(float rotateX, float rotateY, float rotateZ);
}
