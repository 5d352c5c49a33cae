/*
 * Holds a private map from string keys to integer values, created empty.
 */
package com.smart.video.downloader.vd.downloader.view;

import java.util.HashMap;
import java.util.Map;

public final class IndexHolder {
    private Map<String, Integer> indexMap = new HashMap<>();
}
