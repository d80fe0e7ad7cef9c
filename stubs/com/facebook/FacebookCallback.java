/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): the result callback of login and share.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
