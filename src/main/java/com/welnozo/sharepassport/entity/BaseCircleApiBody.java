/*
 * Gson-mapped base for circle API responses that holds the status, error code and message fields,
 * and derives from them a success flag and a display error string. Subclasses add their payload
 * fields on top.
 */
package com.welnozo.sharepassport.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class BaseCircleApiBody {

    private static final String STATUS_SUCCESS = "OK";

    @SerializedName("Status")
    public String status;

    @SerializedName("ErrorCode")
    public int errorCode;

    @SerializedName("ErrorMsg")
    public String errorMsg;

    /**
     * Success means a status of "OK" or "0" in any letter case, or no status at all. A body that
     * lacks the Status key therefore counts as successful.
     */
    public boolean isSuccessful() {
        return STATUS_SUCCESS.equalsIgnoreCase(status)
                || "0".equalsIgnoreCase(status)
                || status == null;
    }

    /**
     * Returns null on success. Otherwise it returns errorMsg followed by the code in parentheses,
     * or a fixed server-error text plus the code when the message is empty.
     */
    public String getError() {
        return isSuccessful() ? null :
                TextUtils.isEmpty(errorMsg) ?
                        "服务器错误(" + errorCode + ")" : errorMsg + "(" + errorCode + ")";
    }

}
