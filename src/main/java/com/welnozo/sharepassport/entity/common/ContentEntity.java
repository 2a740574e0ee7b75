/*
 * Common carrier for circle and article data, built from one of four sources (a CircleArticle, a
 * PublicCircle, a CircleInfo or an IM message) and passed between components as a Parcelable.
 * Every source constructor logs and returns early on null input, leaving the strings null and
 * circleType at 0, which equals PublicCircle.TYPE_NORMAL. Each constructor fills only the fields
 * its source has, so callers must expect nulls in the rest. The Parcel constructor and
 * writeToParcel share one field order. Only the Parcel path can bring in a circleType other than
 * TYPE_NORMAL or a messageId.
 */
package com.welnozo.sharepassport.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnozo.sharepassport.entity.article.CircleArticleInfo;
import com.welnozo.sharepassport.entity.circle.CircleInfo;
import com.welnozo.sharepassport.entity.circle.PublicCircle;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.core.model.TYIMMessage;

public class ContentEntity implements Parcelable {
    //圈子Entity
    private String circleId;
    private int circleType;
    private String circleName;
    private String circleDes;
    private String circleLogoUrl;
    //文章EntityId
    private String articleId;

    private String messageId; //消息Id

    //内容Entity
    private String contentTitle;
    private String contentDigest;
    private String contentImageUrl;
    private String contentImageThumb;

    public ContentEntity() {

    }

    /**
     * Fills both circle and article fields, with circleDes left null. circleArticle.article is
     * read without a null check, so it must be present. The image thumb and URL come from the
     * article's own getters.
     */
    public ContentEntity(CircleArticleInfo.CircleArticle circleArticle) {
        if (circleArticle == null) {
            AppLog.logError("CircleArticle is null");
            return;
        }

        circleId = circleArticle.circleId;
        circleType = PublicCircle.TYPE_NORMAL;
        circleName = circleArticle.circleName;
        circleDes = null;
        circleLogoUrl = circleArticle.circleLogoUrl;
        // String.valueOf turns the article id into its text form, so a numeric id 42 is stored as
        // "42".
        articleId = String.valueOf(circleArticle.articleId);
        contentTitle = circleArticle.article.title;
        contentDigest = circleArticle.article.summary;
        contentImageThumb = circleArticle.article.getImageThumb();
        contentImageUrl = circleArticle.article.getImageUrl();
    }

    /**
     * Goes through getLogoUrl, so the stored URL gets the "ver=" parameter, and the PublicCircle
     * passed in is itself changed if it had none. No article or content fields are set.
     */
    public ContentEntity(PublicCircle publicCircle) {
        if (publicCircle == null) {
            AppLog.logError("PublicCircle is null");
            return;
        }

        circleId = publicCircle.getId();
        circleType = PublicCircle.TYPE_NORMAL;
        circleName = publicCircle.getName();
        circleDes = publicCircle.getDes();
        circleLogoUrl = publicCircle.getLogoUrl();
    }

    /**
     * Takes the CircleInfo logo URL unchanged, without the version parameter that the PublicCircle
     * path adds. No article or content fields are set.
     */
    public ContentEntity(CircleInfo circleInfo) {
        if (circleInfo == null) {
            AppLog.logError("circleInfo is null");
            return;
        }

        circleId = circleInfo.getId();
        circleType = PublicCircle.TYPE_NORMAL;
        circleName = circleInfo.getName();
        circleDes = circleInfo.getDescription();
        circleLogoUrl = circleInfo.getLogoUrl();
    }

    public ContentEntity(TYIMMessage tyimMessage) {
        if (tyimMessage == null) {
            AppLog.logError("tyimMessage is null");
            return;
        }

        // Types 501 to 504 all build content from circleContent, with circleId taken from
        // fromUserId; circle name, description and logo stay null. Any other type is logged and
        // leaves every field at its default.
        switch (tyimMessage.contentType) {
            // circle message content types
            case 501:
            case 502:
            case 503:
            case 504:
                //圈子Entity
                circleId = tyimMessage.fromUserId;
                //内容Entity
                contentTitle = tyimMessage.circleContent.title;
                contentDigest = tyimMessage.circleContent.text;
                articleId = tyimMessage.circleContent.articleId;
                // Only the first attachment is used: attachFileUrls[0] becomes the image URL and
                // attachFiles[0] the thumbnail. A null or empty array leaves that field null, and
                // circleContent itself is read without a check.
                if (tyimMessage.circleContent.attachFileUrls != null && tyimMessage.circleContent.attachFileUrls.length > 0) {
                    contentImageUrl = tyimMessage.circleContent.attachFileUrls[0];
                }
                if (tyimMessage.circleContent.attachFiles != null && tyimMessage.circleContent.attachFiles.length > 0) {
                    contentImageThumb = tyimMessage.circleContent.attachFiles[0];
                }
                break;
            default:
                AppLog.logError("tyimMessage is not CIRCLE msg");
                return;
        }
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getCircleId() {
        return circleId;
    }

    public int getCircleType() {
        return circleType;
    }

    public String getCircleName() {
        return circleName;
    }

    public String getCircleDes() {
        return circleDes;
    }

    public String getCircleLogoUrl() {
        return circleLogoUrl;
    }

    /**
     * Returns false only for TYPE_FORCE_CONCERN_CANCEL_UNABLE (2). A value of 0, 1 or anything
     * else counts as cancelable.
     */
    public boolean isCancelable() {
        if (circleType == PublicCircle.TYPE_FORCE_CONCERN_CANCEL_UNABLE) {
            return false;
        } else {
            return true;
        }
    }

    public String getArticleId() {
        return articleId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDigest() {
        return contentDigest;
    }

    public String getContentImageUrl() {
        return contentImageUrl;
    }

    public String getContentImageThumb() {
        return contentImageThumb;
    }

    /**
     * Field order must mirror writeToParcel exactly. Reordering either side alone hands values to
     * the wrong fields, and circleType sits second as the only int.
     */
    protected ContentEntity(Parcel in) {
        circleId = in.readString();
        circleType = in.readInt();
        circleName = in.readString();
        circleDes = in.readString();
        circleLogoUrl = in.readString();
        articleId = in.readString();
        messageId = in.readString();
        contentTitle = in.readString();
        contentDigest = in.readString();
        contentImageUrl = in.readString();
        contentImageThumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleId);
        dest.writeInt(circleType);
        dest.writeString(circleName);
        dest.writeString(circleDes);
        dest.writeString(circleLogoUrl);
        dest.writeString(articleId);
        dest.writeString(messageId);
        dest.writeString(contentTitle);
        dest.writeString(contentDigest);
        dest.writeString(contentImageUrl);
        dest.writeString(contentImageThumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
        @Override
        public ContentEntity createFromParcel(Parcel in) {
            return new ContentEntity(in);
        }

        @Override
        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };

    @Override
    public String toString() {
        return "ContentEntity{" +
                "circleId=" + circleId +
                ", circleType=" + circleType +
                ", circleName='" + circleName + '\'' +
                ", circleDes='" + circleDes + '\'' +
                ", circleLogoUrl='" + circleLogoUrl + '\'' +
                ", articleId='" + articleId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", contentDigest='" + contentDigest + '\'' +
                ", contentImageUrl='" + contentImageUrl + '\'' +
                ", contentImageThumb='" + contentImageThumb + '\'' +
                '}';
    }
}
