/*
 * A single process-wide bus, created lazily with double-checked locking; the volatile field
 * publishes the finished instance to other threads.
 */
package com.zalmevik.hiphone.webappbase.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 事件总线：post 的对象交给订阅了该类型的观察者（下载列表的勾选、删除、数量刷新）
 */
public class RxBus {
    private static volatile RxBus sInstance;
    /**
     * PublishSubject delivers only events posted after a subscription is made; the serialized
     * wrapper lets several threads call post.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType filters and casts, so a subscriber to a supertype also receives its subtypes.
        return mBus.ofType(eventType);
    }
}
