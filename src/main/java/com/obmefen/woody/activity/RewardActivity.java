/*
 * Requests the reward list from /rewards with the user's token and shows it in a vertical
 * RecyclerView through RewardAdapter. The mell point lookup is started alongside it with the same
 * token. The current instance is exposed through a public static field that is set in onCreate and
 * cleared in onDestroy.
 */
package com.obmefen.woody.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.RewardAdapter;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.Rewardcardview;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Lists the rewards the user can earn with mell points. */
public class RewardActivity extends BaseActivity {
    /**
     * Holds the most recently created instance, or null once that one is destroyed.
     */
    public static RewardActivity activity;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        activity = this;
        set(getResources().getStringArray(R.array.nav_drawer_items), getResources().obtainTypedArray(R.array.nav_drawer_icons));
        setTitle(UtilityHelper.setTextZU("Rewards"));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_views);
        // RecyclerView lays out no rows without a layout manager, so it is set before any adapter
        // can arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        String authToken = TokenHelper.genAPIToken(this, this);
        // A null token skips both requests and leaves the list without an adapter.
        if (authToken == null) {
            return;
        }
        getMellPoint(this, authToken);
        SampleClient.getWoodyApiClient(this).getRewards(authToken, new Callback<List<Rewardcardview>>() {
            @Override
            public void success(List<Rewardcardview> rewards, Response response) {
                recyclerView.setAdapter(new RewardAdapter(RewardActivity.this, rewards));
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged, and the list stays empty.
                Log.d("API_Rewards", error.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer RewardActivity created
        // before this one is destroyed keeps its reference.
        if (activity == this) activity = null;
        super.onDestroy();
    }
}
