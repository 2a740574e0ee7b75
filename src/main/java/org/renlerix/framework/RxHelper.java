/*
 * Gives a transformer that a request chain passes to compose, so the work subscribes on the io
 * pool and the subscriber is called on the main thread.
 */
package org.renlerix.framework;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Schedulers for requests: work on the io threads, results on the main thread.
 */
public class RxHelper {
    public static <T> Observable.Transformer<T, T> schedulerIoToUi() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
