/*
 * Connects an AskActivity to its layout. inject looks up each view in source and casts it into the
 * matching field of target. For the OK button, the post picture and the category text, it also
 * installs a click listener that calls a method on target. reset sets all eleven fields back to
 * null. inject must run after the layout exists: a missing view makes findRequiredView throw, and
 * a cast throws if a view has a different type.
 */
package com.obmefen.woody.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obmefen.woody.R;

public class AskActivity$$ViewInjector {

    /**
     * The third argument of each findRequiredView call names the field, and any bound method, only
     * for the exception message thrown when the id is absent. The local view is reused for every
     * lookup.
     */
    public static void inject(ButterKnife.Finder finder, final AskActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnOkAsk, "field 'btnOkAsk' and method 'RegistrationOK'");
        target.btnOkAsk = (Button) view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its posted
        // re-enable has run on the main thread. Near-simultaneous taps therefore call
        // RegistrationOK once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.RegistrationOK();
                    }
                });
        view = finder.findRequiredView(source, R.id.etQustionTitleAsk, "field 'etQustionTitleAsk'");
        target.etQustionTitleAsk = (EditText) view;
        view = finder.findRequiredView(source, R.id.etAnswer0Ask, "field 'etAnswer0Ask'");
        target.etAnswer0Ask = (EditText) view;
        view = finder.findRequiredView(source, R.id.etAnswer1Ask, "field 'etAnswer1Ask'");
        target.etAnswer1Ask = (EditText) view;
        view = finder.findRequiredView(source, R.id.etAnswer2Ask, "field 'etAnswer2Ask'");
        target.etAnswer2Ask = (EditText) view;
        view = finder.findRequiredView(source, R.id.etAnswer3Ask, "field 'etAnswer3Ask'");
        target.etAnswer3Ask = (EditText) view;
        view = finder.findRequiredView(source, R.id.etAnswer4Ask, "field 'etAnswer4Ask'");
        target.etAnswer4Ask = (EditText) view;
        view = finder.findRequiredView(source, R.id.tVMessageAsk, "field 'tVMessageAsk'");
        target.tVMessageAsk = (TextView) view;
        // This view fills a field and also calls selectImage when clicked.
        view = finder.findRequiredView(source, R.id.iVPostPic, "field 'iVPostPic' and method 'selectImage'");
        target.iVPostPic = (ImageView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.selectImage();
                    }
                });
        // Tapping the category text calls ShowCategories.
        view = finder.findRequiredView(source, R.id.tVCategory, "field 'tVCategory' and method 'ShowCategories'");
        target.tVCategory = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.ShowCategories();
                    }
                });
        view = finder.findRequiredView(source, R.id.rLMultipleAnswerAsk, "field 'rLMultipleAnswerAsk'");
        target.rLMultipleAnswerAsk = (LinearLayout) view;
    }

    /**
     * Clears every field set by inject so the activity no longer refers to its views. The click
     * listeners stay attached to the views themselves.
     */
    public static void reset(AskActivity target) {
        target.btnOkAsk = null;
        target.etQustionTitleAsk = null;
        target.etAnswer0Ask = null;
        target.etAnswer1Ask = null;
        target.etAnswer2Ask = null;
        target.etAnswer3Ask = null;
        target.etAnswer4Ask = null;
        target.tVMessageAsk = null;
        target.iVPostPic = null;
        target.tVCategory = null;
        target.rLMultipleAnswerAsk = null;
    }
}
