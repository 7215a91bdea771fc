/*
 * Three-button size picker inside the font panel: setFontSize highlights the matching button,
 * while a click highlights it and also reports the size to the shared listener. The static mark
 * helper draws the selected or unselected look and records it with setSelected, and
 * FontStyleSelectView reuses it for its toggles.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.example.administrator.weihu.R;
import com.example.administrator.weihu.model.bean.FontStyle;

/**
 * 字号选择：小、中、大，当前字号高亮
 */
public class FontSizeSelectView extends LinearLayout {
    Button btn_font_size_small;
    Button btn_font_size_normal;
    Button btn_font_size_big;

    private FontStylePanel.OnFontPanelListener onFontPanelListener;

    public FontSizeSelectView(Context context) {
        super(context);
        init(context);
    }

    public FontSizeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflation comes first so the layout's views exist when ButterKnife binds this view.
        inflate(context, R.layout.view_font_size_select, this);
        ButterKnife.bind(this);
        btn_font_size_small.setText("小");
        btn_font_size_normal.setText("中");
        btn_font_size_big.setText("大");
        // Starts on NORMAL so the middle button is highlighted before any caller sets a size.
        setFontSize(FontStyle.NORMAL);
    }

    void setOnFontPanelListener(FontStylePanel.OnFontPanelListener onFontPanelListener) {
        this.onFontPanelListener = onFontPanelListener;
    }

    /**
     * Does not notify the listener, so FontStylePanel can mirror the cursor's size without echoing
     * a change back; a size matching none of the three constants leaves all buttons unhighlighted.
     */
    public void setFontSize(int size) {
        mark(btn_font_size_small, size == FontStyle.SMALL);
        mark(btn_font_size_normal, size == FontStyle.NORMAL);
        mark(btn_font_size_big, size == FontStyle.BIG);
    }

    static void mark(Button button, boolean selected) {
        // Recording the state with setSelected lets FontStyleSelectView.onClick read it back with
        // isSelected to decide the toggle.
        button.setSelected(selected);
        button.setBackgroundColor(selected ? Color.parseColor(FontStyle.BLUE) : Color.TRANSPARENT);
        button.setTextColor(selected ? Color.WHITE : Color.parseColor(FontStyle.BLACK));
    }

    private void select(int size) {
        setFontSize(size);
        if (onFontPanelListener != null) {
            onFontPanelListener.onFontSizeChanged(size);
        }
    }

    void btn_font_size_small_onClick() {
        select(FontStyle.SMALL);
    }

    void btn_font_size_normal_onClick() {
        select(FontStyle.NORMAL);
    }

    void btn_font_size_big_onClick() {
        select(FontStyle.BIG);
    }
}
