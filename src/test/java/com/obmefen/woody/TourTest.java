/*
 * Robolectric tests for the nine-page app tour and for the display setting chosen from a drawer.
 * The tour is moved with its next and prev buttons, and its last next opens the feed. The display
 * setting changes a shared flag in AppValues and a saved language key, and screens started
 * afterwards convert their texts. ServerTest resets the flag before each test, so a choice made
 * here does not carry into other tests.
 */
package com.obmefen.woody;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obmefen.woody.activity.AskActivity;
import com.obmefen.woody.activity.LoadmoreActivity;
import com.obmefen.woody.activity.UserMethod;
import com.obmefen.woody.helper.AppValues;
import com.obmefen.woody.helper.Rabbit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app tour, and the display setting chosen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TourTest extends ServerTest {

    @Test
    public void tourGoesThroughNinePagesToFinish() throws Exception {
        signIn("mya");
        UserMethod tour = start(UserMethod.class, null);
        ViewPager pager = (ViewPager) tour.findViewById(R.id.pager);
        assertEquals(9, pager.getAdapter().getCount());
        // The first page's title is read from the tvTour6Title view.
        assertEquals("Home", text(tour, R.id.tvTour6Title));
        click(tour, R.id.next);
        assertEquals("Ask", text(tour, R.id.tvTour2Title));
        click(tour, R.id.prev);
        assertEquals(0, pager.getCurrentItem());
        // Eight taps from page 0 reach page 8, the last page, where next reads Finish and prev is
        // hidden.
        for (int i = 0; i < 8; i++) {
            click(tour, R.id.next);
        }
        assertEquals("Finish", text(tour, R.id.next));
        assertEquals(View.GONE, tour.findViewById(R.id.prev).getVisibility());
        click(tour, R.id.next);
        next(LoadmoreActivity.class);
    }

    @Test
    public void displayChosenInTheDrawerConvertsTextsToZawgyi() throws Exception {
        signIn("mya");
        LoadmoreActivity feed = start(LoadmoreActivity.class, null);
        ListView drawer = (ListView) feed.findViewById(R.id.left_drawer);
        // Drawer position 9 opens the display dialog; choice 2 turns on the Zawgyi display.
        drawer.performItemClick(null, 9, 9);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertTrue(AppValues.getInstance().getZawGyiDisplay());
        assertEquals("my", app.getSharedPreferences("Main_key", 0).getString("key", ""));

        // A screen started after the change shows its texts converted.
        AskActivity ask = start(AskActivity.class, null);
        String myanmar = app.getString(R.string.button_label_askmyan);
        assertEquals(Rabbit.uni2zg(myanmar), ((Button) ask.findViewById(R.id.btnOkAsk)).getText().toString());
        // Checks that the conversion changed this label, so the equality above is not met by
        // unchanged text.
        assertNotEquals(myanmar, ((Button) ask.findViewById(R.id.btnOkAsk)).getText().toString());
        assertEquals(Rabbit.uni2zg(app.getString(R.string.Answer_1)), ((EditText) ask.findViewById(R.id.etAnswer0Ask)).getHint().toString());

        ListView askDrawer = (ListView) ask.findViewById(R.id.left_drawer);
        askDrawer.performItemClick(null, 9, 9);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertFalse(AppValues.getInstance().getZawGyiDisplay());
        assertEquals("en", app.getSharedPreferences("Main_key", 0).getString("key", ""));
    }
}
