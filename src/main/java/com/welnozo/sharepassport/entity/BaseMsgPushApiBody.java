/*
 * Generic Gson envelope for message-push responses. A Status of "0" marks success, and the Data
 * key carries a payload of type T.
 */
package com.welnozo.sharepassport.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BaseMsgPushApiBody<T> {

    private static final String STATUS_SUCCESS = "0";

    /**
     * Either "Status" or "status" in the JSON binds to this field.
     */
    @SerializedName(value = "Status", alternate = "status")
    public String status;

    @SerializedName("errcode")
    public String errorCode;

    @SerializedName("datacode")
    public String dataCode;

    @SerializedName("Data")
    public T data;

    @SerializedName("MsgCode")
    public String msgCode;

    /**
     * Only "0" counts as success, so a missing status is a failure here, unlike the circle body.
     */
    public boolean isSuccessful() {
        return STATUS_SUCCESS.equalsIgnoreCase(status);
    }

    /**
     * Null on success; otherwise the first non-empty of errcode and datacode, and if both are
     * empty, a fixed unknown-error text.
     */
    public String getError() {
        return isSuccessful() ? null :
                !TextUtils.isEmpty(errorCode) ? errorCode :
                        !TextUtils.isEmpty(dataCode) ? dataCode : "服务器未知错误";
    }

}
