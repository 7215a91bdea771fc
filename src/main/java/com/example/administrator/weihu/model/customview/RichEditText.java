/*
 * Edits styled text. Bold, italic, underline, strikethrough, size and color are stored as spans on
 * the editable text and tracked in one current FontStyle. Each setter updates current and restyles
 * the selection through applyToSelection. onTextChanged gives newly typed text the spans that
 * current calls for. Moving the cursor reads the style at that spot back into current and reports
 * a copy to the listener. Images are loaded with Glide and inserted as a RichImageSpan over one
 * placeholder character, followed by a newline.
 */
package com.example.administrator.weihu.model.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.administrator.weihu.model.bean.FontStyle;
import com.example.administrator.weihu.model.bean.RichImageSpan;

/**
 * 富文本输入框：样式作用于选中的文字和之后输入的文字，图片以 RichImageSpan 插入光标处
 */
public class RichEditText extends AppCompatEditText {
    /**
     * Kind codes run in order from BOLD to COLOR. The loop in onTextChanged and the switches in
     * isOn, newSpan and isKind all rely on this range.
     */
    private static final int BOLD = 0, ITALIC = 1, UNDERLINE = 2, STREAK = 3, SIZE = 4, COLOR = 5;

    /**
     * Style for the next typed text. It is created in init, so it is still null while the super
     * constructor runs.
     */
    private FontStyle current;
    private OnSelectChangeListener onSelectChangeListener;
    /**
     * True only while insertImage is editing the text, so those edits get no style spans.
     */
    private boolean inserting;

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        current = new FontStyle();
        current.fontSize = FontStyle.NORMAL;
        // These defaults also apply whenever the text carries no size or color span.
        current.color = Color.parseColor(FontStyle.BLACK);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text takes the current style before the cursor move reads it back.
                if (count > 0 && !inserting) {
                    // Size and color are always applied to typed text, because isOn treats every
                    // kind after STREAK as on. Example: typing two characters at offset 3 gives
                    // SIZE and COLOR spans over 3..5, plus any kinds that are toggled on.
                    for (int kind = BOLD; kind <= COLOR; kind++) {
                        if (isOn(kind)) {
                            // EXCLUSIVE_EXCLUSIVE stops each span from growing onto later input.
                            // Later typing gets its own spans from this listener.
                            getEditableText().setSpan(newSpan(kind), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Each setter records the choice for later typing. If text is selected, it also restyles only
     * that text, for this one kind.
     */
    public void setBold(boolean bold) {
        current.isBold = bold;
        applyToSelection(BOLD);
    }

    public void setItalic(boolean italic) {
        current.isItalic = italic;
        applyToSelection(ITALIC);
    }

    public void setUnderline(boolean underline) {
        current.isUnderline = underline;
        applyToSelection(UNDERLINE);
    }

    public void setStreak(boolean streak) {
        current.isStreak = streak;
        applyToSelection(STREAK);
    }

    public void setFontSize(int size) {
        current.fontSize = size;
        applyToSelection(SIZE);
    }

    public void setFontColor(int color) {
        current.color = color;
        applyToSelection(COLOR);
    }

    /**
     * Loads the image at url and inserts it at the cursor, scaled to the width of the box.
     */
    public void setImg(final String url) {
        // The bitmap is passed to insertImage with its url, which the RichImageSpan keeps.
        Glide.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                insertImage(resource, url);
            }

            // A failed load is ignored, and the text stays unchanged.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }
        });
    }

    private void insertImage(Bitmap bitmap, String url) {
        // An image wider than the box is scaled down and keeps its ratio: 1200x600 into an
        // 800-wide box becomes 800x400. Before layout the width is 0, and the bitmap is used as it
        // is.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width > 0 && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new RichImageSpan(getContext(), bitmap, url), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A selection index of -1 means there is no selection, so it is clamped to 0. min and max
        // also handle a reversed selection.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        // The flag stops onTextChanged from putting style spans on the placeholder and the
        // newline.
        inserting = true;
        // Any selected text is replaced by the image. The newline goes right after the image, so
        // the following text starts on a new line.
        getEditableText().replace(Math.min(start, end), Math.max(start, end), image);
        getEditableText().insert(Math.min(start, end) + 1, "\n");
        inserting = false;
    }

    /**
     * Reports whether a kind is on in current. SIZE and COLOR always count as on.
     */
    private boolean isOn(int kind) {
        switch (kind) {
            case BOLD:
                return current.isBold;
            case ITALIC:
                return current.isItalic;
            case UNDERLINE:
                return current.isUnderline;
            case STREAK:
                return current.isStreak;
            default:
                return true;
        }
    }

    /**
     * Makes a fresh span for the kind from the values in current. Each range needs its own span
     * object.
     */
    private Object newSpan(int kind) {
        switch (kind) {
            case BOLD:
                return new StyleSpan(Typeface.BOLD);
            case ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case UNDERLINE:
                return new UnderlineSpan();
            case STREAK:
                return new StrikethroughSpan();
            case SIZE:
                return new AbsoluteSizeSpan(current.fontSize, true);
            default:
                return new ForegroundColorSpan(current.color);
        }
    }

    /**
     * Bold and italic share StyleSpan and are told apart by its style. A StyleSpan with any other
     * style matches neither.
     */
    private static boolean isKind(Object span, int kind) {
        switch (kind) {
            case BOLD:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.BOLD;
            case ITALIC:
                return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == Typeface.ITALIC;
            case UNDERLINE:
                return span instanceof UnderlineSpan;
            case STREAK:
                return span instanceof StrikethroughSpan;
            case SIZE:
                return span instanceof AbsoluteSizeSpan;
            default:
                return span instanceof ForegroundColorSpan;
        }
    }

    /**
     * Builds a new span of the same type and values; it is used to keep the outer parts of a split
     * span. Any span not matched by the earlier checks is treated as a ForegroundColorSpan.
     */
    private static Object copy(Object span) {
        if (span instanceof StyleSpan) return new StyleSpan(((StyleSpan) span).getStyle());
        if (span instanceof UnderlineSpan) return new UnderlineSpan();
        if (span instanceof StrikethroughSpan) return new StrikethroughSpan();
        if (span instanceof AbsoluteSizeSpan) return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize(), ((AbsoluteSizeSpan) span).getDip());
        return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
    }

