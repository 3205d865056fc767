/*
 * Supplies one int layout resource id through getLayoutResId.
 */
package com.evsanor.uimain.base;

public interface LayoutProvider {
    int getLayoutResId();
}
