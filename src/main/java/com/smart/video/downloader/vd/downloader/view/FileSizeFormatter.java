/*
 * Turns byte counts into text using steps of 1024, and copies one file onto another through a
 * fixed buffer.
 */
package com.smart.video.downloader.vd.downloader.view;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File sizes as text, and file copies.
 */
public final class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * For example 512 gives "512 B" and 1536 gives "1.50 KB".
     */
    public static String format(long size) {
        // Whole bytes get no decimals; negative sizes also land here, e.g. -5 gives "-5 B".
        if (size < 1024) {
            return size + " " + UNITS[0];
        }
        double value = size;
        int unit = 0;
        // Divides until the value is below 1024 or the unit is TB; 5,368,709,120 becomes 5.00 GB,
        // and sizes of 1024 TB or more stay in TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark whatever the device language is.
        return String.format(Locale.US, "%.2f %s", value, UNITS[unit]);
    }

    /**
     * Copies src over dest; returns false when it could not.
     */
    public static boolean copyFile(File src, File dest) {
        // Both streams close when the block ends, even after an error; dest is created or
        // overwritten from the start.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure, a missing src included, ends here; dest may then hold
            // part of the data.
            return false;
        }
    }
}
