/*
 * Routes events from posters to subscribers through RxJava subjects grouped by tag, using one
 * process-wide instance. A caller registers a tag to get a fresh PublishSubject, subscribes to it
 * (optionally through OnEvent, which moves delivery to the Android main thread), and later
 * unregisters either that one subject or the whole tag. post looks up the tag's list and calls
 * onNext on each subject in registration order, so only subjects registered before the post
 * receive it. The tag map is concurrent, while each per-tag list is changed in place by register
 * and unregister and iterated by post.
 */
package org.renlerix.framework.dispatch;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.renlerix.framework.util.FrameworkLogger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * <b>An event bus powered by RxJava.</b>
 * <p/>
 * Subjects are registered under a tag; posting to a tag delivers the event to every subject of that tag.
 */
public class RxBus {

    //key---->事件的tag
    private ConcurrentHashMap<Object, List<Subject>> mSubjectMapper = new ConcurrentHashMap<>();

    /**
     * Private so that the only instance is the one held by Holder.
     */
    private RxBus() {
    }

    /**
     * Holder is initialized only when getInstance first reads RX_BUS, so the bus is created on
     * first use, and JVM class initialization runs that creation exactly once.
     */
    private static class Holder {
        private static RxBus RX_BUS = new RxBus();
    }

    /**
     * Get RxBus instance.
     *
     * @return RxBus instance.
     */
    public static RxBus getInstance() {
        return Holder.RX_BUS;
    }

    /**
     * Helps you organize OnEvent's code.
     *
     * @param event     A subscribe observable.
     * @param onNext    Do action.
     * @return RxBus instance.
     */
    public RxBus OnEvent(Observable<?> event, Action1<Object> onNext) {
        // onNext runs on the main thread even when post was called from a background thread, and
        // errors are printed rather than rethrown; the Subscription is discarded.
        event.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // Returns the singleton, which is this same object, so calls can be chained.
        return RxBus.getInstance();
    }

    /**
     * Register this subject with the specified tag.
     *
     * @param tag       You can use the class or event object's class to tag the event.
     * @return A subject observable instance.
     */
    @SuppressWarnings("unchecked")
    public<T> Observable<T> register(@NonNull Object tag) {
        List<Subject> subjectList = mSubjectMapper.get(tag);

        // The first registration for a tag creates its list, and later registrations append to
        // that same list.
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            mSubjectMapper.put(tag, subjectList);
        }

        // Each call adds a new subject, so registering the same tag twice yields two independent
        // observables, and a single post reaches both.
        PublishSubject<T> subject = PublishSubject.create();
        subjectList.add(subject);
        FrameworkLogger.d("tag(%s), size(%d)", tag, subjectList.size());
        return subject;
    }

    /**
     * Unregister this tag, and you'll clear all events under this tag.
     *
     * @param tag       This tag always be equals the tag at register method.
     */
    public void unregister(@NonNull Object tag) {
        // Drops the tag's whole list without completing its subjects, so existing subscribers just
        // stop receiving posts for that tag.
        List<Subject> subjects = mSubjectMapper.get(tag);

        if (null != subjects) {
            mSubjectMapper.remove(tag);
        }
    }

    /**
     * Unregister this tag and cancel the monitor, only removes this observable.
     *
     * @param tag The tag to be cancel.
     * @param event An observable to be cancel.
     * @return RxBus instance.
     */
    public RxBus unregister(@NonNull Object tag, @NonNull Observable<?> event) {
        if (null == event) {
            return RxBus.getInstance();
        }

        List<Subject> subjects = mSubjectMapper.get(tag);

        if (null != subjects) {
            // The cast works only for the object register returned; an observable derived from it
            // (for example after observeOn) is not a Subject and throws ClassCastException.
            subjects.remove((Subject) event);

            // Removing the last subject also removes the tag entry, so this log always prints size
            // 0.
            if (isEmpty(subjects)) {
                mSubjectMapper.remove(tag);
                FrameworkLogger.d("tag(%s), size(%d)", tag, subjects.size());
            }
        }

        return RxBus.getInstance();
    }

    /**
     * Sends an event, the name of the event's class is used as the tag.
     *
     * @param object Which object you want to post.
     */
    public void post(@NonNull Object object) {
        // Example: posting a String uses the tag "java.lang.String", so it reaches subjects
        // registered under that string, not under String.class.
        post(object.getClass().getName(), object);
    }

    /**
     * Sends an event, only post to the specified Tag's register.
     *
     * @param object Which object you want to post.
     * @param tag Which tag you want to send.
     */
    public void post(@NonNull Object tag, @NonNull Object object) {
        FrameworkLogger.d("post. tag(%s)", tag);
        List<Subject> subjectList = mSubjectMapper.get(tag);

        // A null list (unknown tag) and an empty list are treated alike, so posting to an
        // unregistered tag does nothing.
        if (!isEmpty(subjectList)) {
            for (Subject subject : subjectList) {
                subject.onNext(object);
                FrameworkLogger.d("onEvent. tag(%s)", tag);
            }
        }
    }

    public static boolean isEmpty(Collection<Subject> collection) {
        return null == collection || collection.isEmpty();
    }
}
