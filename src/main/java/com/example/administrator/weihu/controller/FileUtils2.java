/*
 * Two file helpers: one maps a picture's EXIF orientation tag to degrees of rotation, the other
 * reads a file's length.
 */
package com.example.administrator.weihu.controller;

import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class FileUtils2 {

    /** The rotation in degrees that the picture's EXIF orientation asks for; 0 if it has none. */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL and gives 0. The mirrored and transposed
            // orientations also fall to the default and give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that can't be opened or parsed also gives 0, the same as an upright picture.
            return 0;
        }
    }

    /** The file's size in bytes, 0 if it doesn't exist. */
    public static long getFileSize(File file) {
        return file.length();
    }
}
