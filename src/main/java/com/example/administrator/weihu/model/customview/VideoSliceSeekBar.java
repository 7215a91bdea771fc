/*
 * A plain View with no drawing, measuring or touch handling of its own. It only offers the two
 * standard constructors.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频裁剪缩略图条上的选择条；ThumbnailAdapter 只持有它
 */
public class VideoSliceSeekBar extends View {

    public VideoSliceSeekBar(Context context) {
        super(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
