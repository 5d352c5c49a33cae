/*
 * Mutable pair of a string key and an untyped value, both public.
 */
package com.smart.video.downloader.vd.downloader.view;

public final class KeyValue {
    public String key;
    public Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
