/*
 * Carries a single password string in one public field, with no checks.
 */
package com.welnozo.sharepassport.entity.pay;

public class PayCheckPasswordBean {
    public String password;
}
