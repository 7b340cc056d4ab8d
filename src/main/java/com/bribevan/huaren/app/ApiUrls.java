/*
 * String constants for the backend API base address, three story page addresses, and two activity
 * pages for skins and sign-in.
 */
package com.bribevan.huaren.app;

public class ApiUrls {

    public static final String BASE_API_URL = "https://api.backend.example/api/";
    /**
     * HOME_STORY_URL, SECOND_STORY_URL and THIRD_STORY_URL hold the same strings as STORY_URL_1 to
     * STORY_URL_3 in StoryThemeConfig.
     */
    public static final String HOME_STORY_URL = "https://www.portal.example/part/fabu/2024-03-05/2029.html";

    public static final String SECOND_STORY_URL = "https://www.portal.example/part/fabu/2024-03-05/2028.html";

    public static final String THIRD_STORY_URL = "https://www.portal.example/part/fabu/2024-03-05/2027.html";

    //进入皮肤中心页面
    public static final String SKINS_PAGE_URL = "https://activity-6.m.duiba.com.cn/chw/visual-editor/skins?id=336979";

    //进入签到页面
    public static final String SIGN_PAGE_URL = "https://activity-6.m.duiba.com.cn/sign/component/page?signOperatingId=276659319915181";
}
