/*
 * Text view that cuts long text to a line limit and then appends a clickable, styled suffix, with
 * an ellipsis first when text was cut. Every constructor runs init, which picks the line limit,
 * installs the movement method and builds the suffix span. setOriginalText measures with
 * StaticLayout at the width from setLayoutWidth, trims characters until text, ellipsis and suffix
 * fit, and sets the result. A tap on the suffix reaches OnLookMoreClickListener through the span's
 * ClickableSpan, and RoundBgSpan paints the suffix as a rounded chip with a trailing icon.
 */
package com.bribevan.huaren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribevan.huaren.R;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
@SuppressWarnings("unused")
public class TextViewWithSuffix extends AppCompatTextView {
    private static final String TAG = "TextViewWithSuffix";


    /**
     * Line limit that init applies only when setMaxLines has not already run during super
     * construction.
     */
    private static final int DEFAULT_MAX_LINES = 3;

    private static final String DEFAULT_SUFFIX = " 查看更多》";

    public static final String ELLIPSIS = new String(new char[]{'\u2026'});

    boolean expanded = false;
    private SpannableStringBuilder displayText;
    /**
     * Set by setOriginalText when the text needed more than maxLines lines; it decides between an
     * ellipsis and a plain space before the suffix.
     */
    private boolean ellipsized;

    // No initializers: setMaxLines may run from the super constructor, before field initializers.
    private int maxLines;
    private boolean maxLinesSet;
    /**
     * Width including padding, taken from setLayoutWidth. buildLayout subtracts padding from it,
     * so it is 0 until setLayoutWidth is called and must be set before setOriginalText.
     */
    private int width = 0;


    @Nullable
    private SpannableString suffixSpan;
    /**
     * A null or empty suffix leaves suffixSpan null, and setOriginalText then appends nothing
     * after the ellipsis or space.
     */
    private String suffix = DEFAULT_SUFFIX;
    /**
     * Read only when buildSuffixSpan runs, so setLookMoreBgColor takes effect on the next
     * setOpenSuffix or setOpenSuffixColor call. Until then it is 0, a fully transparent color.
     */
    private int suffixBgColor;
    private int suffixColor;


    private SpannableStringBuilder copyToBuilder(@NonNull CharSequence text) {
        return new SpannableStringBuilder(text);
    }

