/*
 * Checks how ExpandableTextView and TextViewWithSuffix cut long text to a maximum line count at a
 * fixed width, and append an ellipsis and a suffix. Line counts are measured again with a
 * StaticLayout that uses the view's own paint and width, so the checks need real font metrics. The
 * expandable view is also toggled open and shut, and its callback events are recorded.
 */
package com.bribevan.huaren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Line breaking needs real text measurement: native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTruncationTest {
    /**
     * Sixty copies of a seven-character phrase make 420 characters, far more than two lines at
     * 300px.
     */
    private static final String LONG_TEXT = TextUtils.join("", java.util.Collections.nCopies(60, "华人资讯内容 "));
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Counts lines with no extra spacing and no font padding, so the count follows only the paint
     * and the width.
     */
    private static int lines(CharSequence text, TextPaint paint, int width) {
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
    }

    @Test
    public void expandableTextCutsToMaxLinesWithSuffixAndOpensOnToggle() {
        ExpandableTextView view = new ExpandableTextView(activity);
        List<String> events = new ArrayList<>();
        // Width, line limit and suffixes are all set before setOriginalText, which is the call
        // whose result is asserted.
        view.initWidth(300);
        view.setMaxLines(2);
        view.setOpenSuffix("展开");
        view.setCloseSuffix("收起");
        view.setOpenAndCloseCallback(new ExpandableTextView.ExpandCollapseCallback() {
            @Override
            public void onOpen() {
                events.add("open");
            }

            @Override
            public void onClose() {
                events.add("close");
            }
        });
        view.setOriginalText(LONG_TEXT);

        String closed = view.getText().toString();
        assertTrue(closed, closed.endsWith(ExpandableTextView.ELLIPSIS + " 展开"));
        // Everything before the tail is an unchanged prefix of the original text.
        assertTrue(LONG_TEXT.startsWith(closed.substring(0, closed.length() - 4)));
        assertTrue(lines(view.getText(), view.getPaint(), 300) <= 2);

        view.toggle();
        // Opened, the view shows the whole text followed by a space and the close suffix.
        assertEquals(LONG_TEXT + " 收起", view.getText().toString());
        view.toggle();
        assertEquals(closed, view.getText().toString());
        assertEquals(List.of("open", "close"), events);

        // Restoring a row's state tells no one.
        view.setExpanded(true);
        // Still two events: setExpanded changed the state without calling onOpen.
        assertEquals(2, events.size());
    }

    @Test
    public void shortTextIsShownWholeWithoutSuffix() {
        ExpandableTextView view = new ExpandableTextView(activity);
        view.initWidth(300);
        view.setMaxLines(2);
        view.setOriginalText("短评");
        // Short text is shown as it is, with no open suffix.
        assertEquals("短评", view.getText().toString());
    }

    @Test
    public void textWithSuffixEllipsizesOnlyWhenTooLong() {
        TextViewWithSuffix view = new TextViewWithSuffix(activity);
        view.setLayoutWidth(300);
        view.setMaxLines(2);
        view.setOpenSuffix("查看更多");
        view.setOriginalText(LONG_TEXT);
        String cut = view.getText().toString();
        assertTrue(cut.endsWith(TextViewWithSuffix.ELLIPSIS + "查看更多"));
        assertTrue(lines(view.getText(), view.getPaint(), 300) <= 2);

        view.setOriginalText("短");
        // Unlike ExpandableTextView, this view still adds a space and the suffix to short text; it
        // leaves out only the ellipsis.
        assertEquals("短 查看更多", view.getText().toString());
        assertFalse(view.getText().toString().contains(TextViewWithSuffix.ELLIPSIS));
    }
}
