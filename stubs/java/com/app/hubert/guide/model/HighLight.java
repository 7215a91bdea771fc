// Stand-in for NewbieGuide (com.app.hubert.guide.model.HighLight): a view left uncovered by a guide page.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {
    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** The view's bounds, grown by the padding, in the coordinates of the given cover view. */
    public RectF getRectF(View cover) {
        int[] viewLocation = new int[2];
        int[] coverLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        cover.getLocationInWindow(coverLocation);
        float left = viewLocation[0] - coverLocation[0];
        float top = viewLocation[1] - coverLocation[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    public enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }
}
