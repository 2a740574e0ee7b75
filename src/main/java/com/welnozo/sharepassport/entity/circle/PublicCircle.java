/*
 * Circle summary that can be filled three ways: by Gson from the annotated JSON keys, from a
 * CircleArticleInfo.CircleArticle, or rebuilt from a Parcel written by writeToParcel. The Parcel
 * constructor and writeToParcel must keep the same field order, and Java serialization relies on
 * the fixed serialVersionUID. On its first call, getLogoUrl rewrites the stored URL so that it
 * carries the version, and ContentEntity reads the circle through that getter. The TYPE constants
 * define the follow rules that ContentEntity's circleType is checked against.
 */
package com.welnozo.sharepassport.entity.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.util.AppLog;

import java.io.Serializable;

public class PublicCircle implements Parcelable, Serializable {
    /**
     * Kept fixed so that serialized instances still match this class under Java serialization
     * after compatible edits.
     */
    private static final long serialVersionUID = 7534641737249140100L;

    @SerializedName("PublicCircleId")
    private String id;
    @SerializedName("PublicCircleName")
    private String name;
    @SerializedName("Description")
    private String des;
    private String uuid;
    @SerializedName("PublicCirclePic")
    private String logoUrl;
    @SerializedName("Version")
    private int version;
    @SerializedName("PublicCircleAdminid")
    private int adminId;

    public PublicCircle() {

    }

    /**
     * Copies only id, name, logo URL and version, so des, uuid and adminId stay null or 0. A null
     * argument is logged and leaves every field at its default.
     */
    public PublicCircle(CircleArticleInfo.CircleArticle circleArticle) {
        if (circleArticle == null) {
            AppLog.logError("CircleArticle is null");
            return;
        }

        id = circleArticle.circleId;
        name = circleArticle.circleName;
        logoUrl = circleArticle.circleLogoUrl;
        version = circleArticle.version;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: five strings, then version,
     * then adminId. Changing one side alone shifts every later value into the wrong field.
     */
    protected PublicCircle(Parcel in) {
        id = in.readString();
        name = in.readString();
        des = in.readString();
        uuid = in.readString();
        logoUrl = in.readString();
        version = in.readInt();
        adminId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw logoUrl field. A URL that getLogoUrl has not yet rewritten therefore
        // crosses the Parcel without the version, and the receiving copy adds it on its own first
        // getLogoUrl call.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(des);
        dest.writeString(uuid);
        dest.writeString(logoUrl);
        dest.writeInt(version);
        dest.writeInt(adminId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublicCircle> CREATOR = new Creator<PublicCircle>() {
        @Override
        public PublicCircle createFromParcel(Parcel in) {
            return new PublicCircle(in);
        }

        @Override
        public PublicCircle[] newArray(int size) {
            return new PublicCircle[size];
        }
    };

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

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrl() {
        // Appends the version to the stored URL and changes the field itself, only once. For
        // version 3, "a.png" becomes "a.png?ver=3" and "a.png?x=1" becomes "a.png?x=1&ver=3". Once
        // "ver=" is present, later version changes leave it alone. A null logoUrl is returned as is.
        if (this.logoUrl != null && !this.logoUrl.contains("ver=")) {
            if (!this.logoUrl.contains("?")) {
                this.logoUrl += "?";
            } else if (!this.logoUrl.endsWith("?") && !this.logoUrl.endsWith("&")) {
                this.logoUrl += "&";
            }
            this.logoUrl = this.logoUrl + "ver=" + version;
        }
        return logoUrl;
    }

    /**
     * Only TYPE_FORCE_CONCERN_CANCEL_UNABLE changes the result of ContentEntity.isCancelable; the
     * other two both count as cancelable.
     */
    public static final int TYPE_NORMAL = 0; //可关注可取消
    public static final int TYPE_FORCE_CONCERN_CANCEL_ABLE = 1; //强制关注可以取消
    public static final int TYPE_FORCE_CONCERN_CANCEL_UNABLE = 2; //强制关注不可以取消

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAdminId() {
        return adminId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    @Override
    public String toString() {
        // Prints the logoUrl field as stored, which lacks the version until getLogoUrl has run
        // once.
        return "PublicCircle{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", des='" + des + '\'' +
                ", uuid='" + uuid + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", version=" + version +
                ", adminId=" + adminId +
                '}';
    }
}
