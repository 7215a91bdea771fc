/*
 * Extends the JzvdStd player with a bottom share bar that appears when playback completes and
 * hides when the player returns to normal, prepares or plays. The bar is built once during
 * construction, and its click handlers read the share fields at click time, so setShareInfo can be
 * called at any point after construction and the latest values are used.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.example.administrator.weihu.controller.ShareUtil;

/**
 * 视频播放器：播放完后在底部显示分享到微信、朋友圈的选项，分享内容由 setShareInfo 给出
 */
public class JZVideoPlayerStandardShowShareAfterAutoComplete extends JzvdStd {
    /**
     * Concatenated with videoId when a share item is clicked, not when the bar is built.
     */
    private static final String SHARE_URL = "http://prod.m.app.example/#videoDetail?videoId=";

    private String videoId = "";
    private String imageUrl = "";
    private String title = "";
    private String content = "";
    private LinearLayout shareLayout;

    public JZVideoPlayerStandardShowShareAfterAutoComplete(Context context) {
        super(context);
        addShareLayout(context);
    }

    public JZVideoPlayerStandardShowShareAfterAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        addShareLayout(context);
    }

    public void setShareInfo(String videoId, String imageUrl, String title, String content) {
        this.videoId = videoId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
    }

    private void addShareLayout(Context context) {
        shareLayout = new LinearLayout(context);
        shareLayout.setOrientation(LinearLayout.HORIZONTAL);
        shareLayout.setGravity(Gravity.CENTER);
        shareLayout.setBackgroundColor(Color.parseColor("#99000000"));
        shareLayout.addView(label(context, "分享到"));
        TextView wechat = label(context, "微信");
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWechat(title, SHARE_URL + videoId, content, imageUrl, null, null);
            }
        });
        shareLayout.addView(wechat);
        TextView moments = label(context, "朋友圈");
        moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWechatMoments(title, SHARE_URL + videoId, content, imageUrl, null, null);
            }
        });
        shareLayout.addView(moments);
        // Hidden until onStateAutoComplete, so the bar never covers the video during playback.
        shareLayout.setVisibility(View.GONE);
        // Added as the last child so it draws above the player's own controls, anchored to the
        // bottom with full width.
        addView(shareLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView label(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // Converts 10 dp to pixels by screen density, e.g. density 3.0 gives 30 px; the cast
        // truncates fractions, so density 2.75 gives 27.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void showShare(boolean show) {
        // The super constructor changes state before shareLayout exists.
        if (shareLayout != null) {
            shareLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStateAutoComplete() {
        // Calls super first so the base player finishes its own state change before the bar is
        // shown over it.
        super.onStateAutoComplete();
        showShare(true);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // States without an override here, such as pause or error, leave the bar's visibility as
        // it was.
        showShare(false);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        showShare(false);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        showShare(false);
    }
}
