/*
 * Wraps a Retrofit response, or a thrown error, into a status code, a body or error text, and the
 * pagination links parsed from the Link header; nextPage then pulls the page number out of the
 * next link.
 */
package com.bribevan.huaren.api;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

/**
 * 将Retrofit的原始响应封装起来
 */
public class ApiResponse<T> {
    private static final String NEXT_KEY = "next";
    /**
     * Captures the URL between angle brackets and its rel name, e.g. <items?page=3>; rel="next"
     * yields key next with value items?page=3.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("<([^>]*)>[\\s]*;[\\s]*rel=\"([a-zA-Z0-9]+)\"");

    private static final Pattern PAGE_PATTERN = Pattern.compile("page=(\\d+)");
    public final int statusCode;
    @Nullable
    public final T body;
    @Nullable
    public final String errorMessage;
    @NonNull
    public final Map<String, String> links;

    public ApiResponse(Throwable error) {
        // A thrown error has no HTTP status, so it is recorded as 500 and isSuccessful reports
        // false.
        statusCode = 500;
        body = null;
        errorMessage = error.getMessage();
        links = Collections.emptyMap();
    }

    public Integer nextPage() {
        String next = links.get(NEXT_KEY);
        if (next == null) {
            return null;
        }
        Matcher pageMatcher = PAGE_PATTERN.matcher(next);
        // Takes the first page=digits match in the next URL; no match gives null.
        if (!pageMatcher.find() || pageMatcher.groupCount() != 1) {
            return null;
        }
        try {
            return Integer.parseInt(pageMatcher.group(1));
        } catch (NumberFormatException ex) {
            // Digits too large for an int land here and also give null.
            return null;
        }
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    public ApiResponse(Response<T> response) {
        statusCode = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                }
            }
            // Falls back to the HTTP reason phrase when the error body is absent, unreadable or
            // blank.
            errorMessage = message == null || message.trim().length() == 0 ? response.message() : message;
            body = null;
        }
        String linkHeader = response.headers().get("link");
        if (linkHeader == null) {
            links = Collections.emptyMap();
        } else {
            // Maps each rel name to its URL; a repeated rel keeps the last URL found.
            links = new ArrayMap<>();
            Matcher matcher = LINK_PATTERN.matcher(linkHeader);
            while (matcher.find()) {
                if (matcher.groupCount() == 2) {
                    links.put(matcher.group(2), matcher.group(1));
                }
            }
        }
    }
}
