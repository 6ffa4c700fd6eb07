/*
 * Reads the daily tips through DBHelper from local storage and shows them in a RecyclerView, with
 * no network call. The adapter is given the list before setTipsShown runs. The show more button
 * opens DailytipsActivity and closes this screen, while back or Up opens LoadmoreActivity instead.
 * A public static field exposes the live instance between onCreate and onDestroy.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.TodaytipsAdapter;
import com.obmefen.woody.helper.DBHelper;
import com.obmefen.woody.helper.UtilityHelper;

/** Lists the tips kept on the device for the user, and marks them as shown. */
public class TodaytipsActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance, or null once that one is destroyed.
     */
    public static TodaytipsActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todaytips);
        activity = this;
        // The layout's toolbar is installed as the action bar first, so the next
        // getSupportActionBar call returns it.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(UtilityHelper.setTextZU("Today's Tips"));

        DBHelper dbHelper = new DBHelper(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_views);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TodaytipsAdapter(this, dbHelper.getDailyTips()));
        // Runs after the adapter already holds the list read above.
        dbHelper.setTipsShown();

        findViewById(R.id.btnShowmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TodaytipsActivity.this, DailytipsActivity.class));
                // finish closes this screen so DailytipsActivity replaces it.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer instance keeps its
        // reference.
        if (activity == this) activity = null;
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The feed closed itself when it opened this screen
        startActivity(new Intent(this, LoadmoreActivity.class));
        finish();
    }
}
