/*
 * Row of four toggle buttons built in code rather than from a layout, each labelled with a letter
 * drawn in the style it controls. A click flips the button's selected state, redraws it through
 * FontSizeSelectView.mark and reports the new state; setFontStyle repaints all four from a
 * FontStyle without reporting anything.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.administrator.weihu.model.bean.FontStyle;

/**
 * 粗体、斜体、下划线、删除线四个开关
 */
public class FontStyleSelectView extends LinearLayout implements View.OnClickListener {
    private Button boldButton;
    private Button italicButton;
    private Button underlineButton;
    private Button streakButton;

    private FontStylePanel.OnFontPanelListener onFontPanelListener;

    public FontStyleSelectView(Context context) {
        super(context);
        init(context);
    }

    public FontStyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        boldButton = addButton(context, "B");
        boldButton.setTypeface(Typeface.DEFAULT_BOLD);
        italicButton = addButton(context, "I");
        italicButton.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        underlineButton = addButton(context, "U");
        // OR-ing the flag keeps the button's existing paint flags while adding the underline, so
        // the label itself previews the effect; the strike-through below works the same way.
        underlineButton.setPaintFlags(underlineButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        streakButton = addButton(context, "S");
        streakButton.setPaintFlags(streakButton.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private Button addButton(Context context, String label) {
        Button button = new Button(context);
        button.setText(label);
        button.setAllCaps(false);
        button.setOnClickListener(this);
        FontSizeSelectView.mark(button, false);
        // Width 0 with weight 1 shares the row equally among the four buttons regardless of label
        // width.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    void setOnFontPanelListener(FontStylePanel.OnFontPanelListener onFontPanelListener) {
        this.onFontPanelListener = onFontPanelListener;
    }

    public void setFontStyle(FontStyle fontStyle) {
        FontSizeSelectView.mark(boldButton, fontStyle.isBold);
        FontSizeSelectView.mark(italicButton, fontStyle.isItalic);
        FontSizeSelectView.mark(underlineButton, fontStyle.isUnderline);
        FontSizeSelectView.mark(streakButton, fontStyle.isStreak);
    }

    @Override
    public void onClick(View v) {
        Button button = (Button) v;
        // The new state is the inverse of the stored one, e.g. an unselected bold button yields on
        // = true and then onBoldToggle(true).
        boolean on = !button.isSelected();
        FontSizeSelectView.mark(button, on);
        // The button is redrawn before this check, so without a listener the toggle still changes
        // on screen but nothing is reported.
        if (onFontPanelListener == null) {
            return;
        }
        if (button == boldButton) {
            onFontPanelListener.onBoldToggle(on);
        } else if (button == italicButton) {
            onFontPanelListener.onItalicToggle(on);
        } else if (button == underlineButton) {
            onFontPanelListener.onUnderlineToggle(on);
        } else {
            onFontPanelListener.onStreakToggle(on);
        }
    }
}
