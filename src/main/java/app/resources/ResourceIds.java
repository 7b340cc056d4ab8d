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
    }

    /** Colours. */
    public static final class Color {
    }

    /** Drawables. */
    public static final class Drawable {
    }

    /** View ids. */
    public static final class DrawableIds2 {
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
    }

    /** Layouts. */
    public static final class Layouts {
    }

    /** Drawables. */
    public static final class ResourceIds2 {
    }

    /** Layouts. */
    public static final class String {
    }

    /** Styleables (int[]) and their attribute indices. */
    public static final class Styleables {
    }

    /** Drawables. */
    public static final class drawable {
    }

    /** View ids. */
    public static final class id {
    }

    /** Layouts. */
    public static final class layout {
    }
}
