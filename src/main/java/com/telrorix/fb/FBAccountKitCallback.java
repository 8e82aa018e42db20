package com.telrorix.fb;

/**
 * Result of a phone login started through FB; AccountKitFragment calls exactly one of these per
 * finished login.
 */
public interface FBAccountKitCallback {
    void onCodeSuccess(String code);

    void onTokenSuccess(String phone);

    void onCanclled();

    void onError(String error);
}
