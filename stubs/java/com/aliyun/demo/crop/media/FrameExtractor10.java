// Stand-in for the Aliyun short-video demo's FrameExtractor10: extracts a video's frame at a time, in the
// background, with Android's MediaMetadataRetriever.
package com.aliyun.demo.crop.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class FrameExtractor10 {
    private final String videoPath;

    public FrameExtractor10(String videoPath) {
        this.videoPath = videoPath;
    }

    public AsyncTask<Void, Void, ShareableBitmap> newTask(final Callback callback, final long timeNanos) {
        return new AsyncTask<Void, Void, ShareableBitmap>() {
            @Override
            protected ShareableBitmap doInBackground(Void... params) {
                try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                    retriever.setDataSource(videoPath);
                    Bitmap frame = retriever.getFrameAtTime(TimeUnit.NANOSECONDS.toMicros(timeNanos));
                    return frame == null ? null : new ShareableBitmap(frame);
                } catch (IOException | RuntimeException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ShareableBitmap bitmap) {
                callback.onFrameExtracted(bitmap, timeNanos);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface Callback {
        void onFrameExtracted(ShareableBitmap bitmap, long timeNanos);
    }
}
