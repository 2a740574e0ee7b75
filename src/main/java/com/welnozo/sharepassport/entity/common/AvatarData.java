/*
 * Holds one avatar URL, read by Gson from the HeadPicture key.
 */
package com.welnozo.sharepassport.entity.common;

import com.google.gson.annotations.SerializedName;

public class AvatarData {
    @SerializedName("HeadPicture")
    public String url;
}
