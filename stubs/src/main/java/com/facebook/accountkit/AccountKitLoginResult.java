package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Facebook Account Kit's AccountKitLoginResult: what AccountKitActivity returns under
 * {@link #RESULT_KEY}. Exactly one of error, cancelled, access token or authorization code is set.
 */
public class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";

    private final AccessToken accessToken;
    private final String authorizationCode;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(AccessToken accessToken, String authorizationCode,
                                 AccountKitError error, boolean cancelled) {
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
        this.error = error;
        this.cancelled = cancelled;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(accessToken, flags);
        dest.writeString(authorizationCode);
        dest.writeParcelable(error, flags);
        dest.writeByte((byte) (cancelled ? 1 : 0));
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            ClassLoader loader = AccountKitLoginResult.class.getClassLoader();
            AccessToken accessToken = source.readParcelable(loader);
            String authorizationCode = source.readString();
            AccountKitError error = source.readParcelable(loader);
            boolean cancelled = source.readByte() != 0;
            return new AccountKitLoginResult(accessToken, authorizationCode, error, cancelled);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
