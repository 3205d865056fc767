/*
 * Two-level string cache that writes each value to both memory and disk, and reads from memory
 * first, then disk. It also stores an OkHttp response body as UTF-8 text, keeps its media type
 * under a second key, and rebuilds a ResponseBody from the two. A single instance is built from
 * OriginalContext on first use.
 */
package com.evsanor.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.fennovik.common.android.base.OriginalContext;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * @description：缓存类
 */

public class StringCache {
    private DiskCache diskCache;
    private MemoryCache memoryCache;

    public static StringCache getInstance() {
        return StringCache.Holder.instance;
    }

    private StringCache(Context context) {
        diskCache = new DiskCache(context);
        memoryCache = new MemoryCache();
    }

    public void put(String key,String obj) {
        // Empty or null keys and values are skipped, as LruCache rejects null.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(obj))
            return;
        memoryCache.put(key,obj);
        diskCache.put(key,obj);
    }

    public String get(String key) {
        Object obj = memoryCache.get(key);
        if(null == obj)
            obj = diskCache.get(key);
        return (String) obj;
    }

    public void cacheResponse(String key, ResponseBody responseBody){
        try {
            // Only a known zero length is skipped; an unknown length (-1) is still read.
            if (responseBody.contentLength() != 0) {
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();
                // Read from a copy so the body itself is not consumed
                put(key,buffer.clone().readString(Charset.forName("UTF-8")));
                MediaType contentType = responseBody.contentType();
                if (contentType != null)
                    put(key+"/contentType", contentType.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ResponseBody getResponse(String key){
        ResponseBody body = null;
        String responseJsonStr = get(key);
        if(!TextUtils.isEmpty(key)){
            String contentType = key + "/contentType";
            try {
                body = ResponseBody.create(MediaType.parse(get(contentType)),responseJsonStr);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return body;
    }

    private static class Holder {
        /**
         * The JVM runs this initializer once, when getInstance first touches Holder.
         */
        private static StringCache instance = new StringCache(OriginalContext.getContext());
    }

}
