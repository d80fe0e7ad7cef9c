/*
 * onSuccess passes straight to onResponse, so an implementer needs only onResponse and onFailure.
 */
package com.brirator.core.common.util.http;

/**
 * Answer of a backend request: the parsed reply, or a failure.
 */
public interface OkHttpCallBack<T> {
    void onFailure();

    void onResponse(T t);

    default void onSuccess(T t) {
        onResponse(t);
    }
}
