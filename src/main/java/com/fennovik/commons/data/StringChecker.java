package com.fennovik.commons.data;

/**
 * The number checks of com.fennovik.commons.util.StringChecker, under the package some screens import.
 */
public class StringChecker extends com.fennovik.commons.util.StringChecker {
}
