/*
 * Runs a circle search for user names through CircleService.searchUserNames and returns the
 * wrapped list of ShareSearchBean.
 */
package com.welnozo.sharepassport.share;

import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.search2.SearchContract.CircleSearchModel;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class ShareSearchOtherSourceImpl implements CircleSearchModel {
    @Override
    public Observable<ApiBody<List<ShareSearchBean>>> fetchCircleSearch(int maxAge, long cursor, String keyword, String platformId) {
        // maxAge is joined onto "public ,max-age=", so 0 gives "public ,max-age=0".
        // ShareSearchSourceImpl builds the same string but calls searchUsers instead.
        return RxService.createApi(CircleService.class)
                .searchUserNames("public ," + "max-age=" + maxAge, cursor, keyword, platformId)
                .compose(RxHelper.schedulerIoToUi())
                ;
    }
}
