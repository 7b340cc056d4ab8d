/*
 * Holds the server base address and the endpoint addresses built on it.
 */
package com.bribevan.qiaob.utils;

public class ApiUrls {

    //接口根地址
    public static final String BASE_URL = "http://portal.example/qb/";
    /**
     * Each endpoint is BASE_URL plus a path, so changing BASE_URL moves all three.
     */
    public static final String HZ_LIST_URL = BASE_URL +"api/hz/hzhxList";
    public static final String DZ_HZ_LIST_URL = BASE_URL +"api/hz/getDzHzList";
    public static final String EMBASSY_URL = BASE_URL+"api/hz/getEmbassy";


}
