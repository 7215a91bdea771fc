/*
 * Toolbar that groups an image button with the style, size and colour pickers and hands all of
 * them one shared listener. Callbacks flow from child clicks straight to that listener, while
 * setFontStyle flows the other way, pushing the cursor's style into each child without firing
 * callbacks.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.FontStyle;

/**
 * 富文本编辑的工具面板：插图按钮、粗斜体等样式、字号和颜色选择
 */
public class FontStylePanel extends LinearLayout {
    Button btn_img;
    FontStyleSelectView cusView_fontStyle;
    FontSizeSelectView cusView_fontSize;
    FontsColorSelectView cusView_fontColor;

    private OnFontPanelListener onFontPanelListener;

    public FontStylePanel(Context context) {
        super(context);
        init(context);
    }

    public FontStylePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_font_style_panel, this);
        ButterKnife.bind(this);
        btn_img.setText("图片");
    }

    /**
     * Children receive the listener only through this call, so it must follow construction;
     * passing null silences every child because each one checks for null before calling out.
     */
    public void setOnFontPanelListener(OnFontPanelListener onFontPanelListener) {
        this.onFontPanelListener = onFontPanelListener;
        cusView_fontStyle.setOnFontPanelListener(onFontPanelListener);
        cusView_fontSize.setOnFontPanelListener(onFontPanelListener);
        cusView_fontColor.setOnFontPanelListener(onFontPanelListener);
    }

    /**
     * Shows the style of the text at the cursor.
     */
    public void setFontStyle(FontStyle fontStyle) {
        // fontStyle must not be null; its fontSize and color fields are read directly.
        cusView_fontStyle.setFontStyle(fontStyle);
        cusView_fontSize.setFontSize(fontStyle.fontSize);
        cusView_fontColor.setFontColor(fontStyle.color);
    }

    void btn_img_onClick() {
        if (onFontPanelListener != null) {
            onFontPanelListener.onPickImageRequested();
        }
    }

    /**
     * Callbacks carry the new value: toggles pass the state after the click, size passes the
     * chosen size constant, and colour passes the parsed int colour from the tapped swatch.
     */
    public interface OnFontPanelListener {
        void onBoldToggle(boolean bold);

        void onItalicToggle(boolean italic);

        void onUnderlineToggle(boolean underline);

        void onStreakToggle(boolean streak);

        void onPickImageRequested();

        void onFontSizeChanged(int size);

        void onFontColorChanged(int color);
    }
}
