/*
 * Shows one message's title, body and sent time, all read from intent extras in onCreate, under a
 * toolbar with an up button. Each extra is applied only when it is present, so a missing one
 * leaves that view as the layout defines it. Any exception during binding is printed, and the
 * screen stays open.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obmefen.woody.R;
import com.obmefen.woody.helper.UtilityHelper;

public class MessageDetailActivity extends AppCompatActivity {

    @InjectView(R.id.tvMsgDetailTitle) TextView tvMsgDetailTitle;
    @InjectView(R.id.tvMsgDetailBody) TextView tvMsgDetailBody;
    @InjectView(R.id.tvMsgDetailRecv) TextView tvMsgDetailRecv;
    @InjectView(R.id.btnTakeSurvey) Button btnTakeSurvey;

    private String _id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.Detailtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Message Details");

        try{
            ButterKnife.inject(this);

            if (getIntent().getStringExtra("MessageActivity.ID") != null) {
                _id = getIntent().getStringExtra("MessageActivity.ID");
            }

            // Set Data
            if (getIntent().getStringExtra("MessageActivity.MSG_TITLE") != null) {
                // The title and body pass through UtilityHelper.setTextZU before display; the sent
                // time is shown as received, because MessageActivity already sends it as a
                // relative-time string.
                tvMsgDetailTitle.setText(UtilityHelper.setTextZU(getIntent().getStringExtra("MessageActivity.MSG_TITLE")));
            }
            if (getIntent().getStringExtra("MessageActivity.MSG_BODY") != null) {
                tvMsgDetailBody.setText( UtilityHelper.setTextZU(getIntent().getStringExtra("MessageActivity.MSG_BODY")) );
            }
            if (getIntent().getStringExtra("MessageActivity.MSG_SENT") != null) {
                tvMsgDetailRecv.setText(getIntent().getStringExtra("MessageActivity.MSG_SENT"));
            }
            if (getIntent().getStringExtra("MessageActivity.MSG_TYPE") != null){
                // The survey button is made visible only when MSG_TYPE is exactly "1"; any other
                // value keeps the button's layout visibility.
                if("1".equals(getIntent().getStringExtra("MessageActivity.MSG_TYPE"))){
                    btnTakeSurvey.setVisibility(View.VISIBLE);
                    btnTakeSurvey.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MessageDetailActivity.this, VotesetActivity.class);
                            intent.putExtra("VotesetActivity.EXTRA_POST", _id);
                            startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow takes the same path as the back key, so both pop a stacked fragment
                // first when there is one.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // Pops the fragment back stack while it holds entries, and finishes the activity only once
        // the stack is empty.
        int count = getFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
