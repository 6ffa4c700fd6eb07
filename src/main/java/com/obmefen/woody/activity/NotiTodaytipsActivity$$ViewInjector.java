/*
 * Binds NotiTodaytipsActivity's Show more button: inject finds it by id, stores it in btnShowmore
 * and attaches a DebouncingOnClickListener that calls ShowMore, so taps arriving in quick
 * succession lead to one call. reset clears only the field; the listener stays on the view.
 */
package com.obmefen.woody.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmefen.woody.R;

/**
 * Inject View
 */
public class NotiTodaytipsActivity$$ViewInjector{

    //Inject View
    public static void inject(ButterKnife.Finder finder, final NotiTodaytipsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnShowmore, "field 'btnShowmore' and method 'ShowMore'");
        target.btnShowmore = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ShowMore();
            }
        });

    }

    //Reset After Closed
    public static void reset(NotiTodaytipsActivity target){
        target.btnShowmore = null;
    }
}
