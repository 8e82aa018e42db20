package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;

/**
 * Stand-in for Facebook Account Kit's login screen (the service is not reachable here): asks for
 * a phone number and confirms it on the device, without sending an SMS. The result goes back
 * under {@link AccountKitLoginResult#RESULT_KEY}: in CODE mode the authorization code
 * "code_" + the number's digits, in TOKEN mode an access token for the account whose id is the
 * number's digits (that account then becomes AccountKit's current account).
 */
public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "account_kit_activity_configuration";

    public static final int PHONE_NUMBER_VIEW_ID = 0x00ac0001;
    public static final int CONFIRM_VIEW_ID = 0x00ac0002;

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

    private AccountKitConfiguration configuration;
    private String countryCode;
    private EditText phoneNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = getIntent().getParcelableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        String defaultCountryCode = configuration.getDefaultCountryCode();
        countryCode = defaultCountryCode == null ? "" : defaultCountryCode.replace("+", "").trim();

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView countryCodeView = new TextView(this);
        countryCodeView.setText("+" + countryCode);
        root.addView(countryCodeView);

        phoneNumberView = new EditText(this);
        phoneNumberView.setId(PHONE_NUMBER_VIEW_ID);
        phoneNumberView.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumberView.setHint("Phone number");
        root.addView(phoneNumberView);

        Button confirmView = new Button(this);
        confirmView.setId(CONFIRM_VIEW_ID);
        confirmView.setText("OK");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirmView);

        setContentView(root);
    }

    private void confirm() {
        String digits = phoneNumberView.getText().toString().replaceAll("[^0-9]", "");
        AccountKitLoginResult result;
        if (digits.isEmpty()) {
            result = new AccountKitLoginResult(null, null,
                    new AccountKitError(AccountKitError.Type.INVALID_PHONE_NUMBER), false);
        } else if (configuration.getResponseType() == ResponseType.TOKEN) {
            // The phone number holds only the typed digits, without the country code that Account
            // Kit's PhoneNumber also carries.
            AccountKit.setCurrentAccount(new Account(digits, new PhoneNumber(digits)));
            result = new AccountKitLoginResult(new AccessToken(digits), null, null, false);
        } else {
            result = new AccountKitLoginResult(null, "code_" + digits, null, false);
        }
        finishWith(RESULT_OK, result);
    }

    @Override
    public void onBackPressed() {
        finishWith(RESULT_CANCELED, new AccountKitLoginResult(null, null, null, true));
    }

    private void finishWith(int resultCode, AccountKitLoginResult result) {
        Intent data = new Intent();
        data.putExtra(AccountKitLoginResult.RESULT_KEY, result);
        setResult(resultCode, data);
        finish();
    }
}
