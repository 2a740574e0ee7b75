/*
 * Maps the JSON keys EntityStatus, FailMessage and Menus onto a status code, a failure message and
 * a list of certification ways. Four predicates compare the status with the constants 0 to 3.
 * getFailMessage turns any stored message into a string.
 */
package com.welnozo.sharepassport.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CertificationInfo implements Serializable {

    public final static int STATUS_UN_CERTIFY = 0;      // 未认证
    public final static int STATUS_CERTIFYING = 1;      // 审核中
    public final static int STATUS_CERTIFY_SUCCESS = 2; // 认证成功
    public final static int STATUS_CERTIFY_FAILURE = 3; // 认证失败

    /**
     * The initial value -1 matches none of the four constants, so while no status has been set,
     * every predicate returns false.
     */
    @SerializedName("EntityStatus")
    private int status = -1;
    @SerializedName("FailMessage")
    private Object failMessage;
    @SerializedName("Menus")
    private List<CertificationWay> certificationWays;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean unCertify() {
        return status == STATUS_UN_CERTIFY;
    }

    public boolean certifying() {
        return status == STATUS_CERTIFYING;
    }

    public boolean certifySuccess() {
        return status == STATUS_CERTIFY_SUCCESS;
    }

    public boolean certifyFailure() {
        return status == STATUS_CERTIFY_FAILURE;
    }

    public String getFailMessage() {
        // null gives an empty string, a String is returned unchanged, and any other value gives
        // its toString().
        return (failMessage == null) ? "" : ((failMessage instanceof java.lang.String) ? (String) failMessage : failMessage.toString());
    }

    public void setFailMessage(Object failMessage) {
        this.failMessage = failMessage;
    }

    public List<CertificationWay> getCertificationWays() {
        return certificationWays;
    }

    public void setCertificationWays(List<CertificationWay> certificationWays) {
        this.certificationWays = certificationWays;
    }

    @Override
    public String toString() {
        // Prints the raw failMessage, so a missing message shows as null here, while
        // getFailMessage would give an empty string.
        return "CertificationInfo{" +
                "status=" + status +
                ", failMessage=" + failMessage +
                ", certificationWays=" + certificationWays +
                '}';
    }

    public static class CertificationWay implements Serializable {
        @SerializedName("Title")
        private String title;
        /**
         * The JSON key Status is stored in the field named description.
         */
        @SerializedName("Status")
        private String description;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return "CertificationWay{" +
                    "title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

}
