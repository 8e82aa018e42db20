package com.facebook.accountkit;

/**
 * Stand-in for Facebook Account Kit's AccountKit entry point (the service is not reachable here):
 * remembers, in this process, the account of the last TOKEN-mode login of AccountKitActivity.
 */
public final class AccountKit {
    private static Account currentAccount;

    private AccountKit() {
    }

    /** Answers at once, in the calling thread. */
    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        Account account = currentAccount;
        if (account == null) {
            callback.onError(new AccountKitError(AccountKitError.Type.NO_CURRENT_ACCOUNT));
        } else {
            callback.onSuccess(account);
        }
    }

    public static void setCurrentAccount(Account account) {
        currentAccount = account;
    }
}
