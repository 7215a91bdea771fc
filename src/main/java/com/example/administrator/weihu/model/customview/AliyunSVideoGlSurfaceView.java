/*
 * A GLSurfaceView that remembers the renderer given to setRenderer and passes window-visibility
 * changes to GLSurfaceView only once a renderer has been stored.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class AliyunSVideoGlSurfaceView extends GLSurfaceView {
    private static final String logTag =AliyunSVideoGlSurfaceView.class.getName();
    private Renderer renderer;
    public AliyunSVideoGlSurfaceView(Context context) {
        super(context);
    }

    public AliyunSVideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Until setRenderer has run, a visibility change is dropped rather than queued, so
        // GLSurfaceView never sees it.
        if(renderer != null){
            super.onWindowVisibilityChanged(visibility);
            Log.d(logTag, "onWindowVisibilityChanged");
        }


    }


    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        this.renderer = renderer;
        Log.d(logTag, "setRender");
    }


}
