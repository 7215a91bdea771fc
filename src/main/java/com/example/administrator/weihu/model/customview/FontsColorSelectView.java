/*
 * Row of four colour swatches in the order of COLORS, where the selected swatch shows a check
 * mark. Each button's tag holds its parsed int colour, and both setFontColor and onClick work from
 * that tag, so the check mark and the reported colour always match the swatch.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.administrator.weihu.model.bean.FontStyle;

/**
 * 文字颜色选择：四个色块，选中的色块打勾
 */
public class FontsColorSelectView extends LinearLayout implements View.OnClickListener {
    private static final String[] COLORS = {FontStyle.BLACK, FontStyle.GREY, FontStyle.RED, FontStyle.BLUE};

    private Button[] colorButtons = new Button[COLORS.length];

    private FontStylePanel.OnFontPanelListener onFontPanelListener;

    public FontsColorSelectView(Context context) {
        super(context);
        init(context);
    }

    public FontsColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COLORS.length; i++) {
            Button button = new Button(context);
            button.setBackgroundColor(Color.parseColor(COLORS[i]));
            button.setTextColor(Color.WHITE);
            // Stored as an Integer; setFontColor and onClick cast it back and unbox it, so the
            // comparison is by value.
            button.setTag(Color.parseColor(COLORS[i]));
            button.setOnClickListener(this);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // setMargins takes pixels, so this gap does not scale with screen density.
            lp.setMargins(8, 8, 8, 8);
            addView(button, lp);
            colorButtons[i] = button;
        }
        setFontColor(Color.parseColor(FontStyle.BLACK));
    }

    void setOnFontPanelListener(FontStylePanel.OnFontPanelListener onFontPanelListener) {
        this.onFontPanelListener = onFontPanelListener;
    }

    public void setFontColor(int color) {
        for (Button button : colorButtons) {
            // Every swatch is rewritten on each call: a colour equal to none of the four tags
            // clears all check marks, and duplicate entries in COLORS would both be checked.
            button.setText((Integer) button.getTag() == color ? "✓" : "");
        }
    }

    @Override
    public void onClick(View v) {
        int color = (Integer) v.getTag();
        setFontColor(color);
        if (onFontPanelListener != null) {
            onFontPanelListener.onFontColorChanged(color);
        }
    }
}
