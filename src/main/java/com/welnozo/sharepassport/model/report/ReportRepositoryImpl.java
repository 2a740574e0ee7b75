/*
 * Fetches the report types and submits reports through ArticleService. Both methods return
 * Observables composed with schedulerIoToUi, so the network call runs off the UI thread and the
 * result arrives on it.
 */
package com.welnozo.sharepassport.model.report;

import com.welnozo.sharepassport.api.ArticleService;
import com.welnozo.sharepassport.report.ReportContract;
import com.welnozo.sharepassport.entity.article.AccuseType;
import com.welnozo.tyimlib.server.entity.ApiBody;

import java.util.List;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class ReportRepositoryImpl implements ReportContract.ReportModel {
    @Override
    public Observable<ApiBody<List<AccuseType>>> queryReportTypes() {
        // The reply wraps a list of AccuseType in an ApiBody.
        return RxService.createApi(ArticleService.class).getAccuseTypes().compose(RxHelper.<ApiBody<List<AccuseType>>>schedulerIoToUi());
    }

    @Override
    public Observable<ApiBody> submitReport(String id, int type, String data) {
        // id, type and data are forwarded unchanged to the accuse endpoint.
        return RxService.createApi(ArticleService.class).accuseArticle(id, type, data).compose(RxHelper.<ApiBody>schedulerIoToUi());
    }
}
