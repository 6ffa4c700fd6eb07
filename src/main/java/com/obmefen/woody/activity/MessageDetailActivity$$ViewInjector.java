/*
 * Binds the four view fields of MessageDetailActivity: inject finds each required view by id in
 * source and casts it to the field's type, and reset sets all four fields back to null.
 * MessageDetailActivity's onCreate calls ButterKnife.inject before it reads these fields. A
 * missing view makes findRequiredView raise an error that names the field from the description
 * string.
 */
package com.obmefen.woody.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmefen.woody.R;

/**
 * Inject View
 */
public class MessageDetailActivity$$ViewInjector{

    //Inject View
    public static void inject(ButterKnife.Finder finder, MessageDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvMsgDetailTitle, "field 'tvMsgDetailTitle'");
        target.tvMsgDetailTitle = (TextView) view;

        view = finder.findRequiredView(source, R.id.tvMsgDetailBody, "field 'tvMsgDetailBody'");
        target.tvMsgDetailBody = (TextView) view;

        view = finder.findRequiredView(source, R.id.tvMsgDetailRecv, "field 'tvMsgDetailRecv'");
        target.tvMsgDetailRecv = (TextView) view;

        view = finder.findRequiredView(source, R.id.btnTakeSurvey, "field 'btnTakeSurvey'");
        target.btnTakeSurvey = (Button) view;
    }

    //Reset After Closed
    public static void reset(MessageDetailActivity target){
        target.tvMsgDetailTitle = null;
        target.tvMsgDetailBody = null;
        target.tvMsgDetailRecv = null;
        target.btnTakeSurvey = null;
    }
}
