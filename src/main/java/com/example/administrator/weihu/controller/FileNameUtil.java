/*
 * Builds file-name prefixes from the clock and one shared Random.
 */
package com.example.administrator.weihu.controller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class FileNameUtil {
    private static final Random RANDOM = new Random();

    /** A prefix that makes a file name unique: the time to the millisecond and three random digits. */
    public static String getFileNamePrefix() {
        // Seventeen date-time digits, then nextInt(1000) padded to three digits, so a draw of 7 is
        // written as 007.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
                + String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
    }
}
