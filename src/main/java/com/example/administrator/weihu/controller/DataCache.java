/*
 * Each key becomes a file name under the DataCache folder of the files dir. put writes the value
 * with Java serialization, getAsObject reads it back and remove deletes the file. Every
 * getInstance call builds a new instance over the same folder, so instances share data only
 * through the disk.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serialized objects in the app's files dir, one file per key, so that they survive a
 * restart of the app.
 */
public class DataCache {
    private final File dir;

    private DataCache(Context context) {
        dir = new File(context.getFilesDir(), "DataCache");
        // mkdirs creates the folder when it is missing and does nothing when it already exists.
        dir.mkdirs();
    }

    public static DataCache getInstance(Context context) {
        return new DataCache(context);
    }

    public void put(String key, Serializable value) {
        // Writing under an existing key replaces the whole file. A write error is only printed, so
        // the caller can't tell whether the value was kept.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Returns what was put under key, or null if nothing is kept under it. */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            // A file that can't be read, or holds a class this app doesn't know, gives null, the
            // same as a missing key.
            return null;
        }
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }
}
