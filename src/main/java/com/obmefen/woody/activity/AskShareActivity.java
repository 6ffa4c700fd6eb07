/*
 * Confirms that a question was posted. The Post in the "AskShareActivity.EXTRA_POST" extra
 * supplies both the text shown and the text shared. The screen displays getTitle_zu below the
 * questions heading, but shares getTitle as plain text through the system chooser. The back button
 * opens LoadmoreActivity and finishes this screen, so Back does not return here.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.obmefen.woody.R;
import com.obmefen.woody.api.model.Post;
import com.obmefen.woody.helper.UtilityHelper;

/** Tells the user the question is posted, and lets them share it or go back to the feed. */
public class AskShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_share);
        setTitle(UtilityHelper.setTextZU(getString(R.string.title_activity_ask)));

        // The extra must be present and must be a Post. If it is missing, post is null and the
        // next line throws.
        final Post post = (Post) getIntent().getSerializableExtra("AskShareActivity.EXTRA_POST");
        ((TextView) findViewById(R.id.tvAskShare)).setText(UtilityHelper.setTextZU(getString(R.string.questions)) + "\n\n" + post.getTitle_zu());

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, post.getTitle());
                // createChooser shows the app picker every time, even when the user has set a
                // default share target.
                startActivity(Intent.createChooser(send, "Share your question"));
            }
        });
        findViewById(R.id.btnBackFeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AskShareActivity.this, LoadmoreActivity.class));
                finish();
            }
        });
    }
}
