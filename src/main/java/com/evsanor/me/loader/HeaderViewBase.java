/*
 * Empty abstract base shared by the header and group view builders in this package.
 */
package com.evsanor.me.loader;

public abstract class HeaderViewBase {
}
