/*
 * Displays one article using only intent extras; the image is the only thing fetched. Each text
 * view is filled through show. The image URL joins two string resources and the "image" extra.
 * Title, post title and post body pass through UtilityHelper.setTextZU, while category, date and
 * reference are shown as received.
 */
package com.obmefen.woody.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obmefen.woody.R;
import com.obmefen.woody.helper.TypeFaceHelper;
import com.obmefen.woody.helper.UtilityHelper;

/** Shows one tip article as the lists send it: title, category, date, text, reference and image. */
public class ArticleDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(UtilityHelper.setTextZU(getIntent().getStringExtra("title")));

        show(R.id.tvDetailTitle, UtilityHelper.setTextZU(getIntent().getStringExtra("postTitle")));
        show(R.id.tvDetailCategory, getIntent().getStringExtra("category"));
        show(R.id.tvDetailDate, getIntent().getStringExtra("date"));
        show(R.id.tvDetailPost, UtilityHelper.setTextZU(getIntent().getStringExtra("post")));
        show(R.id.tvDetailReference, getIntent().getStringExtra("reference"));
        // Picasso loads the image asynchronously. It shows the sync icon while loading and the
        // error icon if the load fails.
        Picasso.with(this)
                .load(getString(R.string.api_endpoint) + getString(R.string.api_endpoint_post) + getIntent().getStringExtra("image"))
                .error(android.R.drawable.stat_notify_error)
                .placeholder(android.R.drawable.stat_notify_sync)
                .into((ImageView) findViewById(R.id.ivDetailImage));
    }

    /**
     * Applies the TypeFaceHelper.setM3TypeFace typeface before setting the text. A null text
     * leaves the view empty, because TextView treats null as an empty string.
     */
    private void show(int id, String text) {
        TextView view = (TextView) findViewById(id);
        TypeFaceHelper.setM3TypeFace(view, this);
        view.setText(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
