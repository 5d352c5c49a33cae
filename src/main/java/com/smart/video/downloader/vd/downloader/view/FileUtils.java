package com.smart.video.downloader.vd.downloader.view;

import java.io.File;

public final class FileUtils {

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
