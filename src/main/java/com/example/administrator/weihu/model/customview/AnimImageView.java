/*
 * Cycles an image through an array of drawable resource ids. Each run of frameRunnable reschedules
 * itself frameInterval ms later and sends a message. frameHandler then shows the current frame and
 * advances frameIndex.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AnimImageView extends AppCompatImageView {
    private long frameInterval = 1000;
    private int frameIndex = 0;
    private int[] frames = new int[0];

    public AnimImageView(Context context) {
        super(context);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Handler frameHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Wraps before indexing, so frames {a,b,c} show as a, b, c, a. With an empty array
            // this still reads frames[0] and throws ArrayIndexOutOfBoundsException.
            if (frameIndex == frames.length)
                frameIndex = 0;
            setImageResource(frames[frameIndex]);
            if (frames.length <= 1) {
                frameHandler.removeCallbacks(frameRunnable);
            }

            frameIndex++;
        }
    };

    private Runnable frameRunnable = new Runnable() {

        @Override
        public void run() {
            frameHandler.postDelayed(frameRunnable, frameInterval);
            frameHandler.sendEmptyMessage(0);
        }
    };
}
