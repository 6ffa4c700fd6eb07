/*
 * Robolectric tests that drive the answer feed against the stub server that ServerTest starts for
 * each test. Each test signs in a seeded user, starts the feed and pumps the main looper through
 * waitFor until a toast, a dialog or an adapter count shows that the server's answer has arrived.
 * Rows are read through view holders, so the row helpers work only for rows that are laid out.
 * Votes and the tips prompt lead to other screens through next, which checks the class of the
 * started intent and then starts that activity. Some tests swap the shadow network info so that a
 * page load or a refresh fails.
 */
package com.obmefen.woody;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obmefen.woody.activity.ArticleDetailsActivity;
import com.obmefen.woody.activity.LoadmoreActivity;
import com.obmefen.woody.activity.ResultActivity;
import com.obmefen.woody.activity.TodaytipsActivity;
import com.obmefen.woody.helper.DBHelper;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The answer feed: paging, pictures, votes and results, the daily tips prompt. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class FeedTest extends ServerTest {

    private static RecyclerView list(LoadmoreActivity feed) {
        return (RecyclerView) feed.findViewById(R.id.recycleView);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no bound holder, so this
     * throws NullPointerException for a row that is not laid out.
     */
    private static View row(LoadmoreActivity feed, int position) {
        return list(feed).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String question(LoadmoreActivity feed, int position) {
        return ((TextView) row(feed, position).findViewById(R.id.tvQuestionAns)).getText().toString();
    }

    /**
     * Pages through the feed: a loading row (view type 1) appears while a page is fetched, and
     * paging stops with seven question rows and the end-of-data toast.
     */
    @Test
    public void feedPagesWithLoadingRowUntilNoMoreData() throws Exception {
        signIn("mya");
        final List<Integer> insertedTypes = new ArrayList<>();
        // Only create runs here, so the observer below is registered on the adapter before start,
        // resume and the server's answers make their inserts.
        ActivityController<LoadmoreActivity> controller = Robolectric.buildActivity(LoadmoreActivity.class).create();
        LoadmoreActivity feed = controller.get();
        final RecyclerView.Adapter adapter = list(feed).getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Records the view type at the start of each inserted range: 0 is a question row
                // and 1 the loading row.
                insertedTypes.add(adapter.getItemViewType(positionStart));
            }
        });
        controller.start().postCreate(null).resume().visible();
        // The toast is the feed's end-of-paging signal. waitFor tries 750 times with 20 ms sleeps,
        // about 15 s, before failing.
        waitFor(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("a loading row was added", insertedTypes.contains(1));
        // Seven items, each of type 0 in the loop below, means the loading row was removed once
        // paging ended.
        assertEquals(7, adapter.getItemCount());
        Set<String> questions = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            assertEquals(0, adapter.getItemViewType(i));
            questions.add(question(feed, i));
        }
        // Seven distinct texts show that no page repeated a question of another page.
        assertEquals(7, questions.size());
        assertEquals("How many hours do you sleep?", question(feed, 0));
        // Only the asker prefix "Mya Mya : " is fixed; the rest of the label is not checked.
        assertTrue(((TextView) row(feed, 0).findViewById(R.id.tvAsker)).getText().toString().startsWith("Mya Mya : "));
        assertEquals("#Health  ", ((TextView) row(feed, 0).findViewById(R.id.tVCategoryAns)).getText().toString());
        assertEquals(4, ((RadioGroup) row(feed, 0).findViewById(R.id.rGAnswerGroupAns)).getChildCount());

        // the second question has a picture: a tap enlarges it
        row(feed, 1).findViewById(R.id.iVPostPicAns).performClick();
        // The enlarged picture is shown in a dialog that holds ivPostPicDiag.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ivPostPicDiag));

        // pull to refresh reloads page one
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.findViewById(R.id.swipeMovieHits);
        // onRefresh is called directly, so the spinner is set by hand as a pull gesture would set
        // it.
        swipe.setRefreshing(true);
        // Without the reset the toast from the first paging run would still be the latest, and the
        // wait below would pass at once.
        ShadowToast.reset();
        feed.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals("How many hours do you sleep?", question(feed, 0));
        // and paging starts again
        waitFor(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));
        // Still seven items, so the refresh replaced the rows instead of appending to them.
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void voteOpensTheResultWithTheVoteCounted() throws Exception {
        signIn("mya");
        LoadmoreActivity feed = start(LoadmoreActivity.class, null);
        waitFor(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast())); // paging is over
        RadioGroup answers = (RadioGroup) row(feed, 0).findViewById(R.id.rGAnswerGroupAns);
        // Picks the second choice of the first question; the OK tap then sends the vote.
        answers.getChildAt(1).performClick();
        row(feed, 0).findViewById(R.id.btnOkAns).performClick();

        ResultActivity result = next(ResultActivity.class);
        // The finish_answer toast is checked right after the result screen starts, with no wait.
        assertEquals(feed.getString(R.string.finish_answer), ShadowToast.getTextOfLatestToast());
        LinearLayout items = (LinearLayout) result.findViewById(R.id.llResultItems);
        waitFor(() -> items.getChildCount() == 5);
        assertEquals("How many hours do you sleep?", text(result, R.id.tvResultQuestion));
        // The child at index 2 shows the voted label with a count of 1, the vote just cast.
        assertEquals("6 to 8 : 1", ((TextView) items.getChildAt(2)).getText().toString());
    }

    @Test
    public void voteRefusals() throws Exception {
        signIn("aung");
        LoadmoreActivity feed = start(LoadmoreActivity.class, null);
        waitFor(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast())); // paging is over
        // OK with no choice selected is refused at once with choose_answer, so no wait is needed.
        row(feed, 4).findViewById(R.id.btnOkAns).performClick();
        assertEquals(feed.getString(R.string.choose_answer), ShadowToast.getTextOfLatestToast());

        // aung already answered the oldest question of the first page
        ((RadioGroup) row(feed, 4).findViewById(R.id.rGAnswerGroupAns)).getChildAt(0).performClick();
        // Position 4 is the last row of page one, which holds five rows; see the count of 5 after
        // the failed page load below.
        row(feed, 4).findViewById(R.id.btnOkAns).performClick();
        // This refusal comes from the server's answer, so it is awaited.
        waitFor(() -> feed.getString(R.string.already_finished_answer).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keptTipsPromptOnTheNextStart() throws Exception {
        signIn("mya");
        start(LoadmoreActivity.class, null);
        // The first start stores three daily tips in the local database and shows no prompt.
        waitFor(() -> new DBHelper(app).getDailyTips().size() == 3);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // The second start finds the kept tips and shows the prompt dialog.
        start(LoadmoreActivity.class, null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Are you a mom?", ((TextView) prompt.findViewById(R.id.alertTitle)).getText().toString());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TodaytipsActivity tips = next(TodaytipsActivity.class);
        RecyclerView list = (RecyclerView) tips.findViewById(R.id.recycler_views);
        // Lets the tips list lay out its rows so that the count and the view holder below are
        // available.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_view).performClick();
        ArticleDetailsActivity article = next(ArticleDetailsActivity.class);
        assertTrue(text(article, R.id.tvDetailTitle).endsWith(" tip 1"));

        // once shown, the tips are not offered again
        start(LoadmoreActivity.class, null);
        // The latest dialog is still the prompt from the second start, so the third start showed
        // no new dialog.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedLoadMoreDropsTheLoadingRowAndPagingGoesOn() throws Exception {
        signIn("mya");
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the failed page.
        NetworkInfo online = network.getActiveNetworkInfo();
        // One-element arrays let the anonymous observer change these flags.
        final boolean[] offline = {false}, removed = {false};
        ActivityController<LoadmoreActivity> controller = Robolectric.buildActivity(LoadmoreActivity.class).create();
        LoadmoreActivity feed = controller.get();
        final RecyclerView.Adapter adapter = list(feed).getAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The first onChanged is taken as page one arriving; going offline here makes the
                // following page request fail.
                if (!offline[0]) { // the first page is in: the next one fails
                    offline[0] = true;
                    goOffline();
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // On the failed load the loading row is removed, which ends the wait below.
                removed[0] = true;
            }
        });
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> removed[0]);
        // Five items is page one alone, with the loading row gone.
        assertEquals(5, adapter.getItemCount());
        shadowOf(network).setActiveNetworkInfo(online);
        adapter.notifyItemChanged(4); // the last row is bound again, as when scrolled back into view
        waitFor(() -> "No More Data Available".equals(ShadowToast.getTextOfLatestToast()));
        // 5 rows of page one plus 2 from the page that succeeded this time gives 7.
        assertEquals(7, adapter.getItemCount());
    }

    @Test
    public void failedRefreshStopsTheSpinner() throws Exception {
        // Saves a password hash that differs from the seeded "secret", so the server refuses this
        // user's requests.
        TokenHelper.saveCredentials(app, "mya", TokenHelper.hashPassword("changed elsewhere"));
        UtilityHelper.setPCompleted(app, true);
        // The first pass refreshes with refused credentials; the goOffline at the end of that pass
        // makes the second pass refresh with no network.
        for (int i = 0; i < 2; i++) { // refused, then offline
            LoadmoreActivity feed = start(LoadmoreActivity.class, null);
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) feed.findViewById(R.id.swipeMovieHits);
            swipe.setRefreshing(true);
            feed.onRefresh();
            waitFor(() -> !swipe.isRefreshing());
            goOffline();
        }
        // The latest toast comes from the offline refresh of the second pass.
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
    }
}
