/*
 * Adapts a chat user record to the index-bar pinyin base bean, using the record's userName as the
 * target text; a null record makes getTarget throw NullPointerException.
 */
package com.welnozo.sharepassport.entity.contacts;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;

public class CircleBean extends BaseIndexPinyinBean {
    public TYIMUserInfo mTYIMUserInfo;

    public CircleBean(TYIMUserInfo rTYIMUserInfo) {
        this.mTYIMUserInfo = rTYIMUserInfo;
    }

    @Override public String getTarget() {
        return mTYIMUserInfo.userName;
    }
}
