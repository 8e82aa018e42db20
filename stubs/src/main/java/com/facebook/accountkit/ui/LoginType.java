package com.facebook.accountkit.ui;

/** Stand-in for Facebook Account Kit's LoginType: how the user identifies. */
public enum LoginType {
    PHONE
}
