// Stand-in for NewbieGuide (com.app.hubert.guide.model.GuidePage): the highlights and the layout of one guide page.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighLight> highLights = new ArrayList<>();
    private int layoutResId;
    private int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        return addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, 0, 0, (HighlightOptions) null);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round) {
        return addHighLight(view, shape, round, 0, (HighlightOptions) null);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, RelativeGuide relativeGuide) {
        return addHighLight(view, shape, round, padding, (HighlightOptions) null);
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding, HighlightOptions options) {
        highLights.add(new HighLight(view, shape, round, padding, options));
        return this;
    }

    /** resId is the page's layout; a tap on a view with one of the ids closes the page. */
    public GuidePage setLayoutRes(int resId, int... ids) {
        layoutResId = resId;
        clickToDismissIds = ids;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }
}
