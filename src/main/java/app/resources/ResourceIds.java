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
        public static final int B7 = R.id.iv_mine_home_page;
        public static final int C9 = R.id.ll_mine_points_task;
        public static final int D9 = R.id.ll_mine_privacy;
        public static final int G9 = R.id.ll_mine_following;
        public static final int H9 = R.id.ll_mine_share;
        public static final int Ij = R.id.tv_mine_points;
        public static final int Jj = R.id.tv_mine_home_page;
        public static final int K8 = R.id.ll_mine_mall;
        public static final int Oj = R.id.tv_mine_nickname;
        public static final int Q8 = R.id.cl_mine_sign_in;
        public static final int Q9 = R.id.ll_mine_user_agreement;
        public static final int R8 = R.id.cl_mine_points_task;
        public static final int Ui = R.id.tv_mine_message;
        public static final int Z7 = R.id.iv_mine_collect;
        public static final int cancelButton = R.id.cancelButton;
        public static final int confirmButton = R.id.confirmButton;
        public static final int d7 = R.id.iv_mine_message;
        public static final int g9 = R.id.ll_mine_publish;
        public static final int gk = R.id.tv_mine_collect;
        public static final int ja = R.id.vp_video_tab;
        public static final int l7 = R.id.iv_mine_avatar;
        public static final int la = R.id.indicator_video_tab;
        public static final int m9 = R.id.ll_mine_copyright;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int messageText = R.id.messageText;
        public static final int p7 = R.id.iv_mine_history;
        public static final int p9 = R.id.ll_mine_draft_box;
        public static final int pj = R.id.tv_mine_history;
        public static final int q9 = R.id.ll_mine_upload;
        public static final int recycler_view = R.id.recycler_view;
        public static final int v9 = R.id.ll_mine_edit_info;
        public static final int view_pager = R.id.view_pager;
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
        public static final int w3 = R.drawable.icon_default_avatar;
    }

    /** Layouts. */
    public static final class String {
        public static final int fragment_channel_tab = R.layout.fragment_channel_tab;
        public static final int fragment_news_channel = R.layout.fragment_news_channel;
        public static final int o1 = R.layout.fragment_mine;
        public static final int p1 = R.layout.fragment_video_tab;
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
