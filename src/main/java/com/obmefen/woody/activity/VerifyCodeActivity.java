/*
 * Handles the second step of sign-up: it takes the user name, phone, hashed password and referral
 * passed in the starting intent, asks for the verification code, and posts both to the API. Submit
 * checks the field, sends the request and reads the reply message: one value marks a wrong code,
 * another marks success and leads to the login screen after a dialog. Back, from the toolbar or
 * the device, returns to RegistrationActivity.
 */
package com.obmefen.woody.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.API_Response;
import com.obmefen.woody.api.model.User;
import com.obmefen.woody.helper.UtilityHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VerifyCodeActivity extends AppCompatActivity {

    @InjectView(R.id.btnSubmit)
    Button btnSubmit;

    @InjectView(R.id.eTCodeNo)
    EditText eTCodeNo;
    @InjectView(R.id.tvcode)
    TextView tvcode;
    @InjectView(R.id.tVMessagecode)
    TextView tvMessagecode;

    /**
     * Filled from the intent extras in onCreate and sent with the code; its fields stay unset when
     * the intent carries no extras.
     */
    User rUser = new User();
    String referral = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);

        ButterKnife.inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvcode.setText(UtilityHelper.setTextZU(getResources().getString(R.string.verify_code)));

        // Bundle.getString returns null for a missing key, so any absent extra leaves that user
        // field or referral null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            rUser.setUser_name(extras.getString("RegistrationActivity.EXTRA_USER_NAME"));
            rUser.setPhone(extras.getString("RegistrationActivity.EXTRA_PHONE"));
            rUser.setHashed_password(extras.getString("RegistrationActivity.EXTRA_HASHED_PASSWORD"));
            referral = extras.getString("RegistrationActivity.EXTRA_REFERRAL");
            //The key argument here must match that used in the other activity
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        switch (item.getItemId()) {
            // The toolbar's up arrow is handled the same way as a device back press.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    public void onBackPressed() {
        // Starts a new RegistrationActivity and finishes this one rather than popping the back
        // stack.
        Intent intent = new Intent(this, RegistrationActivity.class);

        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btnSubmit)
    public void Submit() {
        // Indeterminate dialog with a custom layout and transparent background; each branch below
        // dismisses it before showing a result.
        final ProgressDialog loading = ProgressDialog.show(this, null, null, true);
        loading.setContentView(R.layout.splash);

        loading.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        String strTCodeNo = eTCodeNo.getText().toString();

        tvMessagecode.setText("");

        // An empty field stops here without a request; a field holding only spaces still counts as
        // filled.
        if (strTCodeNo.equalsIgnoreCase("")) {
            loading.dismiss();
            tvMessagecode.setText("You need to fill Verification Code ");
            tvMessagecode.setTextColor(getResources().getColor(R.color.red_500));
        } else {
            // The code travels twice: inside the user object as its token and as a separate
            // argument.
            rUser.setToken(strTCodeNo);

            SampleClient.getWoodyApiClient(this).postVerifyCode(rUser, strTCodeNo, referral, new Callback<API_Response>() {

                @Override
                public void success(API_Response apiRes, Response response) {
                    loading.dismiss();
                    // Reply "000" means a wrong code, and the success value comes from a string
                    // resource; any other message only closes the progress dialog and shows
                    // nothing.
                    if (apiRes.getMessage().equals("000")) {
                        tvMessagecode.setTextColor(getResources().getColor(R.color.red_500));
                        tvMessagecode.setText("Invalid verification code!");
                    } else if (apiRes.getMessage().equals(getString(R.string.reg_code_010_success))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(VerifyCodeActivity.this);
                        builder.setTitle("Success");
                        builder.setMessage("Your accoount has been created. Please sign in.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Finishing first keeps this screen off the back stack, so Back
                                // from the login screen does not return to verification.
                                VerifyCodeActivity.this.finish();
                                Intent intent = new Intent(VerifyCodeActivity.this, LoginActivity.class);
                                startActivity(intent);

                            }
                        });
                        builder.show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    loading.dismiss();
                    // Offline errors are recognised by comparing the error message with a string
                    // resource; every other failure gets a generic hint.
                    if (getResources().getString(R.string.api_error_offline).equals(error.getMessage())) {
                        tvMessagecode.setText(R.string.api_error_offline_message);
                    } else {
                        tvMessagecode.setText("Please check your entry and try again later.");
                    }
                }
            });
        }
    }
}
