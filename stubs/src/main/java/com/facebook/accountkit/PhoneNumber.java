package com.facebook.accountkit;

/** Stand-in for Facebook Account Kit's PhoneNumber: the national number the user entered. */
public class PhoneNumber {
    private final String phoneNumber;

    public PhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
