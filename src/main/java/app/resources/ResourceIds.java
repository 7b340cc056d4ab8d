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
        public static final int B7 = R.id.iv_mine_home_page;
        public static final int C9 = R.id.ll_mine_points_task;
        public static final int Ch = R.id.title_bar;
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
        public static final int Wd = R.id.recycler_view;
        public static final int Z7 = R.id.iv_mine_collect;
        public static final int ce = R.id.refresh_layout;
        public static final int d7 = R.id.iv_mine_message;
        public static final int g9 = R.id.ll_mine_publish;
        public static final int gk = R.id.tv_mine_collect;
        public static final int iv_close = R.id.iv_close;
        public static final int ja = R.id.vp_video_tab;
        public static final int l7 = R.id.iv_mine_avatar;
        public static final int la = R.id.indicator_video_tab;
        public static final int m9 = R.id.ll_mine_copyright;
        public static final int mCommentView = R.id.mCommentView;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int p7 = R.id.iv_mine_history;
        public static final int p9 = R.id.ll_mine_draft_box;
        public static final int pj = R.id.tv_mine_history;
        public static final int placeholdEmpty = R.id.placeholdEmpty;
        public static final int placeholdFail = R.id.placeholdFail;
        public static final int q9 = R.id.ll_mine_upload;
        public static final int recycler_view = R.id.recycler_view;
        public static final int reportRecyclerView = R.id.report_recycler_view;
        public static final int reportSubmit = R.id.report_submit;
        public static final int reportTitleBar = R.id.report_title_bar;
        public static final int rv_comment = R.id.rv_comment;
        public static final int share_cancel = R.id.share_cancel;
        public static final int share_close = R.id.share_close;
        public static final int share_extra_list = R.id.share_extra_list;
        public static final int share_list = R.id.share_list;
        public static final int v9 = R.id.ll_mine_edit_info;
        public static final int view_pager = R.id.view_pager;
    }

    /** View ids. */
    public static final class Id {
    }

    /** View ids. */
    public static final class Ids {
        public static final int commentInput = R.id.comment_input;
        public static final int commentLabel = R.id.comment_label;
        public static final int commentRoot = R.id.comment_root;
        public static final int countText = R.id.comment_count_text;
        public static final int submitButton = R.id.comment_submit;
    }

    /** Styles. */
    public static final class IntegerIds {
        public static final int share_dialog = R.style.share_dialog;
    }

    /** Layouts. */
    public static final class Layout {
    }

    /** Layouts and colours. */
    public static final class LayoutIds {
        public static final int tc = R.color.news_list_title_bg;
    }

    /** Layouts. */
    public static final class Layouts {
        public static final int commentDialogLayout = R.layout.dialog_comment_input;
        public static final int commentViewLayout = R.layout.view_comment;
    }

    /** Drawables. */
    public static final class ResourceIds2 {
        public static final int share_default_image = R.drawable.share_default_image;
        public static final int share_qq = R.drawable.share_qq;
        public static final int share_qzone = R.drawable.share_qzone;
        public static final int share_wechat = R.drawable.share_wechat;
        public static final int share_wechat_circle = R.drawable.share_wechat_circle;
        public static final int share_weibo = R.drawable.share_weibo;
        public static final int w3 = R.drawable.icon_default_avatar;
    }

    /** Layouts. */
    public static final class String {
        public static final int U = R.layout.activity_news_list;
        public static final int activityReport = R.layout.activity_report;
        public static final int dialog_share = R.layout.dialog_share;
        public static final int fragment_channel_tab = R.layout.fragment_channel_tab;
        public static final int fragment_comment_bottom_sheet = R.layout.fragment_comment_bottom_sheet;
        public static final int fragment_news_channel = R.layout.fragment_news_channel;
        public static final int o1 = R.layout.fragment_mine;
        public static final int p1 = R.layout.fragment_video_tab;
    }

    /** Styleables (int[]) and their attribute indices. */
    public static final class Styleables {
        public static final int[] CommentViewStyleable = R.styleable.CommentView;
        public static final int CommentViewBackground = R.styleable.CommentView_commentViewBackground;
        public static final int CommentViewTextColor = R.styleable.CommentView_commentViewTextColor;
    }

    /** Drawables. */
    public static final class drawable {
    }

    /** View ids. */
    public static final class id {
        public static final int iv_close = R.id.iv_close;
        public static final int web_view = R.id.web_view;
    }

    /** Layouts. */
    public static final class layout {
        public static final int sheet_article_detail = R.layout.sheet_article_detail;
    }
}
