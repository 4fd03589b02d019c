package com.facebook;

/**
 * Stand-in for Facebook's login callback interface.
 */
public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
