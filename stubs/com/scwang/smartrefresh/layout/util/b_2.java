/*
 * Stand-in for com.scwang.smartrefresh.layout.util.b_2, the obfuscated name under which some callers
 * use SmartRefreshLayout's DensityUtil (not served by any registry).
 */
package com.scwang.smartrefresh.layout.util;

public class b_2 extends DensityUtil {
}
