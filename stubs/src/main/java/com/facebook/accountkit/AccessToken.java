package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Facebook Account Kit's AccessToken: the token of a logged-in account. */
public class AccessToken implements Parcelable {
    /**
     * Holds only the account id; Account Kit's token also holds the token string.
     */
    private final String accountId;

    public AccessToken(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            return new AccessToken(source.readString());
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
