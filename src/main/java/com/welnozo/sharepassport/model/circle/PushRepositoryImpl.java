/*
 * Carries out public circle operations on PublicCircleApi. Each method forwards desId first, and
 * the RequestBody parts are passed to the API just as they are received. Create, remove and admin
 * update return Observables composed with schedulerIoToUi, so they run off the UI thread and
 * deliver on it. The picture update and the paged listing return Calls that have not been run, and
 * the caller must execute or enqueue them.
 */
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

public class PushRepositoryImpl implements CircleContract.PublicCircleModel {
    @Override
    public Observable<BaseMsgPushApiBody<List<PublicCircle>>> createPublicCircle(RequestBody desId, RequestBody publicCircleName, RequestBody description, RequestBody publicCircleAdminId, RequestBody imgFile) {
        // The reply wraps a list of PublicCircle in a BaseMsgPushApiBody.
        return RxService.createApi(PublicCircleApi.class).createPublicCircle(desId, publicCircleName, description, publicCircleAdminId, imgFile).compose(RxHelper.<BaseMsgPushApiBody<List<PublicCircle>>>schedulerIoToUi());
    }

    @Override
    public Observable<BaseMsgPushApiBody> removePublicCircle(RequestBody desId, String publicCircleId) {
        return RxService.createApi(PublicCircleApi.class).removePublicCircle(desId, publicCircleId).compose(RxHelper.<BaseMsgPushApiBody>schedulerIoToUi());
    }

    @Override
    public Observable<BaseMsgPushApiBody> updatePublicCircleAdmin(RequestBody desId, String publicCircleId, RequestBody adminId) {
        // The circle id is a plain String here, while the new admin id goes as a RequestBody part.
        return RxService.createApi(PublicCircleApi.class).updatePublicCircleAdmin(desId, publicCircleId, adminId).compose(RxHelper.<BaseMsgPushApiBody>schedulerIoToUi());
    }

    @Override
    public Call<BaseMsgPushApiBody> updatePublicCirclePic(RequestBody desId, String publicCircleId, RequestBody imgFile) {
        // The image part is forwarded as is, and the caller builds its media type.
        return RxService.createApi(PublicCircleApi.class).updatePublicCirclePic(desId, publicCircleId, imgFile);
    }

    @Override
    public Call<BaseMsgPushApiBody<List<PublicCircle>>> fetchPublicCircles(RequestBody desId, RequestBody startCode, RequestBody upOrDown) {
        // startCode and upOrDown go unchanged to the paged list endpoint.
        return RxService.createApi(PublicCircleApi.class).getPublicCircleListPaged(desId, startCode, upOrDown);
    }
}
