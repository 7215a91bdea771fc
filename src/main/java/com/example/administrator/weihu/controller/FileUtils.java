/*
 * Copies an asset out to the cache dir in 8 KB chunks so that code needing a real file path can
 * use it.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /** Copies the asset to a file of the same name in the cache dir and returns that file. */
    public static File getAssetFile(Context context, String name) {
        // A copy left by an earlier call under the same name is overwritten.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // On an IO error the file is still returned, and it may be missing or only partly
            // written.
            e.printStackTrace();
        }
        return file;
    }
}
