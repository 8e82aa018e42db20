/*
 * Starts the Account Kit phone-number login from an activity or fragment and routes its result to
 * a caller-supplied callback. Each constructor wraps a FragmentManager in a lazy holder, whose
 * first get() finds or adds a headless AccountKitFragment tagged "FB" and reuses it afterwards.
 * execute builds the configuration, stores the mode on that fragment and starts the login activity
 * from it, so the result reaches the fragment's onActivityResult. getCurrentResult attaches the
 * callback that receives the outcome.
 */
package com.telrorix.fb;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

public class FB {
    public static final String TAG = "FB";
    /**
     * Resolved on first use rather than in the constructor, so creating an FB does not change the
     * fragment manager.
     */
    private Lazy<AccountKitFragment> mAccountKitFragment;


    public FB(@NonNull FragmentActivity activity) {
        mAccountKitFragment = getLazySingleton(activity.getSupportFragmentManager());
    }

    public FB(@NonNull Fragment fragment) {
        mAccountKitFragment = getLazySingleton(fragment.getChildFragmentManager());
    }

    private ResponseType responseType;

    public FB execute(ResponseType type) {
        responseType = type;
        // Maps the public enum onto Account Kit's by comparing string values: "token" gives TOKEN,
        // and any other value gives CODE.
        final AccountKitActivity.ResponseType responseType = type.getValue().equals(AccountKitActivity.ResponseType.TOKEN.getValue()) ? AccountKitActivity.ResponseType.TOKEN : AccountKitActivity.ResponseType.CODE;

        final Intent intent = new Intent(mAccountKitFragment.get().getContext(), AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        responseType);


        // The fragment's context is read here; commitNow in getFragment adds the fragment
        // synchronously, so it is attached by this point.
        configurationBuilder.setDefaultCountryCode(mAccountKitFragment.get().getContext().getString(R.string.FACEBOOK_DEFAULT_COUNTRY_CODE));
        intent.putExtra(
                AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                configurationBuilder.build());
        // Set before the activity starts so the fragment knows which success branch to take when
        // the result returns.
        mAccountKitFragment.get().responseType = responseType;
        mAccountKitFragment.get().startActivityForResult(intent,
                AccountKitFragment.ACCOUNT_KIT_REQUEST_CODE);

        return this;
    }

    public enum ResponseType {
        CODE("code"),
        TOKEN("token");
        private final String value;

        ResponseType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public void text() {

    }

    public void getCurrentResult(FBAccountKitCallback callback) {
        mAccountKitFragment.get().setmCallback(callback);
    }

    @NonNull
    private Lazy<AccountKitFragment> getLazySingleton(@NonNull final FragmentManager fragmentManager) {
        // get is synchronized, so for one holder the find-or-add runs only once even when called
        // from several threads.
        return new Lazy<AccountKitFragment>() {
            private AccountKitFragment accountKitFragment;

            @Override
            public synchronized AccountKitFragment
            get() {
                if (accountKitFragment == null) {
                    accountKitFragment = getFragment(fragmentManager);
                }
                return accountKitFragment;
            }
        };
    }

    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }

    /**
     * Looks up the tag first, so a retained fragment from an earlier FB or a recreated activity is
     * reused instead of a duplicate being added.
     */
    private AccountKitFragment getFragment(@NonNull FragmentManager fragmentManager) {
        AccountKitFragment accountKitFragment = findFragment(fragmentManager);
        boolean isNewInstance = accountKitFragment == null;
        if (isNewInstance) {
            accountKitFragment = new AccountKitFragment();
            // commitNow rather than commit makes the fragment attached on return, which execute
            // relies on when it reads the context right away.
            fragmentManager.beginTransaction()
                    .add(accountKitFragment, TAG)
                    .commitNow();
        }
        return accountKitFragment;
    }

    private AccountKitFragment findFragment(@NonNull FragmentManager fragmentManager) {
        return (AccountKitFragment) fragmentManager.findFragmentByTag(TAG);
    }
}
