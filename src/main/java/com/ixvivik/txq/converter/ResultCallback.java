/*
 * Reports either a typed result or an error message string.
 */
package com.ixvivik.txq.converter;

public interface ResultCallback<T> {
    void onSuccess(T t);
    void onError(String error);
}
