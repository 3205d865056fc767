package com.fennovik.commons.android.util;

/**
 * The asset and cache-folder helpers of com.fennovik.commons.io.file.AssetReader, under the
 * package some screens import.
 */
public class AssetReader extends com.fennovik.commons.io.file.AssetReader {
}
