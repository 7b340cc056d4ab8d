/*
 * Constants for an app name, a login-expiry response code, a separator, paging sizes and three
 * story page addresses. It also holds THEMES, a map from theme index 0 to 8 to a
 * TextStoryThemeEntity. The map key always equals each entity's second constructor argument.
 */
package com.bribevan.huaren.app;

import com.bribevan.huaren.api.entity.TextStoryThemeEntity;

import app.resources.ResourceIds;

import java.util.HashMap;

public class StoryThemeConfig {

    public static final String APP_NAME = "qiaobao_android";

    public static final int LOGIN_EXPIRED_CODE = 10001;
    public static final String SEPARATOR = "~";

    /**
     * Independent of DEFAULT_PAGE_SIZE and MAX_PAGE_SIZE below; nothing here limits one by
     * another.
     */
    public static final int PAGE_SIZE = 30;

    public static final int DEFAULT_PAGE_SIZE = 10; // 默认分页大小
    public static final int MAX_PAGE_SIZE = 20; // 最大分页大小

    public static final String STORY_URL_1 = "https://www.portal.example/part/fabu/2024-03-05/2029.html";

    public static final String STORY_URL_2 = "https://www.portal.example/part/fabu/2024-03-05/2028.html";

    public static final String STORY_URL_3 = "https://www.portal.example/part/fabu/2024-03-05/2027.html";


    /**
     * Double-brace initialization fills an anonymous HashMap subclass in its instance initializer.
     * final fixes only the reference, so the map itself stays mutable.
     */
    public static final HashMap<Integer, TextStoryThemeEntity> THEMES = new HashMap<Integer, TextStoryThemeEntity>() {{
        //0==渐变1==图片
        put(0, new TextStoryThemeEntity(0, 0, "#444444", "#222222", 0, "#FFFFFF", ResourceIds.STORY_THEME_RES, "#999999", ResourceIds.STORY_LIGHT_THEME_RES));
        // Entries 0 to 4 pair the eighth argument #999999 with the light theme resource.
        put(1, new TextStoryThemeEntity(0, 1, "#444444", "#999999", 0, "#CBDBEA", ResourceIds.STORY_THEME_RES, "#999999", ResourceIds.STORY_LIGHT_THEME_RES));
        put(2, new TextStoryThemeEntity(0, 2, "#222222", "#222222", 0, "#D7E2DC", ResourceIds.STORY_THEME_RES, "#999999", ResourceIds.STORY_LIGHT_THEME_RES));
        put(3, new TextStoryThemeEntity(0, 3, "#222222", "#222222", 0, "#D9CFC5", ResourceIds.STORY_THEME_RES, "#999999", ResourceIds.STORY_LIGHT_THEME_RES));
        put(4, new TextStoryThemeEntity(0, 4, "#FFFFFF", "#808080", 0, "#B2ADC1", ResourceIds.STORY_THEME_RES, "#999999", ResourceIds.STORY_LIGHT_THEME_RES));
        // Entries 5 to 7 switch to #CDCDCD and the dark theme resource.
        put(5, new TextStoryThemeEntity(0, 5, "#FFFFFF", "#808080", 0, "#47546D", ResourceIds.STORY_THEME_RES, "#CDCDCD", ResourceIds.STORY_DARK_THEME_RES));
        put(6, new TextStoryThemeEntity(0, 6, "#FFFFFF", "#222222", 0, "#492E22", ResourceIds.STORY_THEME_RES, "#CDCDCD", ResourceIds.STORY_DARK_THEME_RES));
        put(7, new TextStoryThemeEntity(0, 7, "#FFFFFF", "#222222", 0, "#303B31", ResourceIds.STORY_THEME_RES, "#CDCDCD", ResourceIds.STORY_DARK_THEME_RES));
        // This is the only image-type entry (first argument 1). It passes the image background
        // resource fourth and null in the sixth slot, where the others pass a color.
        put(8, new TextStoryThemeEntity(1, 8, "#444444", "#222222", ResourceIds.STORY_IMAGE_BACKGROUND_RES, null, ResourceIds.STORY_THEME_RES, "#999999", ResourceIds.STORY_LIGHT_THEME_RES));
    }};


}
