/*
 * A Glide transformation that center-crops to the target size, then paints the crop through a
 * shader onto a rounded-rect path, so pixels outside the rounded corners stay transparent. Four
 * flags choose which corners are rounded. Radius and flags make up one key that drives equals,
 * hashCode and the disk cache key, so Glide treats transforms with the same settings as one and
 * caches other settings apart.
 */
package com.example.administrator.weihu.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Center-crops and rounds the chosen corners (all four unless setCorners says otherwise); radius in px. */
public class RoundCornerTransform extends BitmapTransformation {
    private static final String ID = "com.example.administrator.weihu.controller.RoundCornerTransform";
    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public RoundCornerTransform(Context context, float radius) {
        this.radius = radius;
    }

    /**
     * Changing the flags changes the key, so set them before the transform is handed to Glide.
     */
    public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 with alpha turned on, because the cut-away corners have to stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never comes into play here, because the path lies inside the source bounds.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float lt = leftTop ? radius : 0;
        float rt = rightTop ? radius : 0;
        float rb = rightBottom ? radius : 0;
        float lb = leftBottom ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        // The cropped copy goes back to the pool once it is drawn. When centerCrop hands back the
        // input itself, that bitmap belongs to the caller and is not pooled here.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    private String key() {
        // Radius 10 with all corners on gives the ID followed by 10.0truetruetruetrue.
        return ID + radius + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
