/*
 * Headless fragment that receives the Account Kit login activity's result and turns it into calls
 * on an FBAccountKitCallback. FB creates it, sets responseType and launches the activity from it
 * with request code 43, so the result arrives here. The callback must be set through setmCallback
 * before the result comes back, or nothing is reported. An error, a cancel, a non-blank
 * authorization code and, in token mode, the account's phone number are each forwarded.
 */
package com.telrorix.fb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;

public class AccountKitFragment extends Fragment {
    /**
     * Used both to launch the login activity and to pick its result out in onActivityResult;
     * results with other codes are ignored.
     */
    static final int ACCOUNT_KIT_REQUEST_CODE = 43;
    private FBAccountKitCallback mCallback;

    public void setmCallback(FBAccountKitCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Set by FB.execute before launch and chooses the success branch; if it is null, a successful
     * login reports nothing.
     */
    AccountKitActivity.ResponseType responseType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mCallback and responseType across configuration changes, so
        // a result that arrives after a rotation still reaches the same callback.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACCOUNT_KIT_REQUEST_CODE) {
            // A result with no Intent is ignored and no callback fires.
            if (data == null) return;
            final AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            String toastMessage;
            if (loginResult.getError() != null) {
                toastMessage = loginResult.getError().getErrorType().getMessage();
                log(toastMessage);
                if (mCallback != null) {
                    mCallback.onError(toastMessage);
                }
            } else if (loginResult.wasCancelled()) {
                log("account kit: Login Cancelled");
                if (mCallback != null) {
                    mCallback.onCanclled();
                }
            } else {
                if (responseType == AccountKitActivity.ResponseType.CODE) {
                    if (loginResult.getAccessToken() != null) {
                        toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
                        log(toastMessage);
                    } else {
                        String code = loginResult.getAuthorizationCode();
                        toastMessage = String.format("Success:%s...", code);
                        log(toastMessage);
                        // Blank codes are not reported; for example, " " trims to "" and is
                        // skipped.
                        if (code != null &&
                                !"".equals(code.trim())) {
                            if (mCallback != null) {
                                mCallback.onCodeSuccess(code);
                            }
                        }
                    }
                } else if (responseType == AccountKitActivity.ResponseType.TOKEN) {
                    // Token mode does not report the token from the result. It asks asynchronously
                    // for the current account and passes on only the phone number string, so an
                    // account without a phone number produces no callback.
                    AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                        @Override
                        public void onSuccess(final Account account) {
                            final String accountKitId = account.getId();
                            final PhoneNumber phoneNumber = account.getPhoneNumber();
                            if (phoneNumber != null) {
                                final String phoneNumberString = phoneNumber.getPhoneNumber();
                                if (mCallback != null) {
                                    mCallback.onTokenSuccess(phoneNumberString);
                                }
                            }

                        }

                        @Override
                        public void onError(final AccountKitError error) {
                            if (mCallback != null) {
                                mCallback.onError(error.toString());
                            }
                        }
                    });
                }
            }
        }
    }

    void log(String message) {
        Log.d(FB.TAG, message);
    }
}
