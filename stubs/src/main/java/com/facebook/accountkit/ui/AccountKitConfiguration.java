package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Facebook Account Kit's AccountKitConfiguration: how AccountKitActivity logs in,
 * passed to it under {@link AccountKitActivity#ACCOUNT_KIT_ACTIVITY_CONFIGURATION}.
 */
public class AccountKitConfiguration implements Parcelable {
    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;
    private final String defaultCountryCode;

    AccountKitConfiguration(LoginType loginType, AccountKitActivity.ResponseType responseType,
                            String defaultCountryCode) {
        this.loginType = loginType;
        this.responseType = responseType;
        this.defaultCountryCode = defaultCountryCode;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public AccountKitActivity.ResponseType getResponseType() {
        return responseType;
    }

    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginType.name());
        dest.writeString(responseType.name());
        dest.writeString(defaultCountryCode);
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel source) {
            LoginType loginType = LoginType.valueOf(source.readString());
            AccountKitActivity.ResponseType responseType =
                    AccountKitActivity.ResponseType.valueOf(source.readString());
            return new AccountKitConfiguration(loginType, responseType, source.readString());
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    /**
     * Of Account Kit's builder options only the default country code can be set here; others, such
     * as an initial phone number, are absent.
     */
    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private String defaultCountryCode;

        public AccountKitConfigurationBuilder(LoginType loginType,
                                              AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public AccountKitConfigurationBuilder setDefaultCountryCode(String defaultCountryCode) {
            this.defaultCountryCode = defaultCountryCode;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType, responseType, defaultCountryCode);
        }
    }
}
