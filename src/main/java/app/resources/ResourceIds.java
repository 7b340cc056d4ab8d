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
        public static final int account_input = R.id.account_input;
        public static final int area_code_layout = R.id.area_code_layout;
        public static final int area_code_text = R.id.area_code_text;
        public static final int code_input = R.id.code_input;
        public static final int confirm_password_input = R.id.confirm_password_input;
        public static final int edit_title_bar = R.id.edit_title_bar;
        public static final int et_content = R.id.et_content;
        public static final int password_input = R.id.password_input;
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
        public static final int submit_button = R.id.submit_button;
        public static final int title_bar = R.id.title_bar;
        public static final int tv_desc = R.id.tv_desc;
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
        public static final int activity_edit_userinfo = R.layout.activity_edit_userinfo;
    }

    /** Layouts and colours. */
    public static final class LayoutIds {
        public static final int linkHighlight = R.color.linkHighlight;
    }

    /** Layouts. */
    public static final class Layouts {
    }

    /** Drawables. */
    public static final class ResourceIds2 {
    }

    /** Layouts. */
    public static final class String {
        public static final int activityRegister = R.layout.activity_register;
        public static final int activity_find_password = R.layout.activity_find_password;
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
