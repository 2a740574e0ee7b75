/*
 * Response body for an article picture request. Gson fills the status, the message code, two error
 * codes and a list of picture entries, which are read through plain getters. isSuccessful and
 * getError turn the status and codes into a success flag or an error string.
 */
package com.welnozo.sharepassport.entity.article;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticlePictureBody {

    private String Status;
    private String MsgCode;
    private List<DataBean> Data;

    @SerializedName("errcode")
    private String errorCode;

    @SerializedName("datacode")
    private String dataCode;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMsgCode() {
        return MsgCode;
    }

    public void setMsgCode(String msgCode) {
        MsgCode = msgCode;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> data) {
        Data = data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    /**
     * Only "0", compared ignoring case, counts as success; a null status is a failure.
     */
    public boolean isSuccessful() {
        return "0".equalsIgnoreCase(Status);
    }

    /**
     * Null on success; otherwise errcode if it is non-empty, then datacode, then a fixed
     * unknown-error text.
     */
    public String getError() {
        return isSuccessful() ? null :
                !TextUtils.isEmpty(errorCode) ? errorCode :
                        !TextUtils.isEmpty(dataCode) ? dataCode : "服务器未知错误";
    }

    /**
     * One picture entry; Picurl binds to the JSON key of the same name.
     */
    public static class DataBean {

        private String Picurl;

        public String getPicurl() {
            return Picurl;
        }

        public void setPicurl(String Picurl) {
            this.Picurl = Picurl;
        }
    }
}
