/*
 * Stand-in for com.franmontiel:PersistentCookieJar, which no registry here serves:
 * the in-memory cookie set; a cookie replaces the one with the same name, domain and path.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            // The key ignores the secure and host-only flags, which the library also compares.
            cookies.put(cookie.domain() + cookie.path() + "|" + cookie.name(), cookie);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        return cookies.values().iterator();
    }

    public void clear() {
        cookies.clear();
    }
}