    /**
     * Lays text out as this view would, using its paint, its padding-reduced width, its line
     * spacing and its font padding, so the line counts match what is drawn. API 23 and later use
     * StaticLayout.Builder; older versions use the constructor.
     */
    private Layout buildLayout(SpannableStringBuilder builder) {
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder layoutBuilder = StaticLayout.Builder
                    .obtain(builder, 0, builder.length(), getPaint(), availableWidth);
            layoutBuilder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setIncludePad(getIncludeFontPadding())
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
            return layoutBuilder.build();
        } else {
            return new StaticLayout(builder, getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(),
                    getLineSpacingExtra(),
                    getIncludeFontPadding());
        }
    }

    /**
     * Counts characters in the printable ASCII range 32 to 126: letters, digits, spaces and ASCII
     * punctuation count, while CJK and other non-ASCII characters do not. Null or empty input
     * gives 0.
     */
    private int countPrintableChars(CharSequence chars) {
        int count = 0;
        if (TextUtils.isEmpty(chars)) {
            return count;
        }
        for (int i = 0; i < chars.length(); i++) {
            char c = chars.charAt(i);
            if (c >= 32 && c <= 126) {
                count++;
            }
        }
        return count;
    }

    private void init() {
        this.suffixColor = Color.parseColor("#F23030");
        if (!maxLinesSet) {
            this.maxLines = DEFAULT_MAX_LINES;
        }
        setMovementMethod(ClickOnlyLinkMovementMethod.getInstance());
        // buildLayout reads this flag, so measured and drawn line heights agree.
        setIncludeFontPadding(false);
        buildSuffixSpan();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void buildSuffixSpan() {
        if (TextUtils.isEmpty(suffix)) {
            suffixSpan = null;
        } else {
            suffixSpan = new SpannableString(suffix);
            suffixSpan.setSpan(
                    new AbsoluteSizeSpan(11, true),
                    0, suffix.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // Text inside the chip is always white, and the background is whatever suffixBgColor
            // holds at this call.
            suffixSpan.setSpan(new RoundBgSpan(this.suffixBgColor, Color.parseColor("#FFFFFF")), 0, suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The listener is read at click time, so setLookMoreClickListener can come after the
            // span is built; a null listener makes the click do nothing.
            suffixSpan.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            NBSActionInstrumentation.onClickEventEnter(view);
                            if (lookMoreListener != null) {
                                lookMoreListener.onClick2();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            // suffixColor is read at draw time, and the underline a ClickableSpan
                            // adds by default is turned off.
                            ds.setColor(suffixColor);
                            ds.setUnderlineText(false);
                        }
                    },
                    0, suffix.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
    }


    public TextViewWithSuffix(Context context) {
        super(context);
        init();
    }

    public TextViewWithSuffix(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewWithSuffix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework skip the offscreen buffer when the view is drawn with
        // alpha.
        return false;
    }


    /**
     * Only brackets the tap with the instrumentation enter and exit calls; setOriginalText
     * installs it as the whole view's click listener.
     */
    private static void handleSuffixClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置最大宽度
     *
     * @param width 最大宽度，含padding
     */
    public void setLayoutWidth(int width) {
        this.width = width;
    }

    public void setLookMoreBgColor(int bgColor) {
        this.suffixBgColor = bgColor;
    }

    /**
     * 查看更多点击监听
     */
    OnLookMoreClickListener lookMoreListener;

    public void setLookMoreClickListener(OnLookMoreClickListener lookMoreListener) {
        this.lookMoreListener = lookMoreListener;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // maxLinesSet stops init from replacing a limit set during super construction, such as one
        // from an XML maxLines attribute.
        this.maxLines = maxLines;
        this.maxLinesSet = true;
        super.setMaxLines(maxLines);
    }

    /**
     * 设置后缀按钮样式
     */
    public void setOpenSuffix(String suffix) {
        this.suffix = suffix;
        // Rebuilt so that the next setOriginalText uses the new suffix; text already shown keeps
        // the old one.
        buildSuffixSpan();
    }

    /**
     * 设置后缀颜色
     */
    public void setOpenSuffixColor(@ColorInt int suffixColor) {
        this.suffixColor = suffixColor;
        buildSuffixSpan();
    }

    /**
     * 设置全文
     */
    public void setOriginalText(CharSequence originalText) {
        ellipsized = false;
        displayText = new SpannableStringBuilder();
        int maxLinesT = maxLines;
        SpannableStringBuilder origin = copyToBuilder(originalText);
        // With maxLines -1, the full text is shown without truncation.
        if (maxLinesT != -1) {
            // calculate displayText
            Layout layout = buildLayout(origin);
            int lineCount = layout.getLineCount();
            if (lineCount > maxLinesT) {
                ellipsized = true;
                // Cuts at the end of the last allowed line: with maxLines 3 and five layout lines,
                // end is where line index 2 ends.
                int end = layout.getLineEnd(maxLinesT - 1);
                if (originalText.length() <= end) {
                    displayText = copyToBuilder(originalText);
                } else {
                    displayText = copyToBuilder(originalText.subSequence(0, end));
                }
            } else {
                displayText = copyToBuilder(originalText);
            }
            SpannableStringBuilder calculateText = copyToBuilder(displayText);
            if (ellipsized) {
                calculateText.append(ELLIPSIS);
            }
            if (suffixSpan != null) {
                calculateText.append(suffixSpan);
            }
            // Measures the cut text together with the ellipsis and suffix, since appending them
            // can push the result past maxLines.
            Layout calculateLayout = buildLayout(calculateText);
            int calculateLineCount = calculateLayout.getLineCount();
            // Drops one character per pass from the end and lays out again each time, until text,
            // ellipsis and suffix fit or the text is empty. The cost grows with the number of
            // characters that must go.
            while (calculateLineCount > maxLinesT) {
                int endLimitIndex = displayText.length() - 1;
                if (endLimitIndex == -1) {
                    break;
                }
                if (originalText.length() <= endLimitIndex) {
                    displayText = copyToBuilder(originalText);
                } else {
                    displayText = copyToBuilder(originalText.subSequence(0, endLimitIndex));
                }

                SpannableStringBuilder extraText = copyToBuilder(displayText).append(ELLIPSIS);
                if (suffixSpan != null) {
                    extraText.append(suffixSpan);
                }
                calculateLayout = buildLayout(extraText);
                calculateLineCount = calculateLayout.getLineCount();
            }
            // Trims further based on what follows the cut. tailParagraph is the printable-ASCII
            // count of the next suffix-length original characters, minus that of the suffix, plus
            // 1.
            int limitIndex = displayText.length();
            if (limitIndex >= 0) {
                if (originalText.length() > limitIndex) {
                    CharSequence limitTail = originalText.subSequence(limitIndex,
                            Math.min(limitIndex + (suffixSpan == null ? 0 : suffixSpan.length()), originalText.length()));
                    // With the default suffix (6 characters, of which only the leading space is
                    // ASCII), six following ASCII letters give 6 - 1 + 1 = 6 more characters
                    // removed. Six CJK characters give 0 - 1 + 1 = 0, and nothing is removed.
                    int tailParagraph = countPrintableChars(limitTail) - countPrintableChars(suffixSpan) + 1;
                    if (tailParagraph > 0) {
                        displayText = copyToBuilder(originalText.subSequence(0, limitIndex - tailParagraph));
                    } else {
                        displayText = copyToBuilder(originalText.subSequence(0, limitIndex));
                    }
                }

            }
            // The ellipsis is added only when lines were cut; otherwise a space separates the text
            // and the suffix.
            if (ellipsized) {
                displayText.append(ELLIPSIS);
            } else {
                displayText.append(" ");
            }
            if (suffixSpan != null) {
                displayText.append(suffixSpan);
            }

        } else {
            displayText = origin;
        }
        setText(displayText);
        super.setOnClickListener(v -> {
            handleSuffixClick(v);
        });
    }

    @NBSInstrumented
    public class RoundBgSpan extends ReplacementSpan {
        private int bgColor;
        private int textColor;

        public RoundBgSpan(int bgColor, int textColor) {
            this.bgColor = bgColor;
            this.textColor = textColor;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // Saves the paint color so that text drawn after this span is not tinted by the chip
            // colors.
            int tmpColor = paint.getColor();
            paint.setColor(bgColor);
            int paddingOffset = 10;

            // The chip covers the full measured span width plus 10 pixels, from line top to
            // bottom, with 8-pixel corner radii. getSize reports the width without those 10
            // pixels.
            RectF rectF = new RectF(x, top, x + (int) paint.measureText(text, start, end) + paddingOffset, bottom);
            canvas.drawRoundRect(rectF, 8, 8, paint);


            paint.setColor(textColor);
            // Draws every character but the last; the icon goes where that last character would
            // be.
            canvas.drawText(text, start, end - 1, x, y, paint);
            paint.setColor(tmpColor);

            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.drawable.suffix_icon);
            RectF dstRect = new RectF();
            // The icon is a square 4 pixels larger than the text size, centered between top and
            // bottom and then nudged down by a tenth of its side. With text size 33 it is 37
            // pixels and moves down 3.
            int bitmapSize = (int) paint.getTextSize() + 4;
            int left = (int) (x + (int) paint.measureText(text, start, end - 1));
            int dstWidth = bitmapSize;
            int dstHeight = bitmapSize;
            int offset = dstWidth / 10;
            int iconTop = (bottom + top) / 2 - dstHeight / 2 + offset;
            int iconBottom = iconTop + dstHeight;
            int iconLeft = left;
            int iconRight = left + dstWidth;
            dstRect.set(iconLeft, iconTop, iconRight, iconBottom);
            canvas.drawBitmap(bitmap, null, dstRect, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reserves the plain text width and leaves the font metrics unchanged, so line height
            // comes from the paint.
            return (int) paint.measureText(text, start, end);
        }
    }


    public interface OnLookMoreClickListener {
        void onClick2();
    }
}
