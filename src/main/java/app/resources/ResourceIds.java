/*
 * Maps fixed names to the generated resource ids in R, one public static final field per alias,
 * grouped in nested classes by how the calling code uses them rather than strictly by resource
 * type: some classes named for one type hold another (DrawableIds2 holds view ids, String holds
 * layouts, IntegerIds holds a style). Each value is set when its class is first loaded, and
 * nothing here changes it. Several aliases resolve to the same R field and so compare equal. If a
 * resource is renamed in R, compilation breaks at its alias here rather than at the call sites.
 */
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
    public static final int STORY_DARK_THEME_RES = R.drawable.story_theme_icon_dark;
    // STORY_IMAGE_BACKGROUND_RES and the other STORY_ fields sit directly on ResourceIds, so
    // callers write ResourceIds.STORY_THEME_RES without a nested class. Each is a drawable
    // resource id, an int for setImageResource or setBackgroundResource, not a Drawable object.
    public static final int STORY_IMAGE_BACKGROUND_RES = R.drawable.story_theme_image_bg;
    // The light and dark theme icons are two separate resources, and choosing between them is left
    // to the caller, since nothing here reads the current theme.
    public static final int STORY_LIGHT_THEME_RES = R.drawable.story_theme_icon_light;
    public static final int STORY_THEME_RES = R.drawable.story_theme_tag_bg;

    /** Styleables (int[]) and their attribute indices. */
    public static final class Codes {
        /**
         * Index of the scrollBackgroundColor attribute inside idScrollAttrs. An index means
         * something only against a TypedArray obtained with that same array, e.g.
         * typedArray.getColor(idBackgroundColor, fallback) after obtainStyledAttributes(attrs,
         * idScrollAttrs).
         */
        public static final int idBackgroundColor = R.styleable.SrcScrollFrameLayout_scrollBackgroundColor;
        /**
         * FlowLayout's attribute array, with no index members in this class. It is the same array
         * object as R.styleable.FlowLayout, because assigning an array copies only the reference,
         * so writing into it would change what R.styleable.FlowLayout holds as well.
         */
        public static final int[] idGroup02 = R.styleable.FlowLayout;
        /**
         * idOrientation, idRunning, idSpeed and idSrc are further positions in the same
         * SrcScrollFrameLayout array. Their numbers follow the generated attribute order, so read
         * them only through these names and never as literals.
         */
        public static final int idOrientation = R.styleable.SrcScrollFrameLayout_scrollOrientation;
        public static final int idRunning = R.styleable.SrcScrollFrameLayout_scrollRunning;
        /**
         * This is the array to hand to obtainStyledAttributes for SrcScrollFrameLayout, and the
         * index fields of this class point into it and into no other array.
         */
        public static final int[] idScrollAttrs = R.styleable.SrcScrollFrameLayout;
        public static final int idSpeed = R.styleable.SrcScrollFrameLayout_scrollSpeed;
        public static final int idSrc = R.styleable.SrcScrollFrameLayout_scrollSrc;
    }

    /** Colours. */
    public static final class Color {
        /**
         * A colour resource id, not an ARGB value: it must go through Resources.getColor or
         * ContextCompat.getColor before it can be drawn as a colour.
         */
        public static final int web_background = R.color.web_background;
    }

    /** Drawables. */
    public static final class Drawable {
        /**
         * Plain drawable aliases that carry the same names as their R fields.
         */
        public static final int banner_placeholder = R.drawable.banner_placeholder;
        public static final int ic_add_media = R.drawable.ic_add_media;
        public static final int ic_add_picture = R.drawable.ic_add_picture;
    }

    /** View ids. */
    public static final class DrawableIds2 {
        /**
         * Holds view ids despite the class name, and each member is an R.id value for
         * findViewById. Short names such as B7 are kept as they stand: B7 equals
         * R.id.iv_mine_home_page, and the target on the right is the only guide to what it finds.
         */
        public static final int B7 = R.id.iv_mine_home_page;
        public static final int C9 = R.id.ll_mine_points_task;
        /**
         * Ch, title_bar and zh all equal R.id.title_bar, so any of the three finds the same view,
         * and Id.title_bar holds that value too.
         */
        public static final int Ch = R.id.title_bar;
        public static final int D9 = R.id.ll_mine_privacy;
        public static final int Dg = R.id.tab_container;
        public static final int G9 = R.id.ll_mine_following;
        public static final int H9 = R.id.ll_mine_share;
        public static final int Ii = R.id.signatureView;
        public static final int Ij = R.id.tv_mine_points;
        /**
         * Jj (R.id.tv_mine_home_page) and B7 (R.id.iv_mine_home_page) differ only in the id
         * prefix, but they are distinct values, so swapping the aliases finds a different view.
         */
        public static final int Jj = R.id.tv_mine_home_page;
        public static final int Jk = R.id.tv_topic_title;
        public static final int K8 = R.id.ll_mine_mall;
        public static final int Ki = R.id.item_tasklist_click_btn;
        public static final int Kj = R.id.nickNameView;
        public static final int Nj = R.id.titleView;
        public static final int Oh = R.id.tool_bar;
        public static final int Oj = R.id.tv_mine_nickname;
        public static final int Q8 = R.id.cl_mine_sign_in;
        public static final int Q9 = R.id.ll_mine_user_agreement;
        /**
         * R8 is R.id.cl_mine_points_task and C9 is R.id.ll_mine_points_task: two different ids
         * despite the shared suffix, and the same goes for Q8 and the other cl_/ll_ pairs.
         */
        public static final int R8 = R.id.cl_mine_points_task;
        public static final int S0 = R.id.appBarLayout;
        public static final int T6 = R.id.backView;
        public static final int Ub = R.id.topology_view;
        public static final int Ui = R.id.tv_mine_message;
        public static final int Uj = R.id.tv_points;
        /**
         * Wd, recycler_view and Id.recycler_view all equal R.id.recycler_view. Likewise ce,
         * refresh_layout and Id.refresh_layout share R.id.refresh_layout.
         */
        public static final int Wd = R.id.recycler_view;
        public static final int Wl = R.id.viewPager;
        public static final int X6 = R.id.backgroundView;
        public static final int Xe = R.id.layout_points_content;
        public static final int Yd = R.id.rv_topic;
        public static final int Z7 = R.id.iv_mine_collect;
        public static final int account_input = R.id.account_input;
        public static final int ag = R.id.message_refresh;
        public static final int area_code_layout = R.id.area_code_layout;
        public static final int area_code_text = R.id.area_code_text;
        public static final int backButton = R.id.backButton;
        /**
         * backButton and back_button are two separate ids (R.id.backButton and R.id.back_button),
         * not two spellings of one. The same holds for titleBar, title_bar and topBar.
         */
        public static final int back_button = R.id.back_button;
        public static final int bannerImage = R.id.bannerImage;
        public static final int c8 = R.id.shareView;
        public static final int cancelButton = R.id.cancelButton;
        public static final int cardLayout = R.id.cardLayout;
        public static final int cb = R.id.activity_message;
        public static final int cb_select = R.id.cb_select;
        public static final int ce = R.id.refresh_layout;
        public static final int cityContainer = R.id.cityContainer;
        public static final int cityItemCheck = R.id.cityItemCheck;
        public static final int cityItemName = R.id.cityItemName;
        public static final int cityNameText = R.id.cityNameText;
        public static final int code_input = R.id.code_input;
        public static final int confirmButton = R.id.confirmButton;
        public static final int confirm_password_input = R.id.confirm_password_input;
        public static final int countText = R.id.countText;
        public static final int container_layout = R.id.container_layout;
        public static final int d7 = R.id.iv_mine_message;
        public static final int db = R.id.follow_message;
        public static final int divider = R.id.divider;
        public static final int eb = R.id.system_message;
        public static final int edit_title_bar = R.id.edit_title_bar;
        public static final int empty_view = R.id.empty_view;
        public static final int et_content = R.id.et_content;
        public static final int et_id_card = R.id.et_id_card;
        public static final int et_name = R.id.et_name;
        public static final int et_phone = R.id.et_phone;
        public static final int et_remark = R.id.et_remark;
        public static final int flex_abilities = R.id.flex_abilities;
        public static final int flex_devices = R.id.flex_devices;
        /**
         * et_input and et_content are separate ids, and Id.et_content equals this class's
         * et_content.
         */
        public static final int et_input = R.id.et_input;
        public static final int favorite_icon = R.id.favorite_icon;
        public static final int fb = R.id.like_message;
        public static final int g9 = R.id.ll_mine_publish;
        public static final int gk = R.id.tv_mine_collect;
        public static final int hintText = R.id.hintText;
        public static final int governmentDockImage = R.id.governmentDockImage;
        public static final int hj = R.id.fansView;
        public static final int iv_author_head = R.id.iv_author_head;
        public static final int iv_avatar = R.id.iv_avatar;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_city = R.id.iv_city;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_cover = R.id.iv_cover;
        public static final int iv_delete = R.id.iv_delete;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_label_icon = R.id.iv_label_icon;
        /**
         * iv_select resolves to R.id.cb_select, the same value as cb_select above and as
         * Id.item_select, while Id.iv_select is R.id.iv_select. The two iv_select fields therefore
         * find different views.
         */
        public static final int iv_select = R.id.cb_select;
        public static final int iv_share = R.id.iv_share;
        public static final int iv_send = R.id.iv_send;
        public static final int ja = R.id.vp_video_tab;
        public static final int jj = R.id.followButton;
        public static final int kj = R.id.followingView;
        public static final int l7 = R.id.iv_mine_avatar;
        public static final int la = R.id.indicator_video_tab;
        public static final int layout_label = R.id.layout_label;
        public static final int layout_publish_pic = R.id.layout_publish_pic;
        public static final int layout_publish_text = R.id.layout_publish_text;
        public static final int layout_question_first = R.id.layout_question_first;
        public static final int layout_question_second = R.id.layout_question_second;
        public static final int layout_story_bg = R.id.layout_story_bg;
        public static final int ll_area = R.id.ll_area;
        public static final int ll_id_card = R.id.ll_id_card;
        public static final int ll_name = R.id.ll_name;
        public static final int ll_phone = R.id.ll_phone;
        public static final int layout_title_bar = R.id.layout_title_bar;
        public static final int ll_input = R.id.ll_input;
        public static final int localServiceImage = R.id.localServiceImage;
        public static final int m9 = R.id.ll_mine_copyright;
        public static final int mCommentView = R.id.mCommentView;
        public static final int magic_indicator = R.id.magic_indicator;
        public static final int messageText = R.id.messageText;
        public static final int more_icon = R.id.more_icon;
        public static final int o9 = R.id.topic_empty;
        public static final int overseasImage = R.id.overseasImage;
        public static final int p7 = R.id.iv_mine_history;
        public static final int p9 = R.id.ll_mine_draft_box;
        public static final int password_input = R.id.password_input;
        public static final int pj = R.id.tv_mine_history;
        public static final int placeholdEmpty = R.id.placeholdEmpty;
        public static final int placeholdFail = R.id.placeholdFail;
        public static final int publishButton = R.id.publishButton;
        public static final int q9 = R.id.ll_mine_upload;
        /**
         * question_first and layout_question_first both equal R.id.layout_question_first, so
         * either finds the same view.
         */
        public static final int question_first = R.id.layout_question_first;
        public static final int rating_bar = R.id.rating_bar;
        public static final int rb_accept = R.id.rb_accept;
        public static final int rb_reject = R.id.rb_reject;
        public static final int recycler_view = R.id.recycler_view;
        public static final int refresh_layout = R.id.refresh_layout;
        /**
         * Camel-case aliases such as reportRecyclerView, reportSubmit and reportTitleBar stand for
         * the snake-case ids on their right, which are the names R generates from the resource.
         */
        public static final int reportRecyclerView = R.id.report_recycler_view;
        public static final int reportSubmit = R.id.report_submit;
        public static final int reportTitleBar = R.id.report_title_bar;
        public static final int rg_accept = R.id.rg_accept;
        public static final int right_icon = R.id.right_icon;
        public static final int root_view = R.id.root_view;
        public static final int rv_comment = R.id.rv_comment;
        public static final int saveDraftButton = R.id.saveDraftButton;
        public static final int share_cancel = R.id.share_cancel;
        public static final int share_close = R.id.share_close;
        public static final int share_extra_list = R.id.share_extra_list;
        public static final int share_icon = R.id.share_icon;
        public static final int share_list = R.id.share_list;
        public static final int registerAgreeCheck = R.id.registerAgreeCheck;
        public static final int registerAgreementText = R.id.registerAgreementText;
        public static final int registerButton = R.id.registerButton;
        public static final int registerCode = R.id.registerCode;
        public static final int registerConfirmPassword = R.id.registerConfirmPassword;
        public static final int registerEmail = R.id.registerEmail;
        public static final int registerGetCode = R.id.registerGetCode;
        public static final int registerPassword = R.id.registerPassword;
        public static final int registerTitleBar = R.id.registerTitleBar;
        public static final int send_code_button = R.id.send_code_button;
        public static final int subjectList = R.id.subjectList;
        public static final int submit_button = R.id.submit_button;
        public static final int t9 = R.id.topic_loading;
        public static final int tag_container = R.id.tag_container;
        public static final int titleBar = R.id.titleBar;
        public static final int titleText = R.id.titleText;
        public static final int title_bar = R.id.title_bar;
        public static final int title_layout = R.id.title_layout;
        public static final int title_text = R.id.title_text;
        public static final int topBar = R.id.topBar;
        public static final int tv_answer = R.id.tv_answer;
        public static final int tv_area = R.id.tv_area;
        public static final int tv_area_label = R.id.tv_area_label;
        public static final int tv_author_name = R.id.tv_author_name;
        public static final int tv_back = R.id.tv_back;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_city_name = R.id.tv_city_name;
        public static final int tv_comment_content = R.id.tv_comment_content;
        public static final int tv_comment_count = R.id.tv_comment_count;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_follow = R.id.tv_follow;
        public static final int tv_hint = R.id.tv_hint;
        public static final int tv_label = R.id.tv_label;
        public static final int tv_location = R.id.tv_location;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_number = R.id.tv_number;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_publish = R.id.tv_publish;
        public static final int tv_question_first = R.id.tv_question_first;
        public static final int tv_question_second = R.id.tv_question_second;
        public static final int tv_recommendation = R.id.tv_recommendation;
        public static final int tv_report = R.id.tv_report;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_submit = R.id.tv_submit;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_topic_intro = R.id.tv_topic_intro;
        public static final int tv_topic_name = R.id.tv_topic_name;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_username = R.id.tv_username;
        public static final int uj = R.id.tv_points_tip;
        public static final int v9 = R.id.ll_mine_edit_info;
        public static final int view_loading = R.id.view_loading;
        public static final int view_pager = R.id.view_pager;
        public static final int web_view = R.id.web_view;
        public static final int xk = R.id.extraTextView;
        public static final int zh = R.id.title_bar;
    }

    /** View ids. */
    public static final class Id {
        /**
         * A second set of view ids. The names it shares with DrawableIds2 (et_content, iv_delete,
         * iv_image, recycler_view, refresh_layout, title_bar, tv_cancel, tv_desc, tv_title) read
         * the same R fields and so hold equal values.
         */
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int container = R.id.container;
        public static final int et_content = R.id.et_content;
        /**
         * item_select is R.id.cb_select, equal to DrawableIds2.cb_select and
         * DrawableIds2.iv_select. The iv_select below is the separate R.id.iv_select.
         */
        public static final int item_select = R.id.cb_select;
        public static final int iv_background = R.id.iv_background;
        public static final int iv_banner = R.id.iv_banner;
        public static final int iv_delete = R.id.iv_delete;
        public static final int iv_image = R.id.iv_image;
        public static final int iv_select = R.id.iv_select;
        public static final int iv_video = R.id.iv_video;
        public static final int progress_bar = R.id.progress_bar;
        public static final int recycler_view = R.id.recycler_view;
        public static final int refresh_layout = R.id.refresh_layout;
        public static final int title_bar = R.id.title_bar;
        public static final int top_bar = R.id.top_bar;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_desc = R.id.tv_desc;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_save_draft = R.id.tv_save_draft;
        public static final int tv_title = R.id.tv_title;
    }

    /** View ids. */
    public static final class Ids {
        /**
         * countText here and DrawableIds2.countText are the same R.id.countText.
         */
        public static final int commentInput = R.id.commentInput;
        public static final int commentLabel = R.id.commentLabel;
        public static final int commentRoot = R.id.commentRoot;
        public static final int countText = R.id.countText;
        public static final int submitButton = R.id.submitButton;
        public static final int messageContent = R.id.messageContent;
        public static final int messageIcon = R.id.messageIcon;
        public static final int messageShadow = R.id.messageShadow;
        public static final int messageTitle = R.id.messageTitle;
    }

    /** Styles. */
    public static final class IntegerIds {
        /**
         * A style resource id despite the class name, not an integer resource. Only APIs that take
         * a style or theme id accept it, such as the Dialog(Context, int) constructor.
         */
        public static final int share_dialog = R.style.share_dialog;
    }

    /** Layouts. */
    public static final class Layout {
        /**
         * Layout resource ids for setContentView or LayoutInflater.inflate, each named like its R
         * field.
         */
        public static final int activity_collect_list = R.layout.activity_collect_list;
        public static final int activity_draft_box = R.layout.activity_draft_box;
        public static final int activity_edit_userinfo = R.layout.activity_edit_userinfo;
        public static final int activity_publish_text_story = R.layout.activity_publish_text_story;
        public static final int activity_read_history = R.layout.activity_read_history;
        public static final int item_home_banner = R.layout.item_home_banner;
        public static final int item_image_preview = R.layout.item_image_preview;
        public static final int item_media_grid = R.layout.item_media_grid;
    }

    /** Layouts and colours. */
    public static final class LayoutIds {
        /**
         * Mixes two kinds of resource: item_divider, linkColor, tc and linkHighlight are colour
         * ids, and only activity_ai_chat is a layout. The class name does not tell them apart, so
         * check the R type on the right before use.
         */
        public static final int item_divider = R.color.item_divider;
        public static final int activity_ai_chat = R.layout.activity_ai_chat;
        public static final int linkColor = R.color.linkColor;
        public static final int tc = R.color.news_list_title_bg;
        public static final int linkHighlight = R.color.linkHighlight;
    }

    /** Layouts. */
    public static final class Layouts {
        /**
         * Camel-case aliases of the snake-case layout resources on their right.
         */
        public static final int commentDialogLayout = R.layout.comment_dialog_layout;
        public static final int commentViewLayout = R.layout.comment_view_layout;
        public static final int messageItemLayout = R.layout.message_item_layout;
    }

    /** Drawables. */
    public static final class ResourceIds2 {
        /**
         * Drawable ids. The normal/selected and disabled/enabled variants come in pairs, and
         * nothing here picks between them.
         */
        public static final int bg_chip_normal = R.drawable.bg_chip_normal;
        public static final int bg_chip_selected = R.drawable.bg_chip_selected;
        /**
         * D9 here is a drawable id, while DrawableIds2.D9 is a view id with a different value, so
         * the class prefix decides which one a reference gets.
         */
        public static final int D9 = R.drawable.service_topology_tab_bg;
        public static final int bg_chat_input_disabled = R.drawable.bg_chat_input_disabled;
        public static final int bg_chat_input_enabled = R.drawable.bg_chat_input_enabled;
        public static final int bg_series_normal = R.drawable.bg_series_normal;
        public static final int bg_series_selected = R.drawable.bg_series_selected;
        public static final int ic_default_avatar = R.drawable.ic_default_avatar;
        public static final int ic_default_button = R.drawable.ic_default_button;
        public static final int ic_empty_shoot = R.drawable.ic_empty_shoot;
        public static final int ic_share_copy = R.drawable.ic_share_copy;
        public static final int ic_share_report = R.drawable.ic_share_report;
        public static final int share_default_image = R.drawable.share_default_image;
        public static final int share_qq = R.drawable.share_qq;
        public static final int share_qzone = R.drawable.share_qzone;
        public static final int share_wechat = R.drawable.share_wechat;
        public static final int share_wechat_circle = R.drawable.share_wechat_circle;
        public static final int share_weibo = R.drawable.share_weibo;
        /**
         * w3 is R.drawable.icon_default_avatar, a different resource from ic_default_avatar above.
         */
        public static final int w3 = R.drawable.icon_default_avatar;
    }

    /** Layouts. */
    public static final class String {
        /**
         * Holds layout ids, not strings. Inside ResourceIds the simple name String means this
         * nested class, so any code added in this file that needs text must write java.lang.String
         * in full.
         */
        public static final int U = R.layout.activity_news_list;
        public static final int V0 = R.layout.dialog_topic_list;
        public static final int Z = R.layout.activity_network_topology;
        public static final int activityReport = R.layout.activity_report;
        public static final int activity_my_global_shoot_list = R.layout.activity_my_global_shoot_list;
        public static final int activitySelectSubject = R.layout.activity_select_subject;
        public static final int activity_topic_detail = R.layout.activity_topic_detail;
        /**
         * The alias name and the resource name differ, so search for dialog_recycler, not
         * dialogCityList, to find the layout file.
         */
        public static final int dialogCityList = R.layout.dialog_recycler;
        public static final int dialog_publish_story = R.layout.dialog_publish_story;
        public static final int activityService = R.layout.activity_service;
        public static final int activity_event = R.layout.activity_event;
        public static final int b0 = R.layout.activity_personal_center;
        public static final int c0 = R.layout.activity_points_task_list;
        public static final int dialog_share = R.layout.dialog_share;
        public static final int activityRegister = R.layout.activity_register;
        public static final int activity_find_password = R.layout.activity_find_password;
        public static final int fragment_auth_form = R.layout.fragment_auth_form;
        public static final int fragment_channel_tab = R.layout.fragment_channel_tab;
        public static final int fragment_comment_bottom_sheet = R.layout.fragment_comment_bottom_sheet;
        public static final int fragment_follow_list = R.layout.fragment_follow_list;
        public static final int fragment_news_channel = R.layout.fragment_news_channel;
        public static final int fragment_user_content = R.layout.fragment_user_content;
        public static final int itemCity = R.layout.item_city;
        public static final int item_ai_chat_answer = R.layout.item_ai_chat_answer;
        public static final int item_ai_chat_hint = R.layout.item_ai_chat_hint;
        public static final int item_ai_chat_questions = R.layout.item_ai_chat_questions;
        public static final int item_ai_chat_user = R.layout.item_ai_chat_user;
        public static final int item_article_comment = R.layout.item_article_comment;
        public static final int item_change_city = R.layout.item_change_city;
        public static final int item_draft = R.layout.item_draft;
        public static final int item_follow_msg = R.layout.item_follow_msg;
        public static final int item_main_button = R.layout.item_main_button;
        public static final int item_merchant = R.layout.item_merchant;
        public static final int item_mini_video_series = R.layout.item_mini_video_series;
        public static final int item_more_mini_video = R.layout.item_more_mini_video;
        public static final int item_option_chip = R.layout.item_option_chip;
        public static final int item_text_story = R.layout.item_text_story;
        public static final int layout_topic_header = R.layout.layout_topic_header;
        public static final int n1 = R.layout.activity_my_message;
        public static final int o1 = R.layout.fragment_mine;
        public static final int p1 = R.layout.fragment_video_tab;
        public static final int q1 = R.layout.fragment_mini_video2;
        public static final int privacyDialog = R.layout.privacy_dialog;
    }

    /** Styleables (int[]) and their attribute indices. */
    public static final class Styleables {
        /**
         * Attribute arrays and their indices for two custom views. Each index is valid only
         * against the TypedArray obtained from its own array.
         */
        public static final int[] CommentViewStyleable = R.styleable.CommentView;
        /**
         * CommentViewBackground and CommentViewTextColor index into CommentViewStyleable only.
         */
        public static final int CommentViewBackground = R.styleable.CommentView_commentViewBackground;
        public static final int CommentViewTextColor = R.styleable.CommentView_commentViewTextColor;
        public static final int[] MessageItemViewStyleable = R.styleable.MessageItemView;
        /**
         * contentAttr, iconAttr, shadowColorAttr and titleAttr index into
         * MessageItemViewStyleable. Used against CommentViewStyleable's TypedArray, they would
         * read the wrong attribute.
         */
        public static final int contentAttr = R.styleable.MessageItemView_messageItemContent;
        public static final int iconAttr = R.styleable.MessageItemView_messageItemIcon;
        public static final int shadowColorAttr = R.styleable.MessageItemView_messageItemShadowColor;
        public static final int titleAttr = R.styleable.MessageItemView_messageItemTitle;
    }

    /** Drawables. */
    public static final class drawable {
        /**
         * Lower-case drawable is a separate class from Drawable above, because Java names are
         * case-sensitive, so ResourceIds.drawable and ResourceIds.Drawable members never mix.
         */
        public static final int picture_image_placeholder = R.drawable.picture_image_placeholder;
    }

    /** View ids. */
    public static final class id {
        /**
         * Lower-case id is separate from Id and Ids. Its iv_close and web_view hold the same
         * values as DrawableIds2.iv_close and DrawableIds2.web_view.
         */
        public static final int iv_close = R.id.iv_close;
        public static final int web_view = R.id.web_view;
    }

    /** Layouts. */
    public static final class layout {
        /**
         * Lower-case layout is separate from Layout and Layouts and holds only
         * sheet_article_detail.
         */
        public static final int sheet_article_detail = R.layout.sheet_article_detail;
    }
}
