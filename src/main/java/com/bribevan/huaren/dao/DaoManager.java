/*
 * Makes one manager lazily and, on the first createSession, one DAO session over a writable
 * database opened with DevOpenHelper. Both methods are synchronized, so two threads cannot open it
 * twice, and every later call returns the same session.
 */
package com.bribevan.huaren.dao;

import com.arvin.abroads.App;

/**
 * Opens the app's database ("huaren.db") once and hands out its one DAO session.
 */
public class DaoManager {
    private static final String DB_NAME = "huaren.db";
    private static DaoManager instance;
    private DaoSession session;

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public synchronized DaoSession createSession() {
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getContext(), DB_NAME);
            session = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return session;
    }
}
