/*
 * Signs a user in by using a profile request to check the credentials. login checks that both
 * inputs are filled, hashes the password, builds a token from the name and hash, and asks for the
 * profile with it. Only a successful reply saves the name and hash, starts
 * RegistrationIntentService, and opens LoadmoreActivity with the check-profile extra set to true
 * before finishing this screen. The register link opens RegistrationActivity without finishing, so
 * Back returns here.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.User;
import com.obmefen.woody.gcm.RegistrationIntentService;
import com.obmefen.woody.helper.TokenHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity {
    EditText etUserName, etPassword;
    TextView tVMessageLogin;
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Sign in");

        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tVMessageLogin = (TextView) findViewById(R.id.tVMessageLogin);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
    }

    void login() {
        final String userName = etUserName.getText().toString().trim();
        // Unlike the name, the password is not trimmed, so leading or trailing spaces are part of
        // it.
        String password = etPassword.getText().toString();
        tVMessageLogin.setTextColor(getResources().getColor(R.color.red_500));
        if (userName.isEmpty() || password.isEmpty()) {
            tVMessageLogin.setText("You need to fill user name and password");
            return;
        }
        // Only the hash goes into the token and into the saved credentials; the plain password
        // never leaves this method.
        final String hashedPassword = TokenHelper.hashPassword(password);
        // Disabled so a second tap cannot start another sign-in. Only the failure callback enables
        // it again, because success leaves the screen.
        btnLogin.setEnabled(false);
        SampleClient.getWoodyApiClient(this).getProfile(TokenHelper.makeToken(userName, hashedPassword), new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Credentials are saved only after the server has accepted the token built from
                // them.
                TokenHelper.saveCredentials(LoginActivity.this, userName, hashedPassword);
                startService(new Intent(LoginActivity.this, RegistrationIntentService.class));
                Intent intent = new Intent(LoginActivity.this, LoadmoreActivity.class);
                intent.putExtra("LoadmoreActivity.EXTRA_CHECK_PROFILE", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                btnLogin.setEnabled(true);
                // Any failure other than the offline message, including other network or server
                // errors, shows "Wrong user name or password".
                if (getString(R.string.api_error_offline).equals(error.getMessage())) {
                    tVMessageLogin.setText(R.string.api_error_offline_message);
                } else {
                    tVMessageLogin.setText("Wrong user name or password");
                }
            }
        });
    }
}
