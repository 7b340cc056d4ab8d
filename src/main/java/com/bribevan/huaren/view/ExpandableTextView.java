/*
 * Shows a long text cut to a line limit and ending in a tappable open suffix, or in full with an
 * optional close suffix. Every state change goes through render. It measures the text with
 * StaticLayout at the content width and rebuilds the shown spans. setOriginalText, setExpanded and
 * toggle call render, while the style setters take effect only at the next render. Tapping a
 * suffix calls toggle, which also notifies the callback.
 */
package com.bribevan.huaren.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that shows at most {@code maxLines} lines ending in "… " + an open suffix; tapping the
 * suffix (or {@link #toggle()}) shows the whole text, followed by a close suffix when enabled.
 */
public class ExpandableTextView extends AppCompatTextView {
    public static final String ELLIPSIS = "\u2026";

    private int maxLines = 3;
    /**
     * Set through initWidth before the text. Without it, render uses getWidth(), which is 0 before
     * layout, and the text is shown uncut.
     */
    private int layoutWidth;
    private CharSequence originalText = "";
    private String openSuffix = "展开";
    private String closeSuffix = "收起";
    private int openSuffixColor = Color.parseColor("#F23030");
    private boolean showCloseSuffix = true;
    private boolean closeInNewLine;
    private boolean hasAnimation;
    private boolean expanded;
    private ExpandCollapseCallback callback;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed for the ClickableSpan suffixes to receive taps.
        setMovementMethod(ClickOnlyLinkMovementMethod.getInstance());
        setIncludeFontPadding(false);
    }

    /** The view's full width in px (padding included), used to measure where the text is cut. */
    public void initWidth(int width) {
        this.layoutWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Kept here only: the view itself must be able to show all lines once expanded.
        this.maxLines = maxLines;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setShowCloseSuffix(boolean showCloseSuffix) {
        this.showCloseSuffix = showCloseSuffix;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix;
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
    }

    public void setOpenSuffixColor(@ColorInt int openSuffixColor) {
        this.openSuffixColor = openSuffixColor;
    }

    public void setOpenAndCloseCallback(ExpandCollapseCallback callback) {
        this.callback = callback;
    }

    public void setOriginalText(CharSequence text) {
        this.originalText = text == null ? "" : text;
        render();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the text opened or closed without telling the callback. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        render();
    }

    /** Opens a closed text or closes an open one, and tells the callback. */
    public void toggle() {
        // Only toggle notifies the callback. The optional animation fades the view from 0.3 alpha
        // up to full over 200 ms.
        expanded = !expanded;
        render();
        if (hasAnimation) {
            setAlpha(0.3f);
            animate().alpha(1f).setDuration(200).start();
        }
        if (callback != null) {
            if (expanded) {
                callback.onOpen();
            } else {
                callback.onClose();
            }
        }
    }

    private void render() {
        // Content width is the given or current width less horizontal padding, e.g. 720 − 16 − 16
        // = 688 px.
        int width = (layoutWidth > 0 ? layoutWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        // Text that already fits, an unknown width or a non-positive limit is shown plain with no
        // suffix, whatever expanded says.
        if (width <= 0 || maxLines <= 0 || lineCount(originalText, width) <= maxLines) {
            setText(originalText);
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (expanded) {
            text.append(originalText);
            if (showCloseSuffix) {
                // With closeInNewLine the close suffix starts its own line; otherwise it follows a
                // space.
                text.append(closeInNewLine ? "\n" : " ");
                appendSuffix(text, closeSuffix);
            }
        } else {
            // The longest start of the text that still fits in maxLines with "… " and the suffix.
            String tail = ELLIPSIS + " " + openSuffix;
            // Binary search over the cut length, where low always fits. mid rounds up, so low =
            // mid always narrows the range and the loop ends. For 100 characters it tries 50, then
            // 75 or 25, and so on, measuring about seven layouts instead of one per character.
            int low = 0;
            int high = originalText.length();
            while (low < high) {
                int mid = (low + high + 1) / 2;
                if (lineCount(originalText.subSequence(0, mid) + tail, width) <= maxLines) {
                    low = mid;
                } else {
                    high = mid - 1;
                }
            }
            text.append(originalText.subSequence(0, low)).append(ELLIPSIS).append(" ");
            appendSuffix(text, openSuffix);
        }
        setText(text);
    }

    private void appendSuffix(SpannableStringBuilder text, String suffix) {
        int start = text.length();
        text.append(suffix);
        // Both suffixes use openSuffixColor with no underline, and tapping either one calls
        // toggle.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(openSuffixColor);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Counts the lines the text takes at the given width with the view's paint, spacing and font
     * padding, so the count matches what setText will show.
     */
    private int lineCount(CharSequence text, int width) {
        // The constructor form works on every API level (the Builder needs 23).
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getLineCount();
    }

    /** Told when the user opens or closes the text. */
    public interface ExpandCollapseCallback {
        void onOpen();

        void onClose();
    }
}
