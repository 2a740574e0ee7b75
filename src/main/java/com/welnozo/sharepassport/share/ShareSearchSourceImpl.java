/*
 * Searches shares through CircleService.searchUsers, returning the same ApiBody list of
 * ShareSearchBean that ShareSearchOtherSourceImpl gets from searchUserNames.
 */
package com.welnozo.sharepassport.share;

import com.welnozo.sharepassport.api.CircleService;
import com.welnozo.sharepassport.search2.SearchContract.ShareSearchModel;
import com.welnozo.sharepassport.entity.search.ShareSearchBean;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * Holds no fields; each fetchShares call builds its api, makes one request and applies
 * RxHelper.schedulerIoToUi(), so separate calls share nothing here.
 */
public class ShareSearchSourceImpl implements ShareSearchModel {
    @Override
    public Observable<ApiBody<List<ShareSearchBean>>> fetchShares(int apiValidTime, long start, String filterType, String key) {
        // apiValidTime becomes the cache string, so 30 gives "public ,max-age=30". start is
        // forwarded unchanged.
        return RxService.createApi(CircleService.class)
                .searchUsers("public ," + "max-age=" + apiValidTime, start, filterType, key)
                .compose(RxHelper.schedulerIoToUi())
                ;
    }
}
