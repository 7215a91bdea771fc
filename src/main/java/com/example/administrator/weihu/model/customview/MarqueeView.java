/*
 * Shows a list of single-line texts one at a time. When there are several, it flips to the next
 * text every INTERVAL milliseconds: the new text slides up from below while the old one slides out
 * above. init sets the flip timing and both slide animations once, and startWithList rebuilds the
 * children on every call.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖直滚动的跑马灯：每隔 3 秒向上换到下一条文字
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    public MarqueeView(Context context) {
        super(context);
        init();
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /**
     * Offsets are fractions of the view's own height: 1f starts one height below and -1f ends one
     * height above. The x position never moves.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * Replaces the shown texts; flipping starts when there is more than one.
     */
    public void startWithList(List<String> texts) {
        // Flipping stops first so the old children are not animated while they are removed. A
        // single text or an empty list leaves the view stopped.
        stopFlipping();
        removeAllViews();
        for (String text : texts) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#FF666666"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (texts.size() > 1) {
            startFlipping();
        }
    }
}
