/*
 * Empty abstract supertype that WarnDatasLoader and WarnNullLoader extend.
 */
package com.evsanor.hq.warn.loader;

public abstract class BaseWarnLoader {
}
