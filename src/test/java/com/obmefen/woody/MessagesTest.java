/*
 * Robolectric tests for the inbox, a message's details and the surveys list, each run against the
 * stub server. The inbox is an ExpandableListView whose groups and children are read by flat
 * position. The survey path goes on to a WebView screen that first loads a local asset and, once
 * the page is finished, loads the server page with an auth query.
 */
package com.obmefen.woody;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmefen.woody.activity.MessageActivity;
import com.obmefen.woody.activity.MessageDetailActivity;
import com.obmefen.woody.activity.PromoteActivity;
import com.obmefen.woody.activity.VotesetActivity;
import com.obmefen.woody.helper.TokenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inbox, a message's details, and a survey taken from the surveys list. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ServerTest {

    /**
     * getChildAt counts from the first visible row, so the flat position, where groups and
     * expanded children are counted together, is shifted by getFirstVisiblePosition.
     */
    private static String row(ExpandableListView list, int flat, int id) {
        return ((TextView) list.getChildAt(flat - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    @Test
    public void messagePartOpensItsDetails() throws Exception {
        signIn("mya");
        ExpandableListView list = start(MessageActivity.class, null).findViewById(R.id.message_list);
        // The adapter is set only when the server's answer arrives.
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(2); // two messages with one title and no parts: each is a child (rows 3 and 4)
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You earn 5 mell points for every vote.", row(list, 3, R.id.tvMsgTitle));
        assertEquals("You earn 10 mell points for every question.", row(list, 4, R.id.tvMsgTitle));
        assertEquals("1 hour ago", row(list, 3, R.id.tvMsgBody));
        // After group 0 expands, its two parts take flat rows 1 and 2, and the later groups move
        // down.
        list.expandGroup(0); // two parts: rows 1 and 2
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 hours ago", row(list, 2, R.id.tvMsgBody));
        // Clicks flat position 2, the second part of group 0.
        list.performItemClick(list.getChildAt(2 - list.getFirstVisiblePosition()), 2, list.getItemIdAtPosition(2));

        MessageDetailActivity detail = next(MessageDetailActivity.class);
        // The detail screen shows the group's title with the clicked part's body and time.
        assertEquals("Welcome to Woody", text(detail, R.id.tvMsgDetailTitle));
        assertEquals("Redeem your mell points in the reward zone.", text(detail, R.id.tvMsgDetailBody));
        assertEquals("2 hours ago", text(detail, R.id.tvMsgDetailRecv));
        shadowOf(detail).clickMenuItem(android.R.id.home);
        // The home menu item finishes the detail screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void inboxNotFoundAndOffline() throws Exception {
        signIn("aung");  // aung's inbox is empty
        waitForText(start(MessageActivity.class, null), R.id.tVMessage, app.getString(R.string.message_result_notfound));
        // The network stays off for the rest of the test, so the second inbox shows the offline
        // message.
        goOffline();
        waitForText(start(MessageActivity.class, null), R.id.tVMessage, app.getString(R.string.api_error_offline_message));
    }

    @Test
    public void surveyMessageOpensTheSurveyPage() throws Exception {
        signIn("mya");
        PromoteActivity surveys = start(PromoteActivity.class, null);
        ListView list = surveys.findViewById(R.id.lvSurveys);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).performClick();

        MessageDetailActivity detail = next(MessageDetailActivity.class);
        assertEquals("Take our survey", text(detail, R.id.tvMsgDetailTitle));
        // The take-survey button is visible for this survey message.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnTakeSurvey).getVisibility());
        click(detail, R.id.btnTakeSurvey);

        VotesetActivity voteset = next(VotesetActivity.class);
        WebView web = voteset.findViewById(R.id.myWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/www/main.html", shadow.getLastLoadedUrl());
        // Robolectric loads no pages, so onPageFinished is called by hand to trigger the next
        // load.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // The query carries the token minus its first six characters, URI-encoded.
        String auth = TokenHelper.makeToken("mya", TokenHelper.hashPassword("secret")).substring(6);
        assertEquals(app.getString(R.string.webview_endpoint) + "mell/m2?auth=" + Uri.encode(auth), shadow.getLastLoadedUrl());
        voteset.onBackPressed();
        // Back from the survey page starts the surveys list again.
        next(PromoteActivity.class);
    }
}
