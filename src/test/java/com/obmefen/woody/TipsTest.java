/*
 * Robolectric tests for the tips screens: a tips notification, the offline fallback to tips kept
 * in the database, tip categories and their articles. RecyclerView cards are clicked through their
 * view holders after the main looper has been idled, and each screen they open is checked and
 * started by next.
 */
package com.obmefen.woody;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.obmefen.woody.activity.ArticleActivity;
import com.obmefen.woody.activity.ArticleDetailsActivity;
import com.obmefen.woody.activity.DailytipsActivity;
import com.obmefen.woody.activity.MessageActivity;
import com.obmefen.woody.activity.NotiTodaytipsActivity;
import com.obmefen.woody.api.model.Article;
import com.obmefen.woody.helper.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tips from a notification, tip categories and their articles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TipsTest extends ServerTest {

    private static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_views);
    }

    /**
     * Idling first lets the list lay out its rows, since findViewHolderForAdapterPosition returns
     * null for a row that is not bound.
     */
    private static void clickCard(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view).performClick();
    }

    @Test
    public void tipsNotificationListsTheTipsThenAnArticle() throws Exception {
        signIn("mya");
        start(MessageActivity.class, null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting the inbox leads to two notifications; the wait ends once both are posted.
        waitFor(() -> shadowOf(manager).size() == 2);
        Intent tipsIntent = null;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // The saved intent is the one wrapped in the notification's PendingIntent.
            Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
            // The tips notification is found by its title; every other one must open the inbox.
            if ("Today's tips are here".equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                tipsIntent = intent;
            } else {
                assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
            }
        }
        NotiTodaytipsActivity tips = start(NotiTodaytipsActivity.class, tipsIntent);
        waitFor(() -> list(tips).getAdapter() != null);
        assertEquals(3, list(tips).getAdapter().getItemCount());
        // Opening the tips from the notification stored three tips in the database.
        assertEquals(3, new DBHelper(app).getDailyTips().size());
        clickCard(list(tips), 0);
        ArticleDetailsActivity article = next(ArticleDetailsActivity.class);
        assertTrue(text(article, R.id.tvDetailTitle).endsWith(" tip 1"));

        click(tips, R.id.btnShowmore);
        // The show-more button finishes the tips screen and opens the categories.
        assertTrue(tips.isFinishing());
        next(DailytipsActivity.class);
    }

    @Test
    public void categoryListsItsArticles() throws Exception {
        signIn("mya");
        // The same preference that the drawer's display setting writes is set to "en".
        app.getSharedPreferences("Main_key", 0).edit().putString("key", "en").apply();
        DailytipsActivity categories = start(DailytipsActivity.class, null);
        waitFor(() -> list(categories).getAdapter() != null);
        assertEquals(4, list(categories).getAdapter().getItemCount());
        clickCard(list(categories), 0);

        ArticleActivity articles = next(ArticleActivity.class);
        assertEquals("Beauty", articles.getTitle().toString());
        waitFor(() -> list(articles).getAdapter() != null);
        assertEquals(2, list(articles).getAdapter().getItemCount());
        // The second article card opens "Beauty tip 1".
        clickCard(list(articles), 1);

        ArticleDetailsActivity article = next(ArticleDetailsActivity.class);
        assertEquals("Beauty tip 1", text(article, R.id.tvDetailTitle));
        assertEquals("Beauty", text(article, R.id.tvDetailCategory));
        assertEquals("Source: Woody Health Team", text(article, R.id.tvDetailReference));
    }

    @Test
    public void tipsNotificationOfflineListsTheKeptTips() throws Exception {
        signIn("mya");
        List<Article> kept = Collections.singletonList(new Article("k1", "Kept tip", "Drink water.", "2026-12-01",
                "Health", "Health", "Health", "Woody", "k1.png"));
        // One tip is stored in the database before the network is switched off.
        new DBHelper(app).appendDailyTips(kept);
        goOffline();
        NotiTodaytipsActivity tips = start(NotiTodaytipsActivity.class,
                new Intent(app, NotiTodaytipsActivity.class).putExtra("NotiTodaytipsActivity.EXTRA_TIPS", "n1"));
        waitFor(() -> list(tips).getAdapter() != null);
        // Offline, the screen lists just the stored tip.
        assertEquals(1, list(tips).getAdapter().getItemCount());
    }

    @Test
    public void tipsScreenWithoutTheExtraDropsItsLoadingDialog() throws Exception {
        signIn("mya");
        start(NotiTodaytipsActivity.class, null);
        // Started without the tips extra, the screen has created a loading dialog that is no
        // longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
