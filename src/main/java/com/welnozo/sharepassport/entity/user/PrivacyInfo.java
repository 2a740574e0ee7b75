/*
 * Holds a person's real name, ID card number, entity id and mobile number, mapped from the keys
 * Name, IDCard, EntityId and Mobile. It is Serializable with a fixed serialVersionUID.
 */
package com.welnozo.sharepassport.entity.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivacyInfo implements Serializable {
    /**
     * A fixed UID keeps saved instances readable after changes that would otherwise alter the
     * computed UID, avoiding an InvalidClassException on reading.
     */
    private static final long serialVersionUID = 578082028681848406L;

    @SerializedName("Name")
    private String realName;
    /**
     * The field is named iDCard, but its accessors are getIDCard and setIDCard.
     */
    @SerializedName("IDCard")
    private String iDCard;
    @SerializedName("EntityId")
    private String entityId;
    @SerializedName("Mobile")
    private String mobilePhoneNumber;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIDCard() {
        return iDCard;
    }

    public void setIDCard(String iDCard) {
        this.iDCard = iDCard;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public String toString() {
        // Prints all four values in full, including the ID card number and the phone number.
        return "PrivacyInfo{" +
                "realName='" + realName + '\'' +
                ", iDCard='" + iDCard + '\'' +
                ", mobilePhoneNumber='" + mobilePhoneNumber + '\'' +
                ", entityId='" + entityId + '\'' +
                '}';
    }
}
