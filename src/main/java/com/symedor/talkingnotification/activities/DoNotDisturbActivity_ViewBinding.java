/*
 * Binds DoNotDisturbActivity's toolbar, switch, time rows and ad container by id. Each is a
 * required lookup that fails with the quoted field name if the layout lacks it. Only the back icon
 * gets a click listener here, calling onBack; the time rows and the switch get theirs from the
 * activity itself. unbind nulls every field it set and detaches that one listener, and throws if
 * called a second time.
 */
package com.symedor.talkingnotification.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.symedor.talkingnotification.R;

public class DoNotDisturbActivity_ViewBinding implements Unbinder {
  private DoNotDisturbActivity target;

  /**
   * Held so unbind can remove the back icon's listener, the only one attached here.
   */
  private View ivBackView;

  @UiThread
  public DoNotDisturbActivity_ViewBinding(final DoNotDisturbActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    // Debounced, so taps that land before the previous one is handled are dropped instead of
    // calling onBack again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.switchDnd = Utils.findRequiredViewAsType(source, R.id.switchDnd, "field 'switchDnd'", Switch.class);
    target.ivStartTime = Utils.findRequiredViewAsType(source, R.id.ivStartTime, "field 'ivStartTime'", AppCompatImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", AppCompatTextView.class);
    target.ivEndTime = Utils.findRequiredViewAsType(source, R.id.ivEndTime, "field 'ivEndTime'", AppCompatImageView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", AppCompatTextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.llStartTime, "field 'llStartTime'", LinearLayout.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.llEndTime, "field 'llEndTime'", LinearLayout.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoNotDisturbActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes any later unbind fail at the null check above.
    this.target = null;

    target.ivBack = null;
    target.tvToolbarTitle = null;
    target.switchDnd = null;
    target.ivStartTime = null;
    target.tvStartTime = null;
    target.ivEndTime = null;
    target.tvEndTime = null;
    target.llStartTime = null;
    target.llEndTime = null;
    target.flNativeAd = null;

    // Removing the listener drops the anonymous class's hold on the activity through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
