package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils' PreferencesCookieStore (com.lidroid.xutils), a working replacement: an
 * Apache cookie store kept in SharedPreferences, so its cookies outlive the process.
 */
public class PreferencesCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences("xutils_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
        if (cookie.isExpired(new Date())) {
            prefs.edit().remove(key).apply();
            return;
        }
        try {
            // Only name, value, domain, path, secure and expiry are kept; xUtils' store serializes
            // the whole cookie, including its comment and version.
            JSONObject json = new JSONObject().put("name", cookie.getName()).put("value", cookie.getValue())
                    .put("domain", cookie.getDomain()).put("path", cookie.getPath())
                    .put("secure", cookie.isSecure());
            if (cookie.getExpiryDate() != null) {
                json.put("expiry", cookie.getExpiryDate().getTime());
            }
            prefs.edit().putString(key, json.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        Date now = new Date();
        // Cookies are read back from SharedPreferences on every call; xUtils' store keeps them in
        // an in-memory map loaded once.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                if (json.has("expiry")) {
                    cookie.setExpiryDate(new Date(json.getLong("expiry")));
                }
                if (!cookie.isExpired(now)) {
                    cookies.add(cookie);
                }
            } catch (JSONException e) {
                prefs.edit().remove(entry.getKey()).apply();
            }
        }
        return cookies;
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = false;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
                if (json.has("expiry") && json.getLong("expiry") <= date.getTime()) {
                    prefs.edit().remove(entry.getKey()).apply();
                    removed = true;
                }
            } catch (JSONException e) {
                prefs.edit().remove(entry.getKey()).apply();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public synchronized void clear() {
        prefs.edit().clear().apply();
    }
}
