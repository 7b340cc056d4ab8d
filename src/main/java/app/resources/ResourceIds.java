package app.resources;

import com.bribevan.huaren.R;

/**
 * The project's resource-alias table. Each member stands for one of com.bribevan.huaren.R's, in
 * the nested class that says how the code uses it, e.g. {@code public static final int x = R.id.x;}.
 * Members are added, in alphabetical order, as the files that use them come into the build.
 */
@SuppressWarnings({"UnusedDeclaration"})
public final class ResourceIds {
    // STORY_* top-level int constants: drawables.

    /** Styleables (int[]) and their attribute indices. */
    public static final class Codes {
        public static final int idBackgroundColor = R.styleable.SrcScrollFrameLayout_scrollBackgroundColor;
        public static final int[] idGroup02 = R.styleable.FlowLayout;
        public static final int idOrientation = R.styleable.SrcScrollFrameLayout_scrollOrientation;
        public static final int idRunning = R.styleable.SrcScrollFrameLayout_scrollRunning;
        public static final int[] idScrollAttrs = R.styleable.SrcScrollFrameLayout;
        public static final int idSpeed = R.styleable.SrcScrollFrameLayout_scrollSpeed;
        public static final int idSrc = R.styleable.SrcScrollFrameLayout_scrollSrc;
    }

    /** Colours. */
    public static final class Color {
    }

    /** Drawables. */
    public static final class Drawable {
    }

    /** View ids. */
    public static final class DrawableIds2 {
        public static final int cancelButton = R.id.cancelButton;
        public static final int confirmButton = R.id.confirmButton;
        public static final int messageText = R.id.messageText;
    }

    /** View ids. */
    public static final class Id {
    }

    /** View ids. */
    public static final class Ids {
    }

    /** Styles. */
    public static final class IntegerIds {
    }

    /** Layouts. */
    public static final class Layout {
    }

    /** Layouts and colours. */
    public static final class LayoutIds {
        public static final int linkColor = R.color.linkColor;
    }

    /** Layouts. */
    public static final class Layouts {
    }

    /** Drawables. */
    public static final class ResourceIds2 {
    }

    /** Layouts. */
    public static final class String {
        public static final int privacyDialog = R.layout.privacy_dialog;
    }

    /** Styleables (int[]) and their attribute indices. */
    public static final class Styleables {
    }

    /** Drawables. */
    public static final class drawable {
        public static final int picture_image_placeholder = R.drawable.picture_image_placeholder;
    }

    /** View ids. */
    public static final class id {
    }

    /** Layouts. */
    public static final class layout {
    }
}
