/*
 * Robolectric tests that drive the account screens against the server provided by ServerTest. They
 * cover registration, code verification, sign-in, profile completion, each refusal message, the
 * redirect of signed-out screens to sign-in, and push registration. Each test starts an activity,
 * types and clicks, follows started activities with next, and waits for server replies with
 * waitFor and waitForText. The issued code and the offline switch come from ServerTest helpers.
 */
package com.obmefen.woody;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obmefen.woody.activity.AskActivity;
import com.obmefen.woody.activity.EditProfileActivity;
import com.obmefen.woody.activity.LoadmoreActivity;
import com.obmefen.woody.activity.LoginActivity;
import com.obmefen.woody.activity.MRZActivity;
import com.obmefen.woody.activity.NotiTodaytipsActivity;
import com.obmefen.woody.activity.RegistrationActivity;
import com.obmefen.woody.activity.VerifyCodeActivity;
import com.obmefen.woody.activity.VotesetActivity;
import com.obmefen.woody.gcm.RegistrationIntentService;
import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.UtilityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up with a verification code, sign in, complete the profile, register for push. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    @Test
    public void signUpVerifySignInAndCompleteProfile() throws Exception {
        // A null intent lets start build the default launch for the class.
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        type(registration, R.id.etUserNameReg, "tin");
        type(registration, R.id.etPhoneReg, "09555");
        type(registration, R.id.etPasswordReg, "pw1");
        click(registration, R.id.btnRegister);

        // Registration succeeding is shown by the code screen being the next started activity.
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // Uses the code the server issued for tin, so only a correct code reaches the
        // confirmation.
        type(verify, R.id.eTCodeNo, server.pendingCode("tin"));
        click(verify, R.id.btnSubmit);
        // Waits until the progress dialog has been replaced. The latest dialog is then the
        // confirmation alert, whose OK leads to sign-in.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.etUserName, "tin");
        type(login, R.id.etPassword, "pw1");
        click(login, R.id.btnLogin);
        // Sign-in starts its activities asynchronously. Once one is queued, the first started
        // service is checked to be push registration.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The feed opens first, then the profile screen for this new user.
        next(LoadmoreActivity.class);
        EditProfileActivity profile = next(EditProfileActivity.class);
        // The user name arrives from the server, hence the wait. The phone number typed at sign-up
        // must show up in the mobile field.
        waitForText(profile, R.id.tvUserName, "tin");
        assertEquals("09555", text(profile, R.id.eTMobileReg));
        click(profile, R.id.btnOk);
        // Asserted without waiting, so this refusal is shown synchronously when OK is clicked with
        // no full name.
        assertEquals("You need to fill your full name", text(profile, R.id.tVMessageReg));
        type(profile, R.id.eTFullNameReg, "Tin Tin");
        click(profile, R.id.btnOk);
        next(LoadmoreActivity.class);
        // Completion is kept in local settings and read back through UtilityHelper.
        assertTrue(UtilityHelper.getPCompleted(app));
    }

    @Test
    public void verificationCodeErrors() throws Exception {
        // Opens the code screen directly for a user the server does not know, with no registration
        // before it.
        Intent intent = new Intent(app, VerifyCodeActivity.class).putExtra("RegistrationActivity.EXTRA_USER_NAME", "nobody");
        VerifyCodeActivity verify = start(VerifyCodeActivity.class, intent);
        click(verify, R.id.btnSubmit);
        // The empty-field check comes first, and its text includes a trailing space.
        assertEquals("You need to fill Verification Code ", text(verify, R.id.tVMessagecode));

        type(verify, R.id.eTCodeNo, "123456");
        click(verify, R.id.btnSubmit);
        // A wrong six-digit code is refused by the server.
        waitForText(verify, R.id.tVMessagecode, "Invalid verification code!");

        goOffline();
        click(verify, R.id.btnSubmit);
        // The same submit while offline shows the offline message from resources instead.
        waitForText(verify, R.id.tVMessagecode, app.getString(R.string.api_error_offline_message));
    }

    @Test
    public void signInAndSignUpRefusals() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Both fields are empty, so the check fails before any request is made.
        click(login, R.id.btnLogin);
        assertEquals("You need to fill user name and password", text(login, R.id.tVMessageLogin));
        type(login, R.id.etUserName, "mya");
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btnLogin);
        waitForText(login, R.id.tVMessageLogin, "Wrong user name or password");
        // A refused sign-in keeps the screen open for another try.
        assertFalse(login.isFinishing());

        RegistrationActivity registration = start(RegistrationActivity.class, null);
        type(registration, R.id.etUserNameReg, "mya");
        type(registration, R.id.etPhoneReg, "09555");
        type(registration, R.id.etPasswordReg, "pw1");
        click(registration, R.id.btnRegister);
        // mya already exists on the server, so registering that name is refused.
        waitForText(registration, R.id.tVMessageRegistration, "This user name is already taken");
    }

    @Test
    public void signedOutScreensGoToSignInAndDropTheirLoadingDialog() throws Exception {
        // Each screen here needs a token; the extras are the ones each screen reads.
        Intent tips = new Intent(app, NotiTodaytipsActivity.class).putExtra("NotiTodaytipsActivity.EXTRA_TIPS", "n1");
        Intent[] screens = {new Intent(app, AskActivity.class), new Intent(app, MRZActivity.class),
                new Intent(app, VotesetActivity.class).putExtra("VotesetActivity.EXTRA_POST", "m2"), tips};
        for (Intent screen : screens) {
            // Cleared for each screen so the check below sees only the dialogs that screen made.
            ShadowDialog.reset();
            // The class is resolved from the intent's component, so one loop can start every
            // screen.
            start(Class.forName(screen.getComponent().getClassName()).asSubclass(android.app.Activity.class), screen);
            next(LoginActivity.class);
            // Passes if the screen made no dialog or if its loading dialog was dismissed when it
            // moved to sign-in.
            assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void pushRegistrationKeepsTheInstanceToken() throws Exception {
        // Cleared first, so the wait below can only end on a value the service sets.
        AppValues.setGcmId(null);
        // startCommand runs the service's work as the system would.
        Robolectric.buildService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class)).create().startCommand(0, 1);
        waitFor(() -> AppValues.getGcmId() != null);
        // The kept id must include the configured sender id.
        assertTrue(AppValues.getGcmId().contains(app.getString(R.string.gcm_defaultSenderId)));
    }
}