    /**
     * Restyles the selected text for one kind of span; spans reaching past the selection keep
     * their outside parts.
     */
    private void applyToSelection(int kind) {
        // start < 0 means there is no selection, and start == end is a bare cursor. Both leave the
        // text unchanged, so the choice only affects later typing.
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0 || start == end) {
            return;
        }
        Editable text = getEditableText();
        // Example: a bold span over 2..10 with selection 4..6 becomes copies over 2..4 and 6..10.
        // A new bold span over 4..6 is added only if bold is now on.
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!isKind(span, kind)) continue;
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(copy(span), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (spanEnd > end) {
                text.setSpan(copy(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (isOn(kind)) {
            text.setSpan(newSpan(kind), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Called from the super constructor too, before current exists.
        if (current == null) {
            return;
        }
        // For a range, the first selected character is read. For a cursor, the character before it
        // is read: a cursor at 5 reads index 4. At the very start, from is -1 and current keeps
        // its values.
        int from = selStart < selEnd ? selStart : selStart - 1;
        if (from >= 0 && from < getEditableText().length()) {
            // The style of the first selected character, or of the one before the cursor,
            // becomes the style for what is typed next.
            Editable text = getEditableText();
            current.isBold = has(text, from, BOLD);
            current.isItalic = has(text, from, ITALIC);
            current.isUnderline = has(text, from, UNDERLINE);
            current.isStreak = has(text, from, STREAK);
            AbsoluteSizeSpan[] sizes = text.getSpans(from, from + 1, AbsoluteSizeSpan.class);
            // When several size or color spans cover the character, the last one returned wins.
            current.fontSize = sizes.length > 0 ? sizes[sizes.length - 1].getSize() : FontStyle.NORMAL;
            ForegroundColorSpan[] colors = text.getSpans(from, from + 1, ForegroundColorSpan.class);
            current.color = colors.length > 0 ? colors[colors.length - 1].getForegroundColor() : Color.parseColor(FontStyle.BLACK);
        }
        // The listener gets a copy, so it cannot change current. It then receives the raw
        // selection bounds.
        if (onSelectChangeListener != null) {
            FontStyle style = new FontStyle();
            style.isBold = current.isBold;
            style.isItalic = current.isItalic;
            style.isUnderline = current.isUnderline;
            style.isStreak = current.isStreak;
            style.fontSize = current.fontSize;
            style.color = current.color;
            onSelectChangeListener.onFontStyleChanged(style);
            onSelectChangeListener.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Checks whether any span covering the single character at index at is of the given kind.
     */
    private static boolean has(Editable text, int at, int kind) {
        for (Object span : text.getSpans(at, at + 1, Object.class)) {
            if (isKind(span, kind)) return true;
        }
        return false;
    }

    public interface OnSelectChangeListener {
        void onFontStyleChanged(FontStyle fontStyle);

        void onSelectionChanged(int start, int end);
    }
}
