/*
 * Runs a paged onboarding walk-through: a ViewPager shows one fragment per page, a SmartTabLayout
 * indicator tracks the current page, and Next/Prev buttons move between pages. The value in pages
 * sets the adapter's count, the last-page test in the Next handler and the label switch in the
 * page listener, so all three stay in step. When an API token can be generated, inherited calls
 * load extra data with it. Pressing Next on the last page opens LoadmoreActivity and closes this
 * screen.
 */
package com.obmefen.woody.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.obmefen.woody.R;
import com.obmefen.woody.fragment.OnboardingFragment10;
import com.obmefen.woody.fragment.OnboardingFragment11;
import com.obmefen.woody.fragment.OnboardingFragment2;
import com.obmefen.woody.fragment.OnboardingFragment3;
import com.obmefen.woody.fragment.OnboardingFragment4;
import com.obmefen.woody.fragment.OnboardingFragment5;
import com.obmefen.woody.fragment.OnboardingFragment6;
import com.obmefen.woody.fragment.OnboardingFragment7;
import com.obmefen.woody.fragment.OnboardingFragment8;
import com.obmefen.woody.fragment.OnboardingFragment9;
import com.obmefen.woody.helper.TokenHelper;
import com.obmefen.woody.helper.UtilityHelper;

public class UserMethod extends BaseActivity {
    /**
     * Number of pages the adapter reports; positions 0 through pages - 1 are requested, so with 9
     * the last page is position 8.
     */
    private int pages = 9;
    /**
     * Stays empty when token generation throws, and an empty value skips the token-dependent calls
     * in onCreate.
     */
    String AuthToken = "";
    private ViewPager pager;
    private SmartTabLayout indicator;
    private Button next;
    private Button prev;
    private String[] navMenuTitles;
    private TypedArray navMenuIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userboarding);

        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (SmartTabLayout) findViewById(R.id.indicator);
        next = (Button) findViewById(R.id.next);
        prev = (Button) findViewById(R.id.prev);

        // A state adapter can destroy off-screen fragments and later rebuild them through getItem,
        // so each page must be creatable afresh from its position alone.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                // Position order differs from the class numbering: for example position 0 shows
                // OnboardingFragment6 and position 5 shows OnboardingFragment7.
                switch (position) {
                    case 0:
                        fragment = new OnboardingFragment6();
                        break;
                    case 1:
                        fragment = new OnboardingFragment2();
                        break;
                    case 2:
                        fragment = new OnboardingFragment3();
                        break;
                    case 3:
                        fragment = new OnboardingFragment4();
                        break;
                    case 4:
                        fragment = new OnboardingFragment5();
                        break;
                    case 5:
                        fragment = new OnboardingFragment7();
                        break;
                    case 6:
                        fragment = new OnboardingFragment8();
                        break;
                    case 7:
                        fragment = new OnboardingFragment9();
                        break;
                    case 8:
                        fragment = new OnboardingFragment10();
                        break;
                    case 9:
                        fragment = new OnboardingFragment11();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page whenever the
                // adapter's data set is reported as changed.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        // Bound after setAdapter because the indicator builds its tabs from the pager's adapter.
        indicator.setViewPager(pager);
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        set(navMenuTitles, navMenuIcons);
        // Token generation may throw; the error is only logged and AuthToken keeps its empty
        // value.
        try {
            AuthToken = TokenHelper.genAPIToken(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(UtilityHelper.setTextZU(getResources().getString(R.string.title_activity_tourApp)));
        if (!TextUtils.isEmpty(AuthToken))//implement action for valid token
        {
            setTitle(UtilityHelper.setTextZU(getResources().getString(R.string.title_activity_tourApp)));
            ButterKnife.inject(this);
            getMellPoint(this,AuthToken);
            getNotification(this,AuthToken);
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last position (8 when pages is 9) Next ends onboarding; on any other
                // position it smooth-scrolls one page forward.
                if (pager.getCurrentItem() == pages - 1) {
                    finishOnboarding();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back only when not on the first page, so position 0 is the floor.
                if (pager.getCurrentItem() > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                }
            }
        });
        // Registered through the indicator, which forwards page changes from the pager it is bound
        // to.
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On the last page Next reads Finish and Prev is hidden; every other page restores
                // both.
                if (position == pages - 1) {
                    next.setText("Finish");
                    prev.setVisibility(View.GONE);
                } else {
                    prev.setVisibility(View.VISIBLE);
                    next.setText("Next");
                }
            }
        });
    }

    private void finishOnboarding() {
        getSharedPreferences("woody_onboard_preferences", MODE_PRIVATE);
        // Finishing after startActivity removes onboarding from the back stack, so Back from
        // LoadmoreActivity does not return here.
        Intent main = new Intent(this, LoadmoreActivity.class);
        startActivity(main);
        finish();
    }
}
