/*
 * Holds only the TransId string from that answer, read through a getter and never set locally.
 */
package com.welnozo.sharepassport.entity.user;

/**
 * Data of the face check answer (/Api/IdentityCard2): the transaction id that setting the pay
 * password then presents.
 */
public class BaseNewApiBody {
    private String TransId;

    public String getTransId() {
        return TransId;
    }
}
