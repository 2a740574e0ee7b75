package com.welnozo.sharepassport.model.circle;

import com.welnozo.sharepassport.api.PublicCircleApi;
import com.welnozo.sharepassport.circle.CircleContract;
import com.welnozo.sharepassport.entity.BaseMsgPushApiBody;
import com.welnozo.sharepassport.entity.circle.PublicCircle;

import java.util.List;

import okhttp3.RequestBody;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import retrofit2.Call;

import rx.Observable;

/**
 * Observable methods are composed with schedulerIoToUi. Call methods are returned unexecuted. The
 * RequestBody parts are passed through unchanged, so callers build and encode them.
 */
public class PushRepositoryImpl implements CircleContract.PublicCircleModel {
    @Override
    public Observable<BaseMsgPushApiBody<List<PublicCircle>>> searchCircles(RequestBody name, RequestBody description, RequestBody pic, RequestBody adminId, RequestBody extra) {
        return RxService.createApi(PublicCircleApi.class).createPublicCircle(name, description, pic, adminId, extra).compose(RxHelper.<BaseMsgPushApiBody<List<PublicCircle>>>schedulerIoToUi());
    }

    @Override
    public Observable<BaseMsgPushApiBody> fetchPublicCircleDetail(RequestBody adminId, String name) {
        return RxService.createApi(PublicCircleApi.class).removePublicCircle(adminId, name).compose(RxHelper.<BaseMsgPushApiBody>schedulerIoToUi());
    }

    @Override
    public Observable<BaseMsgPushApiBody> fetchPublicCirclePage(RequestBody name, String mobile, RequestBody contact) {
        return RxService.createApi(PublicCircleApi.class).updatePublicCircleAdmin(name, mobile, contact).compose(RxHelper.<BaseMsgPushApiBody>schedulerIoToUi());
    }

    @Override
    public Call<BaseMsgPushApiBody> followCircle(RequestBody starCode, String circleId, RequestBody upOrDown) {
        // Nothing is sent until the caller executes or enqueues the returned Call, and the
        // callback thread is then up to the caller.
        return RxService.createApi(PublicCircleApi.class).updatePublicCirclePic(starCode, circleId, upOrDown);
    }

    @Override
    public Call<BaseMsgPushApiBody<List<PublicCircle>>> fetchPublicCircles(RequestBody starCodePart, RequestBody upOrDownPart, RequestBody countPart) {
        // The paging parts are forwarded as built by the caller and are not checked here.
        return RxService.createApi(PublicCircleApi.class).getPublicCircleListPaged(starCodePart, upOrDownPart, countPart);
    }
}
