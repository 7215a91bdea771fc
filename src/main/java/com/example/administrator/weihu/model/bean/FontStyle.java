/*
 * Holds text-style constants, namely sizes 18, 16 and 14 and ARGB hex color strings, plus public
 * mutable fields describing one style.
 */
package com.example.administrator.weihu.model.bean;

/**
 * 文本的样式
 */

public class FontStyle {
    public final  static int BIG = 18;
    public final  static int NORMAL = 16;
    public final  static int SMALL = 14;

    public final static String RED = "#FFF64C4C";
    public final static String BLUE = "#FF007AFF";
    public final static String BLACK = "#FF212121";
    public final static String GREY = "#FF878787";

    /**
     * This is an int, so the string color constants must be parsed before they can be stored here.
     */
    public int color;
    public int fontSize;

    public boolean isBold;
    public boolean isItalic;
    public boolean isStreak;
    public boolean isUnderline;
}
