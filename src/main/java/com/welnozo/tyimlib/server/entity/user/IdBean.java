/*
 * Has only a setter, and the list is kept by reference, so later changes to the passed list show
 * in the body.
 */
package com.welnozo.tyimlib.server.entity.user;

import java.util.List;

/**
 * Request body naming users: {"userIdList":[…]}.
 */
public class IdBean {

    private List<String> userIdList;

    public void setUserIdList(List<String> userIdList) {
        this.userIdList = userIdList;
    }
}
