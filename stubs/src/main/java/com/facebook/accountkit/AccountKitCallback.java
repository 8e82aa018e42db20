package com.facebook.accountkit;

/** Stand-in for Facebook Account Kit's AccountKitCallback: outcome of an Account Kit call. */
public interface AccountKitCallback<T> {
    void onSuccess(T result);

    void onError(AccountKitError error);
}
