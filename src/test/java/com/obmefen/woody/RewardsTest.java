/*
 * Robolectric tests for the rewards list, a reward's detail screen with its picture pager, and the
 * reward zone WebView. Data comes from the stub server, so lists and values are awaited through
 * waitFor before they are checked.
 */
package com.obmefen.woody;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obmefen.woody.activity.MRZActivity;
import com.obmefen.woody.activity.RewardActivity;
import com.obmefen.woody.activity.RewardDetailActivity;
import com.obmefen.woody.helper.TokenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rewards list, a reward's details and pictures, and the reward zone page. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest extends ServerTest {

    /**
     * Reads text inside a card view; ServerTest's text reads from an Activity instead.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardOpensDetailsAndEnlargedPicture() throws Exception {
        signIn("mya");
        RewardActivity rewards = start(RewardActivity.class, null);
        RecyclerView list = rewards.findViewById(R.id.recycler_views);
        waitFor(() -> list.getChildCount() == 3);
        // The expected status string for each of the three cards, in list order.
        int[] status = {R.string.enroll_one, R.string.enroll_two, R.string.enroll_three};
        for (int i = 0; i < 3; i++) {
            assertEquals(app.getString(status[i]), text(list.getChildAt(i), R.id.status));
        }
        View card = list.getChildAt(1);
        assertEquals("MP:50", text(card, R.id.mellpoint));
        card.performClick();
        // Opening a reward finishes the list screen.
        assertTrue(rewards.isFinishing());

        RewardDetailActivity detail = next(RewardDetailActivity.class);
        assertEquals("MP:50", text(detail, R.id.tvRewardMp));
        assertEquals("Movie ticket for two", text(detail, R.id.tvRewardDesc));
        // The expected date is today plus 30 days, written in the ISO form that LocalDate.toString
        // gives.
        assertEquals(LocalDate.now().plusDays(30).toString(), text(detail, R.id.tvRewardDate));
        ViewPager pager = detail.findViewById(R.id.rewardPager);
        assertEquals(2, pager.getAdapter().getCount());
        // findViewById on the pager returns the first iv_img among the pager's page views.
        pager.findViewById(R.id.iv_img).performClick();
        Dialog enlarged = ShadowDialog.getLatestDialog();
        assertTrue(enlarged.isShowing());
        assertNotNull(enlarged.findViewById(R.id.iVProfileEnlarge));
    }

    @Test
    public void rewardZoneOpensServerPageAndKnowsTheMellPoints() throws Exception {
        signIn("mya");
        WebView web = start(MRZActivity.class, null).findViewById(R.id.mrzWebView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("file:///android_asset/www/main.html", shadow.getLastLoadedUrl());
        // Robolectric loads no pages, so onPageFinished is called by hand; the activity then loads
        // main/false from the API endpoint.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(app.getString(R.string.api_endpoint) + "main/false", shadow.getLastLoadedUrl());
        // This page gets the whole token as an Authorization header, unlike the survey page, which
        // gets a shortened token in its query.
        assertEquals(TokenHelper.makeToken("mya", TokenHelper.hashPassword("secret")),
                shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        // The page's JavaScript bridge is read back by its registered name; reflection is needed
        // because its class is not known here.
        Object jsi = shadow.getJavascriptInterface("jsi");
        Method getMP = jsi.getClass().getMethod("getMP");
        getMP.setAccessible(true);
        // getMP reports "60" once the mell points have arrived from the server.
        waitFor(() -> "60".equals(getMP.invoke(jsi)));
    }
}
