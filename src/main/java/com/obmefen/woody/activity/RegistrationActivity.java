/*
 * Collects a user name, phone, password and optional referral code and sends them to the /register
 * route. On the success code it hands the same values to VerifyCodeActivity. The password is
 * hashed through TokenHelper before the request, and only the hashed form is stored on the User
 * and forwarded. Every other outcome is reported in tVMessageRegistration, which is turned red
 * before validation, so any message it shows is red.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.API_Response;
import com.obmefen.woody.api.model.User;
import com.obmefen.woody.helper.TokenHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationActivity extends AppCompatActivity {
    /**
     * Read only when the register button is pressed; none of the values is kept between presses.
     */
    EditText etUserNameReg, etPhoneReg, etPasswordReg, etReferralReg;
    TextView tVMessageRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setTitle("Sign up");

        etUserNameReg = (EditText) findViewById(R.id.etUserNameReg);
        etPhoneReg = (EditText) findViewById(R.id.etPhoneReg);
        etPasswordReg = (EditText) findViewById(R.id.etPasswordReg);
        etReferralReg = (EditText) findViewById(R.id.etReferralReg);
        tVMessageRegistration = (TextView) findViewById(R.id.tVMessageRegistration);
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Trims the user name, phone and referral but not the password, so a password of only spaces
     * counts as filled and is hashed with its spaces.
     */
    void register() {
        final User user = new User();
        user.setUser_name(etUserNameReg.getText().toString().trim());
        user.setPhone(etPhoneReg.getText().toString().trim());
        String password = etPasswordReg.getText().toString();
        final String referral = etReferralReg.getText().toString().trim();
        tVMessageRegistration.setTextColor(getResources().getColor(R.color.red_500));
        // All three required fields must be non-empty after trimming, while the referral may be
        // blank. Example: name "ann", phone "  ", password "x" stops here with the fill message,
        // because the phone trims to "".
        if (user.getUser_name().isEmpty() || user.getPhone().isEmpty() || password.isEmpty()) {
            tVMessageRegistration.setText("You need to fill user name, phone and password");
            return;
        }
        user.setHashed_password(TokenHelper.hashPassword(password));
        // The callback runs after the request ends, so user and referral are final to be readable
        // inside it.
        SampleClient.getWoodyApiClient(this).postRegistration(user, new Callback<API_Response>() {
            @Override
            public void success(API_Response apiRes, Response response) {
                // Success is recognised by matching the reply message with the
                // reg_code_010_success string, not by the HTTP status.
                if (apiRes.getMessage().equals(getString(R.string.reg_code_010_success))) {
                    Intent intent = new Intent(RegistrationActivity.this, VerifyCodeActivity.class);
                    // The keys are literal strings with the class name as prefix, so the receiving
                    // screen must read exactly these strings.
                    intent.putExtra("RegistrationActivity.EXTRA_USER_NAME", user.getUser_name());
                    intent.putExtra("RegistrationActivity.EXTRA_PHONE", user.getPhone());
                    intent.putExtra("RegistrationActivity.EXTRA_HASHED_PASSWORD", user.getHashed_password());
                    intent.putExtra("RegistrationActivity.EXTRA_REFERRAL", referral);
                    startActivity(intent);
                    // finish closes the form so it is not left under the verification screen.
                    finish();
                } else if (apiRes.getMessage().equals("001")) {
                    tVMessageRegistration.setText("This user name is already taken");
                } else {
                    tVMessageRegistration.setText("Please check your entry and try again later.");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // With no network, SampleClient throws an IOException carrying the
                // api_error_offline text, and Retrofit passes that text on as the error message.
                // Matching it tells the offline case apart from every other failure.
                if (getString(R.string.api_error_offline).equals(error.getMessage())) {
                    tVMessageRegistration.setText(R.string.api_error_offline_message);
                } else {
                    tVMessageRegistration.setText("Please check your entry and try again later.");
                }
            }
        });
    }
}
