/*
 * Holds a user's aggregate counters for reads, comments, up and down votes, shares, follows and
 * articles. They are plain int fields, each with a getter and a setter and no logic between them,
 * so the class serves only to carry the values.
 */
package com.welnozo.tyimlib.server.entity.user;

/**
 * Each field starts at 0 until set, so a counter that was never filled in reads as zero rather
 * than as absent. No setter checks its argument, so a negative count is stored as given.
 */
public class StatInfo {

    /**
     * 总阅读量
     */
    private int totalReadCount;

    /**
     * 总评论量
     */
    private int totalCommentCount;

    /**
     * 顶总数
     */
    private int totalUpCount;

    /**
     * 踩总数
     */
    private int totalDownCount;

    /**
     * 分享总数
     */
    private int totalShareCount;

    /**
     * 总关注数
     */
    private int totalFollowCount;

    /**
     * 总文章数
     */
    private int totalArticleCount;

    public int getTotalReadCount() {
        return totalReadCount;
    }

    public void setTotalReadCount(int totalReadCount) {
        this.totalReadCount = totalReadCount;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public int getTotalUpCount() {
        return totalUpCount;
    }

    public void setTotalUpCount(int totalUpCount) {
        this.totalUpCount = totalUpCount;
    }

    public int getTotalDownCount() {
        return totalDownCount;
    }

    public void setTotalDownCount(int totalDownCount) {
        this.totalDownCount = totalDownCount;
    }

    public int getTotalShareCount() {
        return totalShareCount;
    }

    public void setTotalShareCount(int totalShareCount) {
        this.totalShareCount = totalShareCount;
    }

    public int getTotalFollowCount() {
        return totalFollowCount;
    }

    public void setTotalFollowCount(int totalFollowCount) {
        this.totalFollowCount = totalFollowCount;
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

}
