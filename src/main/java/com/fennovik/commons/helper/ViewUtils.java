package com.fennovik.commons.helper;

/**
 * The view checks of com.fennovik.commons.util.ViewUtils, under the package some screens import.
 */
public class ViewUtils extends com.fennovik.commons.util.ViewUtils {
}
