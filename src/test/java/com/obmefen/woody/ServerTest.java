package com.obmefen.woody;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;
import com.obmefen.woody.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh stub server for each test and waits for the app's server answers. */
public abstract class ServerTest {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The port is the one R.string.api_endpoint names; another build on this machine may hold it for a while
        for (int i = 0; server == null; i++) {
            try {
                server = new StubServer(8089).start();
            } catch (RuntimeException e) {
                if (i == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        app = RuntimeEnvironment.getApplication();
        AppValues.getInstance().setZawGyiDisplay(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in as a seeded user with a completed profile. */
    protected void signIn(String userName) {
        TokenHelper.saveCredentials(app, userName, TokenHelper.hashPassword("secret"));
        UtilityHelper.setPCompleted(app, true);
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits for the app to start the next activity, checks its class and starts it in turn. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the view's text is the given one. */
    protected static void waitForText(Activity activity, int id, String expected) throws Exception {
        waitFor(() -> expected.equals(text(activity, id)));
    }
}
