/*
 * Gson holder that maps the single JSON key "imageUrl" onto url.
 */
package com.welnozo.sharepassport.entity.article;

import com.google.gson.annotations.SerializedName;

public class ArticleImage {

    @SerializedName("imageUrl")
    public String url;

}
