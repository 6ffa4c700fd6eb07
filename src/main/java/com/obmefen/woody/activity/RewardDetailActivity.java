/*
 * Shows one reward entirely from intent extras, with no request: the mell points as "MP:" plus the
 * number, the converted description, the date text and a picture pager fed with the profile
 * picture and the picture list. Back or Up starts RewardActivity and closes this screen.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.obmefen.woody.R;
import com.obmefen.woody.adapter.MyPagerAdapter;
import com.obmefen.woody.helper.UtilityHelper;

/** Shows one reward: its mell points, description, date and pictures. */
public class RewardDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(UtilityHelper.setTextZU("Reward"));

        // A missing mellpoint extra shows "MP:0", and missing string extras arrive as null at the
        // views and the pager adapter.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tvRewardMp)).setText("MP:" + intent.getIntExtra("mellpoint", 0));
        ((TextView) findViewById(R.id.tvRewardDesc)).setText(UtilityHelper.setTextZU(intent.getStringExtra("desc")));
        ((TextView) findViewById(R.id.tvRewardDate)).setText(intent.getStringExtra("date"));
        ((ViewPager) findViewById(R.id.rewardPager)).setAdapter(
                new MyPagerAdapter(this, null, intent.getStringExtra("profilepic"), intent.getStringArrayListExtra("array")));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The rewards list closed itself when it opened this screen
        startActivity(new Intent(this, RewardActivity.class));
        finish();
    }
}
