/*
 * Holds two strings, text and extra, in one eagerly created process-wide instance, so one
 * component can store them and another read them back; unset values are null.
 */
package com.welnozo.sharepassport.util;

public class SessionHolder{

    private static SessionHolder INSTANCE = new SessionHolder();

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return this.extra;
    }

    private String text;
    private String extra;
}
