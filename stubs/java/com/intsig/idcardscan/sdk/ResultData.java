package com.intsig.idcardscan.sdk;

import java.io.Serializable;

/**
 * Plain stand-in for the IntSig ID card scanner's ResultData (com.intsig.idcardscan.sdk): nothing
 * is recognised, so name and number are empty and the user types them.
 */
public class ResultData implements Serializable {
    public String getName() {
        return "";
    }

    public String getId() {
        return "";
    }
}
