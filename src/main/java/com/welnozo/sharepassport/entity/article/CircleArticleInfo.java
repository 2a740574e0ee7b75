/*
 * Circle article feed response built on the circle base body, which supplies the success and error
 * handling. Gson maps the "Messages" array into CircleArticle items, each with a nested Article
 * content, alongside a tag and a hasMore flag. CircleArticle formats its send time, orders itself
 * by that time, and can be assembled locally from a RichText with only title, summary and one
 * image filled.
 */
package com.welnozo.sharepassport.entity.article;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.welnozo.sharepassport.entity.BaseCircleApiBody;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.DateUtils;
import org.renlerix.richtext.entity.RichText;

public class CircleArticleInfo extends BaseCircleApiBody {

    @SerializedName("Messages")
    public List<CircleArticle> data;

    @SerializedName("Tag")
    public String tag;

    /**
     * Stays false when the HasMore key is absent, since the primitive keeps its default.
     */
    @SerializedName("HasMore")
    public boolean hasMore;


    public static class CircleArticle implements Comparable<CircleArticle> {

        @SerializedName("ArticleId")
        public String articleId;

        @SerializedName("ArticleHash")
        public String articleHash;

        @SerializedName("PublicCircleName")
        public String circleName;

        @SerializedName("PublicCircleImg")
        public String circleLogoUrl;

        @SerializedName("PublicCircleID")
        public String circleId;

        @SerializedName("Type")
        public int type;

        @SerializedName("Version")
        public int version;

        @SerializedName("Index")
        public int index;

        @SerializedName("PushTitle")
        public String pushTitle;

        @SerializedName("Content")
        public Article article;

        @SerializedName("IsOriginal")
        public boolean isOriginal;

        @SerializedName("UpCount")
        public int upCount;

        @SerializedName("DownCount")
        public int downCount;

        @SerializedName("ReadCount")
        public int readCount;

        @SerializedName("ShareCount")
        public int shareCount;

        @SerializedName("CommentCount")
        public int commentCount;

        /**
         * Used as epoch milliseconds by getTime and as the sort key in compareTo; 0 means unset.
         */
        @SerializedName("SendMQTime")
        public long sendMQTime;

        @SerializedName("status")
        public int status;

        /**
         * Returns an empty string for an unset time, so callers never format the epoch; otherwise
         * the time is formatted with the pattern yyyy/MM/dd HH:mm.
         */
        public String getTime() {
            return sendMQTime == 0 ? "" :
                    DateUtils.date2str(new Date(sendMQTime), "yyyy/MM/dd HH:mm");
        }

        /**
         * Content part of an article. The image fields are private so that callers read images
         * through getImageUrl, which merges the single URL with the URL list.
         */
        public static class Article {

            @SerializedName("Image")
            private String imageThumb;

            @SerializedName("ImageUrl")
            private String imageUrl;

            @SerializedName("ImageUrls")
            private List<String> imageUrls;

            @SerializedName("ImageType")
            public String imageType;

            @SerializedName("Text")
            public String summary;

            @SerializedName("Title")
            public String title;

            @SerializedName("Type")
            public int type;

            public String getImageThumb() {
                return imageThumb;
            }

            public void setImageThumb(String imageThumb) {
                this.imageThumb = imageThumb;
            }

            public String getImageUrl() {
                // Prefers imageUrl. If that is empty, it falls back to the first entry of
                // imageUrls, or to null when the list is empty too. For example, imageUrl null
                // with imageUrls ["a","b"] yields "a".
                return !CommonUtils.isEmpty(imageUrl) ? imageUrl : CommonUtils.isEmpty(imageUrls) ? null : imageUrls.get(0);
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public List<String> getImageUrls() {
                return imageUrls;
            }

            public void setImageUrls(List<String> imageUrls) {
                this.imageUrls = imageUrls;
            }

        }

        /**
         * Orders articles by send time, newest first; null sorts last.
         */
        @Override
        public int compareTo(@NonNull CircleArticle another) {
            // The arguments to Long.compare are swapped to reverse the order. With this at 100 and
            // another at 200 the result is positive, so another sorts first.
            return another == null ? -1 : Long.compare(another.sendMQTime, sendMQTime);
        }

        /**
         * Returns null for null input. Only title, summary and image are set, so ids, counts and
         * sendMQTime keep their defaults, and getTime gives an empty string.
         */
        public static CircleArticle build(RichText richText) {
            if (richText == null) {
                return null;
            }
            CircleArticle circleArticle = new CircleArticle();
            Article article = new Article();
            article.title = richText.title;
            article.summary = richText.summary;
            // The path goes in as a one-element imageUrls list, and getImageUrl still returns it
            // through its list fallback.
            if (!CommonUtils.isEmpty(richText.imagePath)) {
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(richText.imagePath);
                article.imageUrls = imageUrls;
            }
            circleArticle.article = article;
            return circleArticle;
        }

    }

}
