/*
 * Holds a single code string behind a getter and setter; it is null until set.
 */
package com.welnozo.sharepassport.entity.pay;

public class UserAuthorizationPro {
    private String Code;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
