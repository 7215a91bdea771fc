// Stand-in for the Aliyun short-video demo's SizeChangedNotifier: a view that reports its size changes.
package com.aliyun.svideo.base.widget;

import android.view.View;

public interface SizeChangedNotifier {
    void setOnSizeChangedListener(Listener listener);

    interface Listener {
        void onSizeChanged(View view, int w, int h, int oldw, int oldh);
    }
}
