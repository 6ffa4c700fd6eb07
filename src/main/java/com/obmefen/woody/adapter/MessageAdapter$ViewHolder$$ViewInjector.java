/*
 * Binds the four views of a MessageAdapter.ViewHolder by resource id, and clears them again.
 */
package com.obmefen.woody.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obmefen.woody.R;

public class MessageAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required: findRequiredView fails with the given field description if the id is
   * missing under source, so the row layout must contain all four views.
   */
  public static void inject(ButterKnife.Finder finder, final com.obmefen.woody.adapter.MessageAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMsgTitle, "field 'tvMsgTitle'");
    target.tvMsgTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMsgBody, "field 'tvMsgBody'");
    target.tvMsgBody = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvMsgRecv, "field 'tvMsgRecv'");
    target.tvMsgRecv = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgSenderPic, "field 'imgSenderPic'");
    target.imgSenderPic = (ImageView) view;
  }

  /**
   * Nulls each bound field so the holder no longer references the row's views.
   */
  public static void reset(com.obmefen.woody.adapter.MessageAdapter.ViewHolder target) {
    target.tvMsgTitle = null;
    target.tvMsgBody = null;
    target.tvMsgRecv = null;
    target.imgSenderPic = null;
  }
}
