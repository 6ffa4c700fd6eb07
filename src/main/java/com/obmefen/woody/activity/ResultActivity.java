/*
 * Fetches one post by the id in the ResultActivity.EXTRA_POST extra and lists each answer's title
 * and vote count under the question. The rows are plain TextViews built in code, given the M3
 * typeface and added to llResultItems in the order the server returns the items. Leaving by back
 * or by the Up arrow starts LoadmoreActivity and finishes this screen.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmefen.woody.R;
import com.obmefen.woody.api.SampleClient;
import com.obmefen.woody.api.model.Item;
import com.obmefen.woody.api.model.Post;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.TypeFaceHelper;
import com.obmefen.woody.helper.UtilityHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Shows a question with the votes each of its answers has. */
public class ResultActivity extends AppCompatActivity {
    /**
     * Set only in the success callback, or to the offline notice in the failure callback.
     */
    TextView tvResultQuestion;
    LinearLayout llResultItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(UtilityHelper.setTextZU("Result"));
        tvResultQuestion = (TextView) findViewById(R.id.tvResultQuestion);
        llResultItems = (LinearLayout) findViewById(R.id.llResultItems);

        String authToken = TokenHelper.genAPIToken(this, this);
        // Without a token no request is made and the question and rows stay blank.
        if (authToken == null) {
            return;
        }
        // The post id comes only from the intent and fills the {id} segment of /posts/{id}.
        SampleClient.getWoodyApiClient(this).getPost(authToken, getIntent().getStringExtra("ResultActivity.EXTRA_POST"), new Callback<Post>() {
            @Override
            public void success(Post post, Response response) {
                TypeFaceHelper.setM3TypeFace(tvResultQuestion, ResultActivity.this);
                tvResultQuestion.setText(post.getTitle_zu());
                for (Item item : post.getItems()) {
                    TextView row = new TextView(ResultActivity.this);
                    TypeFaceHelper.setM3TypeFace(row, ResultActivity.this);
                    // Example: an item with 12 votes shows its title, after setTextZU, followed by
                    // " : 12".
                    row.setText(item.getTitle_zu() + " : " + item.getVotes());
                    llResultItems.addView(row);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("API_Result", error.toString());
                // Only the offline case shows text; any other failure leaves the screen empty and
                // is only logged.
                if (getString(R.string.api_error_offline).equals(error.getMessage())) {
                    tvResultQuestion.setText(R.string.api_error_offline_message);
                }
            }
        });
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
