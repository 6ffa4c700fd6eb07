/*
 * Robolectric tests of the ask screen against the ServerTest server. They cover choosing
 * categories through CategoryDialogFragment, attaching a gallery picture, posting, sharing, and
 * the message for each refused post. The helpers sign in as mya and fill the form, submit and wait
 * for a message, build a one-category list, read server paths with another user's Basic header,
 * and feed a picture through the picker's result.
 */
package com.obmefen.woody;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.obmefen.woody.activity.AskActivity;
import com.obmefen.woody.activity.AskShareActivity;
import com.obmefen.woody.api.model.Category;
import com.obmefen.woody.api.model.Post;
import com.obmefen.woody.helper.TokenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: ask a question (categories, picture) and share it; each refusal's message. */
@RunWith(RobolectricTestRunner.class)
public class AskTest extends ServerTest {
    /**
     * The same question is reused so that posted, shared and fetched texts can be compared with
     * it.
     */
    private static final String Q = "Tea or coffee?";

    @Test
    public void askWithCategoriesAndShare() throws Exception {
        AskActivity ask = ask(Q, "Tea", "Coffee");
        // The click is repeated inside waitFor until a dialog exists, since the first clicks may
        // not open one yet.
        waitFor(() -> { click(ask, R.id.tVCategory); return ShadowDialog.getLatestDialog() != null; });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two picks stay within the dialog's limit of three. The order shown decides which
        // positions hold Food and Travel.
        dialog.getListView().performItemClick(null, 1, 1); // Food, Travel: sorted by title
        dialog.getListView().performItemClick(null, 4, 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field lists each chosen title after a hash sign, in dialog order, with a trailing
        // space.
        waitForText(ask, R.id.tVCategory, "#Food #Travel ");
        click(ask, R.id.btnOkAsk);
        AskShareActivity share = next(AskShareActivity.class);
        assertTrue(ask.isFinishing());
        assertEquals("Your question has been posted.\n\n" + Q, text(share, R.id.tvAskShare));
        click(share, R.id.btnShare);
        // Share starts a chooser, and the real send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Q, send.getStringExtra(Intent.EXTRA_TEXT));
        // Read as aung, not as the poster. The newest post comes first, and its categories keep
        // the order chosen in the dialog.
        Post first = new Gson().fromJson(new String(get("posts"), "UTF-8"), Post[].class)[0];
        assertEquals(Q, first.getTitle());
        assertEquals("Travel", first.getCategories()[1].getTitle());
    }

    @Test
    public void askWithPictureFromLibrary() throws Exception {
        AskActivity ask = ask(Q, "Tea", "Coffee");
        // Calls the dialog's callback directly, skipping the dialog.
        ask.OnCategorySetted(category("c3"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×4 PNG. The later check compares these exact bytes with what the server returns.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(ask, png.toByteArray());
        click(ask, R.id.btnOkAsk);
        Post post = (Post) next(AskShareActivity.class).getIntent().getSerializableExtra("AskShareActivity.EXTRA_POST");
        // The stored picture path is relative to the post endpoint.
        assertArrayEquals(png.toByteArray(), get(app.getString(R.string.api_endpoint_post) + post.getPicture()));
    }

    @Test
    public void refusalsShowTheirMessages() throws Exception {
        // Starts with an empty question and one answer, then fixes one field at a time so that
        // each refusal appears in turn.
        AskActivity ask = ask("", "Tea", "");
        send(ask, "Please write your question.");
        type(ask, R.id.etQustionTitleAsk, Q);
        send(ask, "Please write at least two answers.");
        type(ask, R.id.etAnswer1Ask, "Coffee");
        send(ask, "Please choose at least one category.");
        // An id the server will not accept as a category.
        ask.OnCategorySetted(category("bad"));
        send(ask, "Please choose a valid category."); // 002
        ask.OnCategorySetted(category("c1"));
        // Whitespace-only text passes the local two-answer check but is refused later.
        type(ask, R.id.etAnswer1Ask, "   ");
        send(ask, "Please check your question and answers."); // 003
        type(ask, R.id.etAnswer1Ask, "Coffee");
        // An empty picture file gets through the picker, but the post then fails.
        pick(ask, new byte[0]);
        send(ask, "Something went wrong. Please try again later."); // 004
        goOffline();
        send(ask, "Network connection error");
        // After the offline failure the post button is enabled again, so the user can retry.
        assertTrue(ask.findViewById(R.id.btnOkAsk).isEnabled());
    }

    private AskActivity ask(String question, String answer0, String answer1) {
        // Signs in before starting the screen, so the screen finds a token instead of redirecting.
        signIn("mya");
        AskActivity ask = start(AskActivity.class, null);
        type(ask, R.id.etQustionTitleAsk, question);
        type(ask, R.id.etAnswer0Ask, answer0);
        type(ask, R.id.etAnswer1Ask, answer1);
        return ask;
    }

    private static void send(AskActivity ask, String message) throws Exception {
        click(ask, R.id.btnOkAsk);
        // Waits because every message here, even a local one, is checked after the click handling
        // has finished.
        waitForText(ask, R.id.tVMessageAsk, message);
    }

    private static ArrayList<Category> category(String id) {
        // Built with Gson from JSON so that _id is set; the title X plays no part in these checks.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"_id\":\"" + id + "\",\"title\":\"X\"}", Category.class)));
    }

    /** A server path, as another user. */
    private byte[] get(String path) throws Exception {
        // Uses the API endpoint resource, so it reaches the same server as the app.
        URLConnection c = new URL(app.getString(R.string.api_endpoint) + path).openConnection();
        // Signs the request as aung, proving that other users can read the post.
        c.setRequestProperty("Authorization", TokenHelper.makeToken("aung", TokenHelper.hashPassword("secret")));
        return ByteStreams.toByteArray(c.getInputStream());
    }

    /** Picks a gallery picture from the library: the picker answers its content URI. */
    private void pick(AskActivity ask, byte[] picture) throws Exception {
        // Inserts an empty media row, then writes the picture bytes to its content URI.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(picture);
        }
        // The permission is granted first, so choosing the library item opens the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(ask, R.id.iVPostPic);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Returns the picker's result with the picture's URI as data, as a gallery would.
        shadowOf(ask).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
    }
}
