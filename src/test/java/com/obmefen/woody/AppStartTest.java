/*
 * Launches the activity that the manifest marks as launcher, on a 360×640dp xhdpi screen with
 * native graphics, and follows it to LoginActivity. It then prints every visible text and hint on
 * that screen and checks for the sign-up link. Finally it draws the screen and writes it as a PNG
 * to target/start.png.
 */
package com.obmefen.woody;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmefen.woody.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/** The start: the manifest's launcher activity as a new user opens it; prints the screen and saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends ServerTest {

    @Test
    public void newUserLandsOnSignIn() throws Exception {
        // Asks the package manager, so the test follows whatever launcher activity the manifest
        // names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        // A user with no saved credentials must end on sign-in.
        LoginActivity login = next(LoginActivity.class);

        View screen = login.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Screen: " + login.getTitle() + "\n" + texts);
        // The printed list is the same text that this check searches, including button labels,
        // since buttons are TextViews.
        assertTrue(texts.toString().contains("New here? Sign up"));

        // Native graphics mode makes draw produce real pixels. The decor view must already be laid
        // out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first walk in child order. A view that is not VISIBLE is skipped together with all of
     * its children.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text wins over hint. A view with neither text nor hint adds nothing, and hints are
            // shown in brackets.
            if (textView.getText().length() > 0) {
                texts.append("  ").append(textView.getText()).append('\n');
            } else if (textView.getHint() != null) {
                texts.append("  [").append(textView.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
