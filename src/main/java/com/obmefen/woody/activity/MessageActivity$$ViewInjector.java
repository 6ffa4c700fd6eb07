/*
 * Binds MessageActivity's two view fields: inject looks each one up by id in source and casts it,
 * and reset sets both fields back to null. Each description string names the field in the error
 * raised when a required view is missing.
 */
package com.obmefen.woody.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmefen.woody.R;

/**
 * Inject View
 */
public class MessageActivity$$ViewInjector{

    //Inject View
    public static void inject(ButterKnife.Finder finder, MessageActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tVMessage, "field 'tVMessage'");
        target.tVMessage = (TextView) view;

        view = finder.findRequiredView(source, R.id.llListHolderMsg, "field 'llListHolderMsg'");
        target.llListHolderMsg = (RelativeLayout) view;
    }

    //Reset After Closed
    public static void reset(MessageActivity target){
        target.tVMessage = null;
        target.llListHolderMsg = null;
    }
}
