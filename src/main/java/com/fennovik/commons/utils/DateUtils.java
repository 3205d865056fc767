package com.fennovik.commons.utils;

/**
 * The date helpers of com.fennovik.commons.util.DateUtils, under the package some screens import.
 */
public class DateUtils extends com.fennovik.commons.util.DateUtils {
}
