/*
 * Binds VerifyCodeActivity's four view fields by ID and routes Submit button clicks to its Submit
 * method; reset nulls those same fields.
 */
package com.obmefen.woody.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmefen.woody.R;

public class VerifyCodeActivity$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final VerifyCodeActivity target, Object source) {
        View view;
        // findRequiredView fails, quoting this description, if the ID is absent from the inflated
        // layout.
        view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'Submit'");
        target.btnSubmit = (Button) view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls Submit once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View p0)
            {
                target.Submit();
            }
        });
        target.eTCodeNo = ((EditText) finder.findRequiredView(source, R.id.eTCodeNo, "field 'eTCodeNo'"));
        view = finder.findRequiredView(source, R.id.tvcode, "field 'tvcode'");
        target.tvcode = ((TextView) view);
        view = finder.findRequiredView(source, R.id.tVMessagecode, "field 'tvMessagecode'");
        target.tvMessagecode = ((TextView) view);
    }

    public static void reset(VerifyCodeActivity target) {
        target.btnSubmit = null;
        target.eTCodeNo = null;
        target.tvcode = null;
        target.tvMessagecode = null;
    }
}
