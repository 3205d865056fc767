package com.fennovik.commons.date;

/**
 * The date helpers of com.fennovik.commons.util.DateUtils, under the package some screens import.
 */
public class DateUtils extends com.fennovik.commons.util.DateUtils {
}
