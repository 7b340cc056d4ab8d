/*
 * One eagerly made instance holds a single Stack that BaseActivity fills and empties. push and
 * remove are package-private, so only this package changes it, while getActivityStack returns the
 * live stack itself to any caller.
 */
package com.bribevan.huaren.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the app's open screens: each BaseActivity is pushed when it is created and removed when it
 * is destroyed, so an empty stack means no screen of the app is open.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    void push(Activity activity) {
        activityStack.push(activity);
    }

    void remove(Activity activity) {
        activityStack.remove(activity);
    }
}
