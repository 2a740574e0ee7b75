/*
 * Pairs a report type's numeric id with its display text; both are plain fields with setters.
 */
package com.welnozo.sharepassport.entity.article;

/**
 * 举报类型
 */
public class AccuseType {
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
