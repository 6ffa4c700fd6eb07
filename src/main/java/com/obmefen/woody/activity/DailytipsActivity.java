/*
 * Lists the tip categories inside BaseActivity's drawer frame. After the drawer is built, a token
 * from TokenHelper.genAPIToken drives two requests. One sets the mell point subtitle; the other
 * fetches the categories and, only on success, fills the list with a DailytipsAdapter. With a null
 * token neither request is made and the list stays empty. The static field tracks the live
 * instance and is cleared only by that same instance's onDestroy.
 */
package com.obmefen.woody.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.DailytipsAdapter;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.ArticleResult;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Lists the tip categories. */
public class DailytipsActivity extends BaseActivity {
    public static DailytipsActivity activity;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before set, because BaseActivity's setContentView creates the drawer list and
        // the drawerLayout field that set uses.
        setContentView(R.layout.activity_list);
        activity = this;
        set(getResources().getStringArray(R.array.nav_drawer_items), getResources().obtainTypedArray(R.array.nav_drawer_icons));
        setTitle(UtilityHelper.setTextZU("Daily Tips"));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_views);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        String authToken = TokenHelper.genAPIToken(this, this);
        if (authToken == null) {
            return;
        }
        // The two requests are independent, so their callbacks can arrive in either order.
        getMellPoint(this, authToken);
        SampleClient.getWoodyApiClient(this).getTipCategories(authToken, new Callback<ArticleResult>() {
            @Override
            public void success(ArticleResult result, Response response) {
                recyclerView.setAdapter(new DailytipsAdapter(DailytipsActivity.this, result.getArticle()));
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; the list stays empty.
                Log.d("API_TipCategories", error.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (activity == this) activity = null;
        super.onDestroy();
    }
}
