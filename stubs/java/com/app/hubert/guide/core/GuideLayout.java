// Stand-in for NewbieGuide (com.app.hubert.guide.core.GuideLayout): one guide page, a dimmed cover with its highlights
// cut out and its layout on top; a tap dismisses it.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

class GuideLayout extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xb2000000;

    private final GuidePage page;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, final Controller controller) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        OnClickListener dismiss = new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onPageDismissed();
            }
        };
        setOnClickListener(dismiss);
        if (page.getLayoutResId() != 0) {
            addView(LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            for (int id : page.getClickToDismissIds()) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(dismiss);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND_COLOR);
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            if (highLight.getShape() == HighLight.Shape.CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
            } else {
                canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
            }
        }
        canvas.restoreToCount(layer);
        for (HighLight highLight : page.getHighLights()) {
            if (highLight.getOptions() != null && highLight.getOptions().onHighlightDrewListener != null) {
                highLight.getOptions().onHighlightDrewListener.onHighlightDrew(canvas, highLight.getRectF(this));
            }
        }
    }
}
