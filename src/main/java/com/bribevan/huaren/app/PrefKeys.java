/*
 * String keys naming stored values: city selection and history, login data, first-open and policy
 * flags, and mini-video likes, play records and visibility. Callers use the strings as they are,
 * so renaming one changes the key they use.
 */
package com.bribevan.huaren.app;

public class PrefKeys {

    //当前选择的城市
    public static final String CURRENT_CITY = "current_select_city";
    //历史选择的城市列表
    public static final String HISTORY_CITY_LIST = "history_select_city_list";

    //用户登录信息
    public static final String USER_LOGIN_DATA = "user_login_data";

    public static final String APP_FIRST_OPEN = "app_first_open";

    public static final String POLICY_AGREEMENT_OK = "policy_agreement_ok";

    /**
     * These three keys are upper-case strings, unlike the snake_case keys above; the key text is
     * exactly the string.
     */
    public static final String MINI_VIDEO_LIKE_COUNT = "MINI_VIDEO_LIKE_COUNT";

    public static final String MINI_VIDEO_PLAY_RECORD = "MINI_VIDEO_PLAY_RECORD";

    public static final String MINI_VIDEO_LIKE_STATES = "MINI_VIDEO_LIKE_STATES";

    public static final String SHOW_MINI_VIDEO = "show_mini_video";


    /**
     * A separate key from APP_FIRST_OPEN, with a different string.
     */
    public static final String FIRST_IN = "FirstIn";

}
