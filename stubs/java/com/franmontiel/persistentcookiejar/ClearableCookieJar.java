/*
 * Stand-in for com.franmontiel:PersistentCookieJar, which no registry here serves:
 * an OkHttp CookieJar that can also be emptied.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {

    /** Forgets every cookie, in memory and on disk. */
    void clear();
}
