/*
 * Turns a Uri from a picker into a filesystem path, or null when none can be found. getPath
 * handles file Uris directly and splits document Uris by provider authority. For media, downloads
 * and plain content Uris, it asks the content resolver, through queryData, for the DATA column.
 */
package com.example.administrator.weihu.view.activity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把图库返回的 Uri 转成本地文件路径
 */
public class FilePathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" is a path on the primary external storage.
                String[] split = docId.split(":", 2);
                // For the example this yields the external storage root plus "/DCIM/a.jpg". A
                // non-primary volume falls out of this block and reaches the content query below,
                // because document Uris use the content scheme.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A docId such as "raw:/storage/emulated/0/Download/a.pdf" holds the path itself
                // after its four-character prefix.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                long id;
                try {
                    // Otherwise the id must be a numeric row in the public downloads table;
                    // anything else yields null.
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                return queryData(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42" is row 42 of the media table of that type.
                String[] split = docId.split(":", 2);
                Uri contentUri = MediaStore.Files.getContentUri("external");
                // Any other type, such as "document", keeps the generic Files table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // For "image:42" this queries the Images table with _id=? bound to "42".
                return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Also covers document Uris from other providers by asking them for the DATA column
            // directly.
            return queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA column of the first row, or null if the query gives no cursor or no rows.
     * The finally block closes the cursor even when getColumnIndexOrThrow throws.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }
}
