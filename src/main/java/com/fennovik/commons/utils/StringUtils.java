package com.fennovik.commons.utils;

/**
 * The string helpers of com.fennovik.commons.util.StringUtils, under the package some screens import.
 */
public class StringUtils extends com.fennovik.commons.util.StringUtils {
}
