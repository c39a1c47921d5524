/*
 * Keeps a static, thread-safe map from string keys to pages that can start a payment, so code on
 * another thread can reach a registered page by its key.
 */
package com.dralero.idcardclient.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面观察者表：网页（WebJavaInterface，运行在 JS 线程）通过 key 通知已注册的页面发起支付。
 */
public class ObserverMap {
    private static final Map<String, IPageDataChangeObserver> OBSERVERS = new ConcurrentHashMap<>();

    public static void reg(String key, IPageDataChangeObserver observer) {
        // A second reg with the same key replaces the earlier observer.
        OBSERVERS.put(key, observer);
    }

    public static void remove(String key) {
        OBSERVERS.remove(key);
    }

    /**
     * 调用 key 对应页面的 pay；没有注册则什么都不做。
     */
    public static void pay(String key, String vipType, String payType) {
        IPageDataChangeObserver observer = OBSERVERS.get(key);
        if (observer != null) {
            // The page's pay runs on the caller's thread, not on the page's own thread.
            observer.pay(vipType, payType);
        }
    }

    public interface IPageDataChangeObserver {
        void pay(String vipType, String payType);
    }
}
