/*
 * Gson-mapped model for a circle's details and its running totals, read from a response body whose
 * shared fields come from BaseCircleApiBody. Each field is filled from the JSON key named in its
 * annotation, and the getters and setters only pass values through. ContentEntity copies the id,
 * name, description and logo URL from it, so those four fields feed the shared content model.
 */
package com.welnozo.sharepassport.entity.circle;

import com.google.gson.annotations.SerializedName;
import com.welnozo.sharepassport.entity.BaseCircleApiBody;

public class CircleInfo extends BaseCircleApiBody {
    /**
     * These keys differ from PublicCircle's for the same data ("PublicCircleID" and
     * "PublicCircleImg" here, "PublicCircleId" and "PublicCirclePic" there), so one class cannot
     * be used to parse the other's JSON.
     */
    @SerializedName("PublicCircleID")
    private String id;
    @SerializedName("PublicCircleName")
    private String name;
    @SerializedName("PublicCircleImg")
    private String logoUrl;
    @SerializedName("PublicCircleDescription")
    private String description;

    @SerializedName("BackgroundImgUrl")
    private String backgroundImgUrl; //钱包圈子背景url

    //统计
    @SerializedName("TotalReadCount")
    private int readTotalCount; //阅读总数
    /**
     * The totals are plain ints, so a key missing from the JSON leaves the field at 0 rather than
     * null.
     */
    @SerializedName("TotalCommentCount")
    private int commentTotalCount; //评论总数
    @SerializedName("TotalUpCount")
    private int upTotalCount; //顶总数
    @SerializedName("TotalDownCount")
    private int downTotalCount; //贬总数
    @SerializedName("TotalShareCount")
    private int shareTotalCount; //分享总数
    @SerializedName("TotalFollowCount")
    private int followTotalCount; //关注总数
    @SerializedName("TotalArticleCount")
    private int articleTotalCount; //文章总数

    /**
     * The background URL comes from its own key and is not one of the fields ContentEntity copies.
     */
    public String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the logo URL exactly as parsed. Unlike PublicCircle.getLogoUrl, it adds no version
     * parameter and changes nothing.
     */
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getReadTotalCount() {
        return readTotalCount;
    }

    public void setReadTotalCount(int readTotalCount) {
        this.readTotalCount = readTotalCount;
    }

    public int getCommentTotalCount() {
        return commentTotalCount;
    }

    public void setCommentTotalCount(int commentTotalCount) {
        this.commentTotalCount = commentTotalCount;
    }

    public int getUpTotalCount() {
        return upTotalCount;
    }

    public void setUpTotalCount(int upTotalCount) {
        this.upTotalCount = upTotalCount;
    }

    public int getDownTotalCount() {
        return downTotalCount;
    }

    public void setDownTotalCount(int downTotalCount) {
        this.downTotalCount = downTotalCount;
    }

    public int getShareTotalCount() {
        return shareTotalCount;
    }

    public void setShareTotalCount(int shareTotalCount) {
        this.shareTotalCount = shareTotalCount;
    }

    public int getFollowTotalCount() {
        return followTotalCount;
    }

    public void setFollowTotalCount(int followTotalCount) {
        this.followTotalCount = followTotalCount;
    }

    public int getArticleTotalCount() {
        return articleTotalCount;
    }

    public void setArticleTotalCount(int articleTotalCount) {
        this.articleTotalCount = articleTotalCount;
    }
}
