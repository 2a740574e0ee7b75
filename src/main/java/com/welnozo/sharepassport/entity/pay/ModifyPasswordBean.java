/*
 * Carries an old password and a new one as two public string fields.
 */
package com.welnozo.sharepassport.entity.pay;

public class ModifyPasswordBean {
    public String old;
    public String password;
}
