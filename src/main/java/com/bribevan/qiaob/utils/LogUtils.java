/*
 * Writes long strings to the error log at the fixed tag "TAG", or at a tag the caller gives. The
 * strings are split into pieces of at most 3072 characters, since a single log entry can cut off
 * long text. A null or empty string logs nothing.
 */
package com.bribevan.qiaob.utils;

import android.util.Log;

/**
 * 日志输出类封装  分段打印较长内容
 */
public class LogUtils {
    /**
     * 3 * 1024 = 3072 characters per piece.
     */
    private static final int MAX_LOG_LENGTH = 3*1024;
    private static final String TAG = "TAG";

    //分段打印长文本
    public static void logLong(String content){
        if(content == null || content.length() == 0){
            return;
        }
        if(content.length() <= MAX_LOG_LENGTH){
            Log.e(TAG, content);
        }else {
            String tempString;
            while (content.length() > MAX_LOG_LENGTH) {
                tempString = content.substring(0, MAX_LOG_LENGTH);
                // The chunk is removed with replace, which deletes every occurrence of that text.
                // Where a chunk's text appears only once, 7000 characters log as 3072, 3072 and
                // then 856.
                content = content.replace(tempString, "");
                Log.e(TAG, tempString);
            }
            Log.e(TAG, content);
        }
    }
    /**
     * The TAG parameter hides the class constant, so lines go to the tag the caller passes in.
     */
    public static void logLongWithTag(String TAG,String content){
        if(content == null || content.length() == 0){
            return;
        }
        if(content.length() <= MAX_LOG_LENGTH){
            Log.e(TAG, content);
        }else {
            String tempString;
            while (content.length() > MAX_LOG_LENGTH) {
                tempString = content.substring(0, MAX_LOG_LENGTH);
                content = content.replace(tempString, "");
                Log.e(TAG, tempString);
            }
            Log.e(TAG, content);
        }
    }
}
