package com.fennovik.commons.logging;

/**
 * The app log of com.fennovik.commons.log.Logger2, under the package some screens import.
 */
public class Logger2 extends com.fennovik.commons.log.Logger2 {
}
