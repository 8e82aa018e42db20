package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Facebook Account Kit's AccountKitError: why a login or account lookup failed. */
public class AccountKitError implements Parcelable {
    public enum Type {
        INVALID_PHONE_NUMBER("Enter a phone number"),
        NO_CURRENT_ACCOUNT("No account is logged in");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    @Override
    public String toString() {
        return errorType.name() + ": " + errorType.getMessage();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorType.name());
    }

    public static final Creator<AccountKitError> CREATOR = new Creator<AccountKitError>() {
        @Override
        public AccountKitError createFromParcel(Parcel source) {
            return new AccountKitError(Type.valueOf(source.readString()));
        }

        @Override
        public AccountKitError[] newArray(int size) {
            return new AccountKitError[size];
        }
    };
}
