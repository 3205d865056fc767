package com.evsanor.service.protocol.util;

/**
 * 与 bitmap.FieldBitmaps 相同的字段位图工具，供按此包名引用的编解码器使用
 */
public class FieldBitmaps extends com.evsanor.service.protocol.bitmap.FieldBitmaps {
}
