/*
 * Non-instantiable holder: canonicalize delegates to Gson's internal $Gson$Types, and
 * MissingTypeException is an unchecked error with a fixed message.
 */
package com.jalvirex.im.push.code.utils;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * 泛型类型工具
 */
public final class Types {

    private Types() {
    }

    /**
     * 返回可比较、可序列化的等价类型(交给Gson的实现)
     */
    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    /**
     * 回调类没有声明泛型参数
     */
    public static class MissingTypeException extends RuntimeException {
        public MissingTypeException() {
            super("Missing type parameter.");
        }
    }
}
