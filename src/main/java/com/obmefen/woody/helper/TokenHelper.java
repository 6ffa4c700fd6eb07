/*
 * Saves the user name and the SHA-256 hex of the password in private shared preferences, and
 * builds an HTTP Basic Authorization header from them. genAPIToken reads both saved values and
 * sends the user to LoginActivity when either is missing. makeToken and hashPassword need no saved
 * state, which lets the tests build another user's header. saveCredentials expects the already
 * hashed password, since that stored value becomes the Basic password.
 */
package com.obmefen.woody.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obmefen.woody.activity.LoginActivity;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Keeps the signed-in user's credentials and makes the Authorization token the server checks. */
public class TokenHelper {
    private static final String PREFS = "woody_account";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The token for the signed-in user; with nobody signed in it opens LoginActivity, closes the asking screen and gives null. */
    public static String genAPIToken(Context context, Activity activity) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userName = prefs.getString("user_name", null);
        String hashedPassword = prefs.getString("hashed_password", null);
        // Both values must be present; a saved name with no hash also counts as signed out.
        if (userName == null || hashedPassword == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // The calling screen is finishing, so callers must stop their request when this
            // returns null.
            activity.finish();
            return null;
        }
        return makeToken(userName, hashedPassword);
    }

    public static String makeToken(String userName, String hashedPassword) {
        // For user "a" and hash "b", the header is "Basic " plus the Base64 of "a:b", which is
        // "YTpi". NO_WRAP keeps the value on one line, as a header needs.
        return "Basic " + Base64.encodeToString((userName + ":" + hashedPassword).getBytes(UTF8), Base64.NO_WRAP);
    }

    public static void saveCredentials(Context context, String userName, String hashedPassword) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("user_name", userName)
                .putString("hashed_password", hashedPassword)
                .apply();
    }

    public static String hashPassword(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(UTF8))) {
                // Two lowercase hex digits per byte, so the result is always 64 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this exception is not expected to
            // occur.
            throw new IllegalStateException(e);
        }
    }
}
