/*
 * Shows the articles of the category named by the "category" extra as a vertical list, titled by
 * the "title" extra passed through UtilityHelper.setTextZU. onCreate first builds an empty list,
 * then gets a token from TokenHelper.genAPIToken and asks SampleClient for the articles. Only the
 * success callback attaches an ArticleAdapter, so a null token or a failed call leaves the list
 * blank.
 */
package com.obmefen.woody.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.ArticleAdapter;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.ArticleResult;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Lists the articles of one tip category. */
public class ArticleActivity extends AppCompatActivity {
    /**
     * Holds the most recently created instance. onDestroy clears it only while it still points at
     * the instance being destroyed, so a newer screen's reference survives when an older one is
     * destroyed.
     */
    public static ArticleActivity activity;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(UtilityHelper.setTextZU(getIntent().getStringExtra("title")));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_views);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        String authToken = TokenHelper.genAPIToken(this, this);
        // With no token the screen stays open with an empty list and no request is made.
        if (authToken == null) {
            return;
        }
        SampleClient.getWoodyApiClient(this).getArticles(authToken, getIntent().getStringExtra("category"), new Callback<ArticleResult>() {
            @Override
            public void success(ArticleResult result, Response response) {
                recyclerView.setAdapter(new ArticleAdapter(ArticleActivity.this, result.getArticle()));
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; the user sees an empty list.
                Log.d("API_Articles", error.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (activity == this) activity = null;
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
