package com.fennovik.commons.util;

/**
 * The same safe array reads as ArrayValues, under the name some chart code uses.
 */
public class ArrayUtil extends ArrayValues {
}
