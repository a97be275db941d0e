/*
 * Butter Knife view binding for NotifyAppsActivity. The constructor finds each required view by id
 * in source, casts it to the field's type and assigns it on the activity. It also sends clicks on
 * the back icon to onBack through a debouncing listener. unbind clears the fields and that click
 * listener, and it may run only once.
 */
package com.symedor.talkingnotification.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.utils.view.CustomRecyclerView;

public class NotifyAppsActivity_ViewBinding implements Unbinder {
  private NotifyAppsActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been nulled.
   */
  private View ivBackView;

  @UiThread
  public NotifyAppsActivity_ViewBinding(final NotifyAppsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id. The message names both the field and the onBack method
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so onBack does
    // not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.rvAppList = Utils.findRequiredViewAsType(source, R.id.rvAppList, "field 'rvAppList'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
    target.cbAllApps = Utils.findRequiredViewAsType(source, R.id.cbAllApps, "field 'cbAllApps'", CheckBox.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyAppsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call throws the
    // IllegalStateException above.
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.rvAppList = null;
    target.llEmptyViewMain = null;
    target.cbAllApps = null;
    target.flNativeAd = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
